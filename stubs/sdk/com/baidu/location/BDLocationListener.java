/*
 * Stand-in for the Baidu location SDK's BDLocationListener (com.baidu.location), which no
 * package registry serves.
 */
package com.baidu.location;

public interface BDLocationListener {

	/**
	 * 定位结果回调，在主线程调用
	 */
	void onReceiveLocation(BDLocation location);
}
