/*
 * Stand-in for the old Baidu Map SDK's MKRoutePlan (com.baidu.mapapi), which no package registry
 * serves. The stand-in search finds no plan, so none is ever made.
 */
package com.baidu.mapapi;

public class MKRoutePlan {

	public MKRoute getRoute(int index) {
		return null;
	}
}
