/*
 * Logs a signed-in user into web pages by copying the pages' cookies back into the app. synLogin
 * runs only when UserManager reports a login: it encrypts the user id with a fixed public key,
 * posts it to Url.HOST, and reads the reply as RegisterReq. It then parses that reply's extendJson
 * text a second time as ExtendJson. Each returned URL that starts with Url.SYNC_LOGIN goes to
 * login, which loads it in a new WebView, reads its cookie from the shared CookieManager and
 * broadcasts "LOGIN" within this app. clearCookie works the other way: it wipes every cookie and
 * broadcasts "LOGOUT".
 */
package com.norrilor.modules.home;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.norrilor.config.Url;
import com.norrilor.modules.ucenter.manager.BaseRequest;
import com.norrilor.modules.ucenter.manager.UserManager;
import com.norrilor.modules.ucenter.model.ExtendJson;
import com.norrilor.modules.ucenter.model.RegisterReq;
import com.norrilor.modules.ucenter.util.EncryptUtil;
import com.norrilor.util.LogUtil;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SynLoginManager {

    /**
     * Class tag passed to every LogUtil call in this class.
     */
    private Class mClazz = SynLoginManager.class;

    private static SynLoginManager manager;

    private Gson gson = new Gson();

    /**
     * Lazy singleton; the method is synchronized so two threads making the first call still share
     * one instance and its Gson.
     */
    public static synchronized SynLoginManager getInstance(){
        if(manager == null){
            manager = new SynLoginManager();
        }
        return manager;
    }

    /**
     * type is passed through unchanged as the broadcast's "type" extra; synLogin always passes
     * "0".
     */
    public void login(final Context context, String uriString , String type){
        LogUtil.info(mClazz,"syn login");
        WebView webView = new WebView(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        webView.loadUrl(uriString);
        // The cookie comes from the process-wide CookieManager, so it is whatever is stored for
        // this URL when the call runs. It is null when nothing is stored.
        String cookie = getCookie(uriString);
        Intent intent = new Intent("LOGIN");
        // setPackage limits the "LOGIN" broadcast to receivers inside this app's package.
        intent.setPackage(context.getPackageName());
        intent.putExtra("cookie",cookie);
        intent.putExtra("type",type);
        context.sendBroadcast(intent);
    }

    /**
     * Returns the Cookie header value that CookieManager holds for the URL, or null if it holds
     * none. On API 21 and above it first calls flush, which writes in-memory cookies to persistent
     * storage.
     */
    public String getCookie(String uriString){
        CookieManager cookieManager = CookieManager.getInstance();
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
            LogUtil.info(mClazz,"flush");
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.flush();
            }
        }
        String cookieStr = cookieManager.getCookie(uriString);
        LogUtil.info(mClazz,"cookie:"+cookieStr);
        return cookieStr;
    }

    /**
     * Removes the cookies of every site, not just those set by login. On older APIs,
     * CookieSyncManager.sync pushes the removal to storage before "LOGOUT" is sent.
     */
    public void clearCookie(Context context){
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.createInstance(context).sync();
        Intent intent = new Intent("LOGOUT");
        context.sendBroadcast(intent);
        LogUtil.info(mClazz, "remove all");
    }

    /**
     * Does nothing at all when the user is not logged in, so nothing is broadcast.
     */
    public void synLogin(final Context context){
        UserManager manager = new UserManager(context);
        if(manager.isLogin()){
            try{
                LogUtil.info(mClazz,"loading login");
                String id = manager.getUserId();
                LogUtil.info(mClazz,"id:"+ id);
                // Values are String arrays, so for id "42" Gson gives
                // {"userId":["42"],"method":["loginById"]}. The key order follows HashMap
                // iteration.
                Map<String,String[]> param = new HashMap<String, String[]>();
                param.put("userId",new String[]{id});
                param.put("method",new String[]{"loginById"});
                String sign = gson.toJson(param);
                LogUtil.info(mClazz,"sign:"+sign);
                // A failure here or while sending the request reaches the outer catch, which only
                // logs "encrypt error".
                sign = EncryptUtil.encryptParam(sign,"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCWr2/tka+p+vmkrtEcBHrkjtkRDqYS6DPEwRtaQi0qn2bt2SuqpKxlnn4K0XZw5tqC3J2fSZszloR6JPZHTv5JgxTzlsBPAkoluaZr8m50e0n2ESdIDOyn6LKAocRDpkrSD9NsJtDCqdwQ+RHc6T4yzrewpmIPtnOf+1RVHb7V+wIDAQAB");
                RequestParams params = new RequestParams();
                params.put("client_id", "auto-china");
                params.put("sign",sign);
                String url = Url.HOST;
                // The handler runs later; the surrounding try covers only building and sending the
                // request, not parsing the reply.
                BaseRequest.getResponse(url, params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String s) {
                        LogUtil.info(mClazz,"success:"+s);
                        try{
                            // The reply is parsed in two stages: first the body becomes
                            // RegisterReq, then its extendJson string is parsed again as its own
                            // JSON. A null at either stage throws, and the catch below logs it.
                            RegisterReq req = gson.fromJson(s,RegisterReq.class);
                            LogUtil.info(mClazz,"registerReq:"+req.toString());
                            ExtendJson json = gson.fromJson(req.getExtendJson(),ExtendJson.class);
                            List<String> urls = json.getUrls();
                            LogUtil.info(mClazz,"urls:"+urls);
                            // A null URL list is skipped. Every URL with the SYNC_LOGIN prefix
                            // starts its own WebView and its own broadcast, so three matches give
                            // three "LOGIN" broadcasts.
                            if(urls != null) {
                                for(int i = 0 ; i < urls.size() ; i++){
                                    LogUtil.info(mClazz,"url:"+urls.get(i));
                                    if(urls.get(i).startsWith(Url.SYNC_LOGIN)){
                                        LogUtil.info(mClazz,"webview url:"+urls.get(i));
                                        login(context, urls.get(i), "0");
                                    }
                                }
                            }
                        }catch (Exception e){
                            LogUtil.er(mClazz,"json parser error");
                        }
                        // The superclass handler is called even when parsing failed.
                        super.onSuccess(statusCode, s);
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        // A failed request is only logged; no broadcast is sent, so receivers hear
                        // nothing.
                        LogUtil.info(mClazz,"fail:"+content);
                        super.onFailure(error, content);
                    }
                });
            }catch (Exception e){
                LogUtil.er(mClazz,"encrypt error");
            }
        }
    }
}
