/*
 * Stand-in for the old Baidu Map SDK's Overlay (com.baidu.mapapi), which no package registry
 * serves. The stand-in MapView draws nothing, so it never calls draw or onTap.
 */
package com.baidu.mapapi;

import android.graphics.Canvas;

public abstract class Overlay {

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}
}
