/*
 * Manages an image cache folder on external storage, at FileUtil.getSdDir() plus
 * Config.DIR_IMG_CACHE. It maps image urls to file paths in that folder, looks up cached files and
 * refreshes file modification times. It clears the whole folder when it grows past CACHE_SIZE
 * megabytes, or deletes only the files older than EXPIRED_TIME. The path methods return null when
 * there is no sd directory or when the url has no file name after its last '/'.
 */
package com.norrilor.util;

import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.norrilor.config.Config;
import com.norrilor.core.util.FileUtil;

import java.io.File;
import java.util.UUID;

public class ImageSdCache {
	/**
	 * 86,400,000 ms is 24 hours. removeExpiredCache deletes files whose last-modified time is
	 * older than this.
	 */
	static final long EXPIRED_TIME = 86400000L;// 缓存过期时间
	/**
	 * Compared with imageCacheSize, which also counts in whole megabytes.
	 */
	static final int CACHE_SIZE = 10;// 缓存可占用SD卡空间大小,单位m

	private static final String TAG = "renwy";

	/**
	 * 当SD卡图片缓存空间>10m时删除所有缓存
	 */
	public static void checkCacheSpace() {
		// Deletes every file in the folder, not just the old ones. A size of 11 MB triggers it,
		// but exactly 10 MB does not, because of the integer megabytes and the strict >.
		if (imageCacheSize() > CACHE_SIZE) {
			Log.v(TAG, "cache space > 10M");
			String filePath = "";
			File file = FileUtil.getSdDir();
			if (file != null) {// 防止sd没有插入到手机
				filePath = file.toString() + Config.DIR_IMG_CACHE;
				FileUtil.Dir_files_del(filePath);
			}
		}
	}

	/**
	 * 取得sd卡剩余容量,单位m
	 */
	public static int freeSpaceOnSd() {
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		int sdFreeMB = 0;
		if (sdCardExist) {
			StatFs sf = new StatFs(Environment.getExternalStorageDirectory()
					.getPath());
			// The multiplication is done in doubles so that large cards do not wrap an int. For
			// example, 1,000,000 blocks of 4096 bytes is 4,096,000,000 bytes, which gives 3906 MB.
			sdFreeMB = (int) (((double) sf.getAvailableBlocks() * (double) sf
					.getBlockSize()) / (1024 * 1024));
		}
		return sdFreeMB;
	}

	/**
	 * 将图片的url转换为该图片在sd卡上存储的绝对路径.其中文件名为随机UUID加url的最后部分,file不存在
	 */
	public static String convertUrlToRandomFileName(String img_url) {
		String filename = null;
		if (!"".equals(img_url)) {
			filename = img_url.substring(img_url.lastIndexOf('/') + 1);
		}
		if (filename == null || "".equals(filename.trim())) {// 如果获取的文件名为空
			Log.v(TAG, "file name = null");
			return null;
		} else {
			File file = FileUtil.getSdDir();
			if (file != null) {
				// The UUID goes directly in front of the url's file name with no separator. Each
				// call therefore gives a new path, even for the same url. No file is created.
				filename = file.toString() + Config.DIR_IMG_CACHE
						+ UUID.randomUUID() + filename;
			} else {
				filename = null;
			}
			return filename;
		}
	}

	/**
	 * 将图片的url转换为该图片在sd卡上存储的绝对路径.其中文件名为url的最后部分,file不存在
	 */
	public static String convertUrlToFileName(String img_url) {
		String filename = null;
		if (!"".equals(img_url)) {
			filename = img_url.substring(img_url.lastIndexOf('/') + 1);
		}
		if (filename == null || "".equals(filename.trim())) {// 如果获取的文件名为空
			Log.v(TAG, "file name = null");
			return null;
		} else {
			File file = FileUtil.getSdDir();
			if (file != null) {
				// The same url always maps to the same path, which is what lets getImageCacheFile
				// find the file again.
				filename = file.toString() + Config.DIR_IMG_CACHE + filename;
			} else {
				filename = null;
			}
			return filename;
		}
	}

	/**
	 * 提取图片url中的文件名,url的最后部分
	 */
	public static String getFileNameFromUrl(String img_url) {
		String filename = null;
		if (!"".equals(img_url)) {
			filename = img_url.substring(img_url.lastIndexOf('/') + 1);
		}
		if (filename == null || "".equals(filename.trim())) {// 如果获取的文件名为空
			Log.v(TAG, "file name = null");
			return null;
		} else {
			return filename;
		}
	}

	/**
	 * 更新该文件的时间,更新之后该文件过期时间将延长
	 */
	public static void updateFileTime(String fileName) {
		File file = new File(fileName);
		long newModifiedTime = System.currentTimeMillis();
		// Sets last-modified to now, so removeExpiredCache starts counting the 24 hours from this
		// call.
		file.setLastModified(newModifiedTime);
	}

	/**
	 * 删除图片缓存目录下的过期文件
	 */
	static void removeExpiredCache() {
		File file = FileUtil.getSdDir();
		if (file == null) {// 防止sd没有插入到手机
			return;
		}
		String dir = file.toString() + Config.DIR_IMG_CACHE;
		File a = new File(dir);
		File file_list[] = a.listFiles();
		if (file_list != null) {
			for (int i = 0; i < file_list.length; i++) {
				// Age is measured from last-modified time. A file touched 25 hours ago is deleted,
				// and one touched 23 hours ago is kept.
				if ((System.currentTimeMillis() - file_list[i].lastModified()) > EXPIRED_TIME) {
					file_list[i].delete();
				}
			}
		}
	}

	/**
	 * 检查图片缓存大小
	 */
	static int imageCacheSize() {
		File file = FileUtil.getSdDir();
		if (file == null) {// 防止sd没有插入到手机
			return 0;
		}
		String dir = file.toString() + Config.DIR_IMG_CACHE;
		File a = new File(dir);
		File file_list[] = a.listFiles();
		if (file_list == null) {
			return 0;
		}

		int dirSize = 0;
		for (int i = 0; i < file_list.length; i++) {
			// Only direct children are summed. The total is in bytes until it is cut down to whole
			// megabytes.
			dirSize += file_list[i].length();
		}
		Log.v(TAG, "dirSize=" + dirSize / 1024 / 1024);

		// Integer division drops the remainder. For example, 15,728,639 bytes gives 14.
		return dirSize / 1024 / 1024;
	}

	/**
	 * 获取图片缓存的路径
	 * 
	 * @param url
	 *            图片url
	 * @return sd卡上图片的路径(不存在在返回null)
	 */
	public static String getImageCacheFile(String url) {
		// Returns a path only when storage is mounted and the file exists. Callers get null both
		// for "not cached" and for "no storage".
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			String cacheFile = convertUrlToFileName(url);
			if (cacheFile != null && FileUtil.isFileExist(cacheFile)) {
				return cacheFile;
			}
		}
		return null;
	}

	public static String getCachePath(String url) {
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			return convertUrlToFileName(url);
		} else {
			return null;
		}
	}

}
