/*
 * Requests Sina Weibo authorization as soon as the page opens, with the page acting as its own
 * dialog listener. On success the access token and expiry from the returned bundle are saved
 * through SettingUtil. Success, failure and cancel each show a toast and close the page, and the
 * back button closes it without waiting.
 */
package com.norrilor.activity;

import android.os.Bundle;
import android.view.View;

import com.norrilor.tools.Util;
import com.norrilor.util.SettingUtil;
import com.weibo.net.Weibo;
import com.weibo.net.WeiboDialogListener;
import com.weibo.net.WeiboException;

/**
 * 新浪微博授权页：打开即请求授权，成功后保存帐号；取消或失败时提示并关闭
 */
public class AuthPage extends BaseActivity implements WeiboDialogListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_auth);
		findViewById(R.id.auth_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Weibo.getInstance().authorize(this, this);
	}

	@Override
	public void onComplete(Bundle values) {
		SettingUtil.saveSinaAccount(this, values.getString("access_token"),
				values.getString("expires_in"));
		Util.displayToast(this, "授权成功");
		finish();
	}

	@Override
	public void onWeiboException(WeiboException e) {
		Util.displayToast(this, "授权失败");
		finish();
	}

	@Override
	public void onCancel() {
		Util.displayToast(this, "授权已取消");
		finish();
	}
}
