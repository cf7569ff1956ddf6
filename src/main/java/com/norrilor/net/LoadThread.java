package com.norrilor.net;

import com.norrilor.config.C_SYSTEM_SETTING;
import com.norrilor.core.util.FileUtil;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 资料下载线程：从已下载的长度处续传，写到SD卡资料目录下的文件里。
 * 每读一段回报已下载的总长度，下载完回报0，暂停（或出错）回报-1。
 */
public class LoadThread extends Thread {
	private String downPath;
	private int downLength;
	private String fileName;
	private int fileLength;
	private int index;
	private volatile boolean downlode = true;
	private threadListen threadDownListen;

	public interface threadListen {
		public void threadDownloadLength(int len, String url);
	}

	public LoadThread(String url, int downLength, String fileName, int fileSize, int index) {
		this.downPath = url;
		this.downLength = downLength;
		this.fileName = fileName;
		this.fileLength = fileSize;
		this.index = index;
	}

	public String getDownPath() {
		return downPath;
	}

	public int getFileLength() {
		return fileLength;
	}

	public void setFileLength(int fileLength) {
		this.fileLength = fileLength;
	}

	public int getDownLength() {
		return downLength;
	}

	// 设为false时下载停止
	public void setDownlode(boolean run) {
		this.downlode = run;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setThreadDownListen(threadListen listen) {
		this.threadDownListen = listen;
	}

	@Override
	public void run() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(downPath).openConnection();
			conn.setConnectTimeout(8 * 1000);
			conn.setReadTimeout(8 * 1000);
			// 断点续传
			conn.setRequestProperty("Range", "bytes=" + downLength + "-");
			InputStream is = conn.getInputStream();
			// 服务器不支持断点续传时返回整个文件，从头写
			if (downLength > 0 && conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
				downLength = 0;
			}
			RandomAccessFile file = new RandomAccessFile(FileUtil.getSdDir().toString()
					+ C_SYSTEM_SETTING.DIR_DATUM + fileName, "rw");
			file.seek(downLength);
			byte[] buffer = new byte[1024];
			int len;
			while ((len = is.read(buffer)) != -1) {
				file.write(buffer, 0, len);
				downLength += len;
				report(downLength);
				// 暂停：已写下的这一段保留，下次从这里续传
				if (!downlode) {
					break;
				}
			}
			file.close();
			is.close();
			conn.disconnect();
			report(downlode ? 0 : -1);
		} catch (Exception e) {
			e.printStackTrace();
			report(-1);
		}
	}

	private void report(int len) {
		threadListen listen = threadDownListen;
		if (listen != null) {
			listen.threadDownloadLength(len, downPath);
		}
	}
}
