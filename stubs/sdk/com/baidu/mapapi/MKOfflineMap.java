/*
 * Stand-in for the old Baidu Map SDK's MKOfflineMap (com.baidu.mapapi), which no package registry
 * serves. There are no offline map packages and no download server.
 */
package com.baidu.mapapi;

public class MKOfflineMap {

	public static final int TYPE_DOWNLOAD_UPDATE = 0;
	public static final int TYPE_VER_UPDATE = 4;
	public static final int TYPE_NEW_OFFLINE = 6;

	public boolean init(BMapManager bMapManager, MKOfflineMapListener listener) {
		// The listener is never called here, so no offline state arrives.
		return true;
	}

	/**
	 * 扫描存储卡上的离线包，返回新增的个数
	 */
	public int scan() {
		return 0;
	}

	public void getUpdateInfo(int cityId) {
	}
}
