/*
 * Stand-in for the Tencent QQ open SDK's QQAuth (com.tencent.connect.auth), which no package
 * registry serves. There is no QQ sign-in here: login reports cancelled through the listener.
 */
package com.tencent.connect.auth;

import android.app.Activity;
import android.content.Context;

import com.tencent.tauth.IUiListener;

public class QQAuth {

	private final QQToken mToken = new QQToken();

	public static QQAuth createInstance(String appId, Context context) {
		QQAuth auth = new QQAuth();
		auth.mToken.appId = appId;
		return auth;
	}

	/**
	 * QQ 登录，scope 为授权范围。没有 QQ 客户端，登录被取消。
	 */
	public int login(Activity activity, String scope, IUiListener listener) {
		// Runs before login returns; the real SDK answers only after its sign-in screen closes.
		listener.onCancel();
		return 0;
	}

	public void setOpenId(Context context, String openId) {
		mToken.openId = openId;
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		mToken.accessToken = accessToken;
		mToken.expiresIn = expiresIn;
	}

	public QQToken getQQToken() {
		return mToken;
	}
}
