/*
 * Stand-in for the old Baidu Map SDK's MKOfflineMapListener (com.baidu.mapapi), which no package registry
 * serves.
 */
package com.baidu.mapapi;

public interface MKOfflineMapListener {

	void onGetOfflineMapState(int type, int state);
}
