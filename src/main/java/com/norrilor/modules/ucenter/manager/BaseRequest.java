/*
 * Builds form parameters for user-center requests and posts them through one shared static async
 * HTTP client. Each params builder turns its fields into JSON (a map of one-element string arrays,
 * or a JSON array for SMS), encrypts that with EncryptUtil against a fixed key, and puts the
 * result under "sign" or "data" beside a client_id. getResponse and getUpdateData send such params
 * by POST, wrapping the caller's handler in KeptHandler. Headers set on the shared client stay
 * there between calls, so getUpdateData's headers also go out with later getResponse posts, minus
 * Content-Type. showFailedErrorDes turns an error body into a toast.
 */
package com.norrilor.modules.ucenter.manager;

import com.alibaba.fastjson.JSON;
import com.norrilor.activity.R;
import com.norrilor.application.ClientApplication;
import com.norrilor.config.PlatformInfo;
import com.norrilor.modules.ucenter.model.RegisterReqFailed;
import com.norrilor.modules.ucenter.util.Base64Utils;
import com.norrilor.modules.ucenter.util.EncryptUtil;
import com.norrilor.util.LogUtil;
import com.norrilor.util.StringUtil;
import com.norrilor.util.ToastUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseRequest {

    /**
     * Shared by both send methods, so the timeout and any header set by one call are still on the
     * client for the next.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    private static Class<BaseRequest> mClazz = BaseRequest.class;

    /**
     * The library holds a response handler only weakly until its answer is handled on the caller's
     * thread, so a garbage collection in between loses the answer. Each request's handler is kept
     * here until its request has finished.
     */
    private static final Set<AsyncHttpResponseHandler> waiting = Collections.synchronizedSet(new HashSet<AsyncHttpResponseHandler>());

    /**
     * Forwards start, success, failure and finish to the wrapped handler; progress, retry and
     * cancel callbacks keep the base class behaviour and do not reach it. Through its field, the
     * wrapper keeps the caller's handler reachable as long as the wrapper sits in waiting.
     */
    private static class KeptHandler extends AsyncHttpResponseHandler {
        private final AsyncHttpResponseHandler handler;

        KeptHandler(AsyncHttpResponseHandler handler) {
            this.handler = handler;
            // Registering in the constructor means the handler is held before client.post is
            // called.
            waiting.add(this);
        }

        @Override
        public void onStart() {
            handler.onStart();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            handler.onSuccess(statusCode, headers, responseBody);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            handler.onFailure(statusCode, headers, responseBody, error);
        }

        @Override
        public void onFinish() {
            handler.onFinish();
            // Removal happens after the wrapped onFinish, so the handler stays held while its own
            // finish code runs.
            waiting.remove(this);
        }
    }

    /**
     * Posts with a 10000 ms timeout. Removing Content-Type first clears the XML type that
     * getUpdateData may have left on the shared client, so that value is not sent with this form
     * post.
     */
    public static void getResponse(String url, RequestParams params, AsyncHttpResponseHandler asyncHttpResponseHandler) throws Exception {
        client.setTimeout(10000);
        client.removeHeader("Content-Type");
        client.post(url, params, new KeptHandler(asyncHttpResponseHandler));
        LogUtil.info(mClazz, "url:" + url);
    }

    public static void getUpdateData(String url, RequestParams params, AsyncHttpResponseHandler asyncHttpResponseHandler) throws Exception {
        // Each header is taken from PlatformInfo at call time, and numeric values are turned into
        // strings with + "". These headers stay on the shared client afterwards; getResponse
        // removes only Content-Type.
        client.addHeader("PLATFORM", PlatformInfo.getPlatform());
        client.addHeader("SOFTVERSION", PlatformInfo.getSoftVersionName() + "");
        client.addHeader("BUILDCODE", PlatformInfo.getBUILDCODE() + "");
        client.addHeader("SCREENWIDTH", PlatformInfo.getScreenWidth() + "");
        client.addHeader("SCREENHEIGHT", PlatformInfo.getScreenHeight() + "");
        client.addHeader("IMEI", PlatformInfo.getImei());
        client.addHeader("MODEL", PlatformInfo.getModel());
        client.addHeader("SYSTEMVERSION", PlatformInfo.getSystemVersion());
        client.addHeader("CHANNEL", PlatformInfo.getChannel());
        client.addHeader("PROVINCECODE", PlatformInfo.getProvinceCode());
        client.addHeader("Content-Type", "text/xml; charset=UTF-8");
        client.setTimeout(10000);
        client.post(url, params, new KeptHandler(asyncHttpResponseHandler));
        LogUtil.info(mClazz, "url:" + url);

    }

    public static RequestParams getSendSmsParams(String phone, String randcode) {
        LogUtil.info(mClazz, "phone:" + phone);
        // Builds one object, {"phone":phone, "template_param":{"param1":randcode},
        // "template":"true", "template_id":...}, and wraps it in a one-element array that is
        // encrypted as a whole. A JSONException is only logged, leaving whatever fields were
        // already set.
        JSONObject template_param = new JSONObject();
        JSONObject template_param2 = new JSONObject();
        try {
            template_param2.put("param1", randcode);
            template_param.put("phone", phone);
            template_param.put("template_param", template_param2);
            template_param.put("template", "true");
            template_param.put("template_id", "91004029");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray sendArray = new JSONArray();
        sendArray.put(template_param);

        // If encryption throws, signPram stays null and null is put as "data".
        String signPram = null;
        try {
            signPram = EncryptUtil.encryptParam(sendArray.toString(), "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC1IAm4jHm25s49FntNEt+9zrQMWIIlp6wO/ER7tbWq0gPnhy3H6cDbyAF9KmGsgtauWacJxanlDwYS01yA2/CNzoyvMtsCTskPoLlXzNTWMnUuBsquBlkx58Y4Psi+gyz/09iDunpbk763zl56lFF3K+Y2WCUJ1u3iuLA4whqnXQIDAQAB");
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestParams para = new RequestParams();
        para.put("client_id", "notify");
        para.put("data", signPram);
        return para;
    }

    public static RequestParams getLoginRegisterParams(String loginName, String passWord, String method, String nickName) {
        RequestParams requestParams = new RequestParams();
        // Each value is wrapped in a one-element array, so fastjson writes e.g.
        // {"userName":["a"],"password":["p"],"method":["login"]}, with keys in HashMap order.
        Map<String, String[]> map = new HashMap<String, String[]>();
        map.put("userName", new String[]{loginName});
        map.put("password", new String[]{passWord});
        map.put("method", new String[]{method});

        String json = JSON.toJSONString(map);
        // Starting from the plain JSON means that if encryption throws, "sign" carries the
        // unencrypted JSON rather than null.
        String signPram = json;
        try {
            signPram = EncryptUtil.encryptParam(json, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCWr2/tka+p+vmkrtEcBHrkjtkRDqYS6DPEwRtaQi0qn2bt2SuqpKxlnn4K0XZw5tqC3J2fSZszloR6JPZHTv5JgxTzlsBPAkoluaZr8m50e0n2ESdIDOyn6LKAocRDpkrSD9NsJtDCqdwQ+RHc6T4yzrewpmIPtnOf+1RVHb7V+wIDAQAB");
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestParams.put("client_id", "auto-china");
        requestParams.put("sign", signPram);
        // nickName travels as its own form field outside the encrypted sign.
        requestParams.put("nickName", nickName);

        return requestParams;
    }

    public static RequestParams getCustomerLoginParams(String sourceApp,String infoJson){
        RequestParams requestParams = new RequestParams();
        Map<String,String[]> map = new HashMap<String,String[]>();
        // The method is fixed to "customerLogin"; only method and sourceApp go into the encrypted
        // JSON.
        map.put("method",new String[]{"customerLogin"});
        map.put("sourceApp",new String[]{sourceApp});
        String json = JSON.toJSONString(map);

        LogUtil.info(mClazz,"json :"+json);
        String signPram = null;

        try{
            signPram = EncryptUtil.encryptParam(json, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCWr2/tka+p+vmkrtEcBHrkjtkRDqYS6DPEwRtaQi0qn2bt2SuqpKxlnn4K0XZw5tqC3J2fSZszloR6JPZHTv5JgxTzlsBPAkoluaZr8m50e0n2ESdIDOyn6LKAocRDpkrSD9NsJtDCqdwQ+RHc6T4yzrewpmIPtnOf+1RVHb7V+wIDAQAB");
            // Base64 of the UTF-8 bytes of infoJson, sent beside sign. Both steps share one try:
            // if encryption throws, this line is skipped, so infoJson goes out unencoded with sign
            // null. A null infoJson throws here after sign is already set, leaving infoJson null.
            infoJson = Base64Utils.encode(infoJson.getBytes("utf-8"));
        }catch(Exception e){
            e.printStackTrace();
        }

        requestParams.put("client_id", "auto-china");
        requestParams.put("sign", signPram);
        requestParams.put("infoJson",infoJson);

        return requestParams;
    }
    /**
     * @param method 更改用户信息的方法名称
     */
    public static RequestParams getChangeUserInfoParams(String method,String userId, String infoJson,String phone,String pwd) {

        RequestParams requestParams = new RequestParams();
        // Only method is always present. userId, userName (taken from phone) and password join the
        // encrypted JSON only when StringUtil.isAvailable accepts them, so one builder serves
        // different user-info changes.
        Map<String, String[]> map = new HashMap<String, String[]>();
        map.put("method", new String[]{method});
        if(StringUtil.isAvailable(userId)) {
            map.put("userId", new String[]{userId});
        }
        if(StringUtil.isAvailable(phone)){
            map.put("userName" ,new String[]{phone});
        }
        if(StringUtil.isAvailable(pwd)){
            map.put("password" ,new String[]{pwd});
        }
        String json = JSON.toJSONString(map);

        String signPram = null;

        try {
            signPram = EncryptUtil.encryptParam(json, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCWr2/tka+p+vmkrtEcBHrkjtkRDqYS6DPEwRtaQi0qn2bt2SuqpKxlnn4K0XZw5tqC3J2fSZszloR6JPZHTv5JgxTzlsBPAkoluaZr8m50e0n2ESdIDOyn6LKAocRDpkrSD9NsJtDCqdwQ+RHc6T4yzrewpmIPtnOf+1RVHb7V+wIDAQAB");
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestParams.put("client_id", "auto-china");
        requestParams.put("sign", signPram);
        // infoJson is sent as given, outside the encryption, and only when available.
        if(StringUtil.isAvailable(infoJson)) {
            requestParams.put("infoJson", infoJson);
        }
        return requestParams;
    }

    public static RequestParams checkUserName(String method, String userName){
        RequestParams requestParams = new RequestParams();
        Map<String,String[]> map = new HashMap<String,String[]>();
        map.put("method",new String[]{method});
        map.put("userName",new String[]{userName});
        // Signs just method and userName; the plain JSON is logged before encryption.
        String json = JSON.toJSONString(map);

        LogUtil.info(mClazz,"json :"+json);
        String signPram = null;

        try {
            signPram = EncryptUtil.encryptParam(json,"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCWr2/tka+p+vmkrtEcBHrkjtkRDqYS6DPEwRtaQi0qn2bt2SuqpKxlnn4K0XZw5tqC3J2fSZszloR6JPZHTv5JgxTzlsBPAkoluaZr8m50e0n2ESdIDOyn6LKAocRDpkrSD9NsJtDCqdwQ+RHc6T4yzrewpmIPtnOf+1RVHb7V+wIDAQAB");
        }catch(Exception e){
            e.printStackTrace();
        }
        requestParams.put("client_id","auto-china");
        requestParams.put("sign",signPram);

        return requestParams;
    }

    public static void showFailedErrorDes(String errorDes){
        // An unavailable body shows the generic connect_bad_response text.
        if(!StringUtil.isAvailable(errorDes)){
            ToastUtil.show(ClientApplication.getInstance().getString(R.string.connect_bad_response));
            return;
        }
        // The "<" check keeps HTML or XML error pages away from the JSON parser even if they
        // contain braces. For example, {"error_description":"bad"} shows "bad", while a page
        // starting with "<html>" gets the generic text. A parse failure also falls back to it.
        if(errorDes.contains("{")&&!errorDes.contains("<")){
            try {
                RegisterReqFailed loginReqFailed = JSON.parseObject(errorDes, RegisterReqFailed.class);
                ToastUtil.show(loginReqFailed.getError_description());
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.show(ClientApplication.getInstance().getString(R.string.connect_bad_response));
            }
        }else {
            ToastUtil.show(ClientApplication.getInstance().getString(R.string.connect_bad_response));
        }
    }
}
