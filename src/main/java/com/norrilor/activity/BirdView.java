/*
 * Builds a full-screen view from the booth image path and tag list held in CheZhan's static
 * fields, placing one MarkView per TagInfo at the tag's x/y with its description. Tapping a marker
 * downloads that venue's XML under the name "changguan<id>.xml" while a waiting indicator shows.
 * It then opens ChangGuanContentActivity with the tag's image URL and id. If the status is not
 * 200, it opens that screen only when a backup file of that name exists, and otherwise shows the
 * network error dialog. CheZhan's fields must be filled before this activity starts.
 */
package com.norrilor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.norrilor.data.TagInfo;
import com.norrilor.net.AsyncDownLoadXml;
import com.norrilor.tools.NetUtil;
import com.norrilor.tools.Util;
import com.norrilor.tools.XmlSdBackup;
import com.norrilor.view.CGView;
import com.norrilor.view.MarkView;

import java.util.ArrayList;

public class BirdView extends BaseActivity{
	
	private CGView cgView;
	String filePath;
	private MarkView overlap;
	private ArrayList<MarkView> overlaps;
	private ArrayList<TagInfo> tagInfoList;
	private String siteId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		filePath = CheZhan.boothImageFile;
		overlaps = new ArrayList<MarkView>();
		Log.i("dev_a", "BirdView filePath : " + filePath);
		tagInfoList = CheZhan.tagInfoList;
		// The launching intent must carry extras with a "siteId" string, because getExtras() is
		// dereferenced directly.
		siteId = getIntent().getExtras().getString("siteId");

		
			// With no image path no content view is set at all, so the activity shows an empty
			// window.
			if (filePath != null) {
				// The list is dereferenced here, so a non-null image path with a null
				// CheZhan.tagInfoList would fail.
				for (final TagInfo tagInfo : tagInfoList) {
					// 给广告标签赋参数
					overlap = new MarkView(BirdView.this, tagInfo.getX(),
							tagInfo.getY(), tagInfo.getDescription());
					overlap.setTagInfo(tagInfo);
					
					overlap.setCallBack(new MarkView.ClickCallBack() {
						
						@Override
						public void clickCallBack(Context cxt) {
							Intent intentCG = new Intent(cxt, ChangGuanContentActivity.class);
								AsyncDownLoadXml asyncDown = new AsyncDownLoadXml();
								NetUtil.CreatNetWaiting(BirdView.this, asyncDown);
								asyncDown.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen() {
									
									@Override
									public void AsynDownloadResult(int netStatus) {
										// Only status 200 counts as success, and the waiting
										// indicator is dismissed on both branches before anything
										// else happens.
										if(netStatus == 200){
											NetUtil.destroyNetWaiting();
							            	Intent mIntent = new Intent(getApplicationContext(), ChangGuanContentActivity.class);
							            	mIntent.putExtra("url", tagInfo.getImageUrl());
							            	mIntent.putExtra("id", tagInfo.getId());
							            	mIntent.putExtra("isIndexIntentState", true);
							            	startActivity(mIntent);
										}else{
											NetUtil.destroyNetWaiting();
											// This is the same file name passed as the second
											// argument to execute below, so an earlier download of
											// this venue serves as the offline fallback.
											final String conpath = XmlSdBackup.getBackUpFile("changguan"+tagInfo.getId()+".xml");
											if(conpath!=null){
												Intent mIntent = new Intent(getApplicationContext(), ChangGuanContentActivity.class);
								            	mIntent.putExtra("url", tagInfo.getImageUrl());
								            	mIntent.putExtra("id", tagInfo.getId());
								            	mIntent.putExtra("isIndexIntentState", true);
								            	startActivity(mIntent);
											}else{
												Util.showNetErrDialog(BirdView.this);
											}
										}
									}
								});
								// The site id comes from the intent extra and the venue id from
								// the tapped tag.
								String path = "http://test.showhost.example/api/exhibitorslist.php?siteid="+ siteId + "&venuesid="+tagInfo.getId();
								asyncDown.execute(path,"changguan"+tagInfo.getId()+".xml");
								
						}
					});
					
					overlaps.add(overlap);
				}

				cgView = new CGView(BirdView.this, overlaps, filePath);
				cgView.setBackgroundResource(R.color.bg);
				Log.i("dev_a", "overlaps.size : " + overlaps.size());
				setContentView(cgView);

		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back calls finish() and still passes the key to super, which also handles it.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Log.i("dev_a", "bird view finish ! ");
			finish();
		}
		
		return super.onKeyDown(keyCode, event);
	}
	

}
