/*
 * Stand-in for ShareSDK 2.x's AbstractWeibo (cn.sharesdk.framework), which no package registry
 * serves. No sharing platform is set up here.
 */
package cn.sharesdk.framework;

import android.content.Context;

public abstract class AbstractWeibo {

	/**
	 * 初始化 ShareSDK
	 */
	public static void initSDK(Context context) {
	}
}
