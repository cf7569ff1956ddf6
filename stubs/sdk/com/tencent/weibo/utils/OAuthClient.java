/*
 * Stand-in for the Tencent Weibo Java SDK's OAuthClient (com.tencent.weibo.utils), which no
 * package registry serves. There is no Tencent Weibo sign-in here: both steps fail.
 */
package com.tencent.weibo.utils;

import com.tencent.weibo.beans.OAuth;

public class OAuthClient {

	/**
	 * 获取 request token，失败时 status 为 1
	 */
	public OAuth requestToken(OAuth oauth) throws Exception {
		oauth.setStatus(1);
		return oauth;
	}

	/**
	 * 获取 access token，失败时 status 为 2
	 */
	public OAuth accessToken(OAuth oauth) throws Exception {
		oauth.setStatus(2);
		return oauth;
	}
}
