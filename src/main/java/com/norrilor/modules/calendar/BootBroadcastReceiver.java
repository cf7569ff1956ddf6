/*
 * On receiving a broadcast, which the comments below tie to device boot, starts NotifyService so
 * its reminder receiver and daemon watcher run again.
 */
package com.norrilor.modules.calendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.util.LogUtil;

/**
 * 开机广播监听器
 */
public class BootBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		//Intent.ACTION_BOOT_COMPLETED这个广播只能被系统发送，所以要添加下面的权限
        //<uses-permission android:name="android.permission.RECEIVE_BOOT_COMPLETED" />
		LogUtil.info(BootBroadcastReceiver.class,"boot one");
		//监听到开机广播后，开启我们的通知地服务
		Intent mIntent = new Intent(context, NotifyService.class);
		// Starting an already running service only delivers another onStartCommand, which
		// NotifyService handles without registering twice.
		context.startService(mIntent);
		LogUtil.info(BootBroadcastReceiver.class,"boot two");
	}

}
