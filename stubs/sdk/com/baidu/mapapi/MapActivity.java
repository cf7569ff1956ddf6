/*
 * Stand-in for the old Baidu Map SDK's MapActivity (com.baidu.mapapi), which no package registry
 * serves.
 */
package com.baidu.mapapi;

import android.app.Activity;

public abstract class MapActivity extends Activity {

	/**
	 * 初始化地图 Activity
	 */
	public boolean initMapActivity(BMapManager bMapManager) {
		return true;
	}

	protected abstract boolean isRouteDisplayed();
}
