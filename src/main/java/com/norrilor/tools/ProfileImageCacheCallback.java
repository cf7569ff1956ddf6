/*
 * Notifies a listener that the image for a URL is available.
 */
package com.norrilor.tools;

import android.graphics.Bitmap;

// 加载头像的通知回调接口
public interface ProfileImageCacheCallback {
	void refresh(String url, Bitmap bitmap);
}
