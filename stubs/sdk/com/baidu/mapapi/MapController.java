/*
 * Stand-in for the old Baidu Map SDK's MapController (com.baidu.mapapi), which no package registry
 * serves.
 */
package com.baidu.mapapi;

public class MapController {

	private final MapView mMapView;

	MapController(MapView mapView) {
		mMapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		mMapView.mCenter = point;
	}

	public int setZoom(int zoomLevel) {
		mMapView.mZoomLevel = zoomLevel;
		return zoomLevel;
	}
}
