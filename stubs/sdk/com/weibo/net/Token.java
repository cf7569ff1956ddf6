/*
 * Stand-in for the Sina Weibo Android SDK 1.x Token (com.weibo.net), which no package registry
 * serves.
 */
package com.weibo.net;

public class Token {

	private String mToken = "";

	public String getToken() {
		return mToken;
	}
}
