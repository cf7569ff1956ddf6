/*
 * Stand-in for the old Baidu Map SDK's MKPoiResult (com.baidu.mapapi), which no package registry
 * serves. A search result; the app reads none of its members.
 */
package com.baidu.mapapi;

public class MKPoiResult {
}
