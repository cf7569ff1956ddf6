/*
 * Holds recently decoded bitmaps in memory under soft references, keyed by file name, evicting in
 * insertion order once two are stored. A static instance, set by every constructor call and by
 * getInstance, is what getMemImageBitmap consults; that method decodes from disk on a miss but
 * does not add the result to the cache.
 */
package com.norrilor.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.norrilor.core.util.FileUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MemoryImageCache implements ImageCache {
	private static final String TAG = "MemoryImageCache";
	public static MemoryImageCache memImageCache = null;
	private final int MAX_COUNT = 2;// 允许缓存的最大图片数
	private int count = 0;
	private ArrayList<String> imgStrList = null;

	public MemoryImageCache() {
		memImageCache = this;
		count = 0;
		imgStrList = new ArrayList<String>();
	}

	public static MemoryImageCache getInstance() {
		if (memImageCache == null) {
			memImageCache = new MemoryImageCache();
		}
		return memImageCache;
	}

	public static Bitmap getMemImageBitmap(String filename) {
		String imgName = filename
				.substring(filename.lastIndexOf('/') + 1);
		Bitmap bitmap = memImageCache.get(imgName);
		if (bitmap == null) {
			if (filename != null) {
				if (FileUtil.isFileExist(filename)) {
					try {
						BitmapFactory.Options opts = new BitmapFactory.Options();
						// RGB_565 stores two bytes per pixel, half of the default ARGB_8888.
						opts.inPreferredConfig = Bitmap.Config.RGB_565;
						Log.i("memlog", "OutOfMemoryError filename : >>>>>>>>>>"
								+ filename);
						bitmap = BitmapFactory.decodeFile(filename, opts);
					} catch (Exception e) {
						e.printStackTrace();
					} catch (OutOfMemoryError e) {
						Log.e(TAG, "OutOfMemoryError decoding " + filename, e);
						return null;
					}
					if (bitmap == null) {
						// A file that exists but fails to decode is passed to FileUtil.Dir_del.
						FileUtil.Dir_del(filename);
					}
				}
			} else {
				Log.v("aaaa", "bitmap == null !!!!!!!!!!!!!!!!!!!!!");
			}
		}
		return bitmap;
	}

	private Map<String, SoftReference<Bitmap>> mCache = new HashMap<String, SoftReference<Bitmap>>();

	@Override
	public void put(String file, Bitmap bitmap) {
		synchronized (this) {
			SoftReference<Bitmap> newSoftRef = new SoftReference<Bitmap>(bitmap);
			mCache.put(file, newSoftRef);
			// FIFO eviction: with MAX_COUNT 2, putting a, b, then c removes a from both the list
			// and the map, leaving b and c.
			if (count == MAX_COUNT) {
				String oldimgFile = imgStrList.get(0);
				imgStrList.remove(0);
				count--;
				SoftReference<Bitmap> oldSoftRef = mCache.get(file);
				mCache.remove(oldimgFile);
			}
			imgStrList.add(file);
			count++;
		}
	}

	@Override
	public Bitmap get(String file) {
		SoftReference<Bitmap> softRef;
		synchronized (this) {
			softRef = mCache.get(file);
		}
		Bitmap bitmap = null;
		if (softRef != null) {
			// Null when the key is absent or the collector has already cleared the soft reference.
			bitmap = softRef.get();
		}
		return bitmap;
	}

	public void clear() {
		synchronized (this) {
			for (Map.Entry<String, SoftReference<Bitmap>> entry : mCache
					.entrySet()) {
				SoftReference<Bitmap> softRef = entry.getValue();
				Bitmap bitmap = softRef.get();
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
			mCache.clear();
		}
	}

}
