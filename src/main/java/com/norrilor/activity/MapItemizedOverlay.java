/*
 * Map screen that shows the places of one category as markers and lets the user switch categories
 * through a row of tabs. onCreate starts the shared BMapManager, reads siteid and a category index
 * from the extras, parses the cached file "map<i>.xml" into mapaddress with parserData, builds the
 * tabs from its categories, then calls setAddress to rebuild the overlay, popup view, offline map,
 * search and location listener. A tab click or the refresh button downloads a category list into
 * that same cache file and then runs parserData and setAddress again; after a failed download, a
 * tab click falls back to an existing cached file. parserData must have filled mapaddress before
 * displayTab or setAddress reads it.
 */
package com.norrilor.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrilor.application.ClientApplication;
import com.norrilor.config.C_SYSTEM_SETTING;
import com.norrilor.data.AddressName;
import com.norrilor.data.Category;
import com.norrilor.data.MapAddress;
import com.norrilor.net.AsyncDownLoadXml;
import com.norrilor.parser.MapParser;
import com.norrilor.tools.NetUtil;
import com.norrilor.tools.Util;
import com.norrilor.tools.XmlSdBackup;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKOfflineMap;
import com.baidu.mapapi.MKOfflineMapListener;
import com.baidu.mapapi.MKPoiInfo;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;

import java.io.FileInputStream;

/**
 * 供地图全部标注地址调用
 */
