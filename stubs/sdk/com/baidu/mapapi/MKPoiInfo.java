/*
 * Stand-in for the old Baidu Map SDK's MKPoiInfo (com.baidu.mapapi), which no package registry
 * serves.
 */
package com.baidu.mapapi;

public class MKPoiInfo {

	public String address;
}
