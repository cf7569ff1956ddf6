/*
 * Shows a push message's text. When the text is tapped, the activity closes, downloads the item's
 * XML for the message type and opens a viewer. onCreate reads the extras App_service puts in the
 * bundle, derives the local file name with getPushFileName and binds the tap handler. Each
 * *PushProcess method builds an AsyncDownLoadXml and shows a waiting indicator through NetUtil. On
 * HTTP 200 it starts NewsContent for types 1 and 2, or KuTuConentActivity for types 3 to 5. A type
 * other than "1" to "5" leaves fileName null and makes a tap only close the screen.
 */
package com.norrilor.service;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.norrilor.activity.KuTuConentActivity;
import com.norrilor.activity.NewsContent;
import com.norrilor.config.C_SYSTEM_SETTING;
import com.norrilor.net.AsyncDownLoadXml;
import com.norrilor.tools.NetUtil;
import com.weibo.android.R;

public class AlertDialog extends Activity {
	private String fileName;
	private String id, type, param;
	/**
	 * Cache switch read from the "guanggao" preferences. Only the exact string "false" selects
	 * download mode "0" in the type 1 and 2 paths; anything else, including the empty default,
	 * selects "1".
	 */
	private String boolea;
	private TextView data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_dialog);
		Bundle bundle = getIntent().getExtras();
		// The launching intent must carry extras, since getExtras() returns null without them and
		// bundle.getString would then throw.
		String pushData = bundle.getString("pushData");// 消息内容
		id = bundle.getString("id");// 消息id,按照id来区分东西，用于下载路径
		type = bundle.getString("type");// 消息所属类型 资讯，咪沫
		param = bundle.getString("param");// 与type相关

		// 资讯的缓存与非缓存
		SharedPreferences user = getSharedPreferences("guanggao", 0);
		boolea = user.getString("boolea", "");

		Log.v("appdev", "type=" + type);
		Log.v("appdev", "param=" + param);
		// Must run after type, param and id are read, because the file name is built from them.
		getPushFileName();

		data = (TextView) findViewById(R.id.content);
		data.setText(pushData);
		data.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish() only schedules the close, so the download below still runs with this
				// Activity as its Context and as the owner of the result listener.
				finish();
				// Type strings are compared ignoring case and map in the same order as
				// getPushFileName: 1 news, 2 baike, 3 to 5 gallery with query types 1 to 3.
				if (type.equalsIgnoreCase("1"))
					ziXunPushProcess();
				else if (type.equalsIgnoreCase("2"))
					baiKePushProcess();
				else if (type.equalsIgnoreCase("3"))
					kuTuPushProcess();
				else if (type.equalsIgnoreCase("4"))
					cheMoPushProcess();
				else if (type.equalsIgnoreCase("5"))
					biZhiPushProcess();
			}
		});
	}

	private void getPushFileName() {
		// Types 1 and 2 key the file by param, so param "42" gives "push_42.xml". Types 3 to 5 key
		// it by type and id, so type "3" and id "7" give TUKU_DETAIL_FILE + "3_7.xml".
		if (type.equalsIgnoreCase("1"))
			fileName = "push_" + param + ".xml";
		else if (type.equalsIgnoreCase("2"))
			fileName = "push_" + param + ".xml";
		else if (type.equalsIgnoreCase("3"))
			fileName = C_SYSTEM_SETTING.TUKU_DETAIL_FILE + type + "_" + id
					+ ".xml";
		else if (type.equalsIgnoreCase("4"))
			fileName = C_SYSTEM_SETTING.TUKU_DETAIL_FILE + type + "_" + id
					+ ".xml";
		else if (type.equalsIgnoreCase("5"))
			fileName = C_SYSTEM_SETTING.TUKU_DETAIL_FILE + type + "_" + id
					+ ".xml";
	}

	private void ziXunPushProcess() {
		AsyncDownLoadXml asyncDownLoad = new AsyncDownLoadXml();
		// cacheXml is set only on the news and baike paths; the gallery paths leave the
		// downloader's default.
		asyncDownLoad.cacheXml = true;
		// The waiting indicator is created before execute and destroyed in the result callback,
		// whatever HTTP code comes back.
		NetUtil.CreatNetWaiting(this, asyncDownLoad);
		asyncDownLoad.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen() {
			@Override
			public void AsynDownloadResult(int HttpCode) {
				NetUtil.destroyNetWaiting();
				// Only code 200 opens the content; any other code just removes the waiting
				// indicator without a message.
				if (HttpCode == 200) {
					Intent it = new Intent();
					it.setClass(AlertDialog.this, NewsContent.class);
					// NewsContent receives the local file name, not the server id, so it reads
					// whatever the download stored under fileName.
					it.putExtra("contentid", fileName);
					it.putExtra("infocontent", "content");
					it.putExtra("biaoshi", "d");
					startActivity(it);
				}
			}
		});

		// The third execute argument is the cache mode: "0" when boolea is "false", and "1"
		// otherwise, including when the preference was never set.
		if (boolea.equals("false")) {
			asyncDownLoad.execute(
					"http://push-server.example/api/information.php?id=" + param,
					fileName, "0");
		} else {
			asyncDownLoad.execute(
					"http://push-server.example/api/information.php?id=" + param,
					fileName, "1");
		}
	}

	/**
	 * Same flow as ziXunPushProcess, with the baike endpoint in place of the information endpoint.
	 */
	private void baiKePushProcess() {
		AsyncDownLoadXml asyncDownLoad = new AsyncDownLoadXml();
		asyncDownLoad.cacheXml = true;
		NetUtil.CreatNetWaiting(this, asyncDownLoad);
		asyncDownLoad.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen() {
			@Override
			public void AsynDownloadResult(int HttpCode) {
				NetUtil.destroyNetWaiting();
				if (HttpCode == 200) {
					Intent it = new Intent(AlertDialog.this, NewsContent.class);

					it.putExtra("contentid", fileName);

					it.putExtra("infocontent", "content");
					it.putExtra("biaoshi", "d");

					startActivity(it);
				}
			}
		});
		if (boolea.equals("false")) {
			asyncDownLoad.execute(
					"http://push-server.example/api/baike.php?id=" + param,
					fileName, "0");
		} else {
			asyncDownLoad.execute(
					"http://push-server.example/api/baike.php?id=" + param,
					fileName, "1");
		}
	}

	private void kuTuPushProcess() {
		AsyncDownLoadXml asyncDownLoad = new AsyncDownLoadXml();
		NetUtil.CreatNetWaiting(this, asyncDownLoad);
		asyncDownLoad.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen() {
			@Override
			public void AsynDownloadResult(int HttpCode) {
				NetUtil.destroyNetWaiting();
				if (HttpCode == 200) {
					Intent it = new Intent(AlertDialog.this,
							KuTuConentActivity.class);
					it.putExtra("data", 0);
					// The name is rebuilt from type and id instead of read from fileName, but for
					// types 3 to 5 both give the same string.
					it.putExtra("filename",
							C_SYSTEM_SETTING.TUKU_DETAIL_FILE + type + "_" + id
									+ ".xml");
					startActivity(it);
				}
			}
		});
		// Gallery downloads pass only the URL and the file name, with no cache-mode argument.
		asyncDownLoad.execute("http://push-server.example/api/gallery.php?type=1&id="
				+ param, fileName);
	}

	/**
	 * Identical to kuTuPushProcess except for the type=2 query.
	 */
	private void cheMoPushProcess() {
		AsyncDownLoadXml asyncDownLoad = new AsyncDownLoadXml();
		NetUtil.CreatNetWaiting(this, asyncDownLoad);
		asyncDownLoad.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen() {
			@Override
			public void AsynDownloadResult(int HttpCode) {
				NetUtil.destroyNetWaiting();
				if (HttpCode == 200) {
					Intent it = new Intent(AlertDialog.this,
							KuTuConentActivity.class);
					it.putExtra("data", 0);
					it.putExtra("filename",
							C_SYSTEM_SETTING.TUKU_DETAIL_FILE + type + "_" + id
									+ ".xml");
					startActivity(it);
				}
			}
		});
		asyncDownLoad.execute("http://push-server.example/api/gallery.php?type=2&id="
				+ param, fileName);
	}

	/**
	 * Identical to kuTuPushProcess except for the type=3 query.
	 */
	private void biZhiPushProcess() {
		AsyncDownLoadXml asyncDownLoad = new AsyncDownLoadXml();
		NetUtil.CreatNetWaiting(this, asyncDownLoad);
		asyncDownLoad.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen() {
			@Override
			public void AsynDownloadResult(int HttpCode) {
				NetUtil.destroyNetWaiting();
				if (HttpCode == 200) {
					Intent it = new Intent(AlertDialog.this,
							KuTuConentActivity.class);
					it.putExtra("data", 0);
					it.putExtra("filename",
							C_SYSTEM_SETTING.TUKU_DETAIL_FILE + type + "_" + id
									+ ".xml");
					startActivity(it);
				}
			}
		});
		asyncDownLoad.execute("http://push-server.example/api/gallery.php?type=3&id="
				+ param, fileName);
	}

}