public class MapItemizedOverlay extends MapActivity implements
		View.OnClickListener {


	/**
	 * Static, so it holds the map view of the most recently created instance of this activity.
	 */
	static MapView mMapView = null;

	LocationListener mLocationListener = null;// onResume时注册此listener

	MKSearch mSearch = null;

	private ClientApplication app;

	// 浮出窗口
	static View mPopView = null;

	/**
	 * Parsed list for the current category, replaced by each successful parserData call and read
	 * by the tabs, the overlay and the location listener. It keeps its previous value, or null at
	 * start, when the cache file is missing or parsing fails.
	 */
	MapAddress mapaddress;

	/**
	 * Set by onGetAddrResult to the address of the last POI in a result and handed to each new
	 * OverItemT.
	 */
	String address;

	OverItemT overitem = null;
	int iZoom = 0;
	/**
	 * Category index from the intent; it chooses the first load and the tab that starts selected.
	 */
	private int data;
	HorizontalScrollView map_ScrollView;

	LinearLayout map_titlename;

	private TextView[] top_header_bt;

	private LinearLayout.LayoutParams tabParams;

	private LinearLayout[] linear;

	private ImageView[] mImageView;

	private ImageView map_shuaxing;

	private String siteid;

	private Intent intent;

	private String path;

	MKOfflineMap mOffline;

	private Resources res;

	/**
	 * Category that refresh reloads. A tab click sets it as soon as the tab is pressed, before
	 * that tab's download finishes.
	 */
	private int index;

	private AsyncDownLoadXml asyncDown;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_itemizedoverlay);
		res = getResources();
		app = (ClientApplication) getApplication();
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("周边"); 
		// Created and initialized only once and kept on the application object, so later creations
		// reuse it; start() runs on every creation.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(getApplication());
			app.mBMapManager.init(app.mStrKey, new ClientApplication.MyGeneralListener());
		}
		app.mBMapManager.start();
		// 如果使用地图SDK，请初始化地图Activity
		super.initMapActivity(app.mBMapManager);
		siteid = getIntent().getExtras().getString("siteid");
		data = getIntent().getExtras().getInt("data");
		index = data;
		map_shuaxing = (ImageView) findViewById(R.id.map_shuaxing);
		mMapView = (MapView) findViewById(R.id.bmapView);
		map_ScrollView = (HorizontalScrollView) findViewById(R.id.map_ScrollView);
		map_titlename = (LinearLayout) findViewById(R.id.map_titlename);
		map_shuaxing.setOnClickListener(this);
        // Order matters: parserData fills mapaddress, which both displayTab and setAddress read.
        parserData(data);
        displayTab();
		setAddress(data);
		
	}

	/**
	 * Rebuilds the map for category i: it recenters on a fixed point at zoom 15, replaces every
	 * overlay with a new OverItemT, adds a new hidden popup view, and creates new offline-map,
	 * search and location-listener objects on each call.
	 */
	public void setAddress(int i ) {
		mMapView.setBuiltInZoomControls(true);
		// 设置在缩放动画过程中也显示overlay,默认为不绘制
		mMapView.setDrawOverlayWhenZooming(true);

		MapController mMapController = mMapView.getController();
		GeoPoint point = new GeoPoint(23141238, 113342331);
		mMapController.setCenter(point);
		mMapController.setZoom(15);

		Drawable marker = getResources().getDrawable(R.drawable.iconmarka); // 得到需要标在地图上的资源
		// Without bounds a Drawable draws at zero size, so the marker is given its intrinsic width
		// and height.
		marker.setBounds(0, 0, marker.getIntrinsicWidth(),
				marker.getIntrinsicHeight()); // 为maker定义位置和边界

		// The overlay gets the whole parsed list, its number of address entries, the last geocoded
		// address and category i's title.
		overitem = new OverItemT(mapaddress, marker, MapItemizedOverlay.this,mapaddress.getAddressnames().size(),address,mapaddress.getCategorys().get(i).getTitle());
		// Clearing first leaves this new overlay as the only one on the map after repeated loads.
		if (!mMapView.getOverlays().isEmpty()) {
			mMapView.getOverlays().clear();
		}

		mMapView.getOverlays().add(overitem); // 添加ItemizedOverlay实例到mMapView

		mPopView = getLayoutInflater().inflate(
				R.layout.popview, null);
		mMapView.addView(mPopView, new MapView.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, null,
				Gravity.TOP | Gravity.LEFT));
		// Hidden until something else shows it; tab clicks and refresh hide it again before
		// reloading.
		mPopView.setVisibility(View.GONE);
		iZoom = mMapView.getZoomLevel();
		
		
		mOffline = new MKOfflineMap();
		mOffline.init(app.mBMapManager, new MKOfflineMapListener() {
		
		    @Override
		    public void onGetOfflineMapState(int type, int state) {
		        switch (type) {
		        case MKOfflineMap.TYPE_DOWNLOAD_UPDATE:
		            {
		                // Only download-update events trigger further work; new-map and version
		                // events are just logged.
		                mOffline.getUpdateInfo(state);
		            }
		            break;
		        case MKOfflineMap.TYPE_NEW_OFFLINE:
		            Log.i("OfflineDemo", String.format("add offlinemap num:%d", state));
		            break;
		        case MKOfflineMap.TYPE_VER_UPDATE:
		            Log.i("OfflineDemo", String.format("new offlinemap ver"));
		            break;
		        default:
		            break;
		        }
		        
		    }
		});
		mOffline.scan();
		

		mSearch = new MKSearch();
		mSearch.init(app.mBMapManager, new MKSearchListener() {

			@Override
			public void onGetDrivingRouteResult(MKDrivingRouteResult res,
					int error) {

			}

			@Override
			public void onGetTransitRouteResult(MKTransitRouteResult res,
					int error) {

			}

			@Override
			public void onGetWalkingRouteResult(MKWalkingRouteResult res,
					int error) {

			}

			@Override
			public void onGetAddrResult(MKAddrInfo result, int iError) {
				// Of the search callbacks, only this one has a body; it keeps the address of the
				// last POI in the list, overwriting earlier ones.
				if (result.poiList != null) {

					for (MKPoiInfo info : result.poiList) {
						address = info.address;
					}

				}
			}

			@Override
			public void onGetPoiResult(MKPoiResult res, int arg1, int iError) {

			}

			@Override
			public void onGetBusDetailResult(MKBusLineResult result,
					int iError) {

			}

			@Override
			public void onGetSuggestionResult(MKSuggestionResult res, int arg1) {

			}
		});

		// Registered in onResume and removed after the first non-null fix, so it centers the map
		// once per registration. It prefers the first address entry's own coordinates when both
		// strings are non-blank, otherwise the device position; degrees become integer
		// microdegrees, for example 23.14 × 1e6 = 23140000.
		mLocationListener=new LocationListener(){

			@Override
			public void onLocationChanged(Location location) {
				
				
				if (location != null){
					if(mapaddress.getAddressnames().size()!=0){
						if(!mapaddress.getAddressnames().get(0).getLatitude().trim().equals("")&&!mapaddress.getAddressnames().get(0).getLongitude().trim().equals("")){
							GeoPoint geoPoint = new GeoPoint(
									(int)(Double.parseDouble(mapaddress.getAddressnames().get(0).getLatitude()) * 1e6),
									(int)(Double.parseDouble(mapaddress.getAddressnames().get(0).getLongitude()) * 1e6));
									//把新位置设为地图中心
									mMapView.getController().setCenter(geoPoint);
				      
						}else{
							GeoPoint point = new GeoPoint((int) (location.getLatitude() * 1E6), (int) (location.getLongitude() * 1E6));
							mMapView.getController().setCenter(point);
							
						}
						
									
					}else{
						GeoPoint point = new GeoPoint((int) (location.getLatitude() * 1E6), (int) (location.getLongitude() * 1E6));
						mMapView.getController().setCenter(point);
					}

					
					//注意解绑LocationListener
						app.mBMapManager.getLocationManager().removeUpdates(this);	
					}
			}
		};

	}

	/**
	 * Builds one tab per category: a horizontal LinearLayout holding a hidden indicator image and
	 * the category title, sized from the sub_tab_w and sub_tab_h integer resources with a top
	 * margin of 3. The three arrays share the category position as index, which the click
	 * callbacks rely on. Tabs are built only in onCreate, so later loads keep the first list's tab
	 * count and titles.
	 */
	private void displayTab() {
		// 动态添加标题头
		Resources res = getResources();
		int w = res.getInteger(R.integer.sub_tab_w);
		int h = res.getInteger(R.integer.sub_tab_h);

		top_header_bt = new TextView[mapaddress.getCategorys().size()];
		mImageView = new ImageView[mapaddress.getCategorys().size()];
		linear = new LinearLayout[mapaddress.getCategorys().size()];
		tabParams = new LinearLayout.LayoutParams(w, h);
		tabParams.topMargin = 3;
		for (int i = 0; i < mapaddress.getCategorys().size(); i++) {
			top_header_bt[i] = new TextView(this);
			linear[i] = new LinearLayout(this);
			linear[i].setOrientation(LinearLayout.HORIZONTAL);
			mImageView[i] = new ImageView(this);
			mImageView[i].setImageResource(R.drawable.lantiao);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			param.leftMargin = 5;
			top_header_bt[i].setLayoutParams(param);
			mImageView[i].setLayoutParams(param);
			top_header_bt[i].setText(mapaddress.getCategorys().get(i).getTitle());
			top_header_bt[i].setTextSize(15);
            mImageView[i].setVisibility(View.GONE);
        	linear[i].addView(mImageView[i]);
			linear[i].addView(top_header_bt[i]);
			map_titlename.addView(linear[i]);
			linear[i].setLayoutParams(tabParams);
			linear[i].setGravity(Gravity.CENTER);
			linear[i].setOnClickListener(new TextViewOnClick(i,linear[i],mImageView[i]));
			// The shown category's tab starts selected. A selected tab is not clickable, so it cannot be requested
			// again until another tab is chosen.
			if(data==i){
				mImageView[i].setVisibility(View.VISIBLE);
				top_header_bt[i].setTextColor(Color.BLACK);
				linear[i].setClickable(false);
			}else{
				mImageView[i].setVisibility(View.GONE);
				top_header_bt[i].setTextColor(Color.GRAY);
				linear[i].setClickable(true);
			}
		}
	

	}
	/**
	 * Click handler keyed by tab position i.
	 */
	class TextViewOnClick implements View.OnClickListener{
		int i;
		public TextViewOnClick(int i,LinearLayout linear,ImageView mImageView) {
			this.i=i;
		}

		@Override
		public void onClick(View v) {
			mPopView.setVisibility(View.GONE);
			// The body acts only when j equals i, so each click starts exactly one download, for
			// this tab's category.
			for (int j = 0; j < mapaddress.getCategorys().size(); j++) {
				if(j==i){
					index=i;
					asyncDown = new AsyncDownLoadXml();
					NetUtil.CreatNetWaiting(MapItemizedOverlay.this, asyncDown);
					asyncDown.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen() {

						@Override
						public void AsynDownloadResult(int netStatus) {
							
							// On status 200 the clicked tab becomes selected and the freshly saved
							// file is parsed and shown.
							if (netStatus == 200) {
								NetUtil.destroyNetWaiting();
								for (int j = 0; j < mapaddress.getCategorys().size(); j++) {
									if(j==i){
										mImageView[j].setVisibility(View.VISIBLE);
										top_header_bt[j].setTextColor(Color.BLACK);
										linear[j].setClickable(false);
									}else{
										mImageView[j].setVisibility(View.GONE);
										top_header_bt[j].setTextColor(Color.GRAY);
										linear[j].setClickable(true);
									}
								}
							
					
								try {
									parserData(i);
									setAddress(i);
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								// On any other status, an existing cached file still selects the
								// tab, shows a no-response toast and loads the cache; without one
								// only the error dialog appears and the tab selection is
								// unchanged.
								NetUtil.destroyNetWaiting();
								String filePathString = XmlSdBackup
										.getBackUpFile("map"+i+".xml");
								if (filePathString != null) {
									for (int j = 0; j < mapaddress.getCategorys().size(); j++) {
										if(j==i){
											mImageView[j].setVisibility(View.VISIBLE);
											top_header_bt[j].setTextColor(Color.BLACK);
											linear[j].setClickable(false);
										}else{
											mImageView[j].setVisibility(View.GONE);
											top_header_bt[j].setTextColor(Color.GRAY);
											linear[j].setClickable(true);
										}
									}
									Util.displayToast(MapItemizedOverlay.this,res.getString(R.string.connect_no_response));
									parserData(i);
									setAddress(i);
								} else {
									Util.showNetErrDialog(MapItemizedOverlay.this);
								}
							}
						}
					});
					// The download is saved as "map"+i+".xml", the same name parserData reads
					// back, so a successful fetch replaces the cached list for that category.
					String path="http://test.mapservice.example/api/roundinglist.php?siteid="+siteid+"&catid="+mapaddress.getCategorys().get(j).getId();
					asyncDown.execute(path, "map"+i+".xml");
					
				}
			}
		}
		
		
	}

	@Override
	protected void onPause() {
		ClientApplication app = (ClientApplication) getApplication();
		if (app.mBMapManager != null) {
			// The map manager is stopped while paused and restarted in onResume.
			app.mBMapManager.stop();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		ClientApplication app = (ClientApplication) getApplication();
		
		// The listener is registered again on each resume; it removes itself after its first fix.
		app.mBMapManager.getLocationManager().requestLocationUpdates(mLocationListener);
		app.mBMapManager.start();
		super.onResume();
		
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	/**
	 * Loads the cached list for category i, e.g. i = 2 reads "map2.xml". A parse exception is
	 * printed and a missing file shows a short toast; either way mapaddress keeps its previous
	 * value.
	 */
	public void parserData(int i) {
			String filePathString = XmlSdBackup.getBackUpFile("map"+i+".xml");
	
			if (filePathString != null) {
				try {
					FileInputStream instream = new FileInputStream(
							filePathString);
					
					mapaddress = MapParser.XMLParser(instream);

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(this, "你的网络不太给力！请检查网络链接！", Toast.LENGTH_SHORT).show();
			}
		}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Refresh reloads the category in index; unlike a tab click, a failed download shows only
		// the error dialog, with no fallback to the cache.
		case R.id.map_shuaxing:
			mPopView.setVisibility(View.GONE);
			asyncDown = new AsyncDownLoadXml();
			NetUtil.CreatNetWaiting(this, asyncDown);
			asyncDown.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen() {

				@Override
				public void AsynDownloadResult(int netStatus) {
					
					if (netStatus == 200) {
						NetUtil.destroyNetWaiting();
						parserData(index);
						setAddress(index);
					} else {
						NetUtil.destroyNetWaiting();
						Util.showNetErrDialog(MapItemizedOverlay.this);
					}
				}
				
			});
			// The category id comes from the current mapaddress at position index, so the list
			// must already hold that many categories.
			path="http://test.mapservice.example/api/roundinglist.php?siteid="+siteid+"&catid="+mapaddress.getCategorys().get(index).getId();
			asyncDown.execute(path, "map"+index+".xml");
			
			break;

		default:
			break;
		}
	}
}
