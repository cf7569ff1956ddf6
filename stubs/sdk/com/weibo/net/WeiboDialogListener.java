/*
 * Stand-in for the Sina Weibo Android SDK 1.x WeiboDialogListener (com.weibo.net), which no
 * package registry serves.
 */
package com.weibo.net;

import android.os.Bundle;

public interface WeiboDialogListener {

	void onComplete(Bundle values);

	void onWeiboException(WeiboException e);

	void onCancel();
}
