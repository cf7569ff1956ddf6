/*
 * Resolves and moves files in fixed subdirectories of the SD directory from FileUtil.getSdDir: XML
 * cache, XML backup, download, collect and data image. The save and copy methods copy a source
 * file to the directory path plus fileName; the cache and backup saves then delete the source,
 * while the collect and data copies keep it. The lookup methods return the full path only when
 * that file exists, and null otherwise. Every method does nothing, or returns null, when getSdDir
 * returns null, except getContent. The three synchronized methods share the class lock, so they
 * never run at the same time.
 */
package com.norrilor.tools;

import com.norrilor.config.C_SYSTEM_SETTING;
import com.norrilor.core.util.FileUtil;

import java.io.File;
import java.util.UUID;

public class XmlSdBackup {

	/**
	 * Copies tempFile to the cache directory plus fileName and then deletes tempFile. Nothing
	 * happens when there is no SD directory or tempFile does not exist.
	 */
	public static synchronized void saveCacheXmlFile(String tempFile,String fileName){
		File sdCard = FileUtil.getSdDir();
		if(sdCard != null)
		{
			// fileName is appended directly to the directory constant with no separator added
			// here, so the constant's own form decides the final path.
			String cachePath = sdCard.toString() + C_SYSTEM_SETTING.DIR_XML_CACHE;
			boolean isExists = FileUtil.isFileExist(tempFile);			
			if (isExists == true) {
				FileUtil.File_copyFile(tempFile, cachePath + fileName);
				FileUtil.File_del(tempFile);
			}
		}
	}
	
	/**
	 * 查询是否存在缓存文件
	 * @param fileName
	 * @return
	 */
	public static String getCacheXmlFile(String fileName){
		// Stays null when there is no SD directory or the file is absent, so callers must check
		// for null before opening the result.
		String content = null;
		File sdCard = FileUtil.getSdDir();
		if(sdCard != null)
		{
			String cachePath = sdCard.toString() + C_SYSTEM_SETTING.DIR_XML_CACHE;
			boolean isExists = FileUtil.isFileExist(cachePath + fileName);			
			if (isExists == true) {
				content = cachePath + fileName;
			}
		}
		return content;
	}
	
	/**
	 * 保存备份缓存文件
	 * @param tempFile
	 * @param fileName
	 */
	public static synchronized void saveBackUpFile(String tempFile,String fileName){
		// Same steps as saveCacheXmlFile, but the target is DIR_BACKUP_XML.
		File sdCard = FileUtil.getSdDir();
		if(sdCard != null)
		{
			String cachePath = sdCard.toString() + C_SYSTEM_SETTING.DIR_BACKUP_XML;
			boolean isExists = FileUtil.isFileExist(tempFile);			
			if (isExists == true) {
				FileUtil.File_copyFile(tempFile, cachePath + fileName);
				FileUtil.File_del(tempFile);
			}
		}
	}
	
	/**
	 * 查询是否存在备份缓存文件
	 * @param fileName
	 * @return
	 */
	public static synchronized String getBackUpFile(String fileName){
		String content = null;
		File sdCard = FileUtil.getSdDir();
		if(sdCard != null)
		{
			String cachePath = sdCard.toString() + C_SYSTEM_SETTING.DIR_BACKUP_XML;
			boolean isExists = FileUtil.isFileExist(cachePath + fileName);			
			if (isExists == true) {
				content = cachePath + fileName;
			}
		}
		return content;
	}
	/**
	 * Always returns path + "/" + Title; the SD and existence checks leave that value as it is, so
	 * this method never returns null.
	 */
	public static String getContent(String path,String Title){
		String filePath = path + "/" + Title;
		File sdCard = FileUtil.getSdDir();
		if(sdCard != null)
		{
			boolean isExists = FileUtil.isFileExist(path + Title);			
			if (isExists == true) {
				filePath = path + "/" + Title;
			}
		}
		return filePath;
	}

	public static String getBaoKanFile(String fileName){
		String filePath = null;

		File sdCard = FileUtil.getSdDir();
		if(sdCard != null)
		{
			String path = sdCard.toString() + C_SYSTEM_SETTING.DIR_DATUM_DOWNLOAD;
			boolean isExists = FileUtil.isFileExist(path + fileName);			
			if (isExists == true) {
				filePath = path + fileName;
			}
		}
		return filePath;
	}
	
	public static String getCollectFile(String fileName){
		String filePath = null;
		File sdCard = FileUtil.getSdDir();
		if(sdCard != null)
		{
			String path = sdCard.toString() + C_SYSTEM_SETTING.DIR_COLLECT;
			boolean isExists = FileUtil.isFileExist(path + fileName);			
			if (isExists == true) {
				filePath = path + fileName;
			}
		}

		return filePath;
	}	
	
	/**
	 * Builds a new name in the backup directory from a random UUID plus ".xml", or returns null
	 * when there is no SD directory. Only the name is produced; no file is created.
	 */
	public static String getXmlTempFileName(){
		String fileName = null;
		File sdCard = FileUtil.getSdDir();
		if(sdCard != null)
		{
			fileName = sdCard.toString() + C_SYSTEM_SETTING.DIR_BACKUP_XML + UUID.randomUUID() + ".xml";
		}		
		return fileName;
	}

	/**
	 * Copies into the collect directory and, unlike the save methods, leaves tempFile in place.
	 */
	public static void copCollectXmlFile(String tempFile,String fileName){
		File sdCard = FileUtil.getSdDir();
		if(sdCard != null)
		{
			String collect = sdCard.toString() + C_SYSTEM_SETTING.DIR_COLLECT;
			boolean isExists = FileUtil.isFileExist(tempFile);			
			if (isExists == true) {
				FileUtil.File_copyFile(tempFile, collect + fileName);
			}
		}
	}	
	
	/**
	 * 保存data文件
	 * @param tempFile
	 * @param fileName
	 */
	public static void copDataFile(String tempFile,String fileName){
		File sdCard = FileUtil.getSdDir();
		if(sdCard != null)
		{
			String data = sdCard.toString() + C_SYSTEM_SETTING.DIR_DATAIMAGE;
			// Creates the data image directory, with any missing parents, before copying, so the
			// copy's target folder exists.
			File file = new File(data);
			if(!file.exists()){
				file.mkdirs();
			}
			boolean isExists = FileUtil.isFileExist(tempFile);			
			if (isExists == true) {
				FileUtil.File_copyFile(tempFile, data + fileName);
			}
		}
	}	
	
	/**
	 * 查询data文件
	 * @param fileName
	 * @return
	 */
	public static String getDataFile(String fileName){
		// Null when there is no SD directory or no such file in the data image directory.
		String filePath = null;
		File sdCard = FileUtil.getSdDir();
		if(sdCard != null)
		{
			String path = sdCard.toString() + C_SYSTEM_SETTING.DIR_DATAIMAGE;
			boolean isExists = FileUtil.isFileExist(path + fileName);			
			if (isExists == true) {
				filePath = path + fileName;
			}
		}

		return filePath;
	}	
}
