/*
 * First step of password recovery. The user enters a phone number, which is checked for being
 * non-empty and a valid mobile number, and the network must be available. checkUserName then asks
 * the server whether that number has an account. If it does, a verification code is generated,
 * stored through UserManager and sent by SMS through sendSms. When the SMS request returns
 * res_code "0", SetNewPwdActivity opens with the phone number. The waiting dialog is closed and
 * reopened between the two requests.
 */
package com.norrilor.modules.ucenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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

public class ForgetPwdActivity extends NewClientBasePageAdapter implements View.OnClickListener {

	private EditText phoneView;
	private Button next;
	private Class<ForgetPwdActivity> mClazz;
	private Context context;
	private String phone;
	private Toolbar toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgetpwd);
		// Adds this activity to an application-wide list shared with the rest of the recovery
		// flow.
		ClientApplication.activity_stack_forgetPwd.add(this);
		findViews();
		init();
	}

	private void init() {
		mClazz = ForgetPwdActivity.class;
		context = this;
	}

	private void findViews() {
		toolbar = (Toolbar)getView(R.id.toolbar_forgetPwd);
		// 初始化toolbar
		setToolBar();

		phoneView = (EditText) findViewById(R.id.edt_forget_phone);
		next = (Button) findViewById(R.id.btn_forget_next);
		setListeners();
	}

	private void setListeners() {
		phoneView.setOnClickListener(this);
		next.setOnClickListener(this);
	}

	/**
	 * 初始化Toolbar
	 */

	private void setToolBar() {
		//初始化主标题显示内容
		toolbar.setTitle(R.string.findpwd);
		toolbar.setTitleTextColor(getResources().getColor(R.color.white));
		setSupportActionBar(toolbar);
		//初始化导航栏菜单
		toolbar.setNavigationIcon(R.drawable.back);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.edt_forget_phone:
				// Clicking the text field shows the cursor.
				phoneView.setCursorVisible(true);
				break;
			case R.id.btn_forget_next:
				phone = phoneView.getText().toString().trim();
				if(!StringUtil.isAvailable(phone)) {
					ToastUtil.show(getResources().getString(R.string.inputphone));
					break;
				}
	
				if(!StringHelper.isMobilePhone(phone)) {
					ToastUtil.show(getResources().getString(R.string.inputphone_corect));
					break;
				}
	
				if(!NetUtil.isNetWorkAvailable(context)) {
					ToastUtil.show(getResources().getString(R.string.connect_no_response));
					break;
				}
				// The dialog shown here is closed by checkUserName's callbacks. On the lookup's
				// success path, sendSms shows a second dialog.
				showWaitingDialog();
				checkUserName(phone);
				break;
			default:
				break;
		}
	}

	/**
	 * 发送短信
	 * @param phone
	 * @param randcode
	 */
	private void sendSms(final String phone, String randcode) {

		// The SMS request carries the locally generated code, so the code is stored on the device
		// through UserManager before the SMS is sent.
		RequestParams sendSms = BaseRequest.getSendSmsParams(phone, randcode);

		try {
			BaseRequest.getResponse(Url.SENDCODE, sendSms, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String s) {
					super.onSuccess(s);
					closeWaitingDialog(null);
					LogUtil.info(mClazz, "success + result:" + s);
					LogUtil.info(mClazz, "=========" + JSON.parseObject(s).get("res_code"));
					// Only res_code equal to the string "0" opens the next page. Any other value
					// shows the server-error toast and keeps the user on this screen.
					if(JSON.parseObject(s).get("res_code").equals("0")) {
						//跳转至设置新密码页面
						Intent intent = new Intent(ForgetPwdActivity.this,SetNewPwdActivity.class);
						// SetNewPwdActivity receives the phone number in the "phone" extra.
						intent.putExtra("phone",phone);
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

	public void checkUserName(final String userName) {
		// The "checkUserName" request is sent to Url.HOST. The reply is read only as text, by
		// searching for the word "success".
		RequestParams param = BaseRequest.checkUserName("checkUserName", userName);
		try {
			BaseRequest.getResponse(Url.HOST, param, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String s) {
					super.onSuccess(s);
					closeWaitingDialog(null);
					LogUtil.info(mClazz, "success s :" + s);
					// A reply containing "success" is read as the number having no account, so the
					// no_reg toast is shown and no SMS is sent.
					if(s.contains("success")) {
						ToastUtil.show(getString(R.string.no_reg));
					} else {
						//生成随机数
						String randcode = StringHelper.getVerify();
						UserManager um = new UserManager(context);
						um.setVerify(randcode);
						//发送短信
						showWaitingDialog();
						sendSms(userName,randcode);
					}
				}
	
				@Override
				public void onFailure(Throwable throwable, String s) {
					super.onFailure(throwable, s);
					closeWaitingDialog(null);
					BaseRequest.showFailedErrorDes(s);
					LogUtil.info(mClazz, "failed s :" + s + "                  throable" + throwable.toString());
				}
			});
	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
