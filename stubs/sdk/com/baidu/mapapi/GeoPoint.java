/*
 * Stand-in for the old Baidu Map SDK's GeoPoint (com.baidu.mapapi), which no package registry
 * serves.
 */
package com.baidu.mapapi;

public class GeoPoint {

	private final int mLatitudeE6;
	private final int mLongitudeE6;

	/**
	 * 经纬度，单位为微度（度 * 1E6）
	 */
	public GeoPoint(int latitudeE6, int longitudeE6) {
		mLatitudeE6 = latitudeE6;
		mLongitudeE6 = longitudeE6;
	}

	public int getLatitudeE6() {
		return mLatitudeE6;
	}

	public int getLongitudeE6() {
		return mLongitudeE6;
	}
}
