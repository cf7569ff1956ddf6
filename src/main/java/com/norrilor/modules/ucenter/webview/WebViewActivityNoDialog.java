/*
 * Shows one web page in a WebView under a toolbar. onCreate reads "url" and "title" from the
 * bundle and sets up the toolbar. It then calls init, which enables JavaScript, installs a client
 * that keeps link navigation inside the same WebView, loads the url and registers a
 * JavaScriptinterface under the name "android". The back key steps through the WebView history
 * before it leaves the activity. The base page's data hooks are left empty.
 */
package com.norrilor.modules.ucenter.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norrilor.activity.R;
import com.norrilor.core.page.NewClientBasePage;
import com.norrilor.util.LogUtil;
import com.norrilor.util.StringUtil;

/**
 * WebView浏览器，自身无dialog
 * 
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivityNoDialog extends NewClientBasePage {
	private Handler mHandler = new Handler();
	private Class<?> mClazz = WebViewActivityNoDialog.class;
	private WebView myWebView;
	private Context mContext = this;
	private String url;
	private String title;
	private JavaScriptinterface javaScriptinterface;

	private Toolbar toolbar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		// url and title are read before setToolbar and init run, because both of those methods use
		// them.
		url = getBundle().getString("url");
		LogUtil.info(mClazz, "url:" + url);
		title = getBundle().getString("title");
		myWebView = (WebView) findViewById(R.id.webView);
		toolbar = (Toolbar) findViewById(R.id.toolbar);

		// Both views must be found first, because setToolbar uses toolbar and init uses myWebView.
		setToolbar();
		init();
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void releaseData() {

	}

	@Override
	protected void showAdvertisement() {

	}

	@Override
	protected void getDataSuccess(Object dat) {

	}

	@Override
	protected void getDateFailed(Object dat) {

	}

	private void init() {
		myWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		myWebView.getSettings().setJavaScriptEnabled(true);
		// 修改webview默认的编码方式，解决乱码
		myWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		myWebView.setWebViewClient(new myWebViewClient());
		myWebView.loadUrl(url);
		javaScriptinterface = new JavaScriptinterface(this, myWebView);
		// Page scripts reach this object as window.android, for example android.goLoginActivity().
		myWebView.addJavascriptInterface(javaScriptinterface,"android");
	}

	// WebViewClient主要帮助WebView处理各种通知、请求事件
	class myWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link is loaded again in this same WebView, and true is returned, so the
			// framework does not pass the url to another app.
			view.loadUrl(url);
			LogUtil.info(WebViewActivityNoDialog.class, "shouldOverrideUrlLoading");
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Gives the WebView focus once a page has finished loading, so key input goes to the
			// page.
			view.requestFocus();
		}

	}

	// 设置回退
	// 覆盖Activity类的onKeyDown(int keyCoder,KeyEvent event)方法
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes one page back in the WebView history. Only when there is no history left does
		// the key fall through to the base activity's handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && myWebView.canGoBack()) {
			myWebView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// This only logs the new orientation. Nothing is reloaded or rebuilt here.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			LogUtil.info(mClazz, "横屏了...");

		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			LogUtil.info(mClazz, "竖屏了...");
		}
	}

	private void setToolbar() {
		// A null, empty or blank title falls back to the app name. For example, a title of "  "
		// shows app_name.
		if (StringUtil.isAvailable(title)) {
			toolbar.setTitle(title);
		} else {
			toolbar.setTitle(getString(R.string.app_name));
		}

		toolbar.setTitleTextColor(getResources().getColor(R.color.white));
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.back);
		// The navigation arrow finishes the activity directly. The back key instead steps back
		// through the WebView history first.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
