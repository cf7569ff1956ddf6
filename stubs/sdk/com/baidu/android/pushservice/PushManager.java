/*
 * Stand-in for the Baidu push SDK's PushManager (com.baidu.android.pushservice), which no
 * package registry serves. There is no push server: it only records whether push work was
 * started (startWork) or stopped (stopWork).
 */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

	private static boolean sWorking;

	/**
	 * 启动推送服务（loginType 0: 以 api_key 方式登录）
	 */
	public static void startWork(Context context, int loginType, String apiKey) {
		// The api key is not checked and no bind result is ever sent, unlike the push SDK, which
		// reports the bind to the app's push receiver.
		sWorking = true;
	}

	/**
	 * 停止推送服务
	 */
	public static void stopWork(Context context) {
		sWorking = false;
	}

	/**
	 * Whether push work was started and not stopped since.
	 */
	public static boolean isPushEnabled(Context context) {
		return sWorking;
	}

	/**
	 * 打开基于地理位置的推送。没有推送服务器，什么也不做。
	 */
	public static void enableLbs(Context context) {
	}

	/**
	 * 设置通知样式。没有推送服务器，不会有通知。
	 */
	public static void setNotificationBuilder(Context context, int notificationBuilderId,
			PushNotificationBuilder notificationBuilder) {
	}
}
