/*
 * Stand-in for the Sina Weibo Android SDK 1.x WeiboException (com.weibo.net), which no package
 * registry serves.
 */
package com.weibo.net;

public class WeiboException extends Exception {

	public WeiboException(String msg) {
		super(msg);
	}

	public WeiboException(Exception cause) {
		super(cause);
	}
}
