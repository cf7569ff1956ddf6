/*
 * Static helpers over java.io.File that locate external storage, make and recursively delete
 * directories, copy files, sum sizes and write bitmaps as JPEG. Dir_del and Dir_files_del call
 * each other to walk a tree depth first, and getFileSize walks a tree the same way. Failures come
 * back as false, -1 or a size of zero rather than as exceptions, apart from the stack traces
 * printed.
 */
package com.norrilor.core.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

/**
 * 文件工具（SD卡目录、文件的创建、复制、删除、大小）
 * 
 */
public class FileUtil {

	/**
	 * 获取SD卡根目录，没有SD卡时返回null
	 */
	public static File getSdDir() {
		File sdDir = null;
		// Only MEDIA_MOUNTED counts; a card that is mounted read-only or absent gives null.
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();
		}
		return sdDir;
	}

	/**
	 * 创建目录，已存在也返回true
	 */
	public static boolean Dir_mk(String path) {
		File dir = new File(path);
		// Returns true for any existing path, even when it is a file and not a directory.
		if (dir.exists()) {
			return true;
		}
		return dir.mkdirs();
	}

	/**
	 * 删除文件或目录（含其中的全部文件）
	 */
	public static boolean Dir_del(String path) {
		File file = new File(path);
		if (file.isDirectory()) {
			// The contents are deleted first because File.delete fails on a non-empty directory.
			Dir_files_del(path);
		}
		return file.delete();
	}

	/**
	 * 删除目录下的全部文件，目录本身保留
	 */
	public static boolean Dir_files_del(String path) {
		boolean result = true;
		File[] files = new File(path).listFiles();
		// listFiles gives null for a non-directory or on an I/O error, and the result then stays
		// true.
		if (files != null) {
			for (File file : files) {
				// The &= keeps deleting after a failure and reports false if any entry was not
				// removed.
				result &= Dir_del(file.getAbsolutePath());
			}
		}
		return result;
	}

	/**
	 * 文件是否存在
	 */
	public static boolean isFileExist(String path) {
		return new File(path).exists();
	}

	/**
	 * 删除文件
	 */
	public static boolean File_del(String path) {
		return new File(path).delete();
	}

	/**
	 * 复制文件
	 */
	public static boolean File_copyFile(String src, String dest) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(src);
			// An existing dest is truncated and overwritten.
			out = new FileOutputStream(dest);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 文件或目录的大小（字节）
	 */
	public static long getFileSize(String path) {
		File file = new File(path);
		// A missing path is not a directory, and File.length gives 0 for it.
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += getFileSize(f.getAbsolutePath());
			}
		}
		return size;
	}

	/**
	 * 格式化大小，如 0.0B、1.25KB、1.25MB
	 */
	public static String getFormatSize(double size) {
		DecimalFormat df = new DecimalFormat("0.00");
		if (size < 1024) {
			// Below 1024 the double is printed as it is, so 512 gives "512.0B" without the
			// two-decimal format.
			return size + "B";
		} else if (size < 1024 * 1024) {
			// For example, 1536 / 1024.0 = 1.5, which is formatted as "1.50KB".
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}

	/**
	 * 保存图片到SD卡
	 * 
	 * @param dir 目录
	 * @param fileName 文件名
	 * @param bitmap 图片
	 * @param isCover 文件已存在时是否覆盖
	 * @return 0 成功，-1 失败
	 */
	public static int saveBitmapFileToSd(String dir, String fileName, Bitmap bitmap, boolean isCover) {
		Dir_mk(dir);
		File file = new File(dir, fileName);
		// An existing file with isCover false returns -1, the same code as a write failure, so
		// callers cannot tell the two apart.
		if (file.exists() && !isCover) {
			return -1;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Writes JPEG at quality 100.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
