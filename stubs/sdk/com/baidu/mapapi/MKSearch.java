/*
 * Stand-in for the old Baidu Map SDK's MKSearch (com.baidu.mapapi), which no package registry
 * serves. There is no map service: a route search answers, on the main looper, that nothing
 * was found.
 */
package com.baidu.mapapi;

import android.os.Handler;
import android.os.Looper;

public class MKSearch {

	/** 未找到结果 */
	private static final int ERROR_RESULT_NOT_FOUND = 100;

	private MKSearchListener mListener;

	public boolean init(BMapManager bMapManager, MKSearchListener listener) {
		mListener = listener;
		return true;
	}

	/**
	 * 驾车路线搜索
	 */
	public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		// Arguments are ignored; the real SDK sends them to its route service.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				mListener.onGetDrivingRouteResult(null, ERROR_RESULT_NOT_FOUND);
			}
		});
		return 0;
	}
}
