/*
 * Stand-in for the Baidu push SDK's CustomPushNotificationBuilder
 * (com.baidu.android.pushservice), which no package registry serves. Only the members the app
 * calls.
 */
package com.baidu.android.pushservice;

import android.content.Context;

public class CustomPushNotificationBuilder extends PushNotificationBuilder {

	private int mLayoutId;
	private int mLayoutIconId;
	private int mLayoutTitleId;
	private int mLayoutTextId;
	private int mLayoutDrawable;

	/**
	 * 自定义通知布局及其中图标、标题、内容控件的 id
	 */
	public CustomPushNotificationBuilder(Context context, int layoutId, int layoutIconId,
			int layoutTitleId, int layoutTextId) {
		// The ids are only stored; nothing here builds a notification from them, while the push
		// SDK uses them to lay out each notification.
		mLayoutId = layoutId;
		mLayoutIconId = layoutIconId;
		mLayoutTitleId = layoutTitleId;
		mLayoutTextId = layoutTextId;
	}

	public void setLayoutDrawable(int drawable) {
		mLayoutDrawable = drawable;
	}
}
