/*
 * Starts NotifyService each time this receiver gets a broadcast, whatever action the incoming
 * Intent carries.
 */
package com.norrilor.modules.calendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrilor.util.LogUtil;

/** 
 * @ClassName: ServiceBroadcastReceiver 
 * @Description: 启动通知服务
 */
public class ServiceBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.info(ServiceBroadcastReceiver.class, "start service");
		// The explicit Intent names the service class directly, so it needs no action or intent
		// filter.
		Intent service = new Intent(context, NotifyService.class);
		context.startService(service);
	}// end onReceive method

}//end class
