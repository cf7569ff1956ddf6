/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), which no package registry serves.
 * pay answers "user cancelled" (resultStatus 6001, not 9000) unless a test's own call set
 * another answer through setPayResult.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static String sPayResult = "resultStatus={6001};memo={};result={}";

	/**
	 * Only for tests: the result string pay returns.
	 */
	public static void setPayResult(String payResult) {
		sPayResult = payResult;
	}

	/**
	 * The activity is ignored here; the Alipay SDK's PayTask uses it to show its payment screen.
	 */
	public PayTask(Activity activity) {
	}

	/**
	 * 调用支付，返回 resultStatus={...};memo={...};result={...}
	 */
	public String pay(String payInfo) {
		return sPayResult;
	}
}
