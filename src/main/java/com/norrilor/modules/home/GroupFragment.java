/*
 * Shows the group page from Url.GROUP in a WebView and exposes a JavaScriptinterface bridge named
 * "android" only while the page loading has the same host as that URL over http or https. Each
 * navigation hook calls updateInterface with the target URL, which adds or removes the bridge
 * before the page runs. A receiver registered in onAttach and removed in onDestroy reacts to
 * "LOGIN", "goback" and "LOGOUT" broadcasts by reloading or going back. The back key and the
 * "goback" broadcast both go through goBackWithInterface, so the bridge matches the history entry
 * being returned to.
 */
package com.norrilor.modules.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norrilor.activity.R;
import com.norrilor.config.Url;
import com.norrilor.core.page.ClientBasePart;
import com.norrilor.modules.ucenter.webview.JavaScriptinterface;
import com.norrilor.util.LogUtil;

public class GroupFragment extends ClientBasePart{

    private String groupUrl;
    private Class mClazz = GroupFragment.class;
    private WebView webView = null;
    private JavaScriptinterface javascriptInterface;
    /**
     * Message codes for the handler; both lead to reload() and differ only in the delay the
     * receiver picks.
     */
    private static final int LOLLIPOP = 1;
    private static final int KITKAT = 2;
    /**
     * A Handler built with no Looper argument is bound to the Looper of the thread creating the
     * fragment, so the delayed reloads run there.
     */
    private Handler handler = new Handler(){
        @Override public void handleMessage(Message msg) {
            switch (msg.what){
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
            LogUtil.info(mClazz,"action:"+action);
            if("LOGIN".equals(action)){
                // The cookie extra is only logged as present or absent; the reload relies on the
                // WebView's own cookie store.
                String cookie = intent.getStringExtra("cookie");
                LogUtil.info(mClazz, "cookie received:" + (cookie != null));

                LogUtil.info(mClazz, "登陆成功刷新");
                Message msg = Message.obtain();
                // The delay depends on the API level: 1000 ms on 21 and above, 500 ms below; both
                // paths end in reload().
                if(Build.VERSION.SDK_INT >= 21){
                    msg.what = LOLLIPOP;
                    handler.sendMessageDelayed(msg,1000);
                    LogUtil.info(mClazz,"reload:1");
                }else{
                    msg.what = KITKAT;
                    handler.sendMessageDelayed(msg, 500);
                    LogUtil.info(mClazz,"reload:2");
                }
            }else if("goback".equals(action)){
                LogUtil.info(mClazz,"未登录，跳过空白页");
                goBackWithInterface();
            }else if("LOGOUT".equals(action)){
                // Logout reloads at once, with no delay, unlike login.
                reload();
            }
        }
    };

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gourp_fragment,container,false);
        webView = (WebView)view.findViewById(R.id.group);
        // setAcceptThirdPartyCookies exists only from API 21, hence the version guard.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            CookieManager.getInstance().acceptCookie();
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setJavaScriptEnabled(true);//webview设置支持js
        // The bridge is attached before the first load; updateInterface later removes it whenever
        // a page from another host starts.
        javascriptInterface = new JavaScriptinterface(getActivity(),webView);
        webView.addJavascriptInterface(javascriptInterface, "android");//为webview添加通信接口类，定义的方法可以在js中调用
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new MyWebChromeClient());
        // groupUrl must be set before loadUrl, because isGroupPage returns false while it is null
        // and the bridge would be removed on the first page.
        groupUrl = Url.GROUP;
        LogUtil.info(mClazz,"groupUrl:"+groupUrl);
        webView.loadUrl(groupUrl);

        // A key listener only gets keys while the WebView has focus, which is why onPageFinished
        // requests focus.
        webView.setOnKeyListener(backListener);
        return view;
    }
    /**
     * The receiver is registered in onAttach, before initViews creates the WebView, so a broadcast
     * may arrive while webView is still null.
     */
    private void reload(){
        if(webView!=null){
            webView.reload();
        }
    }
    private boolean isGroupPage(String url){
        if(url == null || groupUrl == null){
            return false;
        }
        Uri target = Uri.parse(url);
        String scheme = target.getScheme();
        String host = target.getHost();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && host != null && host.equalsIgnoreCase(Uri.parse(groupUrl).getHost());
    }
    /**
     * The view passed in is the one whose navigation is being handled, which here is always
     * webView.
     */
    private void updateInterface(WebView view, String url){
        if(isGroupPage(url)){
            view.addJavascriptInterface(javascriptInterface, "android");
        }else{
            view.removeJavascriptInterface("android");
        }
    }
    /**
     * Sets the bridge for the history entry being returned to, then goes back.
     */
    private void goBackWithInterface(){
        // The list is a snapshot; the entry at current index minus one is the one goBack() will
        // show. At index 0 no update is made, but goBack() is still called.
        WebBackForwardList list = webView.copyBackForwardList();
        int index = list.getCurrentIndex() - 1;
        if(index >= 0 && list.getItemAtIndex(index) != null){
            updateInterface(webView, list.getItemAtIndex(index).getUrl());
        }
        webView.goBack();
    }
    private View.OnKeyListener backListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the ACTION_DOWN of the back key is consumed, and only when the WebView has
            // history; otherwise false lets the key go on to the activity.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                    && webView.canGoBack()) {
                goBackWithInterface();
                return true;
            }

            return false;
        }
    };
    /**
     * Passes every event to the default behaviour, adding only logging; onCreateWindow returns the
     * base result, so no new window is opened.
     */
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            LogUtil.info(mClazz,"onReceivedTitle:"+title);
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
            super.onReceivedTouchIconUrl(view, url, precomposed);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            LogUtil.info(mClazz,"onCreateWindow");
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }
    }
    class MyWebViewClient extends WebViewClient {

        /**
         * Sets the bridge for the target before loading it in this same WebView; returning true
         * stops the WebView from also loading the URL itself.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.info(mClazz,"shouldOverrideUrlLoading");
            updateInterface(view, url);
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
            // Covers loads that skip shouldOverrideUrlLoading, such as the first loadUrl, reload()
            // and history moves.
            updateInterface(view, url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtil.info(mClazz,"finish url:" + url);

            // Keeps focus on the WebView so backListener receives the back key after each page
            // load.
            view.requestFocus();

            super.onPageFinished(view, url);
        }

    }
    /**
     * The base class data and advertisement hooks are not used; all content comes from the
     * WebView.
     */
    @Override
    protected void initData(boolean getDataFromServer) {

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

    @Override
    protected void showAdvertisement() {

    }
    /**
     * Registering here lets login and logout broadcasts reach the fragment before its views exist;
     * it must stay paired with the unregister in onDestroy.
     */
    @Override public void onAttach(Activity activity) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("LOGIN");
        filter.addAction("goback");
        filter.addAction("LOGOUT");
        getActivity().registerReceiver(receiver, filter);
        super.onAttach(activity);
    }

    /**
     * Without this unregister the activity would keep a receiver that refers to a destroyed
     * fragment.
     */
    @Override public void onDestroy() {
        getActivity().unregisterReceiver(receiver);
        super.onDestroy();
    }

}
