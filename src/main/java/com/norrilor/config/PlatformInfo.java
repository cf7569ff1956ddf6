/*
 * Holds device and app data in private static fields, each reached through a static getter and
 * setter, so the whole process shares one set of values. The defaults stand until a setter
 * overwrites them. Only setImei checks its input; every other setter accepts any value, null
 * included.
 */
package com.norrilor.config;

/**
 * 终端信息，启动时由ClientApplication填入，定位后更新城市和省份，作为请求头发给服务器
 */
public class PlatformInfo {
	// 平台
	private static final String PLATFORM = "android";
	// 屏幕宽高
	private static int screenWidth = 480;
	private static int screenHeight = 800;
	// 版本号和版本名
	private static int BUILDCODE = 1;
	private static String softVersionName = "1.0";
	private static String imei = "";
	private static String model = "";
	private static String systemVersion = "";
	// 渠道
	private static String channel = "0";
	// 定位得到的城市、省份和省份编码
	private static String city = "";
	private static String province = "";
	private static String provinceCode = "";

	/**
	 * The only constant here; it has no setter.
	 */
	public static String getPlatform() {
		return PLATFORM;
	}

	public static int getScreenWidth() {
		return screenWidth;
	}

	public static void setScreenWidth(int screenWidth) {
		PlatformInfo.screenWidth = screenWidth;
	}

	public static int getScreenHeight() {
		return screenHeight;
	}

	public static void setScreenHeight(int screenHeight) {
		PlatformInfo.screenHeight = screenHeight;
	}

	public static int getBUILDCODE() {
		return BUILDCODE;
	}

	public static void setBUILDCODE(int bUILDCODE) {
		BUILDCODE = bUILDCODE;
	}

	public static String getSoftVersionName() {
		return softVersionName;
	}

	public static void setSoftVersionName(String softVersionName) {
		PlatformInfo.softVersionName = softVersionName;
	}

	public static String getImei() {
		return imei;
	}

	public static void setImei(String imei) {
		// 取不到IMEI时保留原值，请求头不能为null
		if (imei != null) {
			PlatformInfo.imei = imei;
		}
	}

	public static String getModel() {
		return model;
	}

	public static void setModel(String model) {
		PlatformInfo.model = model;
	}

	public static String getSystemVersion() {
		return systemVersion;
	}

	public static void setSystemVersion(String systemVersion) {
		PlatformInfo.systemVersion = systemVersion;
	}

	public static String getChannel() {
		return channel;
	}

	public static void setChannel(String channel) {
		PlatformInfo.channel = channel;
	}

	public static String getCity() {
		return city;
	}

	public static void setCity(String city) {
		PlatformInfo.city = city;
	}

	public static String getProvince() {
		return province;
	}

	public static void setProvince(String province) {
		PlatformInfo.province = province;
	}

	public static String getProvinceCode() {
		return provinceCode;
	}

	public static void setProvinceCode(String provinceCode) {
		PlatformInfo.provinceCode = provinceCode;
	}
}
