/*
 * Stand-in for the Sina Weibo Android SDK 1.x WeiboParameters (com.weibo.net), which no package
 * registry serves.
 */
package com.weibo.net;

import java.util.LinkedHashMap;
import java.util.Map;

public class WeiboParameters {

	private final Map<String, String> mParams = new LinkedHashMap<String, String>();

	public void add(String key, String value) {
		mParams.put(key, value);
	}
}
