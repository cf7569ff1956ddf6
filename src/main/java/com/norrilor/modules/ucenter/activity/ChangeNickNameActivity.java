/*
 * Lets the signed-in user change their nickname. A save click checks the input in order: it must
 * not be empty, it must pass StringHelper.validateNickName, it must be at most 10 characters long,
 * and the network must be available. The nickname is then sent as Base64-encoded JSON in an
 * "appUpdateUserInfo" request. On success it is stored through UserManager and broadcast, so other
 * screens can refresh, and the screen closes.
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
import com.norrilor.config.Url;
import com.norrilor.core.page.NewClientBasePageAdapter;
import com.norrilor.core.util.NetUtil;
import com.norrilor.modules.ucenter.manager.BaseRequest;
import com.norrilor.modules.ucenter.manager.UserManager;
import com.norrilor.modules.ucenter.util.Base64Utils;
import com.norrilor.util.LogUtil;
import com.norrilor.util.StringHelper;
import com.norrilor.util.StringUtil;
import com.norrilor.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

public class ChangeNickNameActivity extends NewClientBasePageAdapter implements View.OnClickListener {

	private Button save;
	private EditText nickNameView;
	private Context context;
	private String nickName;
	private Class<ChangeNickNameActivity> mClazz;

	private Toolbar toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changenickname);
		findViews();
		init();
	}

	private void init() {
		// mClazz serves as the log tag in the response callbacks.
		mClazz = ChangeNickNameActivity.class;
		context = this;
	}

	private void findViews() {
		toolbar = (Toolbar) getView(R.id.toolbar_change_nickname);
		// 初始化toolbar
		setToolBar();

		save = (Button) findViewById(R.id.btn_save);
		nickNameView = (EditText) findViewById(R.id.edt_changenickname);
		setListeners();
	}

	/**
	 * 初始化Toolbar
	 */

	private void setToolBar() {
		//初始化主标题显示内容
		toolbar.setTitle(R.string.changenickname);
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

	private void setListeners() {
		save.setOnClickListener(this);
		nickNameView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.edt_changenickname:
				// Clicking the text field shows the cursor.
				nickNameView.setCursorVisible(true);
				break;
			case R.id.btn_save:
				nickName = nickNameView.getText().toString().trim();
	
				if (!StringUtil.isAvailable(nickName)) {
					ToastUtil.show(getResources().getString(R.string.inputnickname));
					break;
				}
	
				// The length check is on top of validateNickName. For example, an 11-character
				// name is rejected even if it passes that validation.
				if (!StringHelper.validateNickName(nickName) || nickName.length() > 10) {
					ToastUtil.show(getResources().getString(R.string.check_nickname));
					break;
				}
	
				if(!NetUtil.isNetWorkAvailable(this)) {
					ToastUtil.show(getResources().getString(R.string.connect_no_response));
					break;
				}
	
				// The waiting dialog stays up until either callback of the request closes it.
				showWaitingDialog();
				changeNickName(nickName);
			break;
			default:
				break;
		}
	}

	private void changeNickName(final String nickName) {
		Map<String, String> map = new HashMap<String, String>() {
		};
		// The payload is {"nickName": value}. It is serialized with fastjson, encoded as UTF-8
		// bytes and then Base64, and goes through getChangeUserInfoParams along with the stored
		// user id.
		map.put("nickName", nickName);
		String infoJson = null;
		try {
			infoJson = Base64Utils.encode(JSON.toJSONString(map).getBytes("utf-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestParams param = BaseRequest.getChangeUserInfoParams("appUpdateUserInfo", new UserManager(context).getUserId(), infoJson, null, null);
		try {
			BaseRequest.getResponse(Url.HOST, param, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String s) {
					super.onSuccess(s);
					closeWaitingDialog(null);
					LogUtil.info(mClazz, "change name success s : " + s);
					// Any response body containing "error" counts as a failure, and BaseRequest
					// shows its description. Otherwise the change is taken as accepted.
					if (s.contains("error")) {
						BaseRequest.showFailedErrorDes(s);
					} else {
						ToastUtil.show(getResources().getString(R.string.change_nickname_success));
						UserManager um = new UserManager(context);
						// The new name is stored locally only after the server accepts it.
						um.setNickName(nickName);
						//发送广播
						Intent broadcast = new Intent();
						broadcast.setAction("update_users_info");
						broadcast.putExtra("name", nickName);
						// The "update_users_info" broadcast carries the new name in the "name"
						// extra for any registered receiver.
						sendBroadcast(broadcast);
	
						finish();
					}
				}
				@Override
				public void onFailure(Throwable throwable, String s) {
					super.onFailure(throwable, s);
					closeWaitingDialog(null);
					LogUtil.info(mClazz, " failed s :" + s + "      " + throwable.toString());
					BaseRequest.showFailedErrorDes(s);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
