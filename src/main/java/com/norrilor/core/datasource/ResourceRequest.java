/*
 * Loads remote images into views through the shared Universal Image Loader instance, after getURL
 * turns relative commands into full URLs under Url.DOMAIN. Display calls build options from a
 * placeholder resource id and a memory-cache flag. Without a caller's listener they use one that
 * fades images in and clears the memory cache on out-of-memory failures. A separate Drawable path
 * reads ResourceCache by the URL's hashCode string. On a miss, ResourceDownloadPool fetches the
 * stream and its callback writes it into that cache.
 */
package com.norrilor.core.datasource;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.norrilor.config.Url;
import com.norrilor.core.cache.ResourceCache;
import com.norrilor.core.thread.ResourceDownloadPool;
import com.norrilor.core.thread.ResourceTaskCallBack;
import com.norrilor.util.LogUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * 资源获取辅助类<br>
 * 
 * 从服务器接口拉去资源，例如图片。
 * 
 */
public class ResourceRequest {

	private static ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	/**
	 * This is the library singleton, which the library requires to be initialised with a
	 * configuration before any load or display call.
	 */
	private static com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader
			.getInstance();

	public static com.nostra13.universalimageloader.core.ImageLoader getLoader() {
		return imageLoader;
	}

	/**
	 * 
	 * 获取Drawable，非阻塞型方法
	 * 
	 * @param command
	 * @return
	 */
	public static Drawable getResourceDrawable(final String command) {
		final String url = command;
		Drawable drawable = null;
		try {
			// Only an already cached drawable is returned. On a miss this call returns null and
			// the callback stores the downloaded stream in the cache, so a later call with the
			// same command can return it.
			drawable = ResourceCache.getDrawable("" + url.hashCode());
			LogUtil.info(ResourceRequest.class, "path:" + url.hashCode());
			System.out.println("drawable:" + drawable);
			if (drawable == null) {
				System.out.println("start");
				ResourceTaskCallBack callBack = new ResourceTaskCallBack() {
					Drawable drawable;

					@Override
					public void callback(InputStream is) {
						try {
							if (is != null) {
								System.out.println("command:" + command);
								ResourceCache.saveToCache("" + url.hashCode(),
										is);
							}
							drawable = ResourceCache.getDrawable("" + url.hashCode());
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void setDrawable(Drawable drawable) {
						this.drawable = drawable;
					}

					@Override
					public void setBitmap(Bitmap bitmap) {

					}
				};
				callBack.setDrawable(drawable);
				ResourceDownloadPool.getInstance().getData(command, callBack);
			}
		} catch (FileNotFoundException exception) {
			exception.printStackTrace();
		} catch (OutOfMemoryError e) {
			// On OutOfMemoryError the loader's memory cache is cleared, a GC is requested and null
			// is returned.
			clearMemoryCache();
		}
		return drawable;
	}

	public static void getResourceBitmap(String command,
			ImageLoadingListener imageLoadingListener) {
		imageLoader.loadImage(getURL(command), imageLoadingListener);
	}

	public static Bitmap getResourceBitmap(String command) {
		// loadImageSync blocks the calling thread until the bitmap is decoded, so it belongs off
		// the main thread.
		return imageLoader.loadImageSync(getURL(command));
	}

	/**
	 * 拉去资源方法
	 * 
	 * @param command
	 *            资源地址
	 * @param drawable
	 *            默认的drawable
	 * @param view
	 *            绑定的View
	 * @param imageLoadingListener
	 *            加载监听
	 */
	public static void setImageViewDrawable(String command, int drawable,
			ImageView view, boolean png,
			ImageLoadingListener imageLoadingListener) {
		DisplayImageOptions options = getOptions(drawable, true);
		imageLoader.displayImage(getURL(command), view, options,
				imageLoadingListener);
	}

	public static void setImageViewDrawable(String command, int drawable,
			ImageView view, ImageLoadingListener imageLoadingListener,
			boolean cacheInMemory) {
		DisplayImageOptions options = getOptions(drawable, cacheInMemory);
		imageLoader.displayImage(getURL(command), view, options,
				imageLoadingListener);
	}

	public static void setImageViewDrawable(String command, int drawable,
			ImageView view) {
		DisplayImageOptions options = getOptions(drawable, true);
		imageLoader.displayImage(getURL(command), view, options,
				animateFirstListener);
	}

	public static void setImageViewDrawable(String command, int drawable,
			ImageView view, boolean cacheInMemory) {
		DisplayImageOptions options = getOptions(drawable, cacheInMemory);
		imageLoader.displayImage(getURL(command), view, options,
				animateFirstListener);
	}

	public static void setImageViewDrawable(String command, int drawable,
			ImageView view, ImageLoadingListener imageLoadingListener,
			ImageLoadingProgressListener imageLoadingProgressListener) {
		DisplayImageOptions options = getOptions(drawable, true);
		imageLoader.displayImage(getURL(command), view, options,
				imageLoadingListener, imageLoadingProgressListener);
	}

	private static DisplayImageOptions getOptions(int drawable,
			boolean cacheInMemory) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		// Disc caching is on for every request, and images are not scaled down on decode. RGB_565
		// uses 2 bytes per pixel instead of 4, which halves bitmap memory.
		builder.cacheInMemory(cacheInMemory).cacheOnDisc(true)
				.resetViewBeforeLoading(true)
				.imageScaleType(ImageScaleType.NONE)
				.bitmapConfig(Bitmap.Config.RGB_565);
		// A drawable id of 0 means no placeholder image is set for the loading, empty-URI or
		// failure states.
		if (drawable != 0) {
			builder.showImageOnLoading(drawable).showImageForEmptyUri(drawable)
					.showImageOnFail(drawable);
		}
		DisplayImageOptions options = builder.build();
		return options;
	}

	public static String getURL(String command) {
		String url;
		if (command != null) {

			if (command.contains("http://") || command.contains("https://")) {
				url = command;
			} else {
				url = Url.DOMAIN + command;
			}
		} else {
			// A null command becomes the empty string, which the loader treats as an empty URI, so
			// the placeholder from getOptions applies if one was set.
			url = "";
		}
		return url;
	}

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {
		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				FadeInBitmapDisplayer.animate(imageView, 500);
			}
		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
			// Only OUT_OF_MEMORY is handled here. It clears the memory cache without the extra
			// System.gc that clearMemoryCache adds.
			switch (failReason.getType()) {
			case OUT_OF_MEMORY:
				imageLoader.clearMemoryCache();
				break;
			}
		}
	}

	public static void clearMemoryCache() {
		imageLoader.clearMemoryCache();
		System.gc();
	}
}
