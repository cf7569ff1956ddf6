/*
 * Asks the launcher to add a home-screen shortcut. It broadcasts an install intent that carries
 * the app name, the icon resource and a launch intent for LoadingPage.
 */
package com.norrilor.util;

import android.content.Context;
import android.content.Intent;

import com.norrilor.activity.LoadingPage;
import com.norrilor.activity.R;

/**
 * 创建桌面快捷方式
 */
public class CreateDesktopShortcut {

	public static void createShortCut(Context context) {
		// 创建桌面快捷方式
		Intent shortcutintent = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		// 快捷方式的名称
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
				context.getString(R.string.app_name));
		// The icon resource is resolved against the application context, not the caller's context.
		Context c=context.getApplicationContext();
		Intent.ShortcutIconResource iconRef = Intent.ShortcutIconResource.fromContext(
				c, R.drawable.icon);
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRef);// 快捷方式的图标
		// Setting "duplicate" to false asks the launcher not to add a second copy when the
		// shortcut already exists.
		shortcutintent.putExtra("duplicate", false);
		// 快捷方式的操作动作
		Intent intent = new Intent();
		// Tapping the shortcut opens LoadingPage as a MAIN/LAUNCHER entry, the same way the app
		// icon would.
		intent.setClassName(context, LoadingPage.class.getName());
		intent.setAction("android.intent.action.MAIN");
		intent.addCategory("android.intent.category.LAUNCHER");

		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
		context.sendBroadcast(shortcutintent);
	}
}
