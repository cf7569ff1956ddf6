/*
 * Shows and hides two kinds of network wait indicator and answers whether a network is available.
 * CreatNetWaiting hands a download task to the WaitingDialog activity through its static field,
 * and destroyNetWaiting finishes that activity; CreateNetWaiting and DestroyNetWaiting manage a
 * single static in-app Dialog whose spinner animation is started on each draw.
 */
package com.norrilor.tools;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.norrilor.activity.WaitingDialog;
import com.norrilor.net.AsyncDownLoadXml;
import com.weibo.android.R;

public class NetUtil {

	private static Dialog progressDialog;
	private static ImageView imageView;
	private static AnimationDrawable animation;

	public static void CreatNetWaiting(Context mContentContext,
			AsyncDownLoadXml asyncTask) {
		ConnectivityManager conMgr = ((ConnectivityManager) mContentContext
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE));
		NetworkInfo networkinfo = conMgr.getActiveNetworkInfo();
		if (networkinfo != null) {
			// Only one task is handed over at a time: while WaitingDialog still holds one, the new
			// task is cancelled instead. Without an active network nothing happens.
			if (WaitingDialog.asyncDownLoad != null) {
				asyncTask.CancelAsynDownLoadTask();
			} else {
				WaitingDialog.asyncDownLoad = asyncTask;
				Intent it = new Intent();
				it.setClass(mContentContext, WaitingDialog.class);
				mContentContext.startActivity(it);
			}
		}
	}

	public static void CreateNetWaiting(Context mContext) {

		// Dialog.getContext returns a wrapper, so its base context is compared; a dialog made for
		// another context is dropped and rebuilt.
		if (progressDialog != null
				&& ((ContextWrapper) progressDialog.getContext()).getBaseContext() != mContext) {
			progressDialog = null;
		}

		if (progressDialog == null) {
			progressDialog = new Dialog(mContext, R.style.waiting_dialog);

			progressDialog.setContentView(R.layout.waiting);
			imageView = (ImageView) progressDialog.findViewById(R.id.gif);

			animation = (AnimationDrawable) imageView.getBackground();
			imageView.getViewTreeObserver().addOnPreDrawListener(
					new ViewTreeObserver.OnPreDrawListener() {
						@Override
						public boolean onPreDraw() {
							animation.start();
							return true;
						}
					});

			progressDialog.setCancelable(true);
		}
		progressDialog.show();
	}

	public static boolean isProgressDialogShow() {
		// Requires CreateNetWaiting to have run first, since progressDialog starts null.
		return progressDialog.isShowing();
	}

	public static void DestroyNetWaiting() {
		if (progressDialog != null) {
			// Dismissed but kept, so the next CreateNetWaiting with the same context reuses it.
			progressDialog.dismiss();
		}
	}

	public static void destroyNetWaiting() {
		if (WaitingDialog.activity != null) {
			WaitingDialog.animation.stop();
			WaitingDialog.activity.finish();
		}
	}

	public static boolean isNetOK(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null)
			return true;
		else
			return false;
	}
}
