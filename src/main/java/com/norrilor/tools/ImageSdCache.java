/*
 * Maps image URLs to files in an image cache folder on the SD card and keeps that folder bounded.
 * Each path is FileUtil.getSdDir, then C_SYSTEM_SETTING.DIR_IMG_CACHE, then the URL's last path
 * segment. checkCacheSpace limits total size in whole megabytes, while removeExpiredCache deletes
 * by modification time, which updateFileTime resets to now.
 */
package com.norrilor.tools;

import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.norrilor.config.C_SYSTEM_SETTING;
import com.norrilor.core.util.FileUtil;

import java.io.File;
import java.util.UUID;

public class ImageSdCache {
	/**
	 * Limit in megabytes; imageCacheSize truncates, so a folder of 10.9 MB reads as 10 and does
	 * not exceed it, while 11 MB does.
	 */
	final static int CACHE_SIZE = 10;
	final static long EXPIRED_TIME = 24*60*60*1000;//1 day
	private static final String TAG = "devlog";

	/**
	 * 检查cache空间，如果cache文件夹大于10M则删除
	 */
	public static void checkCacheSpace (){
		if(imageCacheSize() > CACHE_SIZE){
			//删除cache目录
			Log.v(TAG, "cache space > "+CACHE_SIZE+"M");
			File dir = FileUtil.getSdDir();
			if (dir != null) {
				String path = dir.toString()+C_SYSTEM_SETTING.DIR_IMG_CACHE;
				FileUtil.Dir_files_del(path);
			}
		}
	}

	private static int freeSpaceOnSd() { 
		boolean sdCardExist = Environment.getExternalStorageState().equals( 
				android.os.Environment.MEDIA_MOUNTED);
		int sdFreeMB = 0;
		if (sdCardExist) { 
			StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath()); 
			// Free bytes are available blocks times block size, divided by 1024 twice and
			// truncated to whole MB; the result stays 0 when storage is not mounted.
			double sdFreeM = ((double)stat.getAvailableBlocks() * (double)stat.getBlockSize())/1024/1024; 
			sdFreeMB = (int)sdFreeM;
		}       
		return sdFreeMB;
	} 

	public static String convertUrlToRandomFileName(String img_url){
		String filename = null;
		if(!"".equals(img_url)){
			filename = img_url.substring(img_url.lastIndexOf('/')+1);
		}
		if(filename != null && !"".equals(filename.trim())){
			File dir = FileUtil.getSdDir();
			if (dir != null) {
				// The random UUID is joined directly in front of the name with no separator, so
				// each call yields a new path for the same URL.
				filename = dir.toString()+C_SYSTEM_SETTING.DIR_IMG_CACHE + UUID.randomUUID() + filename;
			}else{
				filename = null;
			}
		}else{
			Log.v(TAG, "file name = null");
			filename =null;
		}

		return filename;
	}

	public static String convertUrlToFileName(String img_url){
		String filename = null;
		if(!"".equals(img_url)){
			filename = img_url.substring(img_url.lastIndexOf('/')+1);
		}
		if(filename != null && !"".equals(filename.trim())){
			File dir = FileUtil.getSdDir();
			if (dir != null) {
				filename = dir.toString()+C_SYSTEM_SETTING.DIR_IMG_CACHE + filename;
			}else{
				filename = null;
			}
		}else{
			Log.v(TAG, "file name = null");
			filename =null;
		}
		return filename;
	}

	public static String getFileNameFromUrl(String img_url){
		String filename = null;
		if(!"".equals(img_url)){
			filename = img_url.substring(img_url.lastIndexOf('/')+1);
		}
		if(filename != null && !"".equals(filename.trim())){
		}else{
			Log.v(TAG, "file name = null");
			filename =null;
		}
		return filename;
	}


	public static void updateFileTime(String fileName){
		File file = new File(fileName);			
		long newModifiedTime = System.currentTimeMillis();
		// Touching the file restarts its one-day lifetime in removeExpiredCache.
		file.setLastModified(newModifiedTime);
	}

	/**
	 * Deletes files whose modification time is older than EXPIRED_TIME. Without an SD card it does
	 * nothing.
	 */
	static void removeExpiredCache(){
		File dir = FileUtil.getSdDir();
		if (dir == null) {
			return;
		}
		String path = dir.toString()+C_SYSTEM_SETTING.DIR_IMG_CACHE;

		File cacheDir = new File(path);			
		File[] cachedFiles = cacheDir.listFiles();
		// delete expired cache file
		if(cachedFiles!=null){
			for (int i = 0; i < cachedFiles.length; i++) {
				// A file whose age equals EXPIRED_TIME is kept; only older ones are deleted.
				if(System.currentTimeMillis() - cachedFiles[i].lastModified() > EXPIRED_TIME){  
					cachedFiles[i].delete(); 
				}
			}
		}
	}

	static int imageCacheSize(){
		File dir = FileUtil.getSdDir();
		if (dir == null) {
			return 0;
		}
		String path = dir.toString()+C_SYSTEM_SETTING.DIR_IMG_CACHE;

		File cacheDir = new File(path);			
		File[] cachedFiles = cacheDir.listFiles();
		int dirSize=0; 
		if (cachedFiles != null){
			for(int i=0;i<cachedFiles.length;i++){
				dirSize += cachedFiles[i].length();
			}
		}else{
			return 0;
		}	    
		Log.v(TAG, "dirSize="+dirSize/1024/1024);
		// Integer division drops the remainder at each step, e.g. 15,000,000 bytes gives 14 MB.
		return dirSize/1024/1024;
	}

    /**
     * Returns the path only if the file is already present; getCachePath below returns the
     * would-be path whether or not it exists.
     */
    public static String getImageCacheFile(String url) {
        boolean sdCardExist = Environment.getExternalStorageState().equals(  
                android.os.Environment.MEDIA_MOUNTED);   //判断sd卡是否存在  
        if (sdCardExist) {
            String filePath = ImageSdCache.convertUrlToFileName(url);
            if (filePath != null && FileUtil.isFileExist(filePath)) {
            	return filePath;
            }
        }
        return null;

    }
    public static String getCachePath(String url) {
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        if (sdCardExist) {
            return ImageSdCache.convertUrlToFileName(url);
        }
        return null;

    }

}
