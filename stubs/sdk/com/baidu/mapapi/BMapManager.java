/*
 * Stand-in for the old Baidu Map SDK's BMapManager (com.baidu.mapapi), which no package registry
 * serves. There is no map engine: start and stop only record the state.
 */
package com.baidu.mapapi;

import android.app.Application;

public class BMapManager {

	private final MKLocationManager mLocationManager = new MKLocationManager();
	private boolean mStarted;

	public BMapManager(Application application) {
	}

	/**
	 * 用 key 初始化地图引擎。没有授权服务器，key 不作校验。
	 */
	public boolean init(String strKey, MKGeneralListener listener) {
		// The listener is never called, so no network or key error is reported.
		return true;
	}

	public boolean start() {
		mStarted = true;
		return true;
	}

	public boolean stop() {
		mStarted = false;
		mLocationManager.removeAll();
		return true;
	}

	public void destroy() {
		stop();
	}

	public MKLocationManager getLocationManager() {
		return mLocationManager;
	}
}
