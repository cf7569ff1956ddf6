/*
 * Stand-in for the Baidu location SDK's LocationClient (com.baidu.location), which no package
 * registry serves. It has no positioning of its own: the fix is the one the system properties
 * stub.location.latitude, stub.location.longitude, stub.location.city and
 * stub.location.province give, read on start() and requestLocation(). Without latitude and
 * longitude it reports a failed fix (locType 62, 0/0). Listeners are called on the main looper.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private LocationClientOption mOption = new LocationClientOption();
	private boolean mStarted;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	/**
	 * 启动定位，启动后报告一次定位结果
	 */
	public void start() {
		if (!mStarted) {
			mStarted = true;
			report();
		}
	}

	/**
	 * 请求一次定位
	 * @return 0 已发起；1 定位服务未启动；2 没有监听函数
	 */
	public int requestLocation() {
		if (!mStarted) {
			return 1;
		}
		if (mListeners.isEmpty()) {
			return 2;
		}
		report();
		return 0;
	}

	private void report() {
		final BDLocation location = new BDLocation();
		String latitude = System.getProperty("stub.location.latitude");
		String longitude = System.getProperty("stub.location.longitude");
		if (latitude != null && longitude != null) {
			location.locType = 161;
			location.latitude = Double.parseDouble(latitude);
			location.longitude = Double.parseDouble(longitude);
			// Only the option's address flag is read; the mode set with setLocationMode changes
			// nothing here, unlike the SDK.
			if (mOption.isNeedAddress) {
				location.city = System.getProperty("stub.location.city");
				location.province = System.getProperty("stub.location.province");
			}
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}
}
