/*
 * Stand-in for the old Baidu Map SDK's MKSearchListener (com.baidu.mapapi), which no package registry
 * serves.
 */
package com.baidu.mapapi;

public interface MKSearchListener {

	void onGetDrivingRouteResult(MKDrivingRouteResult res, int error);

	void onGetTransitRouteResult(MKTransitRouteResult res, int error);

	void onGetWalkingRouteResult(MKWalkingRouteResult res, int error);

	void onGetAddrResult(MKAddrInfo result, int iError);

	void onGetPoiResult(MKPoiResult res, int type, int iError);

	void onGetBusDetailResult(MKBusLineResult result, int iError);

	void onGetSuggestionResult(MKSuggestionResult res, int iError);
}
