/*
 * Starts App_service whenever this receiver gets a broadcast, unless the service's static isrun
 * flag shows its polling loop is already running.
 */
package com.norrilor.recerver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.service.App_service;

public class App_receiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!App_service.isrun) {
			Intent i = new Intent();
			i.setClass(context, App_service.class);
			context.startService(i);
		}
	}
}
