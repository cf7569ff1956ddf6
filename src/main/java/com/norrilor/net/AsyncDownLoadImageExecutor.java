/*
 * Extends the pooled task contract with image downloads into an ImageView, with or without a round
 * flag.
 */
package com.norrilor.net;

import android.widget.ImageView;

public interface AsyncDownLoadImageExecutor extends AsyncDownLoadExecutor {

	/**
	 * 执行异步图片下载
	 * @param imageView
	 * @param URL
	 */
	void execute(ImageView imageView, String URL);
	  void execute(ImageView imageView, String URL, boolean round);
}
