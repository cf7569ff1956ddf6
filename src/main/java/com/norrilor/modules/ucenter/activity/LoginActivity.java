/*
 * Signs a user in with a phone number and password, or through the QQ and WeChat SDKs, then stores
 * the result and moves on to the next screen. The password path runs through login(). The QQ path
 * runs through loginQQ() and then customerLogin(). The WeChat path starts in loginWeixin(), and
 * the profile comes back later as a "user_infoJsonString" broadcast that receiver passes to
 * customerLogin(). Each success handler calls notifyWebView(), saves the ids to UserManager and
 * calls updateNameAndIcon(). That method either finishes at once with a "default" icon or lets
 * DownLoadIconTask finish later, and both routes end in whereToGo(). The fields intent and
 * toastString carry state from the success handlers into the asynchronous icon step.
 */
package com.norrilor.modules.ucenter.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.norrilor.activity.R;
import com.norrilor.application.ClientApplication;
import com.norrilor.config.Url;
import com.norrilor.core.page.NewClientBasePageAdapter;
import com.norrilor.core.util.NetUtil;
import com.norrilor.modules.home.SynLoginManager;
import com.norrilor.modules.ucenter.manager.BaseRequest;
import com.norrilor.modules.ucenter.manager.UserManager;
import com.norrilor.modules.ucenter.model.ExtendJson;
import com.norrilor.modules.ucenter.model.ExtendJsonReq;
import com.norrilor.modules.ucenter.model.ExtendUserInfo;
import com.norrilor.modules.ucenter.model.HeadIconReq;
import com.norrilor.modules.ucenter.model.QQUserInfo;
import com.norrilor.modules.ucenter.model.QQuser;
import com.norrilor.modules.ucenter.model.RegisterReq;
import com.norrilor.modules.ucenter.model.WXUserInfoReq;
import com.norrilor.modules.ucenter.util.Decodeutil;
import com.norrilor.modules.ucenter.webview.WebViewActivityNoDialog;
import com.norrilor.util.LogUtil;
import com.norrilor.util.StringHelper;
import com.norrilor.util.StringUtil;
import com.norrilor.util.ToastUtil;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class LoginActivity extends NewClientBasePageAdapter implements View.OnClickListener {
    /**
     * Kept so that anonymous listeners and the receiver can reach the activity, because inside
     * them "this" is the listener.
     */
    private Context context = this;
    /**
     * Used only as the tag argument for LogUtil calls.
     */
    private Class<LoginActivity> mClazz = LoginActivity.class;

    private EditText phoneView;
    private EditText pwdView;
    private TextView register;
    private TextView forgetPwd;
    private Button submit;
    private ImageView qqImage;
    private ImageView weixinImage;
    private RelativeLayout rlIconImage;

    /**
     * Trimmed copies of the two input fields, captured each time the login button is pressed.
     */
    private String phone;
    private String pwd;

    /**
     * Created in init(), which must run before isInstallApp() because that method queries it.
     */
    public IWXAPI api;
    /**
     * The "update_users_info" broadcast built in updateNameAndIcon(); it is a field so
     * DownLoadIconTask.onPostExecute can add the "head" extra and send it later.
     */
    private Intent intent;
    /**
     * The server's result description, shown as a toast once the icon step has finished.
     */
    private String toastString = null;
    /**
     * Value of the "order" extra. It picks the screen whereToGo() opens, and "community" also
     * makes the back actions broadcast "goback".
     */
    private String order = null;

    /**
     * Static, so the "ucenteractivity" value set by updateIcon() stays readable after this
     * activity has finished.
     */
    public static String UCENTERACTIVITY = "";
    /**
     * String extra; only "true" or "false" pick a target url when order is "web".
     */
    private String isOwnSpace = null;
    private UserManager userManager;


    private UserInfo userInfo;

    //导航栏
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);

        // Adds this activity to the application-wide stack of registered activities.
        ClientApplication.activity_stack_register.add(this);

        // findViews() must come first, because init() calls isInstallApp(), which changes
        // weixinImage and rlIconImage.
        findViews();
        init();
    }

    private void init() {

        // The WeChat API object is created and registered before the installation check uses it.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        isInstallApp();

        order = getIntent().getStringExtra("order");
        isOwnSpace = getIntent().getStringExtra("isOwnSpace");

        // Every success path writes its user ids, nickname, login flags and icon through this one
        // manager.
        userManager = new UserManager(context);

        // Matches only the action that carries the WeChat profile. The receiver is removed again
        // in onDestroy().
        IntentFilter filter = new IntentFilter("user_infoJsonString");
        // The user info may only come from this app, never from another one.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            // Without the export flag, the receiver is tied to a permission string, so only
            // senders that hold that permission are delivered. The null scheduler means onReceive
            // runs on the main thread.
            registerReceiver(receiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }


    /**
     * 初始化控件
     */
    private void findViews() {
        // The toolbar is set up as soon as it is found, before the other views are looked up.
        toolbar = (Toolbar) getView(R.id.toolbar_login);
        setToolBar();
        // 手机号
        phoneView = (EditText) findViewById(R.id.edt_phone);

        // 密码
        pwdView = (EditText) findViewById(R.id.edt_pwd);
        // 注册
        register = (TextView) findViewById(R.id.tv_register);

        // 忘记密码
        forgetPwd = (TextView) findViewById(R.id.tv_forgetPwd);

        // 提交
        submit = (Button) findViewById(R.id.btn_login);
        // qq登录
        qqImage = (ImageView) findViewById(R.id.iv_qq);

        // 微信登录
        weixinImage = (ImageView) findViewById(R.id.iv_weixin);

        rlIconImage = (RelativeLayout) findViewById(R.id.rl_icon);

        // The WeChat icon gets no listener here; isInstallApp() attaches it only when WeChat is
        // installed.
        setListener();
    }

    private void setListener() {
        phoneView.setOnClickListener(this);
        pwdView.setOnClickListener(this);
        register.setOnClickListener(this);
        forgetPwd.setOnClickListener(this);
        submit.setOnClickListener(this);
        qqImage.setOnClickListener(this);

    }

    //设置导航栏
    private void setToolBar() {
        toolbar.setTitle(R.string.login_nospace);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In the community flow the back arrow first broadcasts "goback", and then
                // finishes this screen in every case.
                if ("community".equals(order)) {
                    group("goback");
                }
                finish();
            }
        });
    }

    /**
     * 是否安装微信
     */
    private void isInstallApp() {
        boolean isWXAppInstall = api.isWXAppInstalled();
        LogUtil.info(mClazz, "isInstallWX :" + isWXAppInstall);
        if (!isWXAppInstall) {
            // When WeChat is missing, its icon is removed and the remaining icon row is centred.
            weixinImage.setVisibility(View.GONE);
            rlIconImage.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            weixinImage.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // One handler serves every clickable view, chosen by view id; ids with no case are
        // ignored.
        switch (v.getId()) {
            case R.id.edt_phone:

                // Tapping an input field makes its text cursor visible.
                phoneView.setCursorVisible(true);
                break;
            case R.id.edt_pwd:
                pwdView.setCursorVisible(true);
                break;
            case R.id.tv_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.tv_forgetPwd:
                startActivity(new Intent(this, ForgetPwdActivity.class));
                break;
            case R.id.btn_login:
                // Checks run in a fixed order: empty phone, empty password, phone format, then
                // network. The first failure shows its toast and stops. For example, phone "123"
                // with password "x" passes the first two checks and fails isMobilePhone.
                phone = phoneView.getText().toString().trim();
                pwd = pwdView.getText().toString().trim();
                if (!StringUtil.isAvailable(phone)) {
                    ToastUtil.show(getResources().getString(R.string.inputphone));
                } else if (!StringUtil.isAvailable(pwd)) {
                    ToastUtil.show(getResources().getString(R.string.inputpwd));
                } else if (!StringHelper.isMobilePhone(phone)) {
                    ToastUtil.show(getResources().getString(R.string.inputphone_corect));
                } else {

                    if (!NetUtil.isNetWorkAvailable(context)){
                        ToastUtil.show(getResources().getString(R.string.connect_no_response));
                    }else {
                        // The waiting dialog opened here is closed in the onSuccess or onFailure
                        // handler of login().
                        showWaitingDialog();
                        login(phone, pwd);
                    }
                }
                break;
            case R.id.iv_qq:
                if (!NetUtil.isNetWorkAvailable(context)){
                    ToastUtil.show(getResources().getString(R.string.connect_no_response));
                }else {
                    loginQQ();
                }
                break;
            case R.id.iv_weixin:
                if (!NetUtil.isNetWorkAvailable(context)){
                    ToastUtil.show(getResources().getString(R.string.connect_no_response));
                }else {
                    loginWeixin();
                }

                break;
            default:
                break;
        }
    }

    /**
     * 本地登录
     *
     * @param phone 字符串
     * @param pwd   字符串
     */
    private void login(String phone, String pwd) {
        // The same parameter builder serves registration; the "login" action and a null fourth
        // argument select a password login.
        RequestParams params = BaseRequest.getLoginRegisterParams(phone, pwd, "login", null);
        try {
            BaseRequest.getResponse(Url.HOST, params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);

                    // The dialog is closed here and shown again further down while the name and
                    // icon are updated.
                    closeWaitingDialog(null);

                    LogUtil.info(mClazz, "success + Login + s" + s);

                    // Runs its own Gson parse of the same body and catches its own errors, so
                    // sync-login urls are handled before the fastjson parsing below.
                    notifyWebView(s, order);
                    RegisterReq registerReq = JSON.parseObject(s, RegisterReq.class);
                    LogUtil.info(mClazz, "extendjson: " + registerReq.getExtendJson());

                    // The response nests JSON inside strings: extendJson is a JSON string, and its
                    // userInfo field is another one, so three parses are needed to reach the uid.
                    ExtendJsonReq extendJson = JSON.parseObject(registerReq.getExtendJson(), ExtendJsonReq.class);
                    ExtendUserInfo extendUserInfo = JSON.parseObject(extendJson.getUserInfo(), ExtendUserInfo.class);

                    // Two different ids are kept: userObjId from extendJson and uid from its
                    // nested userInfo.
                    userManager.setUserId(extendJson.getUserObjId());    //基本信息中的userID
                    userManager.setUid(extendUserInfo.getUid());     //extendJson中UserInfo里的uid

                    toastString = registerReq.getResultDesp();

                    showWaitingDialog();

                    // This is a substring test on the whole body. When "headIcon" appears
                    // anywhere, that field is parsed as JSON and its middle-size url is used;
                    // otherwise a null url leads to the default icon.
                    if (s.contains("headIcon")) {
                        // Passing a null sourceApp marks the session as a local login in
                        // updateNameAndIcon().
                        updateNameAndIcon(registerReq.getResultDesp(), null, extendUserInfo.getNickName(), JSON.parseObject(extendUserInfo.getHeadIcon(), HeadIconReq.class).getMiddle());
                    } else {
                        updateNameAndIcon(registerReq.getResultDesp(), null, extendUserInfo.getNickName(), null);
                    }


                }


                @Override
                public void onFailure(Throwable throwable, String s) {
                    super.onFailure(throwable, s);
                    closeWaitingDialog(null);

                    LogUtil.info(mClazz, "failed :" + s + "      throwable  " + throwable.toString());
                    // A null body gives a generic failure toast. Two known server messages are
                    // matched by substring and clear the matching field. Any other body shows no
                    // toast.
                    if (s == null) {
                        ToastUtil.show(LoginActivity.this.getString(R.string.login_fail));
                    } else if (s.contains("password is not correct")) {
                        ToastUtil.show(LoginActivity.this.getString(R.string.pwd_mistake));
                        pwdView.setText(null);
                    } else if (s.contains("userName can not found")) {
                        ToastUtil.show(LoginActivity.this.getString(R.string.no_reg));
                        phoneView.setText("");
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 微信登录
     */
    public void loginWeixin() {
        // Sends the WeChat authorization request; the profile is not returned here but arrives
        // later as the broadcast handled by receiver.
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo";
        api.sendReq(req);

    }

    /**
     * QQ登录
     */
    private void loginQQ() {
        final QQAuth qqAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        // The first callback receives the token JSON, and the nested call then fetches the profile
        // with that token.
        qqAuth.login(LoginActivity.this, "all", new IUiListener() {

            @Override
            public void onCancel() {

            }

            @Override
            public void onComplete(Object o) {
                try {
                    LogUtil.info(mClazz, "qqSuccess");
                    Gson gson = new Gson();
                    //使用com.google.gson包将json文件转化为QQUserInfo对象，方便直接取出里面的数据
                    final QQUserInfo qqUserInfo = gson.fromJson(o.toString(), QQUserInfo.class);
                    LogUtil.info(mClazz, "qqUserInfo:" + qqUserInfo.toString());

                    // The openid and token are stored on qqAuth only when both are non-empty,
                    // before getQQToken() is read.
                    if (StringUtil.isAvailable(qqUserInfo.getOpenid())
                            && StringUtil.isAvailable(qqUserInfo.getAccess_token())) {
                        LogUtil.info(mClazz, "setqqexpire");
                        qqAuth.setOpenId(context, qqUserInfo.getOpenid());
                        qqAuth.setAccessToken(qqUserInfo.getAccess_token(), qqUserInfo.getExpires_in());
                    }
                    LogUtil.info(mClazz, "qqtoken:" + qqAuth.getQQToken().toString());
                    UserInfo info = new UserInfo(context, qqAuth.getQQToken());
                    info.getUserInfo(new IUiListener() {

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onComplete(Object o) {
                            try {
                                LogUtil.info(mClazz, "o:" + o.toString());
                                QQuser qqUser = gson.fromJson(o.toString(), QQuser.class);
                                LogUtil.info(mClazz, "qquser:" + qqUser.toString());
                                // The flow continues when either the nickname or the avatar url is
                                // present; if both are missing it shows the failure toast.
                                if (StringUtil.isAvailable(qqUser.getNickname()) ||
                                        StringUtil.isAvailable(qqUser.getFigureurl_qq_2())) {
                                    String userInfoJson = o.toString();
                                    // String.replace swaps every "}", so a flat object such as
                                    // {"nickname":"n"} becomes {"nickname":"n","openid":"ID"}; a
                                    // nested object would receive the field as well.
                                    String newUserInfoJson = userInfoJson.replace("}", ",\"openid\":\"" + qqUserInfo.getOpenid() + "\"" + "}");
                                    LogUtil.info(mClazz, "new userInfoJson :" + newUserInfoJson);
                                    showWaitingDialog();
                                    // "qq" as sourceApp makes updateNameAndIcon() record a
                                    // third-party login.
                                    customerLogin("qq", newUserInfoJson, qqUser.getNickname(), qqUser.getFigureurl_qq_2());
                                } else {
                                    Toast.makeText(context, getString(R.string.login_fail), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(UiError uiError) {
                            Toast.makeText(context, getString(R.string.login_fail), Toast.LENGTH_SHORT).show();

                        }
                    });

                } catch (Exception ex) {
                }


            }

            @Override
            public void onError(UiError uiError) {
                Toast.makeText(context, getString(R.string.login_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 第三方登录后向服务器提交数据
     *
     * @param sourceApp    字符串
     * @param userInfoJson json
     * @param nickName     字符串
     * @param iconUrl      url
     */
    public void customerLogin(final String sourceApp, final String userInfoJson, final String nickName, final String iconUrl) {


        // The sourceApp value and the raw profile JSON are sent as the request parameters.
        RequestParams params = BaseRequest.getCustomerLoginParams(sourceApp, userInfoJson);
        try {
            BaseRequest.getResponse(Url.HOST, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);

                    LogUtil.info(mClazz, "customerLogin success    s " + s);
                    // A success response whose body contains "error" anywhere is treated as a
                    // failure: the dialog closes and the server's error description is shown.
                    if (s.contains("error")) {
                        closeWaitingDialog(null);
                        BaseRequest.showFailedErrorDes(s);
                    } else {
                        notifyWebView(s, order);
                        RegisterReq registerReq = JSON.parseObject(s, RegisterReq.class);
                        ExtendJsonReq extendJsonReq = JSON.parseObject(registerReq.getExtendJson(), ExtendJsonReq.class);
                        ExtendUserInfo extendUserInfo = JSON.parseObject(extendJsonReq.getUserInfo(), ExtendUserInfo.class);
                        userManager.setUserId(extendJsonReq.getUserObjId());//userID为返回基本信息中的userID
                        userManager.setUid(extendUserInfo.getUid());//uid为extendUserInfo的uid
                        toastString = registerReq.getResultDesp();

                        // The waiting dialog that the caller opened stays open; DownLoadIconTask
                        // closes it, or it remains up on the path without an icon.
                        updateNameAndIcon(registerReq.getResultDesp(), sourceApp, nickName, iconUrl);
                    }
                }


                @Override
                public void onFailure(Throwable throwable, String s) {
                    super.onFailure(throwable, s);
                    closeWaitingDialog(null);
                    LogUtil.info(mClazz, "customerLogin failed    s:" + s + "           " + throwable.toString());

                    BaseRequest.showFailedErrorDes(s);

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新头像
     */
    public void updateNameAndIcon(final String toastString, String sourceApp, String nickName, String iconUrl) {
        LogUtil.info(mClazz, "sourceApp: " + sourceApp);
        LogUtil.info(mClazz, "nickName:" + nickName);
        LogUtil.info(mClazz, "iconUrl:" + iconUrl);

        // A fresh broadcast is built on each call and kept in the field for the asynchronous
        // branch.
        intent = new Intent();
        intent.setAction("update_users_info");
        intent.putExtra("name", nickName);
        userManager.setNickName(nickName);  //用户的昵称
        userManager.setLoginStatus(true);   //用户成功登陆后的登陆通知（已登陆）

        // Any non-empty sourceApp, such as "qq" or "weichat", sets the third-party flag; null sets
        // the local-login flag.
        if (StringUtil.isAvailable(sourceApp)) {
            userManager.setAuoth(true);    //设置用户使用第三方登陆的通知
        } else {
            userManager.setAuoth(false);   //设置用户登陆方式为本地登陆的通知
        }

        if (StringUtil.isAvailable(iconUrl)) {
            final String url = iconUrl;
            // On this branch the broadcast, toast and whereToGo() are deferred to onPostExecute.
            new DownLoadIconTask().execute(url);
        } else {
            // Without an icon url the "default" marker is broadcast and stored, and navigation
            // happens at once.
            intent.putExtra("head", "default");
            sendBroadcast(intent);
            userManager.setIcon("default");
            ToastUtil.show(toastString);
            whereToGo();
        }
    }

    /**
     * 判断用户需要跳转的界面
     */
    private void whereToGo() {

        // With no order the screen just finishes. "list" opens the ticket page, "web" opens the
        // own-space or photo-wall page, and "community" calls updateIcon(). Any other order value,
        // or no network, leaves this screen open.
        Intent intent_Web = new Intent(context, WebViewActivityNoDialog.class);
        if (StringUtil.isAvailable(order)) {
            if ("list".equals(order)) {
                if (NetUtil.isNetWorkAvailable(context)) {
                    // The user id is read from a new manager after the success handler has set it;
                    // the id is appended straight onto the base url.
                    intent_Web.putExtra("url", Url.MY_TICKET + new UserManager(context).getUserId());
                    intent_Web.putExtra("title", getString(R.string.myticket));
                    startActivity(intent_Web);
                    finish();
                } else {
                    ToastUtil.show(getString(R.string.connect_no_response));
                }
            } else if ("web".equals(order)) {
                if (NetUtil.isNetWorkAvailable(context)) {
                    if (StringUtil.isAvailable(isOwnSpace) && "true".equals(isOwnSpace)) {
                        // For uid 42 the url is Url.OWNSPACE + "42&do=profile&from=space". If
                        // isOwnSpace is neither "true" nor "false", the web view starts without a
                        // url extra.
                        intent_Web.putExtra("url", Url.OWNSPACE + new UserManager(context).getUid() + "&do=profile&from=space");
                        intent_Web.putExtra("title", getString(R.string.own));
                    } else if (StringUtil.isAvailable(isOwnSpace) && "false".equals(isOwnSpace)) {
                        intent_Web.putExtra("url", Url.PHOTOWALL + new UserManager(context).getUid() + "&do=album&view=me&from=space");
                        intent_Web.putExtra("title", getString(R.string.photowall));
                    }
                    startActivity(intent_Web);
                    finish();
                } else {
                    ToastUtil.show(getString(R.string.connect_no_response));
                }
            } else if ("community".equals(order)) {

                updateIcon();
            }
        } else {
            finish();
        }

    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (StringUtil.isAvailable(action)) {
                if (action.equals("user_infoJsonString")) {
                    // The WeChat profile arrives as a JSON string under the "userInfo" extra.
                    final String userInfoJsonString = intent.getStringExtra("userInfo");
                    LogUtil.info(mClazz, "userInfoJsonString:   " + userInfoJsonString);
                    if (StringUtil.isAvailable(userInfoJsonString)) {
                        final WXUserInfoReq wxUserInfoReq = JSON.parseObject(userInfoJsonString, WXUserInfoReq.class);
                        // The openid and unionid are stored before the server call, so they are
                        // kept even if customerLogin() then fails.
                        userManager.setOpenId(wxUserInfoReq.getOpenid());
                        userManager.setUnionid(wxUserInfoReq.getUnionid());
                        showWaitingDialog();
                        // "weichat" is the sourceApp label sent for this path; the raw JSON is
                        // forwarded unchanged.
                        customerLogin("weichat", userInfoJsonString.toString(), wxUserInfoReq.getNickname(), wxUserInfoReq.getHeadimgurl());
                    } else {
                        LogUtil.info(mClazz, "不是WXEntryActivity页面过来的！");
                    }
                }
            }
        }
    };


    /**
     * 下载头像
     * 把头像转化为base64格式的code存在本地（userManager）， 在需要
     * 使用头像的时候再调取出来转化为图片显示
     */
    class DownLoadIconTask extends AsyncTask<String, Void, byte[]> {

        @Override
        protected byte[] doInBackground(String... params) {
            // Each run uses its own client, and that client is shut down in the finally block.
            HttpClient client = new DefaultHttpClient();
            HttpGet get = new HttpGet(params[0]);
            byte[] b = null;
            try {
                HttpResponse response = client.execute(get);
                // A received HTTP response always has a non-zero status, so the dialog closes
                // whenever the server answers. Only status 200 yields bytes; any other status or
                // an exception returns null.
                if (0 != response.getStatusLine().getStatusCode()) {
                    closeWaitingDialog(null);
                    int statusCode = response.getStatusLine().getStatusCode();
                    if (statusCode == 200) {
                        b = EntityUtils.toByteArray(response.getEntity());
                    } else {
                        LogUtil.info(mClazz, "下载不了");
                        b = null;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                client.getConnectionManager().shutdown();
            }
            return b;

        }

        @Override
        protected void onPostExecute(byte[] bytes) {
            super.onPostExecute(bytes);

            // A failed download falls back to the "default" icon, the same as having no url at
            // all.
            if (null == bytes) {
                intent.putExtra("head", "default");
                userManager.setIcon("default");
                sendBroadcast(intent);
                ToastUtil.show(toastString);

            } else {

                // The image is decoded and converted by Decodeutil to a string. That string is
                // both stored as the icon and sent as the "head" extra.
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                String code = Decodeutil.bitmaptoString(bitmap);
                LogUtil.info(mClazz, "  code :" + code);
                userManager.setIcon(code);
                intent.putExtra("head", code);
                sendBroadcast(intent);

                ToastUtil.show(toastString);
            }
            // Navigation runs after either branch, once the broadcast and toast are done.
            whereToGo();

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init(), so the receiver does not outlive the activity.
        unregisterReceiver(receiver);
    }

    private void updateIcon() {
        // Sets the static marker and finishes; nothing else is updated here.
        UCENTERACTIVITY = "ucenteractivity";
        this.finish();
    }

    /**
     * Looks for sync-login urls in the extendJson string. Each url that starts with Url.SYNC_LOGIN
     * is passed to SynLoginManager with "0". Parse errors are only logged, so the caller's login
     * flow continues.
     */
    private void notifyWebView(String s, String order) {
        Gson gson = new Gson();
        try {
            RegisterReq registerReq = gson.fromJson(s, RegisterReq.class);
            LogUtil.info(mClazz, "registerReq:" + registerReq.toString());
            ExtendJson extendJson = gson.fromJson(registerReq.getExtendJson(), ExtendJson.class);
            List<String> urls = extendJson.getUrls();
            LogUtil.info(mClazz, "urls:" + urls);
            if (urls != null) {
                for (int i = 0; i < urls.size(); i++) {
                    LogUtil.info(mClazz, "url:" + urls.get(i));
                    if (urls.get(i).startsWith(Url.SYNC_LOGIN)) {
                        LogUtil.info(mClazz, "webview url:" + urls.get(i));
                        SynLoginManager.getInstance().login(getContext(), urls.get(i), "0");
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.er(mClazz, "login json parser error");
        }
    }

    /**
     * 监听到返回键时结束社区和登录页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Behaves like the toolbar back arrow, then still passes the key to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ("community".equals(order)) {
                group("goback");
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends a broadcast that carries only the given action and no extras.
     */
    private void group(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        sendBroadcast(intent);
        LogUtil.info(mClazz, "action : " + action);
    }
}
