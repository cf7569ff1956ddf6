/*
 * Runs Sina Weibo authorization and, on success, opens WriteActivity while this page stays
 * underneath it. The static sinaOauth holds this instance so WriteActivity can close it. Failure
 * and cancel show a toast and finish.
 */
package com.norrilor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norrilor.tools.Util;
import com.weibo.net.Weibo;
import com.weibo.net.WeiboDialogListener;
import com.weibo.net.WeiboException;

/**
 * 新浪微博登录：授权成功后打开发微博页（WriteActivity），本页留在其下，由 WriteActivity 关闭；
 * 取消或失败时提示并关闭
 */
public class SinaWeiboOauth extends BaseActivity implements WeiboDialogListener {
	public static Activity sinaOauth = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sinaOauth = this;
		Weibo.getInstance().authorize(this, this);
	}

	@Override
	public void onComplete(Bundle values) {
		// Nothing from the returned bundle is read or saved here, and the page does not finish
		// itself.
		startActivity(new Intent(this, WriteActivity.class));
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
