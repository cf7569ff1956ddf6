/*
 * Connects a web page to three native payment SDKs. The page calls pay with order JSON, and its
 * type picks a channel: "1" union, "3" WeChat, "2" Ali. getPrePayId sends the encrypted order
 * number and channel to Url.PAY, then passes the raw reply to unionPay, wePay or aliPay. Results
 * go back through responseResult, which calls the page's getResult with a code: "1" for Alipay
 * status 9000, "0" for cancel, lack of support or any other Alipay status, "2" for errors, and "3"
 * after the user chooses to install the union plugin. When a WeChat request or a union payment
 * starts normally, this class sends no code.
 */
package com.norrilor.modules.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.norrilor.config.Config;
import com.norrilor.config.Url;
import com.norrilor.modules.pay.data.AliOrder;
import com.norrilor.modules.pay.data.Order;
import com.norrilor.modules.pay.data.UnionOrder;
import com.norrilor.modules.pay.data.WeChatOrder;
import com.norrilor.modules.ucenter.manager.BaseRequest;
import com.norrilor.modules.ucenter.manager.UserManager;
import com.norrilor.modules.ucenter.util.EncryptUtil;
import com.norrilor.util.LogUtil;
import com.norrilor.util.StringUtil;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.net.URLEncoder;

public class JavaScriptInterface {

    private static final int SDK_PAY_FLAG = 1;
    /**
     * Return values of UPPayAssistEx.startPay that make unionPay show the plugin install dialog.
     */
    private static final int PLUGIN_NOT_INSTALLED = -1;
    private static final int PLUGIN_NEED_UPGRADE = 2;

    private Activity activity;

    private UserManager manager;

    private Class mClazz = JavaScriptInterface.class;

    private WebView webView;

    private Gson gson;

    /**
     * Created and registered once in the constructor; every wePay call reuses it.
     */
    private IWXAPI api;

    public JavaScriptInterface(Activity activity,WebView webView){
        this.activity = activity;
        this.webView = webView;
        manager = new UserManager(this.activity);
        gson = new Gson();
        api = WXAPIFactory.createWXAPI(this.activity,null);
        api.registerApp("WECHAT_APP_ID_PLACEHOLDER");
    }

    /**
     * WebView calls this from its JavaScript bridge thread, not the UI thread. That is why every
     * result goes through responseResult's post.
     */
    @JavascriptInterface
    public void pay(String order){
        LogUtil.info(mClazz,"json:"+order);
        if(StringUtil.isAvailable(order)){
            try{
                Order or = gson.fromJson(order,Order.class);
                LogUtil.info(mClazz,"order:"+or.toString());
                // An unknown type matches no branch, so no request is made and the page gets no
                // result code.
                if("1".equals(or.getType())){
                    getPrePayId(Config.UNION,or.getOrderno());
                }else if("3".equals(or.getType())){
                    getPrePayId(Config.WECHAT,or.getOrderno());
                }else if("2".equals(or.getType())){
                    getPrePayId(Config.ALI,or.getOrderno());
                }
            }catch (Exception e){
                LogUtil.er(mClazz,"order json parser error");
                responseResult("2");
            }
        }else{
            LogUtil.info(mClazz,"get order is null");
            responseResult("2");
        }
    }

