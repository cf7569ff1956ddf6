/*
 * Lets a user who forgot the password enter an SMS verification code and a new password. Two
 * countdowns run side by side. MyCount keeps the resend link disabled for 60 seconds. TimerDown
 * marks the code as expired after 30 minutes and records the remaining time, so onPause and
 * onResume can stop and restart it. Resending generates a random code, stores it through
 * UserManager and sends it with the phone number; finishing compares the typed code against that
 * stored value before posting the new password, and on success every activity in
 * ClientApplication.activity_stack_forgetPwd is finished.
 */
package com.norrilor.modules.ucenter.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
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

/**
 * 找回密码时设置新密码
 * 
 */
public class SetNewPwdActivity extends NewClientBasePageAdapter implements View.OnClickListener {
	private TextView reGetCode; 
	private EditText verifyView; 
	private EditText newPwdView; 
	private Button finish;
	private MyCount myCount;
	/**
	 * Validity window of a sent code in milliseconds: 1800 * 1000 = 1,800,000 ms, i.e. 30 minutes.
	 */
	private long timerDown = 1800 * 1000;
	/**
	 * Milliseconds left on TimerDown as of its last tick; it stays 0 until the first tick, and
	 * onResume only restarts the timer when it is non-zero.
	 */
	private long restTime = 0;
	private TimerDown tc;
	private String verify;
	private String newPwd;
	private String phone;
	//是否已经过期
	private boolean isOutOfDate;
	private Toolbar toolbar;
	private Context context;
	private Class<SetNewPwdActivity> mClazz;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setnewpwd);
		// Registering in this stack lets submitPwd finish this screen and the other recovery
		// screens together once the password changes.
		ClientApplication.activity_stack_forgetPwd.add(this);
		findViews();
		init();
	}

	private void init() 
	{
		context = this;
		mClazz = SetNewPwdActivity.class;
		phone = getIntent().getStringExtra("phone");
		// Both countdowns start as soon as the screen opens: the 60 s resend lockout ticking every
		// second, then the 30-minute validity timer.
		myCount = new MyCount(60 * 1000, 1000);
		myCount.start();
		tc = new TimerDown(timerDown, 1 * 1000);
		tc.start();
	}

	private void findViews() 
	{
		toolbar = (Toolbar) getView(R.id.toolbar_setNewPwd);
		setToolBar();
		reGetCode = (TextView) findViewById(R.id.tv_regetVerify);
		verifyView = (EditText) findViewById(R.id.edt_newpwd_verify);
		newPwdView = (EditText) findViewById(R.id.edt_newpwd_newPwd);
		finish = (Button) findViewById(R.id.btn_finish_newpwd);
		setListeners();
	}

	private void setListeners() 
	{
		reGetCode.setOnClickListener(this);
		verifyView.setOnClickListener(this);
		newPwdView.setOnClickListener(this);
		finish.setOnClickListener(this);
	}
	private void setToolBar() {
		toolbar.setTitle(R.string.findpwd);
		toolbar.setTitleTextColor(getResources().getColor(R.color.white));
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.back);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			
			/**
			 * 为toolbar上的返回按钮添加点击事件
			 */
			@Override
			public void onClick(View arg0) {
				SetNewPwdActivity.this.finish();
			}
		});
		
	}
	
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) {
		case R.id.tv_regetVerify: 

			if(!NetUtil.isNetWorkAvailable(context)){
				ToastUtil.show(getString(R.string.connect_no_response));
				return;
			}

			// The code is generated on the device and stored through UserManager before the
			// request goes out, so checkVerify later compares the input against this exact value.
			String randCode = StringHelper.getVerify();
			new UserManager(context).setVerify(randCode);
			showWaitingDialog();
			regetVerify(phone, randCode);
			break;
		case R.id.edt_newpwd_verify:
			verifyView.setCursorVisible(true);
			break;
		case R.id.edt_newpwd_newPwd:
			newPwdView.setCursorVisible(true);
			break;
		case R.id.btn_finish_newpwd:
			verify = verifyView.getText().toString().trim();
			newPwd = newPwdView.getText().toString().trim();

			if(!StringUtil.isAvailable(verify))
			{
				ToastUtil.show(getResources().getString(R.string.verify_hint));
				return;
			}
			if(!StringUtil.isAvailable(newPwd))
			{
				ToastUtil.show(getResources().getString(R.string.inputpwd));
				return;
			}
			// The password must pass validatePassword and be 6 to 10 characters long; for example,
			// a 5- or 11-character password is rejected here.
			if(!(StringHelper.validatePassword(newPwd)&&newPwd.length()>=6&&newPwd.length()<=10))
			{
				ToastUtil.show(getResources().getString(R.string.check_pwd_register));
				return;
			}
			if(!NetUtil.isNetWorkAvailable(context)){
				ToastUtil.show(getString(R.string.connect_no_response));
				return;
			}
			showWaitingDialog();
			checkVerify(phone,verify,newPwd);
			break;
		default:
			break;
		}
	}

	/**
	 * 验证验证码
	 * @param phone
	 * @param verify
	 * @param pwd
	 */
	private void checkVerify(String phone,String verify,String pwd) 
	{
		// Closes the dialog opened in onClick; it is reopened only when the code matches and the
		// password request is sent.
		closeWaitingDialog(null);
		if(isOutOfDate)
		{
			ToastUtil.show(getResources().getString(R.string.already_outofdate));
			return;
		}
		// Compared with equals against the code stored by the last resend, so the input must match
		// it character for character; once TimerDown has finished, even a matching code is refused
		// above.
		if(verify.equals(new UserManager(context).getVerify()))
		{
			showWaitingDialog();
			submitPwd(phone,pwd);
		}
		else
		{
			ToastUtil.show(getResources().getString(R.string.verify_mistake));
			return;
		}
	}

	private void submitPwd(String phone,String pwd) 
	{
		// Builds the appUpdateUserPwd request from the phone number and the new password, with
		// null for the two other fields.
		RequestParams params = BaseRequest.getChangeUserInfoParams("appUpdateUserPwd", null, null, phone, pwd);
		try 
		{
			BaseRequest.getResponse(Url.HOST, params, new AsyncHttpResponseHandler() 
			{
				@Override
				public void onSuccess(String s) 
				{
					super.onSuccess(s);
					closeWaitingDialog(null);
					LogUtil.info(mClazz, "change pwd success"+" s :"+ s );
					//错误
					if(s.contains("error"))
					{
						// Any response body containing the text "error" counts as a failure, even
						// though the HTTP call itself succeeded.
						BaseRequest.showFailedErrorDes(s);
					}
					else
					{
						ToastUtil.show(getResources().getString(R.string.change_pwd_success));
						// Finishes every activity in the forget-password stack, this one included,
						// which closes the whole recovery flow at once.
						for(int i=0;i<ClientApplication.activity_stack_forgetPwd.size();i++)
						{
							ClientApplication.activity_stack_forgetPwd.get(i).finish();
						}
					}
				}

				@Override
				public void onFailure(Throwable throwable, String s) 
				{
					super.onFailure(throwable, s);
					closeWaitingDialog(null);
					LogUtil.info(mClazz, " failed "+" s :"+ s+ "      "+throwable.toString());
					BaseRequest.showFailedErrorDes(s);
				}
			});
		} catch (Exception e) 
		{
			e.printStackTrace();
		}

	}

	/**
	 * 重新获取验证码
	 * @param phone
	 * @param randcode
	 */
	private void regetVerify(String phone,String randcode) 
	{
		RequestParams params = BaseRequest.getSendSmsParams(phone,randcode);
		try 
		{
			BaseRequest.getResponse(Url.SENDCODE, params, new AsyncHttpResponseHandler() 
			{

				@Override
				public void onSuccess(String s) 
				{
					super.onSuccess(s);
					closeWaitingDialog(null);
					LogUtil.info(mClazz,"success + result:" + s);
					JSON.parseObject(s);
					LogUtil.info(mClazz, "========="+JSON.parseObject(s).get("res_code"));
					// Success requires res_code to equal the string "0"; any other value only
					// shows the server error toast and leaves both timers as they are.
					if(JSON.parseObject(s).get("res_code").equals("0"))
					{
						// Restarts the 60 s resend lockout and creates a fresh 30-minute validity
						// timer for the newly sent code.
						myCount.start();
						tc = new TimerDown(timerDown, 1 * 1000);
						tc.start();
					}
					else
					{
						ToastUtil.show(getString(R.string.server_error));
					}
				}

				@Override
				public void onFailure(Throwable throwable, String s) 
				{
					super.onFailure(throwable, s);
					closeWaitingDialog(null);
					LogUtil.info(mClazz,"failed + result:" + s);
					ToastUtil.show(getString(R.string.server_error));
				}
			});
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	/**
	 * Validity timer for the current code: it sets isOutOfDate and records restTime, so the
	 * remaining time survives a pause.
	 */
	class TimerDown extends CountDownTimer
	{
		public TimerDown(long millisInFuture, long countDownInterval) 
		{
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() 
		{
			// From here on, checkVerify refuses every code until a resend starts a new timer.
			isOutOfDate = true;
			LogUtil.info(mClazz,"tc finish");
		}

		@Override
		public void onTick(long millisUntilFinished) 
		{
			// Each tick clears isOutOfDate, so a newly started timer makes codes acceptable again
			// after an expiry.
			isOutOfDate = false;
			LogUtil.info(mClazz,"tc start" + millisUntilFinished/1000);
			restTime = millisUntilFinished;
		}
	}
	
	/**
	 * Resend lockout: keeps the resend link disabled and shows the seconds left while it runs.
	 */
	class MyCount extends CountDownTimer
	{

		public MyCount(long millisInFuture, long countDownInterval) 
		{
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onTick(long millisUntilFinished) 
		{
			// 按钮设置为不可点击
			reGetCode.setEnabled(false);
			reGetCode.setTextColor(getResources().getColor(R.color.font_gray_homepage));
			// Integer division drops the remainder; for example, 59,400 ms left shows 59 followed
			// by the re_get text.
			reGetCode.setText(millisUntilFinished / 1000 + getResources().getString(R.string.re_get));
		}
		@Override
		public void onFinish() 
		{
			// 重新设置为可点击状态
			reGetCode.setEnabled(true);
			reGetCode.setTextColor(getResources().getColor(R.color.Azure));
			reGetCode.setText(R.string.obtain_verify_again);
		}
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		// Continues from the time saved at the last tick; for example, 1,200,000 ms left gives a
		// new 20-minute TimerDown.
		if(restTime!=0)
		{
			tc = new TimerDown(restTime, 1 * 1000);
			tc.start();
		}
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
		LogUtil.info(mClazz, "剩下"+restTime/1000);
		// Stops the validity timer while the screen is hidden; restTime keeps its last value, so
		// onResume can carry on from there.
		if(!isOutOfDate)
		{
			tc.cancel();
		}
		// Whenever the resend link still shows a countdown, it is put back into its clickable
		// state.
		if(!reGetCode.getText().equals(getString(R.string.obtain_verify_again)))
		{
			reGetCode.setEnabled(true);
			reGetCode.setTextColor(getResources().getColor(R.color.Azure));
			reGetCode.setText(R.string.obtain_verify_again);
		}
	}
}
