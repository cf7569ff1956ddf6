/*
 * Stand-in for the old Baidu Map SDK's MKSearch (com.baidu.mapapi), which no package registry
 * serves. No search is started, so the listener is never called.
 */
package com.baidu.mapapi;

public class MKSearch {

	public boolean init(BMapManager bMapManager, MKSearchListener listener) {
		return true;
	}
}
