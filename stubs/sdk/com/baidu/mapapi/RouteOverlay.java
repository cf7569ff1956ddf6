/*
 * Stand-in for the old Baidu Map SDK's RouteOverlay (com.baidu.mapapi), which no package registry
 * serves. It draws nothing.
 */
package com.baidu.mapapi;

import android.app.Activity;

public class RouteOverlay extends Overlay {

	public RouteOverlay(Activity activity, MapView mapView) {
	}

	/**
	 * Ignored here; the real SDK draws this route.
	 */
	public void setData(MKRoute route) {
	}
}
