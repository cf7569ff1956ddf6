/*
 * Final registration step: the user enters a nickname and a password, which are checked locally
 * and then sent as a userRegist request together with the phone number from the intent. The
 * nickname is sent Base64-encoded from its UTF-8 bytes. A successful response is read twice:
 * notifyWebView uses Gson to trigger web sync logins, and register uses fastjson to unwrap nested
 * JSON strings into the user id and uid. Those values, the nickname and the phone are saved
 * through UserManager, an update_users_info broadcast announces the new user, and every activity
 * in ClientApplication.activity_stack_register is finished.
 */
package com.norrilor.modules.ucenter.activity;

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
import com.norrilor.modules.home.SynLoginManager;
import com.norrilor.modules.ucenter.manager.BaseRequest;
import com.norrilor.modules.ucenter.manager.UserManager;
import com.norrilor.modules.ucenter.model.ExtendJson;
import com.norrilor.modules.ucenter.model.ExtendJsonReq;
import com.norrilor.modules.ucenter.model.ExtendUserInfo;
import com.norrilor.modules.ucenter.model.RegisterReq;
import com.norrilor.modules.ucenter.util.Base64Utils;
import com.norrilor.util.LogUtil;
import com.norrilor.util.StringHelper;
import com.norrilor.util.StringUtil;
import com.norrilor.util.ToastUtil;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 注册设置密码
 * 
 */
