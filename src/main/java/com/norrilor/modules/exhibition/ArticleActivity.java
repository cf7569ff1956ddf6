/*
 * Shows a web page whose address and title arrive with the launching intent, inside a WebView with
 * a toolbar above it. The "android" JavaScript bridge is added or removed by host every time the
 * view is about to show a new address: on the first load, on each link followed, and on each step
 * back in history. Login, logout and go-back broadcasts, registered in initData and unregistered
 * in onDestroy, make the page step back and reload. After a login, the reload is posted to a
 * handler with a delay instead of running at once.
 */
package com.norrilor.modules.exhibition;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norrilor.activity.R;
import com.norrilor.config.Url;
import com.norrilor.core.page.NewClientBasePage;
import com.norrilor.modules.ucenter.webview.JavaScriptinterface;
import com.norrilor.util.LogUtil;
import com.norrilor.util.StringUtil;

/**
 * 文章类型界面
 */
@SuppressLint("SetJavaScriptEnabled")
public class ArticleActivity extends NewClientBasePage {
    private WebView webView;
    private String url;
    private String title;
    private Toolbar toolbar;
    private JavaScriptinterface javaScriptinterface;
    /**
     * Tag passed to each LogUtil call in this class and its inner classes.
     */
    private Class<?> mClazz = ArticleActivity.class;

    /**
     * Message codes for handler; both lead to the same reload, and the two values only record
     * which delay the login path chose.
     */
    private static final int LOLLIPOP = 1;
    private static final int KITKAT = 2;

    @Override
    protected void showAdvertisement() {

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.webview);
        webView = (WebView) findViewById(R.id.webView);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setToolbar();
        setWebView();
    }

    @Override
    protected void initData() {
        url = getBundle().getString("url");
        LogUtil.info(mClazz, "url:" + url);
        title = getIntent().getStringExtra("title");
        LogUtil.info(mClazz, "title:" + title);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("LOGIN");
        intentFilter.addAction("goback");
        intentFilter.addAction("LOGOUT");
        registerReceiver(receiver, intentFilter);
        LogUtil.info(mClazz, "register");
    }

    @Override
    protected void releaseData() {

    }

    @Override
    protected void getDataSuccess(Object arguments) {

    }

    @Override
    protected void getDateFailed(Object arguments) {

    }

    /**
     * Reads the url field for both loadUrl and updateInterface, so url must already hold the
     * target address when this runs.
     */
    private void setWebView() {
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.loadUrl(url);
        // The bridge object is built once and reused; updateInterface only attaches or detaches
        // this same instance.
        javaScriptinterface = new JavaScriptinterface(this, webView);
        updateInterface(webView, url);
    }

    /**
     * Keeps the "android" bridge only on pages of the app's own site and community. Any other
     * page gets it removed before it loads.
     */
    private void updateInterface(WebView view, String url) {
        // A null address is parsed as an empty string, which has no scheme, so the check below
        // fails and the bridge is removed.
        Uri target = Uri.parse(url == null ? "" : url);
        if (("http".equalsIgnoreCase(target.getScheme()) || "https".equalsIgnoreCase(target.getScheme()))
                && (Uri.parse(Url.DOMAIN).getHost().equalsIgnoreCase(target.getHost())
                || Uri.parse(Url.GROUP).getHost().equalsIgnoreCase(target.getHost()))) {
            view.addJavascriptInterface(javaScriptinterface, "android");
        } else {
            view.removeJavascriptInterface("android");
        }
    }

    /**
     * Sets the bridge for the history entry being returned to, then goes back.
     */
    private void goBackWithInterface() {
        // Reads the entry just before the current one; at index 0 that is -1, so no bridge change
        // is made and only goBack runs.
        WebBackForwardList list = webView.copyBackForwardList();
        int index = list.getCurrentIndex() - 1;
        if (index >= 0 && list.getItemAtIndex(index) != null) {
            updateInterface(webView, list.getItemAtIndex(index).getUrl());
        }
        // Runs even when the previous entry could not be read, so callers check canGoBack first.
        webView.goBack();
    }

    private void reload() {
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * Delayed reloads for the login broadcast arrive here; each known code calls reload, which
     * does nothing if the view is gone.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOLLIPOP:
                    reload();
                    break;
                case KITKAT:
                    reload();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtil.info(mClazz, "action:" + action);
            // On login, the page first steps back one entry if it can, then reloads after a delay.
            if ("LOGIN".equals(action)) {
                String cookie = intent.getStringExtra("cookie");
                String type = intent.getStringExtra("type");

                // The cookie value itself is never written to the log, only whether it was
                // present.
                LogUtil.info(mClazz, "cookie:" + (cookie == null ? "null" : "<hidden>"));
                LogUtil.info(mClazz, "back +reload");


                if (webView != null && webView.canGoBack()) {
                    goBackWithInterface();
                    LogUtil.info(mClazz, "back");
                }
                // The reload is queued instead of called directly, so it runs 1000 ms later on API
                // 21 and above and 500 ms later below that, apart from the goBack call made just
                // before.
                Message msg = Message.obtain();
                if (Build.VERSION.SDK_INT >= 21) { // 21
                    msg.what = LOLLIPOP;
                    handler.sendMessageDelayed(msg, 1000);
                    LogUtil.info(mClazz, "reload:1");
                } else {
                    msg.what = KITKAT;
                    handler.sendMessageDelayed(msg, 500);
                    LogUtil.info(mClazz, "reload:2");
                }
            } else if ("LOGOUT".equals(action)) {
                // Logout only reloads the current page, with no history step and no delay.
                reload();
            } else if ("goback".equals(action)) {
                if (webView != null && webView.canGoBack()) {
                    goBackWithInterface();
                    LogUtil.info(mClazz, "back");
                }
            }
        }

    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean state;
        // Back steps through page history while any exists; once none is left, the key goes to the
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            goBackWithInterface(); // goBack()表示返回WebView的上一页面
            state = true;
        } else {
            state = super.onKeyDown(keyCode, event);
        }

        return state;
    }

    /**
     * Falls back to the app name when no usable title came with the intent.
     */
    private void setToolbar() {
        if (StringUtil.isAvailable(title)) {
            toolbar.setTitle(title);
        } else {
            toolbar.setTitle(getString(R.string.app_name));
        }
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The toolbar arrow closes the whole screen rather than stepping back in page
                // history.
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in initData.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    class MyWebViewClient extends WebViewClient {

        /**
         * The bridge is set for the new address before it loads, and returning true means this
         * explicit loadUrl is the only load of that link in the same view.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            updateInterface(view, url);
            view.loadUrl(url);
            LogUtil.info(ArticleActivity.class, "shouldOverrideUrlLoading");
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            LogUtil.info(mClazz, "onReceivedSslError");
            // The default handling of the SSL error is kept; this override only logs it.
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtil.info(mClazz, "finish url:" + url);
            view.requestFocus();
        }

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
        public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
            super.onReceivedTouchIconUrl(view, url, precomposed);
        }

        /**
         * Multiple windows are enabled in setWebView, but the request is passed to the default
         * handling after logging.
         */
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture,
                                      Message resultMsg) {
            LogUtil.info(mClazz, "onCreateWindow");
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }

    }
}
