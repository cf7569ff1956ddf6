/*
 * Stand-in for the Tencent Weibo Java SDK's Configuration (com.tencent.weibo.utils), which no
 * package registry serves.
 */
package com.tencent.weibo.utils;

public class Configuration {

	// 客户端 IP，发微博时作为 clientip 参数
	public static String wifiIp = "";
}
