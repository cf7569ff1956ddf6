/*
 * Downloads an XML file to a temporary file on an AsyncTask, then saves it under fileName as a
 * cache or backup copy and reports the status to the listener.
 */
package com.norrilor.net;

import android.os.AsyncTask;

import com.norrilor.tools.XmlSdBackup;

public class AsyncDownLoadXml {
	private final static String TAG = "renwy";
	private boolean cancle = false;
	int netStatus;
	AsynDownLoadListen asynDownLoadfun = null;
	String xmlUrl = null;
	String fileName = null;
	/**
	 * Sent with each download; the two-argument execute keeps the last value, which starts as "0".
	 */
	String adShow = "0";
	String tempFileName = null;
	/**
	 * Chooses saveCacheXmlFile over saveBackUpFile for a successful download.
	 */
	public boolean cacheXml = false;// 默认为否

	public interface AsynDownLoadListen {
		public void AsynDownloadResult(int status);
	}

	public void setAsynDownLoadResult(AsynDownLoadListen l) {
		this.asynDownLoadfun = l;
	}

	public void CancelAsynDownLoadTask() {
		this.cancle = true;
	}

	public void execute(String xmlUrl, String fileName) {
		if (!cancle) {
			this.xmlUrl = xmlUrl;
			this.fileName = fileName;
			AsyncDownLoad downLoad = new AsyncDownLoad();
			downLoad.execute();
		}
	}

	public void execute(String xmlUrl, String fileName, String adShow) {
		if (!cancle) {
			this.xmlUrl = xmlUrl;
			this.fileName = fileName;
			this.adShow = adShow;
			AsyncDownLoad downLoad = new AsyncDownLoad();
			downLoad.execute();
		}
	}

	class AsyncDownLoad extends AsyncTask<Object, Integer, String> {

		@Override
		protected String doInBackground(Object... params) {
			tempFileName = XmlSdBackup.getXmlTempFileName();
			netStatus = DownloadXmlFile.downloadXmlFile(xmlUrl, tempFileName,
					adShow);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The file is saved only for status 200 and a non-null fileName.
			if (netStatus == 200) {
				if (fileName != null)
					if (cacheXml) {
						XmlSdBackup.saveCacheXmlFile(tempFileName, fileName);
					} else {
						XmlSdBackup.saveBackUpFile(tempFileName, fileName);
					}
			}
			// Cancelling hides the result from the listener but does not undo a save that already
			// happened.
			if (asynDownLoadfun != null && !cancle) {
				asynDownLoadfun.AsynDownloadResult(netStatus);
			}
		}
	}
}
