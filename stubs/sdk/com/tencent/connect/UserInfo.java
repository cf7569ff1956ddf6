/*
 * Stand-in for the Tencent QQ open SDK's UserInfo (com.tencent.connect), which no package
 * registry serves. There is no QQ sign-in here: the request reports cancelled.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

public class UserInfo {

	public UserInfo(Context context, QQToken token) {
	}

	/**
	 * 获取 QQ 用户资料
	 */
	public void getUserInfo(IUiListener listener) {
		listener.onCancel();
	}
}
