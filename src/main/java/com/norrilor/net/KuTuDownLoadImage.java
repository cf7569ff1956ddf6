package com.norrilor.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.norrilor.tools.ImageSdCache;

/**
 * 酷图两列瀑布流的图片：mode 为 "list" 时 path 是网络地址（先查 SD 缓存，没有再下载并存入缓存），
 * 为 "collect" 时 path 是收藏目录中的本地文件。图片显示后其高度计入所在列：leftHeight 为左列（column 0），
 * rightHeight 为右列。first 是调用者当前左列的高度，为 0 且放在左列时是新的一屏，两列从 0 算起。
 */
public class KuTuDownLoadImage {
	public static int leftHeight;
	public static int rightHeight;

	public void execute(final ImageView imageView, final String path, final int column, int first, String mode) {
		if (first == 0 && column == 0) {
			leftHeight = 0;
			rightHeight = 0;
		}
		if ("collect".equals(mode)) {
			show(imageView, path == null ? null : BitmapFactory.decodeFile(path), column);
			return;
		}
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				String file = ImageSdCache.getImageCacheFile(path);
				if (file != null) {
					return BitmapFactory.decodeFile(file);
				}
				String cachePath = ImageSdCache.getCachePath(path);
				return cachePath == null ? DownloadImage.downloadImage(path) : DownloadImage.downloadImage(path, cachePath);
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				show(imageView, bitmap, column);
			}
		}.execute();
	}

	private static void show(ImageView imageView, Bitmap bitmap, int column) {
		if (bitmap == null) {
			return;
		}
		imageView.setImageBitmap(bitmap);
		if (column == 0) {
			leftHeight += bitmap.getHeight();
		} else {
			rightHeight += bitmap.getHeight();
		}
	}
}
