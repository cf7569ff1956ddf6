/*
 * Stand-in for the Sina Weibo Android SDK 1.x Weibo (com.weibo.net), which no package registry
 * serves. There is no Weibo sign-in here: sign-in reports cancelled, the access token stays empty
 * and every request fails with a WeiboException.
 */
package com.weibo.net;

import android.app.Activity;
import android.content.Context;

public class Weibo {

	public static String SERVER = "https://api.weibo.example/2/";

	private static final String APP_KEY = "YOUR_APP_KEY";
	private static Weibo sInstance;

	private final Token mAccessToken = new Token();

	public static synchronized Weibo getInstance() {
		if (sInstance == null) {
			sInstance = new Weibo();
		}
		return sInstance;
	}

	public static String getAppKey() {
		return APP_KEY;
	}

	public Token getAccessToken() {
		return mAccessToken;
	}

	/**
	 * 登录授权。没有新浪微博客户端，授权被取消。
	 */
	public void authorize(Activity activity, WeiboDialogListener listener) {
		listener.onCancel();
	}

	/**
	 * 发送请求。未登录，请求失败。
	 */
	public String request(Context context, String url, WeiboParameters params,
			String httpMethod, Token token) throws WeiboException {
		// Throws before any network use; the real request sends params to url and returns the
		// response body.
		throw new WeiboException("not signed in to Weibo");
	}
}
