package com.norrilor.net;

import android.os.AsyncTask;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台取得下载文件的大小，结果回到主线程。大小<=0表示失败。
 */
public class AsynGetFileSize {
	private String url;
	private AsynGetFileSizeListen asynGetFileSizeFun = null;

	public interface AsynGetFileSizeListen {
		public void AsynDownloadResult(int size, String url);
	}

	public AsynGetFileSize(String url) {
		this.url = url;
	}

	public void setAsynGetFileSizeFun(AsynGetFileSizeListen l) {
		this.asynGetFileSizeFun = l;
	}

	public void execute() {
		new GetFileSize().execute();
	}

	class GetFileSize extends AsyncTask<Object, Integer, Integer> {

		@Override
		protected Integer doInBackground(Object... params) {
			int size = -1;
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(8 * 1000);
				conn.setReadTimeout(8 * 1000);
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					size = conn.getContentLength();
				}
				conn.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return size;
		}

		@Override
		protected void onPostExecute(Integer size) {
			if (asynGetFileSizeFun != null) {
				asynGetFileSizeFun.AsynDownloadResult(size, url);
			}
		}
	}
}
