package com.norrilor.modules.ucenter.webview;

import android.os.Bundle;
import android.webkit.WebView;

import com.norrilor.activity.R;

/**
 * WebView浏览器，页面加载完成前显示等待dialog
 * 
 */
public class WebViewActivity extends WebViewActivityNoDialog {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showWaitingDialog();
		((WebView) findViewById(R.id.webView)).setWebViewClient(new myWebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				closeWaitingDialog(null);
			}
		});
	}
}
