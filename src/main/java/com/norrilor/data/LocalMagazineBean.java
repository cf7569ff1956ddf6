/*
 * Tracks one magazine on local storage, including download progress strings, the file paths, its
 * status, title and date. The storage root is looked up once when the object is created. Setting
 * filesize also works out a progress step, and getBitmapPath builds the cover image path from the
 * storage root and imagepath.
 */
package com.norrilor.data;

import android.graphics.Bitmap;

import com.norrilor.config.C_SYSTEM_SETTING;
import com.norrilor.core.util.FileUtil;

import java.io.File;

/**
 * 杂志
 * 主要是 保存本地数据
 * 
 */
public class LocalMagazineBean {
	private String flag;
	private String threadId;
	private String downlength;
	private String downpath;
	private String filesize;
	/**
	 * Derived only in setFilesize and equal to 20% of the file size. It stays 0 until a size is
	 * set.
	 */
	private int UiUpdateLen;
	private String magazinepath;
	private String imagepath;// 读取SD卡的文件路径
	private String status;
	private String title;
	private String date;
	private Bitmap bitmap;
	/**
	 * Evaluated once for each instance at construction, so later changes in storage availability
	 * are not seen. A null value makes getBitmapPath return null.
	 */
	private File sdDir = FileUtil.getSdDir();
	private int index;

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getThreadId() {
		return threadId;
	}

	public void setThreadId(String threadId) {
		this.threadId = threadId;
	}

	public String getDownpath() {
		return downpath;
	}

	public void setDownpath(String downpath) {
		this.downpath = downpath;
	}

	public String getDownlength() {
		return downlength;
	}

	public void setDownlength(String downlength) {
		this.downlength = downlength;
	}

	public String getFilesize() {
		return filesize;
	}

	public void setFilesize(String filesize) {
		this.filesize = filesize;
		// Integer.parseInt throws NumberFormatException for null or non-numeric text, and filesize
		// has already been stored when that happens. The math is done in int: multiplying first
		// and then truncating means "1234" gives 24680 / 100 = 246. Sizes above Integer.MAX_VALUE
		// / 20 wrap around during the multiplication.
		this.UiUpdateLen = Integer.parseInt(this.filesize) * 20 / 100;
	}

	/**
	 * Returns the 20% step that setFilesize worked out, not the size itself.
	 */
	public int getUpdateFilesize() {
		return UiUpdateLen;
	}

	public String getImagepath() {
		return imagepath;
	}

	public void setImagepath(String imagepath) {
		this.imagepath = imagepath;
	}

	public String getMagazinepath() {
		return magazinepath;
	}

	public void setMagazinepath(String magazinepath) {
		this.magazinepath = magazinepath;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * 获得图片的路径
	 * 
	 * @return 图片路径，无SD卡时为null
	 */
	public String getBitmapPath() {
		// Stays null only when there is no storage root.
		String filePath = null;
		if (sdDir != null) {
			// The paths are joined by plain string concatenation, so any separators must already
			// be in the directory constants or in imagepath. A null imagepath becomes the literal
			// text "null".
			filePath = sdDir.toString() + C_SYSTEM_SETTING.DIR_DATUM
					+ imagepath;
			boolean isF = FileUtil.isFileExist(filePath);
			// The second directory is returned without checking that the file exists there, so the
			// caller may get a path to a missing file.
			if (!isF) {
				filePath = sdDir.toString() + C_SYSTEM_SETTING.DIR_IMG_CACHE
						+ imagepath;
			}
		}
		return filePath;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

}
