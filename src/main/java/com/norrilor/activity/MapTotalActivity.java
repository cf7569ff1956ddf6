/*
 * Hosts four map tabs and switches between them from a radio group at the bottom. Each tab is a
 * MapItemizedOverlay activity started with the siteid and an index under "data". onCreate first
 * parses the cached category list from the backup file map0.xml into mapaddress, then builds the
 * tabs and sets the radio listener. The two middle tabs download a list for one category before
 * switching, using that category's id from mapaddress and saving the result as map1.xml or
 * map2.xml; the outer tabs switch at once. Each switch slides the highlight image from startLeft
 * to the new tab's offset and stores that offset in startLeft.
 */
package com.norrilor.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.norrilor.data.Category;
import com.norrilor.data.InfoData;
import com.norrilor.data.MapAddress;
import com.norrilor.net.AsyncDownLoadXml;
import com.norrilor.parser.MapParser;
import com.norrilor.tools.MoveBg;
import com.norrilor.tools.NetUtil;
import com.norrilor.tools.Util;
import com.norrilor.tools.XmlSdBackup;

import java.io.FileInputStream;

public class MapTotalActivity extends TabActivity{
	
	/**
	 * Stays null when no cached map0.xml exists or when parsing it throws; the two download tabs
	 * check for that before they use it.
	 */
	private MapAddress mapaddress;
	
	private InfoData info;
	
	private String siteid;
	
	private Resources res;
	
	ImageView img;
	
	TabHost tabHost;
	
	
	RadioGroup radioGroup;
	
	TabHost.TabSpec tabSpec;
	

	LinearLayout lain;
	
	private RadioButton info_zhoubian;
	private RadioButton info_xinche;
	private RadioButton info_cheshang;
	private RadioButton info_hangye;
	
	private AsyncDownLoadXml asyncDown;
	private Intent intent;
	private Intent intent1;
	private Intent intent2;
	private Intent intent3;
	
	private String path;
	
	private int infoid;
	private int type;
	
	/**
	 * Current offset of the highlight image, kept in step with the selected tab: 0, width, 2*width
	 * or 3*width.
	 */
	int startLeft;
	
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	       setContentView(R.layout.map_total);
			// res must be set before parserData runs, because parserData reads a string from it
			// when the cache file is missing.
			res = getResources();
			siteid = this.getIntent().getExtras().getString("siteid");
			parserData();

			 tabHost=getTabHost();

			
		
