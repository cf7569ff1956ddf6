package com.norrilor.net;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.norrilor.tools.Util;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 旧版界面的图片加载器：AsyncDownLoadImage 在缓存里找不到图片时把 ImageView 交给这里，
 * 后台下载（存入 SD 卡缓存）后显示。列表行复用时，ImageView 只显示它最后请求的图片。
 */
public class ImageLoader {
	private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	public void DisplayImage(final String url, final ImageView imageView, final boolean round) {
		imageViews.put(imageView, url);
		final AsyncDownLoadImage task = new AsyncDownLoadImage();
		task.setAsynDownLoadImageResult(new AsyncDownLoadImage.AsynDownLoadImageListen() {
			@Override
			public void AsynDownloadImgResult(int status) {
				if (status == 200 && url.equals(imageViews.get(imageView))) {
					Bitmap bitmap = task.getBitmap();
					if (round) {
						bitmap = Util.getRoundedCornerBitmap(bitmap, 10);
					}
					imageView.setImageBitmap(bitmap);
				}
			}
		});
		task.execute(null, url);
	}
}
