package com.norrilor.activity;

import com.tencent.weibo.beans.OAuth;

/**
 * 旧版首页分享用到的内容：分享到微博的文字与腾讯微博的 OAuth
 */
public class Main {
	// 分享到微博的内容
	public static String mainInfo = "";
	public static OAuth oauth = new OAuth("YOUR_APP_KEY", "YOUR_APP_SECRET",
			"autoweibo://QQActivity");
}
