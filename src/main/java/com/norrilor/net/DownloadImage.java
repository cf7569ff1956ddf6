package com.norrilor.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

/**
 * 下载图片（在后台线程调用）。失败或不是图片时返回 null。
 */
public class DownloadImage {
	final static int CONNECTION_TIMEOUT = 8 * 1000;
	final static int DATA_TIMEOUT = 8 * 1000;

	/**
	 * 下载图片并解码
	 */
	public static Bitmap downloadImage(String url) {
		Bitmap bitmap = null;
		try {
			InputStream is = open(url);
			if (is != null) {
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 下载图片保存到 saveToFile，再从该文件解码
	 */
	public static Bitmap downloadImage(String url, String saveToFile) {
		Bitmap bitmap = null;
		try {
			InputStream is = open(url);
			if (is != null) {
				OutputStream os = new FileOutputStream(saveToFile);
				byte[] b = new byte[1024];
				int len;
				while ((len = is.read(b)) != -1) {
					os.write(b, 0, len);
				}
				os.close();
				is.close();
				bitmap = BitmapFactory.decodeFile(saveToFile);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 返回 200 时的内容流，否则 null
	 */
	private static InputStream open(String url) throws Exception {
		HttpGet httpget = new HttpGet(url);
		HttpConnectionParams.setConnectionTimeout(httpget.getParams(), CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpget.getParams(), DATA_TIMEOUT);
		HttpResponse httpResponse = new DefaultHttpClient().execute(httpget);
		if (httpResponse.getStatusLine().getStatusCode() == 200) {
			return httpResponse.getEntity().getContent();
		}
		return null;
	}
}
