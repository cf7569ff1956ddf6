/*
 * Polls a push endpoint every five minutes on its own thread and keeps the last good response as
 * push.xml. When the parsed message id differs from the one stored in the "push_info" preferences,
 * it stores the new id, launches AlertDialog with the message fields and reports the id to the
 * server. The static isrun flag is set in onCreate and cleared in onDestroy. It both ends the loop
 * and tells App_receiver whether to start the service again.
 */
package com.norrilor.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.norrilor.config.C_HTTP_SETTING;
import com.norrilor.data.PushData;
import com.norrilor.net.DownloadXmlFile;
import com.norrilor.parser.PushParser;
import com.norrilor.tools.XmlSdBackup;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public class App_service extends Service {

	/**
	 * Fixed to 5 by the constructor, which makes each sleep 1000 * 60 * 5 = 300000 ms.
	 */
	private final int MinuteCount;// 扫描时间间隔（分钟）
	public static boolean isrun = false;
	private static final String TAG = "App_service.class";
	/**
	 * Not reset between polls. If the backup path comes back null, the previous message is checked
	 * again, and its id already matches the stored one, so no second popup appears.
	 */
	public PushData pushData;

	public App_service() {
		MinuteCount = 5;
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		isrun = true;
		new Thread() {
			@Override
			public void run() {
				// The loop sleeps first, so the first request comes five minutes after creation.
				// Once onDestroy clears isrun, the thread stops only after its current sleep and
				// request finish.
				while (isrun) {
					try {
						Thread.sleep(1000 * 60 * MinuteCount);
						// 请求http
						String tempFileName = XmlSdBackup.getXmlTempFileName();
						int result = DownloadXmlFile.downloadXmlFile(
								"http://push-server.example/api/post.php",
								tempFileName);
						// A non-200 result skips the whole iteration and leaves push.xml and the
						// stored id unchanged.
						if (result == 200) { // 读入成功
							XmlSdBackup.saveBackUpFile(tempFileName,
									"push.xml");
							String filePathString = XmlSdBackup
									.getBackUpFile("push.xml");
							if (filePathString != null) {
								try {
									InputStream is = new FileInputStream(
											filePathString);
									pushData = PushParser.XMLParser(is);
								} catch (FileNotFoundException e) {
									e.printStackTrace();
								}
							}
							String stringId = ReadSharedPreferences();// 本地存储的id
							if (pushData != null && pushData.getId() != null
									&& !pushData.getId().equals("")) {
								// A popup needs a non-empty id that differs, ignoring case, from
								// the stored one; the same id seen again is ignored.
								if (stringId.equalsIgnoreCase("")
										|| !stringId.equalsIgnoreCase(pushData
												.getId())) { // id更新了，弹出窗口，显示内容，记下id
									stringId = pushData.getId();
									// The id is saved before the Activity starts and before the
									// upload, so a failed upload never shows the same message
									// again.
									WriteSharedPreferences(stringId);
									Intent intent = new Intent();
									// 在新的task中启动Activity，从非Activity上下文启动时必须设置
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

									Bundle bundle = new Bundle();
									bundle.putString("pushData", pushData.getText());
									bundle.putString("id", pushData.getId());
									bundle.putString("type", pushData.getType());
									bundle.putString("param", pushData.getParam());
									intent.putExtras(bundle);
									intent.setClass(App_service.this, AlertDialog.class);
									startActivity(intent);
									/**
									 * 已弹出此消息，把此消息id上传到后台
									 */
									upLoadPushId(stringId);

								}

							}

						}
					} catch (InterruptedException e) {
						// An interrupted sleep is only logged, and the loop goes on while isrun is
						// true.
						e.printStackTrace();
					}
				}
			}

		}.start();

	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		isrun = false;
	}

	/**
	 * Returns the last shown push id, or "" when none has been stored.
	 */
	public String ReadSharedPreferences() {
		SharedPreferences user = getSharedPreferences("push_info", 0);
		String strId = user.getString("id", "");
		return strId;
	}

	void WriteSharedPreferences(String strId) {
		SharedPreferences user = getSharedPreferences("push_info", 0);
		SharedPreferences.Editor edit = user.edit();
		edit.putString("id", strId);
		edit.commit();// 提交
	}

	/**
	 * Runs synchronously on the polling thread. The 8000 ms connect and read timeouts bound the
	 * wait, and any exception is only logged.
	 */
	private void upLoadPushId(String id) {
		try {
			HttpGet httpget;
			httpget = new HttpGet("http://push-server.example/api/postcount.php?id="
					+ id);

			// 设置请求超时和读取超时
			HttpConnectionParams.setConnectionTimeout(httpget.getParams(), 8000);
			HttpConnectionParams.setSoTimeout(httpget.getParams(), 8000);

			C_HTTP_SETTING.setHttpHeader(httpget);

			HttpResponse httpResponse;
			DefaultHttpClient httpClient = new DefaultHttpClient();

			httpResponse = httpClient.execute(httpget);

			// The status code is only logged and does not affect the polling loop.
			int feedback = httpResponse.getStatusLine().getStatusCode();
			Log.v(TAG, "feedback=" + feedback);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
