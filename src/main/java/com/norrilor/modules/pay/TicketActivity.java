/*
 * Shows a web page in a WebView and passes the user id and payment results into it by calling
 * functions in the page through javascript: URLs. initData reads the "url" extra and the current
 * user id, and initViews must run after it because it loads that url. When each page finishes
 * loading, the stored user id is passed to the page's getUserid function. Payment results arrive
 * either through onNewIntent, where the "pay_result" extra is passed on unchanged, or through
 * onActivityResult, where it is mapped to "1" or "0", and both end in the page's getResult
 * function.
 */
package com.norrilor.modules.pay;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norrilor.activity.R;
import com.norrilor.core.page.NewClientBasePage;
import com.norrilor.modules.ucenter.manager.UserManager;
import com.norrilor.util.LogUtil;

public class TicketActivity extends NewClientBasePage {
    private Class mClazz = TicketActivity.class;

    private String url;
    /**
     * Empty until initData fills it, and it is read only once, so a login or logout while this
     * screen is open is not passed to the page.
     */
    private String userid = "";
    private UserManager manager;

    private WebView webView;
    private Toolbar toolbar;
    private JavaScriptInterface javaScriptInterface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.ticket_activity);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void showAdvertisement() {

    }

    @Override
    protected void getDataSuccess(Object arguments) {

    }

    @Override
    protected void getDateFailed(Object arguments) {

    }

    @Override
    protected void initViews() {
        webView = (WebView) getView(R.id.webView);
        toolbar = (Toolbar) getView(R.id.toolbar);

        setToolbar();

        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // JavaScript must be on both for the javascript: calls into getUserid and getResult and
        // for the page to reach the "android" bridge.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new myWebViewClient());
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.loadUrl(url);
        javaScriptInterface = new JavaScriptInterface(this, webView);
        // Pages reach this object as window.android.
        webView.addJavascriptInterface(javaScriptInterface, "android");
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            LogUtil.info(mClazz, "onReceivedTitle:" + title);
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onReceivedTouchIconUrl(WebView view, String url,
                                           boolean precomposed) {
            LogUtil.info(mClazz, "onReceivedTouchIconUrl");
            super.onReceivedTouchIconUrl(view, url, precomposed);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog,
                                      boolean isUserGesture, Message resultMsg) {
            LogUtil.info(mClazz, "onCreateWindow");
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }
    }

    class myWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded in this same WebView and true is returned, so navigation never
            // leaves the app, and the growing history is what onKeyDown goes back through.
            view.loadUrl(url);
            // 如果不需要其他对点击链接事件的处理返回true，否则返回false
            LogUtil.info(TicketActivity.class, "shouldOverrideUrlLoading");
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            LogUtil.info(mClazz, "error");

            // The base WebViewClient cancels the load on an SSL error, so such pages are not
            // shown.
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtil.info(mClazz, "finished");
            view.requestFocus();
            LogUtil.info(mClazz, "userid:" + userid);
            // Runs after every finished load, including back navigation, so the page gets the id
            // each time; if nobody is logged in it receives ''.
            view.loadUrl("javascript:getUserid(" + toJsString(userid) + ")");
            super.onPageFinished(view, url);

        }
    }

    /**
     * Returns the user id while logged in, otherwise an empty string; manager must already be
     * created, which initData does just before calling this.
     */
    public String getUserid() {
        String userId = "";
        if (manager.isLogin()) {
            LogUtil.info(mClazz, "userId:" + manager.getUserId());
            userId = manager.getUserId();
        } else {
            LogUtil.info(mClazz, "no login");
        }
        return userId;
    }


    @Override
    protected void initData() {
        url = getIntent().getStringExtra("url");
        LogUtil.info(mClazz, "url:" + url);
        manager = new UserManager(this);
        userid = getUserid();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this new Intent instead of the one that started the
        // activity.
        setIntent(intent);
        String result = getIntent().getStringExtra("pay_result");
        LogUtil.info(mClazz, "wechat result:" + result);
        // A missing extra reaches the page as the string 'null', because toJsString runs it
        // through String.valueOf.
        webView.loadUrl("javascript:getResult(" + toJsString(result) + ")");
    }

    private static String toJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length() + 2);
        sb.append('\'');
        for (char c : text.toCharArray()) {
            // The c < 128 check is needed because Character.isLetterOrDigit also accepts non-ASCII
            // letters.
            if (c < 128 && Character.isLetterOrDigit(c)) {
                sb.append(c);
            } else {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                for (int i = hex.length(); i < 4; i++) {
                    sb.append('0');
                }
                sb.append(hex);
            }
        }
        sb.append('\'');
        return sb.toString();
    }


    @Override
    protected void releaseData() {

    }

    private void setToolbar() {
        toolbar.setTitle(getString(R.string.ticket));
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // 跳转返回键监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first steps back through the web history and closes the screen only once
        // there is none left.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {  //表示按返回键 时的操作
            webView.goBack();   //后退

            return true;    //已处理
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        closeWaitingDialog(null);
        if (data == null) {
            LogUtil.info(mClazz, "data为空");
        } else {
            // Starts as "0", and "cancel" or any other string leaves it there, so the page gets
            // the same value for cancel as for fail.
            String result = "0";
            /* 支付控件返回字符串:success、fail、cancel
			 表示支付成功、支付失败、支付取消
			*/
            String str = data.getExtras().getString("pay_result");
            if (str.equalsIgnoreCase("success")) {
                result = "1";
            } else if (str.equalsIgnoreCase("fail")) {
                result = "0";
            } else if (str.equalsIgnoreCase("cancel")) {

            }
            LogUtil.info(mClazz, "union result:" + result);
            // result is only ever "1" or "0", so it is quoted directly without toJsString.
            webView.loadUrl("javascript:getResult('" + result + "')");
        }
    }


}
