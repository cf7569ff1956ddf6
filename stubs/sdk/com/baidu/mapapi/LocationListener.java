/*
 * Stand-in for the old Baidu Map SDK's LocationListener (com.baidu.mapapi), which no package registry
 * serves.
 */
package com.baidu.mapapi;

import android.location.Location;

public interface LocationListener {

	void onLocationChanged(Location location);
}
