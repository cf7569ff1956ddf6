/*
 * Stand-in for the old Baidu Map SDK's MKAddrInfo (com.baidu.mapapi), which no package registry
 * serves. A reverse-geocoding result.
 */
package com.baidu.mapapi;

import java.util.ArrayList;

public class MKAddrInfo {

	public ArrayList<MKPoiInfo> poiList;
}
