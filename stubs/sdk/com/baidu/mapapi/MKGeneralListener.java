/*
 * Stand-in for the old Baidu Map SDK's MKGeneralListener (com.baidu.mapapi), which no package registry
 * serves.
 */
package com.baidu.mapapi;

public interface MKGeneralListener {

	/**
	 * 网络错误
	 */
	void onGetNetworkState(int iError);

	/**
	 * 授权 key 错误
	 */
	void onGetPermissionState(int iError);
}
