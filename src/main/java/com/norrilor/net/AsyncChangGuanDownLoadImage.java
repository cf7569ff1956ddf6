/*
 * Shows an image for a URL, taking it from the in-memory cache when present and otherwise
 * downloading it on an AsyncTask. Both paths can scale to w by h, set the ImageView if one is
 * given, and call the listener with the caller's data code and a status. Request details live in
 * instance fields that each execute overwrites, so setImageWH and the listener must be set before
 * execute.
 */
package com.norrilor.net;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Debug;
import android.util.Log;
import android.widget.ImageView;

import com.norrilor.core.util.FileUtil;
import com.norrilor.tools.ImageSdCache;
import com.norrilor.tools.MemoryImageCache;
import com.norrilor.tools.Util;

public class AsyncChangGuanDownLoadImage {
	private final static String TAG = "renwy";
	private AsyncDownLoad asyncDownLoad = null;
	/**
	 * Static, so it is shared by every instance: set true on a cache hit and false when any
	 * download starts.
	 */
	public static boolean imageB = false;
	MemoryImageCache memImgCache = null;
	ImageView imageView;
	/**
	 * Checked only when execute starts; a download already running still reports its result.
	 */
	private boolean cancle = false;
	String imgName;
	String imgUrl;
	Bitmap bitmap = null;
	Bitmap newBitmap = null;
	AsynDownLoadImageListen asynDownLoadImageFun = null;
	int w = 0;
	int h = 0;
	int data;

	public interface AsynDownLoadImageListen {
		public void AsynDownloadImgResult(int code, int status, Bitmap bitmap);
	}

	public AsyncChangGuanDownLoadImage() {
		memImgCache = MemoryImageCache.getInstance();
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void CancelAsynDownLoadTask() {
		this.cancle = true;
	}

	public void setImageWH(int w, int h) {
		this.w = w;
		this.h = h;
	}

	public void setAsynDownLoadImageResult(AsynDownLoadImageListen l) {
		this.asynDownLoadImageFun = l;
	}

	public void execute(int data, ImageView image, String url) {
		if (!cancle) {
			this.imgUrl = url;
			imageView = image;
			this.data = data;
			String filename = ImageSdCache.getCachePath(imgUrl);
			bitmap = MemoryImageCache.getMemImageBitmap(filename);
			if (bitmap != null) {
				imageB = true;
				// A width of 0 means no scaling; h is used only together with a non-zero w.
				if (w != 0) {
					newBitmap = Util.zoomBitmap1(bitmap, w, h);
					bitmap = newBitmap;
				}
				if(imageView!=null){
					imageView.setImageBitmap(bitmap);
				}
				if (asynDownLoadImageFun != null) {
					asynDownLoadImageFun.AsynDownloadImgResult(data, 200,
							bitmap);
				}
			} else {
				asyncDownLoad = new AsyncDownLoad();
				asyncDownLoad.execute();
			}
		}
	}

	class AsyncDownLoad extends AsyncTask<Object, Integer, String> {
		String tempFileName = null;

		@Override
		protected String doInBackground(Object... params) {
			imageB = false;
			// With a temporary name, the image is downloaded to that file and copied to the URL's
			// cache file only after a successful download.
			tempFileName = ImageSdCache.convertUrlToRandomFileName(imgUrl);
			if(tempFileName==null)
			 bitmap = DownloadImage.downloadImage(imgUrl);
			else
			bitmap = DownloadImage.downloadImage(imgUrl, tempFileName);

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (bitmap != null) {
				if (w != 0) {
					newBitmap = Util.zoomBitmap1(bitmap, w, h);
					Log.i("liuwei", "heap:" + Debug.getNativeHeapAllocatedSize());
					// The unscaled download is recycled once the scaled copy exists, so getBitmap
					// returns only the scaled one.
					bitmap.recycle();
					bitmap = null;
					System.gc();
					bitmap = newBitmap;
				}

				if (tempFileName != null) {
					String fileName = ImageSdCache.convertUrlToFileName(imgUrl);
					FileUtil.File_copyFile(tempFileName, fileName);
					FileUtil.File_del(tempFileName);
				}

				if (imageView != null) {
					imageView.setImageBitmap(bitmap);
				}

				if (asynDownLoadImageFun != null) {
					asynDownLoadImageFun.AsynDownloadImgResult(data, 200,
							bitmap);
				}
			} else {
				// On failure the listener still gets the data code, 403 and a null bitmap.
				if (asynDownLoadImageFun != null) {
					asynDownLoadImageFun.AsynDownloadImgResult(data, 403,
							bitmap);
				}
			}
		}


	}
}
