/*
 * Displays each loaded image after ImageUtil.zoomBitmapScreen rescales it to the width and height
 * given at construction, stretches it with FIT_XY and fades it in over 500 ms. Out-of-memory load
 * failures clear the image memory cache.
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

/**
 * 自适应屏幕大小加载图片
 * 
 * 
 */
public class ImageLoadingFitListener implements ImageLoadingListener {

	private int width;

	private int height;

	public ImageLoadingFitListener(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// Only OUT_OF_MEMORY is acted on; the other failure types do nothing here.
		switch (failReason.getType()) {
		case OUT_OF_MEMORY:
			ResourceRequest.clearMemoryCache();
			break;
		}
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		Bitmap zoomBitmap = ImageUtil.zoomBitmapScreen(loadedImage, width,
				height);
		// The cast requires an ImageView target.
		ImageView v = (ImageView) view;
		v.setImageBitmap(zoomBitmap);
		// FIT_XY stretches the scaled bitmap to the view's bounds without keeping its aspect
		// ratio.
		v.setScaleType(ImageView.ScaleType.FIT_XY);
		FadeInBitmapDisplayer.animate(v, 500);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

}
