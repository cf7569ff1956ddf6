/*
 * Stand-in for the UnionPay plugin's UPPayUtils (com.unionpay.utils), which no package registry
 * serves. Only the member the app calls.
 */
package com.unionpay.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class UPPayUtils {

	/**
	 * 显示提示对话框；title、cancel 为空时不显示标题、取消按钮
	 */
	public static void showAlertDlg(Context context, String title, String msg, String ok,
			DialogInterface.OnClickListener okListener, String cancel,
			DialogInterface.OnClickListener cancelListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (title != null) {
			builder.setTitle(title);
		}
		builder.setMessage(msg);
		builder.setPositiveButton(ok, okListener);
		if (cancel != null) {
			builder.setNegativeButton(cancel, cancelListener);
		}
		builder.show();
	}
}