public class SetNickPwdActivity extends NewClientBasePageAdapter implements View.OnClickListener 
{
	private EditText nickNameView;
	private EditText pwdView;
	private Button finish;
	private String phone;
	private String pwd;
	private String nickName;
	private Toolbar toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setnickname);
		//加入到register的栈中
		ClientApplication.activity_stack_register.add(this);
		findViews();
		init();
	}

	private void init() 
	{
		// The phone number arrives as the "phone" intent extra and is sent as the account name in
		// register.
		phone=getIntent().getStringExtra("phone");
	}

	private void findViews() 
	{
		toolbar = (Toolbar) getView(R.id.toolbar_registerDone);
		setToolBar();
		nickNameView = (EditText) findViewById(R.id.edt_setnickname);
		pwdView = (EditText) findViewById(R.id.edt_setpwd);
		finish = (Button) findViewById(R.id.btn_finish);
		setListeners();
	}
	private void setListeners() 
	{
		nickNameView.setOnClickListener(this);
		pwdView.setOnClickListener(this);
		finish.setOnClickListener(this);
	}
	private void setToolBar() {
		toolbar.setTitle(R.string.phoneregister);
		toolbar.setTitleTextColor(getResources().getColor(R.color.white));
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.back);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			
			/**
			 * 为toolbar上的返回按钮添加点击事件
			 */
			@Override
			public void onClick(View arg0) {
				SetNickPwdActivity.this.finish();
			}
		});
		
	}
	
	@Override
	public void onClick(View v) 
	{
		switch (v.getId())
		{
		case R.id.edt_setnickname:
			nickNameView.setCursorVisible(true);
			break;
		case R.id.edt_setpwd:
			pwdView.setCursorVisible(true);
			break;
		case R.id.btn_finish:
			nickName = nickNameView.getText().toString().trim();
			//昵称以Base64编码后提交
			String nametrans_str = null;
			try {
				// Encoding happens before validation; if it throws, nametrans_str stays null and
				// is passed on as null.
				nametrans_str = Base64Utils.encode(nickName.getBytes("utf-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			pwd = pwdView.getText().toString().trim();

			// Checks run in order and stop at the first failure; when both fields are empty, one
			// combined message is shown before any per-field message.
			if(!StringUtil.isAvailable(nickName)&&!StringUtil.isAvailable(pwd))
			{
				ToastUtil.show(getResources().getString(R.string.inputnicknamepwd));
				return;
			}
			if(!StringUtil.isAvailable(nickName))
			{
				ToastUtil.show(getResources().getString(R.string.inputnickname));
				return;
			}
			if(!StringUtil.isAvailable(pwd))
			{
				ToastUtil.show(getResources().getString(R.string.inputpwd));
				return;
			}
			// The nickname must pass validateNickName and be at most 10 characters, counted on the
			// trimmed text.
			if(!(StringHelper.validateNickName(nickName))||nickName.length()>10)
			{
				ToastUtil.show(getResources().getString(R.string.check_nickname));
				return;
			}
			// The password rule is 6 to 10 characters plus validatePassword, the same limit the
			// password-reset screen applies.
			if(!((pwd.length()>=6&&pwd.length()<=10) && StringHelper.validatePassword(pwd)))
			{
				ToastUtil.show(getResources().getString(R.string.check_pwd_register));
				return;
			}
			if(!NetUtil.isNetWorkAvailable(this)){
				ToastUtil.show(getString(R.string.connect_no_response));
				return;
			}
			showWaitingDialog();
			register(phone,pwd,nickName,nametrans_str);
			break;
		default:
			break;
		}
	}

	private void register(String username,String pwd,final String nickName,String nametrans_str) 
	{
		// username is the phone number here, and the Base64 nickname is passed as the last
		// parameter.
		RequestParams params = BaseRequest.getLoginRegisterParams(username, pwd,"userRegist",nametrans_str);
		try 
		{
			BaseRequest.getResponse(Url.HOST, params, new AsyncHttpResponseHandler() 
			{
				@Override
				public void onSuccess(String s) 
				{
					super.onSuccess(s);
					closeWaitingDialog(null);
					LogUtil.info(SetNickPwdActivity.class, "success" +"  +  s" + s);
					//错误
					if(s.contains("error"))
					{
						// A body containing "error" anywhere is treated as a failure and handed to
						// showFailedErrorDes.
						BaseRequest.showFailedErrorDes(s);
					}
					else
					{
						// Runs first and catches its own exceptions, so a sync-login problem never
						// stops the account data below from being saved.
						notifyWebView(s);
						RegisterReq req = JSON.parseObject(s, RegisterReq.class);
						ToastUtil.show(req.getResultDesp());
						// extendJson is itself a JSON string, and its userInfo field is another
						// JSON string, so two further parse steps are needed to reach the uid.
						ExtendJsonReq json = JSON.parseObject(req.getExtendJson(), ExtendJsonReq.class);
						ExtendUserInfo info =JSON.parseObject(json.getUserInfo(),ExtendUserInfo.class);
						// The plain nickname, not its Base64 form, is what gets stored locally.
						UserManager userManager = new UserManager(SetNickPwdActivity.this);
						//存储LoginStatus
						userManager.setLoginStatus(true);
						//存储用户名 nickName
						userManager.setNickName(nickName);
						//存储登陆手机号码 phone
						userManager.setPhone(phone);
						//存储 userID
						userManager.setUserId(json.getUserObjId());
						//存储uid
						userManager.setUid(info.getUid());
						//存储记住密码状态
						userManager.setAuoth(false);
						// Lets any receiver of update_users_info show the new nickname with the
						// default avatar.
						Intent intent = new Intent();
						intent.setAction("update_users_info");
						intent.putExtra("name", nickName);
						intent.putExtra("head", "default");
						sendBroadcast(intent);
						
						// Closes every activity of the registration flow, this one included.
						for(int i=0;i<ClientApplication.activity_stack_register.size();i++)
						{
							ClientApplication.activity_stack_register.get(i).finish();
						}
					}
				}
				@Override
				public void onFailure(Throwable throwable, String s) 
				{
					super.onFailure(throwable, s);
					closeWaitingDialog(null);
					LogUtil.info(SetNickPwdActivity.class, "failed" +"  +  s" + s+ "             "+throwable.toString());
					BaseRequest.showFailedErrorDes(s);
				}
			});
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * @param s 请求返回的数据
	 * @description 根据ext中的字段
	 * ,若有webview url关键字，调用webview登录
	 */
	private void notifyWebView(String s) {
		Gson gson=new Gson();
		try {
			// Parsed with Gson separately from the fastjson parse in register; any exception along
			// this chain is caught below and only logged.
			RegisterReq registerReq=gson.fromJson(s, RegisterReq.class);
			LogUtil.info(SetNickPwdActivity.class, "registerReq:"+registerReq.toString());
			ExtendJson eJson=gson.fromJson(registerReq.getExtendJson(), ExtendJson.class);
			List<String> urls=eJson.getUrls();
			LogUtil.info(SetNickPwdActivity.class, "urls:"+urls);
			if(urls!=null){
				for(int i=0;i<urls.size();i++){
					LogUtil.info(SetNickPwdActivity.class, "url:"+urls.get(i));
					// Every URL starting with Url.SYNC_LOGIN triggers its own login call, so two
					// matching URLs mean two calls.
					if(urls.get(i).startsWith(Url.SYNC_LOGIN)){
						LogUtil.info(SetNickPwdActivity.class, "webview url:"+urls.get(i));
						SynLoginManager.getInstance().login(getContext(),
								urls.get(i), "0");
					}
				}
			}
		} catch (Exception e) {
			LogUtil.er(SetNickPwdActivity.class, "login json parser error");
		}
	}
}
