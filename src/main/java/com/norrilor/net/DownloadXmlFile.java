/*
 * Downloads a URL to a file over Apache HttpClient, either as plain bytes or as a gzip body
 * unpacked while copying, returning 200 on success and 0 otherwise. Each public method builds a
 * GET with 8-second connect and read timeouts, adds headers from C_HTTP_SETTING, and on a 200
 * response streams the body through copyStream. All methods are static synchronized, so they share
 * the class lock and only one download runs at a time.
 */
package com.norrilor.net;

import android.util.Log;

import com.norrilor.config.C_HTTP_SETTING;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public class DownloadXmlFile {

	final static int CONNECTION_TIMEOUT = 8 * 1000;
	final static int DATA_TIMEOUT = 8 * 1000;
	private static final String TAG = "DownloadLog";

	/**
	 * Downloads the file at xmlUrl to filePath.
	 * @param xmlUrl
	 * @param filePath
	 * @return 200 on success, otherwise 0
	 */
	public synchronized static int downloadXmlFile(String xmlUrl, String filePath) {

		Log.i("XmlLog", "xmlUrl : "+xmlUrl);
		int result = 0;
		try {
			HttpGet httpget = new HttpGet(xmlUrl);
			HttpConnectionParams.setConnectionTimeout(httpget.getParams(),
					CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpget.getParams(), DATA_TIMEOUT);
			C_HTTP_SETTING.setHttpHeader(httpget);

			// A new client per call; any exception, including a failed connection, is caught below
			// and leaves result at 0.
			HttpResponse httpResponse = new DefaultHttpClient().execute(httpget);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {

				InputStream inputStream = httpResponse.getEntity().getContent();
				Log.i("HttpLog", xmlUrl+ httpResponse.getEntity().getContentLength());
				
				// A null path skips writing and returns 0 even after a 200 response.
				if(filePath != null){
					OutputStream os = new FileOutputStream(filePath+"");
					copyStream(inputStream,os );
					inputStream.close();
					result = 200;
				}
				else{
					Log.v(TAG,"no sd card!");
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 

		return result;
	}
	
	
	/**
	 * Downloads the gzip-encoded file at xmlUrl to filePath, unpacked.
	 * @param xmlUrl
	 * @param filePath
	 * @return int
	 */
	public synchronized static int downloadXmlFile(String xmlUrl,String filePath, String adShow) {

		Log.i("XmlLog", "xmlUrl : "+xmlUrl);
		int result = 0;
		try {
			// A null URL returns 0 without a request.
			if(xmlUrl!=null){
			HttpGet httpget = new HttpGet(xmlUrl);
			HttpConnectionParams.setConnectionTimeout(httpget.getParams(),
					CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpget.getParams(), DATA_TIMEOUT);
			C_HTTP_SETTING.setHttpHeader(httpget, adShow);
			Log.i("HttpLog",httpget+"");
			httpget.setHeader("Accept-Encoding", "gzip");

			HttpResponse httpResponse = new DefaultHttpClient().execute(httpget);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
			
				// The body is always treated as gzip; a 200 response without a gzip header makes
				// this constructor throw, so the call returns 0.
				GZIPInputStream gzipis = new GZIPInputStream(httpResponse.getEntity().getContent());
				
				Log.i("HttpLog", xmlUrl+ " length:");
				
				if(filePath != null){
					OutputStream os = new FileOutputStream(filePath);
					copyStream(gzipis,os );
					gzipis.close();
					result = 200;
				}
				else{
					Log.v(TAG,"no sd card!");
				}
				
			}
		}
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		return result;
	}

	/**
	 * Copies the input stream into the output stream and closes both.
	 * @param inputStream
	 * @param os
	 * @throws Exception
	 */
	private synchronized static void copyStream(InputStream inputStream,
			OutputStream os) throws Exception {
		// Copies in 1024-byte chunks until read returns -1 and logs the total byte count.
		byte[] b = new byte[1024];
		int len;
		int sum = 0; 
		while ((len = inputStream.read(b)) != -1) {
			os.write(b, 0, len);
			sum += len;
		}
		Log.i("HttpLog", "sum:"+sum); 
		inputStream.close();
		os.close();
	}
}
