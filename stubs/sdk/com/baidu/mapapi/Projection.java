/*
 * Stand-in for the old Baidu Map SDK's Projection (com.baidu.mapapi), which no package registry
 * serves. With no map, every point projects to the view's origin.
 */
package com.baidu.mapapi;

import android.graphics.Point;

public interface Projection {

	Point toPixels(GeoPoint in, Point out);
}
