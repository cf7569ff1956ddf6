/*
 * Centres a Baidu map on a destination taken from the intent and draws a driving route to it from
 * the device's position. onCreate makes sure the application's shared BMapManager exists and is
 * started before the map activity is initialised. It then sets up an MKSearch whose only handled
 * callback is the driving result. A location listener fires the search with the first non-null fix
 * and unregisters itself, so the route is searched once.
 */
package com.norrilor.activity;

import android.location.Location;
import android.os.Bundle;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPlanNode;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.RouteOverlay;
import com.norrilor.application.ClientApplication;

/**
 * 路线：地图以目的地（extras lat、log，微度）为中心，从本机位置搜索到目的地的驾车路线并画在地图上
 */
public class RoutePlan extends MapActivity {

	private MapView mMapView;

	private MKSearch mSearch;

	private ClientApplication app;

	// 取到本机位置后搜索一次路线
	private LocationListener mLocationListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.routeplan);
		app = (ClientApplication) getApplication();
		if (app.mBMapManager == null) {
			// The manager is created once and kept on the application object, so init with the key
			// runs only the first time, while start runs on every open of this page.
			app.mBMapManager = new BMapManager(getApplication());
			app.mBMapManager.init(app.mStrKey, new ClientApplication.MyGeneralListener());
		}
		app.mBMapManager.start();
		super.initMapActivity(app.mBMapManager);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapView.setBuiltInZoomControls(true);

		final MKPlanNode end = new MKPlanNode();
		// lat and log are in microdegrees: 31.23 degrees arrives as 31230000. Missing extras give
		// the point 0,0.
		end.pt = new GeoPoint(getIntent().getIntExtra("lat", 0), getIntent().getIntExtra("log", 0));
		mMapView.getController().setCenter(end.pt);
		mMapView.getController().setZoom(15);

		mSearch = new MKSearch();
		mSearch.init(app.mBMapManager, new MKSearchListener() {

			@Override
			public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
				// A non-zero error or a null result shows a toast and leaves the map as it was.
				if (error != 0 || res == null) {
					Toast.makeText(RoutePlan.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
					return;
				}
				RouteOverlay routeOverlay = new RouteOverlay(RoutePlan.this, mMapView);
				// Only the first route of the first plan is drawn.
				routeOverlay.setData(res.getPlan(0).getRoute(0));
				// Earlier overlays are cleared so that only this route shows.
				mMapView.getOverlays().clear();
				mMapView.getOverlays().add(routeOverlay);
				mMapView.invalidate();
			}

			@Override
			public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
			}

			@Override
			public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
			}

			@Override
			public void onGetAddrResult(MKAddrInfo result, int iError) {
			}

			@Override
			public void onGetPoiResult(MKPoiResult res, int arg1, int iError) {
			}

			@Override
			public void onGetBusDetailResult(MKBusLineResult result, int iError) {
			}

			@Override
			public void onGetSuggestionResult(MKSuggestionResult res, int arg1) {
			}
		});

		mLocationListener = new LocationListener() {

			@Override
			public void onLocationChanged(Location location) {
				if (location != null) {
					MKPlanNode start = new MKPlanNode();
					// Converts degrees to microdegrees with truncation: a longitude of 121.4737
					// becomes 121473700.
					start.pt = new GeoPoint((int) (location.getLatitude() * 1E6), (int) (location.getLongitude() * 1E6));
					// The city arguments are null, so start and end are given only by their
					// points.
					mSearch.drivingSearch(null, start, null, end);
					// The listener unregisters after the first usable fix, so later fixes start no
					// new searches.
					app.mBMapManager.getLocationManager().removeUpdates(mLocationListener);
				}
			}
		};
		app.mBMapManager.getLocationManager().requestLocationUpdates(mLocationListener);
	}

	@Override
	protected boolean isRouteDisplayed() {
		return true;
	}
}