    /**
     * The order number and the channel code are each encrypted on their own with
     * Config.PAY_PUBLIC_KEY; clientId is sent in plain text. A failure to build the request or a
     * failed HTTP call both report "2".
     */
    private void getPrePayId(final String channel, String orderNumber){
        try{
            String url = Url.PAY;
            LogUtil.info(mClazz,"pay url:"+url);
            RequestParams params = new RequestParams();
            params.put("clientId", "ticket");
            String encrypt = EncryptUtil.encryptParam(orderNumber,Config.PAY_PUBLIC_KEY);
            params.put("orderNo",encrypt);
            params.put("payChannelCode",EncryptUtil.encryptParam(channel,Config.PAY_PUBLIC_KEY));
            LogUtil.info(mClazz,"params:"+params);
            BaseRequest.getResponse(url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String s) {
                    LogUtil.info(mClazz,"success:"+s);
                    // channel is captured as final so the callback compares it against the same
                    // Config constants that pay chose from.
                    if(Config.UNION.equals(channel)){
                        unionPay(s);
                    }else if(Config.WECHAT.equals(channel)){
                        wePay(s);
                    }else if(Config.ALI.equals(channel)){
                        aliPay(s);
                    }
                    super.onSuccess(s);
                }

                @Override
                public void onFailure(Throwable error, String s) {
                    LogUtil.info(mClazz,"fail:"+s);
                    responseResult("2");
                    super.onFailure(error, s);
                }
            });
        }catch (Exception e){
            LogUtil.er(mClazz,"getPrepay id exception");
            responseResult("2");
        }
    }

    /**
     * A missing or empty tn means startPay is never called and nothing is reported. Any return
     * value other than the two plugin codes is only logged.
     */
    private void unionPay(String s){
        try{
            UnionOrder order = gson.fromJson(s,UnionOrder.class);
            LogUtil.info(mClazz,"union order:"+order.toString());
            String spId = order.getTn();
            String serverMode = Url.UNION_MODE;
            if(StringUtil.isAvailable(spId)){
                int ret = UPPayAssistEx.startPay(activity,null,null,spId,serverMode);
                LogUtil.info(mClazz, "ret: " + ret);
                if (ret == PLUGIN_NEED_UPGRADE || ret == PLUGIN_NOT_INSTALLED) {
                    // 需要重新安装控件或者没有安装银联控件
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    // The dialog cannot be dismissed, so the page always gets a code: "3" from the
                    // confirm label, which sits in the negative slot and starts the install, or
                    // "0" from the cancel label in the positive slot.
                    builder.setCancelable(false);
                    builder.setTitle("提示");
                    builder.setMessage("完成购买需要安装银联支付控件，是否安装？");

                    builder.setNegativeButton("确定",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                    UPPayAssistEx.installUPPayPlugin(activity);
                                    responseResult("3");
                                }
                            });
                    builder.setPositiveButton("取消",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                    responseResult("0");
                                }
                            });
                    builder.create().show();
                }
            }
        }catch (Exception e){
            LogUtil.er(mClazz,"json parser error");
            responseResult("2");
        }
    }

    private void wePay(String s){
        try{
            WeChatOrder order = gson.fromJson(s,WeChatOrder.class);
            LogUtil.info(mClazz,"we order:"+order.toString());
            // The WeChat app's reported API level must reach this fixed minimum. Otherwise a toast
            // is shown and "0" is sent back.
            boolean isPaySupported = api.getWXAppSupportAPI() >= 0x22000001;
            if(isPaySupported){
                PayReq req = new PayReq();
                req.appId = order.getAppid();
                req.partnerId = order.getPartnerid();
                req.prepayId = order.getPrepayid();
                // packageValue is fixed; every other PayReq field is copied unchanged from the
                // server's reply.
                req.packageValue = "Sign=WXPay";
                req.nonceStr = order.getNonceStr();
                req.timeStamp = order.getTimeStamp();
                req.sign = order.getSign();
                api.sendReq(req);
                LogUtil.info(mClazz,"start wechat pay");
            }else{
                Toast.makeText(activity,"没有安装微信或微信版本未更新",Toast.LENGTH_SHORT).show();
                responseResult("0");
            }
        }catch (Exception e){
            LogUtil.er(mClazz,"wechat json parser error");
            responseResult("2");
        }
    }

    private void aliPay(String s){
        try{
            AliOrder order = gson.fromJson(s,AliOrder.class);
            LogUtil.info(mClazz,"ali order:"+order.toString());
            String orderInfo = getOrderInfo(order);
            // The order string is signed here rather than by the server. The signature is
            // URL-encoded as UTF-8 before the signed string is built. Example: orderInfo X becomes
            // X&sign="<encoded>"&sign_type="RSA".
            String sign = URLEncoder.encode(sign(orderInfo), "UTF-8");
            final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(activity);
                    // 调用支付接口，获取支付结果
                    String result = alipay.pay(payInfo);
                    // 构造需要传到Handler的Message对象
                    Message msg = new Message();
                    msg.obj = result;
                    msg.what = SDK_PAY_FLAG;
                    handler.sendMessage(msg);
                }
            };

            // PayTask.pay blocks until the user finishes, so it runs on a new thread. The result
            // comes back through handler.
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }catch (Exception e){
            LogUtil.er(mClazz,"ali json parser error");
            responseResult("2");
        }
    }

    /**
     * Builds key="value" pairs joined by &. A null field from AliOrder becomes the text null
     * inside its quotes, through string concatenation.
     */
    public String getOrderInfo(AliOrder order) {
        // 签约合作者身份ID
        String orderInfo = "partner=" + "\"" + "ALIPAY_PARTNER_ID_PLACEHOLDER" + "\"";

        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + "ALIPAY_PARTNER_ID_PLACEHOLDER" + "\"";

        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + order.getOut_trade_no() + "\"";

        // 商品名称
        orderInfo += "&subject=" + "\"" + order.getSubject() + "\"";

        // 商品详情
        orderInfo += "&body=" + "\"" + order.getBody() + "\"";

        // 商品金额
        orderInfo += "&total_fee=" + "\"" + order.getTotal_fee() + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + order.getNotify_url()
                + "\"";

        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";

        return orderInfo;
    }

    public String sign(String content) {
        return SignUtils.sign(content, "RSA_PRIVATE_KEY_PLACEHOLDER");
    }

    public String getSignType() {
        return "sign_type=" + "\"" + "RSA" + "\"";
    }

    /**
     * Created during field setup with the no-argument constructor, so it is bound to the Looper of
     * the thread that builds this object.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);

                    String resultStatus = payResult.getResultStatus();
                    LogUtil.info(mClazz,"resultStatus:"+resultStatus);
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    String result;
                    // Only the exact status "9000" maps to "1"; any other value, including null,
                    // maps to "0".
                    if (TextUtils.equals(resultStatus, "9000")) {
                        result = "1";
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        result = "0";
                    }
                    LogUtil.info(mClazz,"alipay result:"+result);
                    responseResult(result);
                    break;
                }
                default:
                    break;
            }
        };
    };

    /**
     * result goes into the script unquoted, so "2" becomes javascript:getResult(2) and the page
     * receives a number. post moves the loadUrl call onto the WebView's thread, because callers
     * run on the bridge thread, network callbacks or the handler.
     */
    public void responseResult(final String result){
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:getResult("+result+")");
            }
        });
    }

}
