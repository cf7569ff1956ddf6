/*
 * Stand-in for the Baidu location SDK's BDLocation (com.baidu.location), which no package
 * registry serves. A fix is made by the stand-in LocationClient from system properties.
 */
package com.baidu.location;

public class BDLocation {

	// 161: 网络定位结果; 62: 定位失败（无法获取有效定位依据）
	int locType = 62;
	double latitude;
	double longitude;
	String city;
	String province;

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCity() {
		return city;
	}

	public String getProvince() {
		return province;
	}

	/**
	 * The settings give no city code, so there is none.
	 */
	public String getCityCode() {
		return null;
	}
}
