/*
 * Shows each loaded image after ImageUtil.roundCorner, fades it in over 500 ms, and clears the
 * shared image memory cache when a load fails for lack of memory.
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
public class ImageLoadingRoundRadusListener implements ImageLoadingListener {

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// Failure reasons other than OUT_OF_MEMORY are left to the display options. The cache
		// clear also requests a GC.
		switch (failReason.getType()) {
		case OUT_OF_MEMORY:
			ResourceRequest.clearMemoryCache();
			break;
		}
	}

	/**
	 * This uses ImageUtil.roundCorner, not the roundCorners of the circle listener. If it throws
	 * an Exception or an OutOfMemoryError, the original bitmap is shown.
	 */
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// The cast requires an ImageView target; any other view throws ClassCastException.
		ImageView v = (ImageView) view;
		Bitmap circleBitmap = null;
		try {
			circleBitmap = ImageUtil.roundCorner(loadedImage);
		} catch (Exception e) {
			L.e(e, "Can't create bitmap with rounded corners. Not enough memory.");
			circleBitmap = loadedImage;
		} catch (OutOfMemoryError e) {
			L.e(e, "Can't create bitmap with rounded corners. Not enough memory.");
			circleBitmap = loadedImage;
		}
		// The view gets either the rounded copy or, after a failure, the loaded bitmap itself, so
		// it receives null only if loadedImage was null.
		v.setImageBitmap(circleBitmap);
		FadeInBitmapDisplayer.animate(v, 500);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

}
