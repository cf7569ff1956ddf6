/*
 * Handles a payment-result broadcast. "success" records the paid state under
 * GouPiaoShenQing.payKey and opens GouPiaoDispErWeiMa. "fail" or "cancel" shows a one-button
 * dialog through showResultDialog after a 100 ms delay.
 */
package com.norrilor.recerver;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.norrilor.activity.GouPiaoDispErWeiMa;
import com.norrilor.activity.GouPiaoShenQing;
import com.norrilor.util.SettingUtil;
import com.unionpay.utils.UPPayUtils;

/**
 * 支付结果广播接收器
 */
public class PayResultReceiver extends BroadcastReceiver {

	String payResult = null;

	@Override
	public void onReceive(final Context context, Intent intent) {
		// The result is compared with payResult.equals, so the extra must be present. A value
		// other than the three handled strings does nothing.
		payResult = intent.getStringExtra("PayResult");
		Log.e("appdev", "收到来自插件的intent:" + payResult);
		if (payResult.equals("success")) {
			
			SettingUtil.savePayResult(context, true, GouPiaoShenQing.payKey);

			Intent intent_pay = new Intent(context, GouPiaoDispErWeiMa.class);
			context.startActivity(intent_pay);
			
		} else if (payResult.equals("fail")) {
			// The dialog is posted to run 100 ms later on a Handler bound to the calling thread's
			// Looper, not shown inside onReceive.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					showResultDialog("支付失败", context);
				}
			}, 100);
		} else if (payResult.equals("cancel")) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					showResultDialog("支付取消", context);
				}
			}, 100);
		}
	}

	/**
	 * 显示对话框
	 * 
	 * @param msg
	 */
	public void showResultDialog(String msg, Context context) {
		// The listener is the only action, bound to the "确定" button, and it dismisses the dialog
		// only when it is an android.app.AlertDialog instance.
		DialogInterface.OnClickListener clickedOk = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (dialog instanceof AlertDialog) {
					dialog.dismiss();
				}
			}
		};
		UPPayUtils.showAlertDlg(context, null, msg, "确定", clickedOk, null, null);
	}
}
