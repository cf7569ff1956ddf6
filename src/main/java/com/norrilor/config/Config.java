/*
 * Constants for the SD card folders under one root, tool page paths built on Url.DOMAIN, and
 * payment channel names with a public key. DIR_IMG_TEMP is the only field that is not final, and
 * it stays null until some code sets it.
 */
package com.norrilor.config;

/**
 * Settings of the newer version: folders under the SD card, the tool pages and the payment channels.
 */
public class Config {
	public static final String DIR_ROOT = "/norrilor";
	/**
	 * Both cache paths start with DIR_ROOT and end with a slash, so a file name can be appended
	 * directly: /norrilor/cache/image/ plus a name.
	 */
	public static final String DIR_IMG_CACHE = DIR_ROOT + "/cache/image/";
	public static final String DIR_DATA_CACHE = DIR_ROOT + "/cache/data/";
	public static String DIR_IMG_TEMP;

	// 工具页面，油价后接 "lon=…&lat=…"
	public static final String OILPRICE = Url.DOMAIN + "tools/oilprice.php?";
	public static final String CAREVALUATION = Url.DOMAIN + "tools/carevaluation.php";
	public static final String CARQUERY = Url.DOMAIN + "tools/carquery.php";
	public static final String CARCALCULATOR = Url.DOMAIN + "tools/carcalculator.php";

	// 支付渠道
	public static final String UNION = "UNIONPAY";
	public static final String ALI = "ALIPAY";
	public static final String WECHAT = "WECHAT";
	public static final String PAY_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCWr2/tka+p+vmkrtEcBHrkjtkRDqYS6DPEwRtaQi0qn2bt2SuqpKxlnn4K0XZw5tqC3J2fSZszloR6JPZHTv5JgxTzlsBPAkoluaZr8m50e0n2ESdIDOyn6LKAocRDpkrSD9NsJtDCqdwQ+RHc6T4yzrewpmIPtnOf+1RVHb7V+wIDAQAB";
}