			intent =new Intent(this, MapItemizedOverlay.class);
			intent.putExtra("data", 0);
			intent.putExtra("siteid", siteid);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent1 =new Intent(this, MapItemizedOverlay.class);
			intent1.putExtra("data", 1);
			intent1.putExtra("siteid", siteid);
			intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent2 =new Intent(this, MapItemizedOverlay.class);
			intent2.putExtra("data", 2);
			intent2.putExtra("siteid", siteid);
			intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent3 =new Intent(this, MapItemizedOverlay.class);
			intent3.putExtra("data", 0);
			intent3.putExtra("siteid", siteid);
			intent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			
			// These tags are the keys the radio listener passes to setCurrentTabByTag.
			tabHost.addTab(tabHost.newTabSpec("picture").setIndicator("Picture").setContent(intent)); 
			tabHost.addTab(tabHost.newTabSpec("follow").setIndicator("Follow").setContent(intent1)); 
			tabHost.addTab(tabHost.newTabSpec("vote").setIndicator("Vote").setContent(intent2));
			tabHost.addTab(tabHost.newTabSpec("zhoubian").setIndicator("Zhoubian").setContent(intent3));
			
	        
			radioGroup = (RadioGroup)findViewById(R.id.mapgroup);
			radioGroup.setOnCheckedChangeListener(checkedChangeListener);
			img = (ImageView)findViewById(R.id.bottoms);
			
	    }
	 
	 /**
	  * Initialized when the activity object is built, before onCreate. It only reads res, tabHost
	  * and img when a button is checked, and by then onCreate has set them.
	  */
	 public RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// Step between tab positions. For example, with a step of 80, checking the third
				// button moves the image from startLeft to 160 and sets startLeft to 160.
				int width = res.getInteger(R.integer.tab_move_by);
				switch (checkedId) {

				case R.id.map_canying:
					tabHost.setCurrentTabByTag("picture");
					MoveBg.moveFrontBg(img, startLeft, 0, 0, 0);
					startLeft = 0;

					break;


				case R.id.map_stopcat:
					// Without parsed categories there is no category id for the request, so only a
					// notice is shown and the current tab stays as it was.
					if (mapaddress == null) {
						Util.displayToast(MapTotalActivity.this,res.getString(R.string.connect_no_response));
						break;
					}

					// A new download task is made on each click, and its result listener is set
					// before execute is called.
					asyncDown = new AsyncDownLoadXml();
					NetUtil.CreatNetWaiting(MapTotalActivity.this,asyncDown);
					asyncDown.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen(){
						
						@Override
						public void AsynDownloadResult(int netStatus){
							// Only status 200 counts as success; the waiting indicator is
							// dismissed on both branches.
							if (netStatus == 200) {
								NetUtil.destroyNetWaiting();
								tabHost.setCurrentTabByTag("follow");
								MoveBg.moveFrontBg(img, startLeft, width*1, 0, 0);
								startLeft = width;
							} else {
								NetUtil.destroyNetWaiting();
								// fall back to the cached copy when the download fails
								String filePathString = XmlSdBackup.getBackUpFile("map"+1+".xml");
								// A non-null path means an earlier copy of map1.xml exists, so the
								// tab still opens with a notice. With no copy, an error dialog is
								// shown and startLeft and the tab are left unchanged.
								if(filePathString != null)
								{
									Util.displayToast(MapTotalActivity.this,res.getString(R.string.connect_no_response));
									tabHost.setCurrentTabByTag("follow");
									MoveBg.moveFrontBg(img, startLeft, width*1, 0, 0);
									startLeft = width;
								}else {
									Util.showNetErrDialog(MapTotalActivity.this);	
								}
							}
						}
					});
					// Uses the id of the category at index 1, so the parsed list needs at least
					// two entries. The response is saved as map1.xml, the same name the fallback
					// looks up.
					path = "http://test.carsite.example/api/roundinglist.php?siteid="+siteid+"&catid="+((Category) mapaddress.getCategorys().get(1)).getId();
					asyncDown.execute(path, "map1.xml");
					
					break;


				case R.id.map_jiayou:
					if (mapaddress == null) {
						Util.displayToast(MapTotalActivity.this,res.getString(R.string.connect_no_response));
						break;
					}
					
					asyncDown = new AsyncDownLoadXml();
					NetUtil.CreatNetWaiting(MapTotalActivity.this,asyncDown);
					asyncDown.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen(){
						
						@Override
						public void AsynDownloadResult(int netStatus){
							if (netStatus == 200) {
								NetUtil.destroyNetWaiting();
								tabHost.setCurrentTabByTag("vote");
								MoveBg.moveFrontBg(img, startLeft, width*2, 0, 0);
								startLeft = width*2;
							} else {
								NetUtil.destroyNetWaiting();
								String filePathString = XmlSdBackup.getBackUpFile("map"+2+".xml");
								if(filePathString != null)
								{
									Util.displayToast(MapTotalActivity.this,res.getString(R.string.connect_no_response));
									tabHost.setCurrentTabByTag("vote");
									MoveBg.moveFrontBg(img, startLeft, width*2, 0, 0);
									startLeft = width*2;
								}else {
									Util.showNetErrDialog(MapTotalActivity.this);	
								}
							}
						}
					});
					// Same flow as the previous case, with the category at index 2 (so at least
					// three entries) and map2.xml.
					path = "http://test.carsite.example/api/roundinglist.php?siteid="+siteid+"&catid="+((Category) mapaddress.getCategorys().get(2)).getId();
					asyncDown.execute(path, "map2.xml");
					
					break;


				case R.id.map_jiudian:
					// The last tab switches without a download and moves the image to 3*width.
					tabHost.setCurrentTabByTag("zhoubian");
					MoveBg.moveFrontBg(img, startLeft, width*3, 0, 0);
					startLeft = width*3;

					break;

		
				default:
					break;
				}
			}
		};

	 public void parserData()
		{
			// Reads only the cached copy and downloads nothing here, so mapaddress depends on
			// map0.xml having been saved earlier.
			String filePathString = XmlSdBackup.getBackUpFile("map"+0+".xml");
			if(filePathString != null)
			{
				try {
					FileInputStream  instream = new FileInputStream(filePathString ) ;
					mapaddress = MapParser.XMLParser(instream);
					
					}
				catch(Exception e){
					e.printStackTrace();
				}
			}else
			{
				Toast.makeText(this, res.getString(R.string.connect_no_response), Toast.LENGTH_SHORT).show();
			}
		}
	
}
