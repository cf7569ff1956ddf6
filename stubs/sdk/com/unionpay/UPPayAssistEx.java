/*
 * Stand-in for the UnionPay payment plugin's UPPayAssistEx (com.unionpay), which no package
 * registry serves. startPay opens the stand-in plugin screen (com.unionpay.uppay.PayActivity) for
 * result; it returns the extra "pay_result", which is "cancel" unless a test's own call set
 * another answer through setPayResult.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {

	private static String sPayResult = "cancel";

	/**
	 * Only for tests: the answer the plugin gives ("success", "fail" or "cancel").
	 */
	public static void setPayResult(String payResult) {
		sPayResult = payResult;
	}

	/**
	 * 启动支付控件，结果在 onActivityResult 的 extra "pay_result" 中返回
	 * @param orderInfo 交易流水号 tn
	 * @param mode "00" 正式环境，"01" 测试环境
	 * @return 0 已启动；-1 未安装控件；2 需要升级
	 */
	public static int startPay(Activity activity, String spId, String sysProvider,
			String orderInfo, String mode) {
		Intent intent = new Intent(activity, PayActivity.class);
		intent.putExtra("pay_result", sPayResult);
		activity.startActivityForResult(intent, 10);
		// Always 0, never the -1 or 2 the real plugin can give; mode, orderInfo, spId and
		// sysProvider go unread.
		return 0;
	}

	/**
	 * 安装支付控件。控件已有，什么也不做。
	 */
	public static void installUPPayPlugin(Context context) {
	}
}
