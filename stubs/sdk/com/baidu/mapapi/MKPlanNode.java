/*
 * Stand-in for the old Baidu Map SDK's MKPlanNode (com.baidu.mapapi), which no package registry
 * serves. A start or end point of a route search.
 */
package com.baidu.mapapi;

public class MKPlanNode {

	public GeoPoint pt;
}
