/*
 * Stand-in for the old Baidu Map SDK's MKRoute (com.baidu.mapapi), which no package registry
 * serves. One route of a route plan; the app reads none of its members.
 */
package com.baidu.mapapi;

public class MKRoute {
}
