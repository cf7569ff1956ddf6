/*
 * Keeps downloaded images as files in Config.DIR_IMG_TEMP, under a name the caller gives. One save
 * path copies a raw stream byte for byte, and the other encodes a Bitmap through
 * FileUtil.saveBitmapFileToSd. getDrawable decodes a stored file back into a Drawable.
 */
package com.norrilor.core.cache;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.norrilor.config.Config;
import com.norrilor.core.util.FileUtil;
import com.norrilor.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片缓存，存放在启动时确定的图片缓存目录Config.DIR_IMG_TEMP中，文件名为url的hashCode
 * 
 */
public class ResourceCache {

	/**
	 * 读取缓存的图片，没有缓存时返回null
	 * 
	 * @param key 文件名
	 */
	public static Drawable getDrawable(String key) throws FileNotFoundException {
		File file = new File(Config.DIR_IMG_TEMP, key);
		// A missing file gives null rather than the declared FileNotFoundException, so callers
		// test for null.
		if (!file.exists()) {
			return null;
		}
		return Drawable.createFromStream(new FileInputStream(file), key);
	}

	/**
	 * 保存下载的图片流
	 */
	public static void saveToCache(String key, InputStream in) throws IOException {
		// The directory is created first so that the FileOutputStream below does not fail on a
		// missing folder.
		FileUtil.Dir_mk(Config.DIR_IMG_TEMP);
		FileOutputStream out = new FileOutputStream(new File(Config.DIR_IMG_TEMP, key));
		try {
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			// Both streams are closed even when copying throws, and the IOException then reaches
			// the caller. The input stream the caller passes in is consumed and closed here.
			out.close();
			in.close();
		}
	}

	/**
	 * 保存图片
	 * 
	 * @param key 文件名
	 * @param bitmap 图片
	 * @param isCover 已有缓存时是否覆盖
	 */
	public static void saveToCache(String key, Bitmap bitmap, boolean isCover) {
		// result is 0 on success, and -1 on failure or when the file exists and isCover is false;
		// it is only logged.
		int result = FileUtil.saveBitmapFileToSd(Config.DIR_IMG_TEMP, key, bitmap, isCover);
		LogUtil.info(ResourceCache.class, "save " + key + ":" + result);
	}
}
