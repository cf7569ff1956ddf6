/*
 * Stand-in for the Baidu push SDK's PushNotificationBuilder (com.baidu.android.pushservice),
 * which no package registry serves. Only the members the app calls.
 */
package com.baidu.android.pushservice;

public abstract class PushNotificationBuilder {

	protected int mNotificationFlags;
	protected int mNotificationDefaults;
	protected int mStatusbarIcon;

	public void setNotificationFlags(int flags) {
		mNotificationFlags = flags;
	}

	public void setNotificationDefaults(int defaults) {
		mNotificationDefaults = defaults;
	}

	public void setStatusbarIcon(int icon) {
		mStatusbarIcon = icon;
	}
}
