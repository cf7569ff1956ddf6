/*
 * Stand-in for the old Baidu Map SDK's MKLocationManager (com.baidu.mapapi), which no package registry
 * serves. It reports the fix the system properties stub.location.latitude and
 * stub.location.longitude give, once per registration, on the main looper; none when unset.
 */
package com.baidu.mapapi;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class MKLocationManager {

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<LocationListener> mListeners = new ArrayList<LocationListener>();

	public void requestLocationUpdates(final LocationListener listener) {
		mListeners.add(listener);
		String latitude = System.getProperty("stub.location.latitude");
		String longitude = System.getProperty("stub.location.longitude");
		if (latitude == null || longitude == null) {
			return;
		}
		final Location location = new Location("baidu");
		location.setLatitude(Double.parseDouble(latitude));
		location.setLongitude(Double.parseDouble(longitude));
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mListeners.contains(listener)) {
					listener.onLocationChanged(location);
				}
			}
		});
	}

	public void removeUpdates(LocationListener listener) {
		mListeners.remove(listener);
	}

	void removeAll() {
		mListeners.clear();
	}
}
