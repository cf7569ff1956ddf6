/*
 * Bridge object handed to a WebView so that page scripts can open the native login or register
 * screen. Each method starts its activity from the held activity and adds the same fixed "order"
 * extra to the intent.
 */
package com.norrilor.modules.ucenter.webview;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.norrilor.modules.ucenter.activity.LoginActivity;
import com.norrilor.modules.ucenter.activity.RegisterActivity;

public class JavaScriptinterface {

	private static final String TAG = "JavaScriptinterface";

	private Activity mAcitivity;
	private WebView mWebView;
	private Class<?> mClazz = JavaScriptinterface.class;

	/**
	 * Both methods send this as the "order" extra, so login and register receive the same value.
	 */
	private final String order = "community";

	public JavaScriptinterface(Activity activity, WebView myWebView) {
		mAcitivity = activity;
		this.mWebView = myWebView;

	}

	@JavascriptInterface
	public void goLoginActivity() {
		Intent intent = new Intent(mAcitivity, LoginActivity.class);
		intent.putExtra("order", order);
		mAcitivity.startActivity(intent);
	}
	@JavascriptInterface
	public void goRegisterActivity() {
		Intent intent = new Intent(mAcitivity, RegisterActivity.class);
		intent.putExtra("order", order);
		mAcitivity.startActivity(intent);
	}
}
