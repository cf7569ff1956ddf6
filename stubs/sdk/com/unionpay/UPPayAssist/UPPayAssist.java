/*
 * Stand-in for the older UnionPay payment plugin's UPPayAssist (com.unionpay.UPPayAssist), which
 * no package registry serves. It pays nothing: startPay sends the plugin's result broadcast
 * (action com.unionpay.uppay.payResult, extra "PayResult"), which is "cancel" unless a test's
 * own call set another answer through setPayResult.
 */
package com.unionpay.UPPayAssist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class UPPayAssist {

	private static String sPayResult = "cancel";

	/**
	 * Only for tests: the answer the plugin gives ("success", "fail" or "cancel").
	 */
	public static void setPayResult(String payResult) {
		sPayResult = payResult;
	}

	/**
	 * 启动支付控件，结果以广播 com.unionpay.uppay.payResult 返回
	 * @return -1 未安装控件，否则已启动
	 */
	public static int startPay(Activity activity, String spId, String sysProvider,
			String orderInfo) {
		Intent intent = new Intent("com.unionpay.uppay.payResult");
		intent.putExtra("PayResult", sPayResult);
		activity.sendBroadcast(intent);
		// Always 0, and spId, sysProvider and orderInfo go unread; the real plugin returns -1 when
		// it is missing.
		return 0;
	}

	/**
	 * 安装支付控件。控件已有，什么也不做。
	 */
	public static void installUPPayPlugin(Context context) {
	}
}
