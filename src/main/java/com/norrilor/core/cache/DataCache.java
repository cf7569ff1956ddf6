/*
 * Stores response text as files in one directory and opens them again as streams. init picks
 * external storage when it is mounted and the app cache directory otherwise. It must run before
 * the other calls, because they read the static cacheDir it sets. saveToCache writes UTF-8 bytes
 * and only logs failures, while getFile reports a missing entry by throwing FileNotFoundException.
 */
package com.norrilor.core.cache;

import android.content.Context;

import com.norrilor.config.Config;
import com.norrilor.core.util.FileUtil;
import com.norrilor.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 页面数据缓存，每个接口的返回内容存为一个文件，文件名为url的hashCode
 * 
 */
public class DataCache {

	// 缓存目录：SD卡下的Config.DIR_DATA_CACHE，没有SD卡时放在应用的缓存目录下
	private static String cacheDir;

	public static void init(Context context) {
		File root = FileUtil.getSdDir();
		if (root == null) {
			root = context.getCacheDir();
		}
		// The path is plain string concatenation of the root path and Config.DIR_DATA_CACHE, so no
		// separator is added between them.
		cacheDir = root + Config.DIR_DATA_CACHE;
		FileUtil.Dir_mk(cacheDir);
	}

	/**
	 * 保存数据
	 * 
	 * @param key 文件名
	 * @param text 内容
	 */
	public static void saveToCache(String key, String text) {
		FileOutputStream out = null;
		try {
			// The directory is recreated on every save, so a directory removed after init does not
			// make the write fail.
			FileUtil.Dir_mk(cacheDir);
			// An existing entry with the same key is truncated and replaced.
			out = new FileOutputStream(new File(cacheDir, key));
			out.write(text.getBytes("UTF-8"));
		} catch (Exception e) {
			LogUtil.er(DataCache.class, "save cache error:" + key);
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 读取缓存，没有缓存时抛出FileNotFoundException
	 * 
	 * @param key 文件名
	 * @param assignCatalog 指定目录，为null时用默认缓存目录
	 */
	public static InputStream getFile(String key, String assignCatalog)
			throws FileNotFoundException {
		// A non-null assignCatalog reads the same key from another directory; cacheDir is used
		// otherwise.
		String dir = assignCatalog != null ? assignCatalog : cacheDir;
		return new FileInputStream(new File(dir, key));
	}
}
