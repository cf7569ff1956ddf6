/*
 * Stand-in for the old Baidu Map SDK's MKDrivingRouteResult (com.baidu.mapapi), which no package registry
 * serves. A search result; the stand-in search never makes one.
 */
package com.baidu.mapapi;

public class MKDrivingRouteResult {

	public MKRoutePlan getPlan(int index) {
		// Always null here, unlike the SDK.
		return null;
	}
}
