/*
 * String constants naming network states: none, Wi-Fi, mobile and bad network.
 */
package com.norrilor.data;

public class NetWorkInfo {
   public final static String NONETWORK = "noNetWork";
   public final static String WIFI = "wifi";
   public final static String MOBILE = "mobile";
   public final static String BADNETWORK = "badNetWork";
}
