package com.norrilor.task;

import java.util.HashMap;

/**
 * 任务参数
 */
public class TaskParams {

	private HashMap<String, Object> params = new HashMap<String, Object>();

	public void put(String key, Object value) {
		params.put(key, value);
	}

	public int getInt(String key) {
		return (Integer) params.get(key);
	}
}
