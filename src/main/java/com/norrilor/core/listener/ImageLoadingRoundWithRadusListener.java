/*
 * Shows each loaded image with its corners rounded by ImageUtil.roundCorners, using the radian
 * value fixed at construction. It fades the image in over 500 ms and clears the image memory cache
 * on out-of-memory load failures.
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
 * 圆角加载图片
 * 
 * 
 */
public class ImageLoadingRoundWithRadusListener implements ImageLoadingListener {

	/**
	 * Passed unchanged as the second argument to roundCorners on every completed load, so one
	 * instance applies the same value to every image it handles.
	 */
	private int radian;

	public ImageLoadingRoundWithRadusListener(int radian) {
		this.radian = radian;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// Only OUT_OF_MEMORY triggers ResourceRequest.clearMemoryCache, which also requests a GC.
		switch (failReason.getType()) {
		case OUT_OF_MEMORY:
			ResourceRequest.clearMemoryCache();
			break;
		}
	}

	/**
	 * If roundCorners throws an Exception or an OutOfMemoryError, the original bitmap is shown so
	 * the view is never left empty.
	 */
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// The cast requires an ImageView target.
		ImageView v = (ImageView) view;
		Bitmap cornerbitmap = null;
		try {
			cornerbitmap = ImageUtil.roundCorners(loadedImage, radian);
		} catch (Exception e) {
			L.e(e, "Can't create bitmap with rounded corners. Not enough memory.");
			cornerbitmap = loadedImage;
		} catch (OutOfMemoryError e) {
			L.e(e, "Can't create bitmap with rounded corners. Not enough memory.");
			cornerbitmap = loadedImage;
		}
		v.setImageBitmap(cornerbitmap);
		FadeInBitmapDisplayer.animate(v, 500);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

}
