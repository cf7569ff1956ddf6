/*
 * Image-loader callback that draws a loaded bitmap itself. It scales the bitmap to the width and
 * height given at construction, rounds its corners by radian, sets it on the view and fades it in.
 * Out-of-memory load failures clear the shared memory cache through ResourceRequest. Other
 * failures, and the start and cancel events, are ignored.
 */
package com.norrilor.core.listener;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.norrilor.core.datasource.ResourceRequest;
import com.norrilor.util.ImageUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.utils.L;

/**
 * 缩放到指定大小后圆角加载图片
 * 
 * 
 */
public class ImageLoadingRoundListener implements ImageLoadingListener {

	private int width;

	private int height;

	private int radian;

	public ImageLoadingRoundListener(int width, int height, int radian) {
		this.width = width;
		this.height = height;
		this.radian = radian;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		switch (failReason.getType()) {
		case OUT_OF_MEMORY:
			ResourceRequest.clearMemoryCache();
			break;
		}
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// The cast assumes the loader was given an ImageView; any other view throws
		// ClassCastException.
		ImageView v = (ImageView) view;
		Bitmap cornerbitmap = null;
		try {
			cornerbitmap = ImageUtil.roundCorners(
					ImageUtil.zoomBitmapScreen(loadedImage, width, height), radian);
		} catch (Exception e) {
			L.e(e, "Can't create bitmap with rounded corners. Not enough memory.");
			// Any exception while scaling or rounding falls back to the unmodified loaded bitmap.
			cornerbitmap = loadedImage;
		} catch (OutOfMemoryError e) {
			L.e(e, "Can't create bitmap with rounded corners. Not enough memory.");
			// OutOfMemoryError is an Error, not an Exception, so it needs its own catch to get the
			// same fallback.
			cornerbitmap = loadedImage;
		}
		v.setImageBitmap(cornerbitmap);
		// The fade-in lasts 500 milliseconds.
		FadeInBitmapDisplayer.animate(v, 500);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

}
