/*
 * Poll holder with write-only id, name and flag; options has no setter and starts as an empty
 * list, so options can only be added through the list getOptions returns.
 */
package com.norrilor.data;

import java.util.ArrayList;

/**
 * 投票：id、名称、标记与选项
 */
public class Vote {
	private String id;
	private String name;
	private String flag;
	private ArrayList<VoteOption> options = new ArrayList<VoteOption>();

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public ArrayList<VoteOption> getOptions() {
		return options;
	}
}
