/*
 * Stand-in for the Tencent Weibo Java SDK's T_API (com.tencent.weibo.api), which no package
 * registry serves. There is no Tencent Weibo sign-in here: posting fails.
 */
package com.tencent.weibo.api;

import com.tencent.weibo.beans.OAuth;

public class T_API {

	/**
	 * 发表一条微博
	 */
	public String add(OAuth oauth, String format, String content, String clientip,
			String jing, String wei) throws Exception {
		// Nothing is sent; the real call returns the server's reply.
		throw new Exception("not signed in to Tencent Weibo");
	}

	/**
	 * 发表一条带图片的微博
	 */
	public String add_pic(OAuth oauth, String format, String content, String clientip,
			String picpath) throws Exception {
		throw new Exception("not signed in to Tencent Weibo");
	}
}
