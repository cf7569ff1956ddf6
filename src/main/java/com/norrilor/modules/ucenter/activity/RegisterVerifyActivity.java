/*
 * Shows the phone number passed in, runs two timers, and checks the entered SMS code against the
 * one stored through UserManager. A java.util.Timer decrements countDown every second on a
 * background thread and posts message 1 to the handler. The handler updates the resend label on
 * the main thread and, once countDown drops below 1, cancels the timer, resets it to 60 and makes
 * the label clickable again. A separate TimerDown of 1800000 ms (30 minutes) sets isOutOfDate when
 * it finishes, and checkVerify then refuses any code. Resending stores a fresh code and, on a "0"
 * res_code, restarts both timers; onPause cancels TimerDown and onResume restarts it from
 * restTime.
 */
package com.norrilor.modules.ucenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

import java.util.Timer;
import java.util.TimerTask;

public class RegisterVerifyActivity extends NewClientBasePageAdapter implements View.OnClickListener {

    /**
     * Becomes true only in TimerDown.onFinish; every tick sets it back to false, so a restarted
     * TimerDown makes codes valid again.
     */
    private boolean isOutOfDate;
    /**
     * Seconds shown on the resend label; it is written on the Timer thread and read on the main
     * thread by the handler.
     */
    private int countDown = 60;
    private TextView phoneTextView;
    private TextView regetVerify;
    private EditText verifyEdt;
    private Button nextBtn;
    private String verify;
    private Class<RegisterVerifyActivity> mClazz;
    private Context context;
    private Timer timer;
    private TimerDown tc;
    /**
     * 1800000 ms is 30 minutes of code validity, counted in 1000 ms ticks.
     */
    private int timerDown = 1800000;
    /**
     * Remaining milliseconds saved at each tick; 0 means no tick has happened yet, and onResume
     * then restarts nothing.
     */
    private long restTime = 0;
    private String phone;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_verify);
        ClientApplication.activity_stack_register.add(this);

        // findViews must run before init, because init writes the phone into phoneTextView.
        findViews();
        init();
    }

    private void init() {
        context = this;
        mClazz = RegisterVerifyActivity.class;
        phone = getIntent().getStringExtra("phone");
        // The number is only displayed when the extra is non-empty; otherwise the label keeps its
        // layout text.
        if (StringUtil.isAvailable(phone)) {
            phoneTextView.setText(phone);
        }
        /*
         * 短信验证码发起倒计时
		 */
        timer = new Timer(true);
        // This runs on the Timer's daemon thread, so it only changes the counter and leaves the
        // views to the handler; the first run comes after one second, so the label first reads 59.
        TimerTask timerTask = new TimerTask() {
            public void run() {
                countDown -= 1;
                Message msg = Message.obtain();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        };
        timer.schedule(timerTask, 1000, 1000);
         /*
            验证码到期时间
		 */
        tc = new TimerDown(timerDown, 1000);
        tc.start();
    }

    /**
     * 绑定资源文件
     */
    private void findViews() {
        phoneTextView = (TextView) findViewById(R.id.phone_number_verify);
        verifyEdt = (EditText) findViewById(R.id.et_verify);
        regetVerify = (TextView) findViewById(R.id.re_get_verify);
        nextBtn = (Button) findViewById(R.id.btn_next_verify);
        toolbar = (Toolbar) getView(R.id.toolbar_phoneVerify);
        setToolBar();
        setListeners();
    }

    private void setListeners() {
        verifyEdt.setOnClickListener(this);
        regetVerify.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
    }

    private void setToolBar() {
        toolbar.setTitle(R.string.phoneregister);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back);// 设置Navigation图标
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
            case R.id.re_get_verify:
                if (!NetUtil.isNetWorkAvailable(context)) {
                    ToastUtil.show(getString(R.string.connect_no_response));
                } else {
                    // The stored code is replaced before the request is sent, so checkVerify
                    // always compares against the newest generated code.
                    final String code = StringHelper.getVerify();
                    UserManager userManager = new UserManager(context);
                    userManager.setVerify(code);
                    showWaitingDialog();
                    regetVerify(phone, code);
                }
                break;
            case R.id.et_verify:
                verifyEdt.setCursorVisible(true);
                break;
            case R.id.btn_next_verify:
                // The input is trimmed before checking, so an input of only spaces counts as empty
                // and shows verify_hint.
                verify = verifyEdt.getText().toString().trim();
                if (!StringUtil.isAvailable(verify)) {
                    ToastUtil.show(getResources().getString(R.string.verify_hint));
                } else {
                    if (!NetUtil.isNetWorkAvailable(context)) {
                        ToastUtil.show(getString(R.string.connect_no_response));
                    } else {
                        showWaitingDialog();
                        checkVerify(verify);
                    }
                }
                break;
        }
    }

    private void checkVerify(String verify) {
        // Expiry is checked before the comparison, so a matching code is still refused once
        // TimerDown has finished; both failure paths clear the input.
        if (isOutOfDate) {
            closeWaitingDialog(null);
            ToastUtil.show(getResources().getString(R.string.already_outofdate));
            verifyEdt.setText("");
        } else {
            // The comparison is a local string equality against the code stored through
            // UserManager; no server call is made, and the dialog closes on every path.
            if (!verify.equals(new UserManager(context).getVerify())) {
                closeWaitingDialog(null);
                ToastUtil.show(getResources().getString(R.string.verify_mistake));
                verifyEdt.setText("");
            } else {
                closeWaitingDialog(null);
                Intent intent = new Intent(RegisterVerifyActivity.this, SetNickPwdActivity.class);
                intent.putExtra("phone", phone);
                startActivity(intent);
            }
        }
    }

    /**
     * The Handler is created with the activity, so handleMessage runs on the main thread where the
     * views may be changed.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // For example, with countDown at 59 the label shows 59 followed by the re_get
                    // text, in gray and not clickable.
                    regetVerify.setText(countDown + getString(R.string.re_get));
                    regetVerify.setTextColor(getResources().getColor(R.color.font_gray_homepage));
                    regetVerify.setClickable(false);
                    // After 60 ticks countDown reaches 0: the timer stops, the counter is reset
                    // for the next round, and the label is restored in Azure and made clickable.
                    if (countDown < 1) {
                        timer.cancel();
                        countDown = 60;
                        regetVerify.setText(getString(R.string.obtain_verify_again));
                        regetVerify.setTextColor(getResources().getColor(R.color.Azure));
                        regetVerify.setClickable(true);
                    }
                    break;
            }
        }
    };

    /**
     * 重新获取获取验证码的请求
     *
     * @param phone
     * @param randcode
     */
    private void regetVerify(final String phone, final String randcode) {
        RequestParams params = BaseRequest.getSendSmsParams(phone, randcode);
        try {
            BaseRequest.getResponse(Url.SENDCODE, params, new AsyncHttpResponseHandler() {
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    closeWaitingDialog(null);
                    LogUtil.info(mClazz, "success + result:" + result);
                    LogUtil.info(mClazz, "=========" + JSON.parseObject(result).get("res_code"));
                    if (JSON.parseObject(result).get("res_code").equals("0")) {
						/*
						 * 短信验证码发起倒计时
						 */
                        timer = new Timer(true);
                        TimerTask timerTask = new TimerTask() {
                            public void run() {
                                countDown -= 1;
                                Message msg = Message.obtain();
                                msg.what = 1;
                                handler.sendMessage(msg);
                            }
                        };
                        timer.schedule(timerTask, 1000, 1000);
						 /*
							验证码到期时间
						 */
                        tc = new TimerDown(1800000, 1000);
                        tc.start();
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
    /*
     * 倒计时类，计算验证码可用到期时间
	 */

    class TimerDown extends CountDownTimer {
        public TimerDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            isOutOfDate = true;
            LogUtil.info(mClazz, "tc finish");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clearing the flag on every tick lets a restarted timer undo an earlier expiry.
            isOutOfDate = false;
            LogUtil.info(mClazz, "tc start" + millisUntilFinished / 1000);
            // Saving the remaining time here is what lets onResume continue the countdown instead
            // of restarting the full 30 minutes.
            restTime = millisUntilFinished;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // For example, pausing with 1,200,000 ms left makes resume start a new TimerDown for 20
        // minutes.
        if (restTime != 0) {
            tc = new TimerDown(restTime, 1000);
            tc.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.info(mClazz, "剩下" + restTime / 1000);
        // TimerDown is only cancelled while the code is still valid, so an expired state stays
        // expired.
        if (!isOutOfDate) {
            tc.cancel();
        }
        // If the countdown is still running, the label is enabled and shown as obtain_verify_again
        // in Azure; the Timer keeps running, and its next handler message overwrites the label and
        // makes it non-clickable again.
        if (!regetVerify.getText().equals(getString(R.string.obtain_verify_again))) {
            regetVerify.setEnabled(true);
            regetVerify.setTextColor(getResources().getColor(R.color.Azure));
            regetVerify.setText(R.string.obtain_verify_again);
        }
    }
}
