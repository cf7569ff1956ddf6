/*
 * Builds the server address constants once, when the class loads, by joining strings: DOMAIN and
 * the private API prefix make up most of them, while the forum addresses are written out in full.
 * Callers append query values to the addresses that end in "=" and use the rest as they are.
 */
package com.norrilor.config;

/**
 * Server addresses of the newer version. Those that end in "?id=", "=" or "?" are completed by the
 * caller; LIST, EXHIBITION, SCHEDULE and AD take no query of their own.
 */
public class Url {
	public static final String DOMAIN = "http://test.expo-app.example/";
	/**
	 * API is private, so other classes reach these endpoints only through the public constants
	 * built from it. Changing DOMAIN moves every constant built on it, including MY_TICKET, which
	 * skips the api/ path.
	 */
	private static final String API = DOMAIN + "api/";

	// 车展列表
	public static final String LIST = API + "exhibitionlist.php";
	// 车展首页数据，调用处加 "?id="
	public static final String EXHIBITION = API + "exhibition.php";
	// 车展日程，调用处加 "?id="
	public static final String SCHEDULE = API + "schedule.php";
	// 启动广告
	public static final String AD = API + "ad.php";
	// 版本更新
	public static final String UPDATE = API + "update.php";

	// 社区
	public static final String GROUP = "http://bbs.expo-app.example/forum.php";
	// 同步登录地址的前缀
	public static final String SYNC_LOGIN = "http://bbs.expo-app.example/api/uc.php";
	/**
	 * OWNSPACE and PHOTOWALL hold the same text; both end in uid= and need a user id appended.
	 */
	public static final String OWNSPACE = "http://bbs.expo-app.example/home.php?mod=space&uid=";
	public static final String PHOTOWALL = "http://bbs.expo-app.example/home.php?mod=space&uid=";

	// 用户中心
	public static final String HOST = API + "ucenter.php";
	// 短信验证码
	public static final String SENDCODE = API + "sendcode.php";
	// 上传头像，调用处加 client_id
	public static final String UPLOADICON = API + "uploadicon.php?client_id=";
	// 我的门票，调用处加用户id
	public static final String MY_TICKET = DOMAIN + "ticket/index.php?temptype=app&userid=";

	// 支付下单
	public static final String PAY = API + "pay.php";
	// 银联环境 "00" 正式 "01" 测试
	public static final String UNION_MODE = "01";
}
