/*
 * Tab host for the older home screen. The first tab is a list built from the backed-up main file,
 * and the others host the info, gallery, encyclopedia and more activities. A RadioGroup drives the
 * TabHost: the home button switches at once, while every other button goes through showTab.
 * showTab downloads that tab's first page into its backup file and switches only when the download
 * reports back, with a wait shown while it runs.
 */
package com.norrilor.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.norrilor.adapter.MainAdapter;
import com.norrilor.config.C_HTTP_SETTING;
import com.norrilor.config.C_SYSTEM_SETTING;
import com.norrilor.data.MainData;
import com.norrilor.net.AsyncDownLoadXml;
import com.norrilor.parser.MainParser;
import com.norrilor.tools.NetUtil;
import com.norrilor.tools.Util;
import com.norrilor.tools.XmlSdBackup;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * 旧版首页：Loading 之后的标签页。第一个标签是 main.xml 的首页列表，其余是资讯、酷图、百科、更多
 * 这几个容器。和各容器自己的标签一样，先下载容器第一页的数据再切换过去。
 */
public class ShouyeMainActivity extends TabActivity implements
		ImageClickSingleTapUp {
	TabHost tabHost;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shouye_main);
		tabHost = getTabHost();

		// 首页列表：Loading 保存的 main.xml
		ListView listView = (ListView) findViewById(R.id.listview);
		String filePathString = XmlSdBackup
				.getBackUpFile(C_SYSTEM_SETTING.MAIN_FILE);
		// Without a backup file the list gets no adapter, but the tab is still added below.
		if (filePathString != null) {
			try {
				MainData mainData = MainParser.XMLParser(new FileInputStream(
						filePathString));
				MainAdapter adapter = new MainAdapter(this);
				adapter.setDataSouce(mainData.getMainGroupList(),
						mainData.getFocusImageList());
				listView.setAdapter(adapter);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}

		// These tag strings must match the ones passed to setCurrentTabByTag and showTab.
		tabHost.addTab(tabHost.newTabSpec("shouye").setIndicator("Shouye")
				.setContent(R.id.listview));
		// InfoTotalActivity 读 infoid，四个分类的第一个是 4
		tabHost.addTab(tabHost.newTabSpec("cixun").setIndicator("Cixun")
				.setContent(new Intent(this, InfoTotalActivity.class)
						.putExtra("infoid", 4)));
		tabHost.addTab(tabHost.newTabSpec("ketu").setIndicator("Ketu")
				.setContent(new Intent(this, KutuTotalActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("baike").setIndicator("Baike")
				.setContent(new Intent(this, BaikeTotalActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("gongneng").setIndicator("Gongneng")
				.setContent(new Intent(this, More.class)));

		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.main_shouye:
					tabHost.setCurrentTabByTag("shouye");
					break;
				case R.id.main_cixun:
					showTab("cixun", "http://api.carnews.example/api/informationlist.php?pageid=1&catid=4", "info4.xml");
					break;
				case R.id.main_ketu:
					// Gallery page 1 is saved as TUKU_FILE + "1.xml", which is the name the
					// fallback check in showTab looks up.
					showTab("ketu", "http://test.autogallery.example/api/gallerylist.php?page_id=1&type=1&siteid=", C_SYSTEM_SETTING.TUKU_FILE + "1.xml");
					break;
				case R.id.main_baike:
					showTab("baike", "http://test.service-host.example/api/baikelist.php?", C_SYSTEM_SETTING.BAIKE_LIST);
					break;
				case R.id.main_gongneng:
					showTab("gongneng", C_HTTP_SETTING.MORE_XML_URL, C_SYSTEM_SETTING.MORE_FILE);
					break;
				}
			}
		});
	}

	/**
	 * 下载标签第一页的数据后切换；下载失败时有备份就提示后切换，没有备份则提示网络出错
	 */
	private void showTab(final String tag, String url, final String fileName) {
		AsyncDownLoadXml downLoadXml = new AsyncDownLoadXml();
		NetUtil.CreatNetWaiting(this, downLoadXml);
		downLoadXml.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen() {
			@Override
			public void AsynDownloadResult(int status) {
				// The wait is closed first, whichever branch follows.
				NetUtil.destroyNetWaiting();
				// A status of 200 means fresh data was saved. Otherwise an older backup under the
				// same fileName still lets the tab open, with a toast. With no backup the tab is
				// not switched and an error dialog appears.
				if (status == 200) {
					tabHost.setCurrentTabByTag(tag);
				} else if (XmlSdBackup.getBackUpFile(fileName) != null) {
					Util.displayToast(ShouyeMainActivity.this,
							getString(R.string.connect_no_response_getCache));
					tabHost.setCurrentTabByTag(tag);
				} else {
					Util.showNetErrDialog(ShouyeMainActivity.this);
				}
			}
		});
		downLoadXml.execute(url, fileName, "1");
	}

	/**
	 * 焦点图的点击：main.xml 的焦点图只有图片、标题与 id，没有可打开的去处，不做处理
	 */
	@Override
	public void mainImageClick(int index) {
	}
}
