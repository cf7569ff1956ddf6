/*
 * Stand-in for the Baidu Frontia SDK's FrontiaApplication (com.baidu.frontia), which no
 * package registry serves. Only the members the app calls.
 */
package com.baidu.frontia;

import android.app.Application;
import android.content.Context;

public class FrontiaApplication extends Application {

	/**
	 * Frontia 云服务初始化。这里没有云服务，什么也不做。
	 */
	public static void initFrontiaApplication(Context context) {
	}
}
