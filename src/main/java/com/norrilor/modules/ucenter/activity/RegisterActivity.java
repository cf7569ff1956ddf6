/*
 * Collects a phone number for registration, checks it locally, then asks the server whether the
 * number is already registered before requesting an SMS code. The next button runs the local
 * checks in order, shows the waiting dialog and calls checkUserName. If the number is free,
 * checkUserName's success handler generates a code, stores it through UserManager and calls
 * sendSms. If sendSms succeeds, it opens RegisterVerifyActivity with the number as the "phone"
 * extra. Each network step closes the waiting dialog before reacting to the response, and the
 * activity joins ClientApplication's registration stack when created.
 */
package com.norrilor.modules.ucenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norrilor.activity.R;
import com.norrilor.application.ClientApplication;
import com.norrilor.config.Url;
import com.norrilor.core.page.NewClientBasePageAdapter;
import com.norrilor.core.util.NetUtil;
import com.norrilor.modules.ucenter.manager.BaseRequest;
import com.norrilor.modules.ucenter.manager.UserManager;
import com.norrilor.util.LogUtil;
import com.norrilor.util.StringHelper;
import com.norrilor.util.StringUtil;
import com.norrilor.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 注册--手机号输入
 */
public class RegisterActivity extends NewClientBasePageAdapter implements View.OnClickListener {

    private TextView provision;
    private EditText phone;
    private Button next;
    /**
     * Used only as the tag passed to LogUtil in the request callbacks.
     */
    private Class<RegisterActivity> mClazz;
    /**
     * Agreement state for the checkbox; it starts as agreed, and the next button refuses to
     * continue while it is false.
     */
    private boolean isSelect = true;
    private Context context;
    private ImageView checkBox;
    /**
     * Trimmed input captured at the last next press; sendSms reads this field, not its phone
     * parameter, when filling the intent extra.
     */
    private String phoneNumber;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);

        ClientApplication.activity_stack_register.add(this);

        // findViews runs first so every view exists before any listener or callback can touch it;
        // init only sets the log tag and context.
        findViews();
        init();
    }

    private void init() {
        mClazz = RegisterActivity.class;
        context = this;
    }

    /**
     * 绑定资源文件
     */
    private void findViews() {
        // The toolbar must be assigned before setToolBar, which dereferences it, and setListeners
        // runs last because it needs all four views.
        toolbar = (Toolbar) getView(R.id.toolbar_register);
        setToolBar();
        provision = (TextView) findViewById(R.id.provision);
        phone = (EditText) findViewById(R.id.edt_phone_reg);
        checkBox = (ImageView) findViewById(R.id.check_box);
        next = (Button) findViewById(R.id.btn_next);
        setListeners();
    }

    private void setListeners() {
        provision.setOnClickListener(this);
        phone.setOnClickListener(this);
        checkBox.setOnClickListener(this);
        next.setOnClickListener(this);
    }

    private void setToolBar() {
        toolbar.setTitle(R.string.phoneregister);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back);// 设置Navigation图标
        // The navigation icon closes this screen and returns to the previous one.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edt_phone_reg:
                phone.setCursorVisible(true);
                break;
            case R.id.check_box:
                // Each tap flips both the image and the flag, so the picture always matches
                // isSelect.
                if (isSelect) {
                    checkBox.setImageResource(R.drawable.nochecked);
                    isSelect = false;
                } else {
                    checkBox.setImageResource(R.drawable.selected);
                    isSelect = true;
                }
                break;
            case R.id.provision:
                startActivity(new Intent(RegisterActivity.this,ProvisionActivity.class));
                break;
            case R.id.btn_next:
                // The checks run in a fixed order and the first failure shows its toast and stops;
                // for example "abc" passes isAvailable but fails isMobilePhone, so
                // inputphone_corect is shown and no request is sent.
                phoneNumber = phone.getText().toString().trim();
                if (!StringUtil.isAvailable(phoneNumber)) {
                    ToastUtil.show(getString(R.string.inputphone));
                } else {
                    if (!StringHelper.isMobilePhone(phoneNumber)) {
                        ToastUtil.show(getString(R.string.inputphone_corect));
                    } else {
                        if (!isSelect) {
                            ToastUtil.show(getString(R.string.no_agree));
                        } else {
                            if (!NetUtil.isNetWorkAvailable(this)) {
                                ToastUtil.show(getString(R.string.connect_no_response));
                            } else {
                                // The dialog opened here is closed by whichever checkUserName
                                // callback runs.
                                showWaitingDialog();
                                checkUserName(phoneNumber);
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * 请求获取验证码
     *
     * @param phone
     * @param randcode
     */
    private void sendSms(final String phone, final String randcode) {
        // randcode is the code that checkUserName generated and stored locally, so the SMS carries
        // the same value the next screen compares against.
        RequestParams params = BaseRequest.getSendSmsParams(phone, randcode);
        try {
            BaseRequest.getResponse(Url.SENDCODE, params, new AsyncHttpResponseHandler() {
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    closeWaitingDialog(null);
                    LogUtil.info(mClazz, "success + result:" + result);
                    LogUtil.info(mClazz, "=========" + JSON.parseObject(result).get("res_code"));
                    // Only a res_code of "0" moves on to verification; any other value shows
                    // server_error and leaves the user on this screen.
                    if (JSON.parseObject(result).get("res_code").equals("0")) {
                        Intent intent = new Intent(RegisterActivity.this, RegisterVerifyActivity.class);
                        intent.putExtra("phone", phoneNumber);
                        startActivity(intent);
                    } else {
                        ToastUtil.show(getString(R.string.server_error));
                    }
                }

                @Override
                public void onFailure(Throwable throwable, String s) {
                    super.onFailure(throwable, s);
                    closeWaitingDialog(null);
                    LogUtil.info(mClazz, "failed + result:" + s);
                    ToastUtil.show(getString(R.string.server_error));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检测用户名是否已经存在
     *
     * @param userName
     */
    public void checkUserName(final String userName) {
        // The operation name "checkUserName" and the number are packed by BaseRequest and posted
        // to Url.HOST.
        RequestParams params = BaseRequest.checkUserName("checkUserName", userName);
        try {
            BaseRequest.getResponse(Url.HOST, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    closeWaitingDialog(null);
                    LogUtil.info(mClazz, "success s :" + content);
                    // Any response body containing "failed" is read as the number being already
                    // registered; every other body proceeds to sending the code.
                    if (content.contains("failed")) {
                        ToastUtil.show(getString(R.string.already_reg));
                    } else {
                        // The new code is persisted through UserManager before the SMS request, so
                        // the verify screen can later compare the user's input against it.
                        String code = StringHelper.getVerify();
                        UserManager userManager = new UserManager(RegisterActivity.this);
                        userManager.setVerify(code);
                        // Reopened because it was just closed above; sendSms closes it again in
                        // either callback.
                        showWaitingDialog();
                        sendSms(userName, code);
                    }
                }

                @Override
                public void onFailure(Throwable throwable, String s) {
                    super.onFailure(throwable, s);
                    closeWaitingDialog(null);
                    // On failure, BaseRequest turns the response text into the user-facing error
                    // message.
                    BaseRequest.showFailedErrorDes(s);
                    LogUtil.info(mClazz, "failed s :" + s + "                  throable" + throwable.toString());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
