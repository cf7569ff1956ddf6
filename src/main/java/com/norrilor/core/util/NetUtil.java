/*
 * Reports connectivity through ConnectivityManager. isNetWorkAvailable is true when the Wi-Fi
 * network is connected or any active network exists. isMobileConnected checks only that some
 * active network is present, not its type.
 */
package com.norrilor.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norrilor.util.LogUtil;

public class NetUtil {
	
	public static boolean isNetWorkAvailable(Context context){
		
		LogUtil.info(NetUtil.class, "1. context: "+context);
		
		boolean isWiFi = (NetUtil.isWIFIConnected(context));
		boolean isMobile = (NetUtil.isMobileConnected(context));
		
		LogUtil.info(NetUtil.class, "wifiConnected:"+isWiFi);
		LogUtil.info(NetUtil.class, "mobileConnected:"+isMobile);
		
		if(isMobile || isWiFi){
			return true;
		}
		return false;
	}
	
	
	/**
	 * 检查Wifi
	 */
	public static boolean isWIFIConnected(Context context) {
		
		LogUtil.info(NetUtil.class, "2. context: "+context);
		
		ConnectivityManager cm =  (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// A null NetworkInfo means the device reports no Wi-Fi network type, and that case counts
		// as not connected.
		return (networkInfo != null ? networkInfo.isConnected() : false);
	}
	
	
	/**
	 * 检查是否存在活动的网络连接
	 */
	public static boolean isMobileConnected(Context context) {
		LogUtil.info(NetUtil.class, "context: "+context);
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// Any active network counts, even one still connecting, so this can be true before traffic
		// can flow.
		return (networkInfo != null);
	}

}
