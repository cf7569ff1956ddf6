/*
 * Routes an AsyncChangGuanDownLoadImage task to a waiting screen and answers whether a network is
 * available. With an active network, the task is stored in WaitingDialogSecond.asyncDownLoad and
 * the WaitingDialog activity is started, unless a task is already stored, in which case the new
 * one is cancelled.
 */
package com.norrilor.tools;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norrilor.activity.WaitingDialog;
import com.norrilor.activity.WaitingDialogSecond;
import com.norrilor.net.AsyncChangGuanDownLoadImage;

public class NetUtilTool {
	
	public static void CreatNetWaiting(Context mContentContext,
			 AsyncChangGuanDownLoadImage	 asyncTask) {
		ConnectivityManager conMgr = ((ConnectivityManager) mContentContext.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE));
		NetworkInfo networkinfo = conMgr.getActiveNetworkInfo();
		if (networkinfo != null) {
			if (WaitingDialogSecond.asyncDownLoad != null) {
				asyncTask.CancelAsynDownLoadTask();
			} else {
				WaitingDialogSecond.asyncDownLoad = asyncTask;
				Intent it = new Intent();
				it.setClass(mContentContext, WaitingDialog.class);
				mContentContext.startActivity(it);
			}
		}
	}

	public static void destroyNetWaiting() {
		if (WaitingDialog.activity != null) {
			// Stops the animation before finishing the activity.
			WaitingDialog.animation.stop();
			WaitingDialog.activity.finish();
		}
	}

	public static boolean isNetOK(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// True exactly when ConnectivityManager reports an active network, whatever its connection
		// state.
		if (info != null)
			return true;
		else
			return false;
	}
}
