/*
 * Hosts two tabs: "picture" embeds BaiKeTwo with data 1, and "follow" embeds Baike with data 0,
 * both launched with CLEAR_TOP and SINGLE_TOP. A bottom RadioGroup switches between them and
 * slides the indicator image img, with startLeft carrying its position from one switch to the
 * next. Choosing the "follow" button first downloads the list into the BAIKE_LIST backup and
 * switches only after the download ends, either on success or when a cached copy exists. Back
 * confirms the exit and stores "true" under "boolea" in the "guanggao" preferences.
 */
package com.norrilor.activity;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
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

public class BaikeTotalActivity extends TabActivity {
	/**
	 * Left offset of img; each switch passes it as the starting point and then stores the new
	 * target, so the next move starts where this one ended.
	 */
	int startLeft;

	LinearLayout  lain;
	RadioGroup radioGroup;
	ImageView img;
	
	private Resources res = null;
	TabHost tabHost;
	TabHost.TabSpec tabSpec;
	private Intent intent=null;;
	private Intent intent1=null;
	private Intent intent2=null;
  
	private String siteid;
	private int type;
	private AsyncDownLoadXml downLoadXml;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.baike_total);
		 tabHost = this.getTabHost();
		 res = getResources();
		 intent = new Intent(this, BaiKeTwo.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		 // With data 1, BaiKeTwo highlights its first category tab rather than the "all" tab.
		 intent.putExtra("data", 1);
		 intent1=new Intent(this, Baike.class);
		 intent1.putExtra("data", 0);
		 intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		 
		 // The tags "picture" and "follow" are the keys the radio listener switches by.
		 tabHost.addTab(tabHost.newTabSpec("picture").setIndicator("Picture").setContent(intent));
		 tabHost.addTab(tabHost.newTabSpec("follow").setIndicator("Follow").setContent(intent1));
		 radioGroup = (RadioGroup)this.findViewById(R.id.newgroup);
		 
		 radioGroup.setOnCheckedChangeListener(checkedChangeListener);
		 img = (ImageView)findViewById(R.id.bottoms);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("确定退出程序？");
			builder.setTitle("提示");
			builder.setPositiveButton("确认",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							BaikeTotalActivity.this.finish();
						SharedPreferences guanggao = getSharedPreferences("guanggao", Context.MODE_PRIVATE);
			    		SharedPreferences.Editor edit=guanggao.edit();
		    	       edit.putString("boolea", "true");
		    	      edit.commit();
						}
					});
			builder.setNegativeButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	/**
	 * 组件被选中的监听器
	 */
	public RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener(){

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Slide distance from resources; e.g. with 160, "follow" moves img from startLeft to
			// 160 and stores 160, and "picture" moves it back to 0.
			final int width = res.getInteger(R.integer.baike_tab_move_by);
			switch(checkedId){
			  case R.id.baike_zuixin:
				final	AsyncDownLoadXml downLoadXml = new AsyncDownLoadXml();
				NetUtil.CreatNetWaiting(BaikeTotalActivity.this, downLoadXml);
				downLoadXml.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen() {
				
					@Override
					public void AsynDownloadResult(int netStatus) {
						if (netStatus == 200){
							NetUtil.destroyNetWaiting();
							// Success: hide the waiting indicator, then show the tab and slide the
							// indicator.
							tabHost.setCurrentTabByTag("follow");
    						MoveBg.moveFrontBg(img,startLeft,width*1,0,0);
    			        	startLeft = width;
						}else{
							NetUtil.destroyNetWaiting();
						String filePathString = XmlSdBackup
							.getBackUpFile(C_SYSTEM_SETTING.BAIKE_LIST);
						// Failure with a cached list still opens the tab, after a toast; with no
						// cache, only the error dialog is shown.
						if (filePathString != null) {
							Util.displayToast(BaikeTotalActivity.this, "你的网络不太给力！请检查网络链接！");
							//如果本地有数据，提醒网络出错，并读取本地数据
							try{
							
	    						tabHost.setCurrentTabByTag("follow");
	    						MoveBg.moveFrontBg(img,startLeft,width*1,0,0);
	    			        	startLeft = width;
							}catch(Exception e){
								e.printStackTrace();
								Util.showNetErrDialog(BaikeTotalActivity.this);
							}
						}else{
							//提示用户网络出错
							Util.showNetErrDialog(BaikeTotalActivity.this);
						}
						}
					}
					
				});
					downLoadXml.execute("http://test.service-host.example/api/baikelist.php?",
						C_SYSTEM_SETTING.BAIKE_LIST, "1");
					
					break;
				
				case R.id.baike_fenlei:
					// Switching back to "picture" needs no download.
					tabHost.setCurrentTabByTag("picture");
					MoveBg.moveFrontBg(img,startLeft,0,0,0);
					startLeft = 0;
					break;
				}
			}
	};
	
	
}
