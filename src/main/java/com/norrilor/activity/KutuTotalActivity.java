/*
 * Hosts three tabs that each run KuTu with type 1, 2 or 3, switched through a RadioGroup with a
 * sliding highlight image underneath. Picking a radio button first downloads page 1 of that type's
 * gallery list through AsyncDownLoadXml into a file under C_SYSTEM_SETTING.TUKU_FILE while a
 * waiting indicator is shown. The tab changes and the highlight slides only after the result
 * arrives. If the download fails but a backup of that file exists, the tab still switches and a
 * toast appears; with no backup, a network error dialog appears instead. Back asks for
 * confirmation before closing.
 */
package com.norrilor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.norrilor.config.C_SYSTEM_SETTING;
import com.norrilor.net.AsyncDownLoadXml;
import com.norrilor.tools.MoveBg;
import com.norrilor.tools.NetUtil;
import com.norrilor.tools.Util;
import com.norrilor.tools.XmlSdBackup;

public class KutuTotalActivity extends TabActivity {
	/**
	 * Holds the most recent list download; each radio change replaces it with a new task.
	 */
	private AsyncDownLoadXml asyncDownLoad1;
	TabHost tabHost;

	RadioGroup radioGroup;
	TabHost.TabSpec tabSpec;
	private Resources res;
	ImageView img;
	LinearLayout lain;
	private int type;
	/**
	 * Left offset where the highlight image currently rests; each successful switch slides it from
	 * here and then stores the new offset. It starts at 0, under the first tab.
	 */
	int startLeft;
	private String siteid;
	private Intent intent, intent1, intent2;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kutu_total);
		tabHost = getTabHost();// 创建tabHost
		res = getResources();
		// Each tab hosts KuTu, told apart only by the type extra (1, 2, 3) and given the siteid
		// this screen was opened with, null for the gallery of all shows.
		siteid = getIntent().getStringExtra("siteid");
		this.intent = new Intent(this, KuTu.class);
		this.intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
        this.intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); 
		this.intent.putExtra("type",1);
		this.intent.putExtra("siteid",siteid);
		this.intent1 = new Intent(this, KuTu.class);
		this.intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
        this.intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); 
		this.intent1.putExtra("type",2);
		this.intent1.putExtra("siteid",siteid);
		this.intent2 = new Intent(this, KuTu.class);
		this.intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
        this.intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); 
		this.intent2.putExtra("type",3);
		this.intent2.putExtra("siteid",siteid);
		// The tags picture, follow and vote are the names the radio handler switches to.
		tabHost.addTab(tabHost.newTabSpec("picture").setIndicator("Picture")
				.setContent(intent));
		tabHost.addTab(tabHost.newTabSpec("follow").setIndicator("Follow")
				.setContent(intent1));
		tabHost.addTab(tabHost.newTabSpec("vote").setIndicator("Vote")
				.setContent(intent2));
		
		radioGroup = (RadioGroup) this.findViewById(R.id.newgroup);
		radioGroup.setOnCheckedChangeListener(checkedChangeListener);
		img = (ImageView) this.findViewById(R.id.bottoms);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean value = false;
	if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The app closes only through this dialog's confirm button.
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("确定退出程序？");
			builder.setTitle("提示");
			builder.setPositiveButton("确认",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							KutuTotalActivity.this.finish();
							// After finishing, the string true is stored under the key boolea in
							// the private guanggao preferences.
							SharedPreferences guanggaopre = KutuTotalActivity.this.getSharedPreferences("guanggao", Activity.MODE_PRIVATE);
							SharedPreferences.Editor edit=guanggaopre.edit();
							edit.putString("boolea", "true");
							edit.commit();
						}
					});

			builder.setNegativeButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		// Back is consumed at once whatever the user picks; the dialog buttons decide what
		// follows.
		value = true;
		} else {
			value = super.onKeyDown(keyCode, event);
		}
		return value;
	}

	public RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			/** 每个tab实际偏移多少 **/
			final int width = res
					.getInteger(R.integer.kutu_tab_move_by);
			// Each case follows one pattern with its own type number, backup file, tab tag and
			// target offset equal to the tab index times width. For example, if width is 160,
			// picking the third tab slides the highlight from startLeft to 320.
			switch (checkedId) {
			case R.id.kutu_kuche:
				asyncDownLoad1=new AsyncDownLoadXml();
				// The waiting indicator is given the task, and every branch of the callback
				// destroys it first, whether or not the download succeeded.
				NetUtil.CreatNetWaiting(KutuTotalActivity.this,asyncDownLoad1);
				asyncDownLoad1.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen() {
					@Override
					public void AsynDownloadResult(int status) {
						// Status 200 means the list was saved; the tab switches and the highlight
						// slides from its old offset back to 0.
						if(status==200){
							NetUtil.destroyNetWaiting();
							tabHost.setCurrentTabByTag("picture");
							MoveBg.moveFrontBg(img, startLeft, 0, 0, 0);
							startLeft = 0;
						}else{
							NetUtil.destroyNetWaiting();
							// On failure the screen falls back to an earlier saved copy of 1.xml
							// if XmlSdBackup finds one, and still switches tabs.
							String filePathString = XmlSdBackup.getBackUpFile(C_SYSTEM_SETTING.TUKU_FILE+"1.xml");
							if (filePathString != null) {// 打开本地
								Util.displayToast(KutuTotalActivity.this, res.getString(R.string.connect_no_response));
								try {
									tabHost.setCurrentTabByTag("picture");
									MoveBg.moveFrontBg(img, startLeft, 0, 0, 0);
									startLeft = 0;
								} catch (Exception e) {
									e.printStackTrace();
									Util.showNetErrDialog(KutuTotalActivity.this);
								}
							} else {
								Util.showNetErrDialog(KutuTotalActivity.this);
							}
						}
					}
				});
				// Requests page 1 of type 1 for this siteid and names 1.xml under TUKU_FILE as the
				// file to write, the same name the failure branch looks up.
				asyncDownLoad1.execute("http://test.autogallery.example/api/gallerylist.php?page_id=1&type=1&siteid="+siteid,C_SYSTEM_SETTING.TUKU_FILE+"1.xml","1");
				break;

			case R.id.kutu_chemo:
				asyncDownLoad1=new AsyncDownLoadXml();
				NetUtil.CreatNetWaiting(KutuTotalActivity.this,asyncDownLoad1);
				asyncDownLoad1.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen() {
					@Override
					public void AsynDownloadResult(int status) {
						if(status==200){
							NetUtil.destroyNetWaiting();
							tabHost.setCurrentTabByTag("follow");
							// The second tab's highlight ends one tab width from the left.
							MoveBg.moveFrontBg(img, startLeft, width*1, 0, 0);
							startLeft = width;
						}else{
							NetUtil.destroyNetWaiting();
							String filePathString = XmlSdBackup.getBackUpFile(C_SYSTEM_SETTING.TUKU_FILE+"2.xml");
							if (filePathString != null) {// 打开本地
								Util.displayToast(KutuTotalActivity.this, res.getString(R.string.connect_no_response));
								try {
									tabHost.setCurrentTabByTag("follow");
									MoveBg.moveFrontBg(img, startLeft, width*1, 0, 0);
									startLeft = width;
								} catch (Exception e) {
									e.printStackTrace();
									Util.showNetErrDialog(KutuTotalActivity.this);
								}
							} else {
								Util.showNetErrDialog(KutuTotalActivity.this);
							}
						}
					}
				});
				// Same request for type 2, written to 2.xml.
				asyncDownLoad1.execute("http://test.autogallery.example/api/gallerylist.php?page_id=1&type=2&siteid="+siteid,C_SYSTEM_SETTING.TUKU_FILE+"2.xml","1");
				break;

			case R.id.kutu_bizi:
				asyncDownLoad1=new AsyncDownLoadXml();
				NetUtil.CreatNetWaiting(KutuTotalActivity.this,asyncDownLoad1);
				asyncDownLoad1.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen() {
					@Override
					public void AsynDownloadResult(int status) {
						if(status==200){
							NetUtil.destroyNetWaiting();
							tabHost.setCurrentTabByTag("vote");
							// The third tab's target offset is two tab widths.
							MoveBg.moveFrontBg(img, startLeft, width * 2, 0, 0);
							startLeft = width * 2;
						}else{
							NetUtil.destroyNetWaiting();
							String filePathString = XmlSdBackup.getBackUpFile(C_SYSTEM_SETTING.TUKU_FILE+"3.xml");
							if (filePathString != null) {// 打开本地
								Util.displayToast(KutuTotalActivity.this, res.getString(R.string.connect_no_response));
								try {
									tabHost.setCurrentTabByTag("vote");
									MoveBg.moveFrontBg(img, startLeft, width * 2, 0, 0);
									startLeft = width * 2;
								} catch (Exception e) {
									e.printStackTrace();
									Util.showNetErrDialog(KutuTotalActivity.this);
								}
							} else {
								Util.showNetErrDialog(KutuTotalActivity.this);
							}
						}
					}
				});
				// Same request for type 3, written to 3.xml.
				asyncDownLoad1.execute("http://test.autogallery.example/api/gallerylist.php?page_id=1&type=3&siteid="+siteid,C_SYSTEM_SETTING.TUKU_FILE+"3.xml","1");
				break;
			}
		}
	};
}
