/*
 * Sets up shared app-wide state when the process starts, before any activity runs: it publishes
 * itself and its context through static fields, loads caches and province data, stores screen and
 * device details in PlatformInfo, starts location updates and configures the image loader. It also
 * creates a desktop shortcut once, registers with WeChat and creates the activity lists.
 * getPlatformInfo runs before initImageLoader, which reads the screen size from PlatformInfo.
 */
package com.norrilor.application;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.norrilor.config.Config;
import com.norrilor.config.PlatformInfo;
import com.norrilor.core.cache.DataCache;
import com.norrilor.core.database.TinyStroe;
import com.norrilor.util.CreateDesktopShortcut;
import com.norrilor.util.LogUtil;
import com.norrilor.util.ProvinceUtil;
import com.baidu.frontia.FrontiaApplication;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;

public class ClientApplication extends FrontiaApplication {
	public  Context context = this;
	public static LocationClient mLocationClient = null;
	public BDLocationListener myListener;
	private Class<ClientApplication> mClazz;
	/**
	 * Replaced by the running application in onCreate; getInstance returns that instance from then
	 * on.
	 */
	private static ClientApplication mInstance = new ClientApplication();
	public BMapManager mBMapManager = null;
	// 百度地图授权 key（旧版周边地图用）
	public String mStrKey = "YOUR_BAIDU_MAP_KEY";
	// 旧版界面使用的上下文与图片加载器
	public static Context mContext;
	public static com.norrilor.net.ImageLoader imageLoader = new com.norrilor.net.ImageLoader();
	/**
	 * Both lists are created in onCreate and are null until then.
	 */
	public static ArrayList<Activity> activity_stack_register;
	public static ArrayList<Activity> activity_stack_forgetPwd;
	
	/**
	 * 获取唯一实例
	 */
	public static ClientApplication getInstance() {
		return mInstance;
	}

	@Override
	public void onCreate() {
		mInstance = this;
		mContext = this;
		mClazz = ClientApplication.class;
		LogUtil.info(mClazz, "程序能用的最大内存是：" + Runtime.getRuntime().maxMemory()
				/ 1024 + "kb");
		super.onCreate();

		DataCache.init(getApplicationContext());
		ProvinceUtil.init();

		 getPlatformInfo();

		startMapManager();
		initImageLoader();
		//创建桌面快捷方式
		makeShortCut();
		
		//微信分享注册到微信
		regToWx();
		
		activity_stack_register =new ArrayList<Activity>();
		activity_stack_forgetPwd =new ArrayList<Activity>();
		
		FrontiaApplication.initFrontiaApplication(context);
	}
	
	public static IWXAPI api;
	public static final String WEIXINAPP_ID = "YOUR_WEIXIN_APP_ID";
	/**
	 * Creates the shared static api with the app id and registers that id, so later share calls
	 * can go through api.
	 */
	private void regToWx(){
		//通过WXAPIFactory生成一个IWXAPI实例，第一个参数是context,第二个参数是APP_ID,第三个bool参数标示是否已有实例
		 api = WXAPIFactory.createWXAPI(this,WEIXINAPP_ID , true);
		 //将appid注册到微信中
		 api.registerApp(WEIXINAPP_ID);
	}
	
	/**
	 * The ShortCut flag defaults to true, so the shortcut is made on the first run and the flag is
	 * then stored as false; later starts skip it unless the stored data is cleared.
	 */
	private void makeShortCut() {
		if(TinyStroe.getData(ClientApplication.this).getBoolean("ShortCut", true)){
			System.out.println("make shortcut");
			CreateDesktopShortcut.createShortCut(getApplicationContext());
			TinyStroe.saveData(ClientApplication.this).putBoolean("ShortCut", false).commit();
		}
	}

	/**
	 * 开启定位
	 */
	private void startMapManager() {
		// ClientLocationListener receives the results; address lookup is turned on so it gets city
		// and province names along with coordinates.
		mLocationClient = new LocationClient(getApplicationContext());
		myListener = new ClientLocationListener(getApplicationContext());
		mLocationClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();

		/**
		 * LocationMode.Hight_Accuracy：高精度； LocationMode. Battery_Saving：低功耗；
		 * LocationMode. Device_Sensors：仅使用设备；
		 */
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 采用高精度定位模式
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
		mLocationClient.start();

	}

	/**
	 * Images are cached in memory within 2 MB, with the least frequently used evicted first, and
	 * without a size limit on disk in the app's image cache directory, whose path is also
	 * published in Config.DIR_IMG_TEMP; LIFO order loads the most recently requested image first.
	 */
	private void initImageLoader() {
		File cacheDir = StorageUtils.getOwnCacheDirectory(
				getApplicationContext(), Config.DIR_IMG_CACHE);
		Config.DIR_IMG_TEMP = cacheDir.getAbsolutePath();
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())

				.memoryCacheExtraOptions(PlatformInfo.getScreenWidth(),
						PlatformInfo.getScreenHeight())

				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024)) // 内存缓存2M

				.defaultDisplayImageOptions(defaultOptions)

				.denyCacheImageMultipleSizesInMemory() // 同一图片的多种尺寸不同时缓存在内存
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCache(new UnlimitedDiscCache(cacheDir))
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator())

				.build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Copies version, screen size in pixels, device id, model and OS release into PlatformInfo,
	 * with the channel fixed at "0".
	 */
	private void getPlatformInfo() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		PackageManager pm = getApplicationContext().getPackageManager();
		PackageInfo pi = null;
		try {
			pi = pm.getPackageInfo(getApplicationContext().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		PlatformInfo.setBUILDCODE(pi.versionCode);
		PlatformInfo.setSoftVersionName(pi.versionName);
		PlatformInfo.setScreenWidth(dm.widthPixels);
		PlatformInfo.setScreenHeight(dm.heightPixels);
		PlatformInfo.setImei(((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
		PlatformInfo.setModel(Build.MODEL);
		PlatformInfo.setSystemVersion(Build.VERSION.RELEASE);
		PlatformInfo.setChannel("0");
	}

	/**
	 * 地图引擎的网络与授权回调
	 */
	public static class MyGeneralListener implements MKGeneralListener {
		/**
		 * Shows its toasts through the static mContext, which is set in onCreate.
		 */
		@Override
		public void onGetNetworkState(int iError) {
			Toast.makeText(mContext, "您的网络出错啦！", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onGetPermissionState(int iError) {
			Toast.makeText(mContext, "地图授权 key 错误！", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Releases the map manager only when one exists, then clears the field.
	 */
	@Override
	public void onTerminate() {
		// 退出时销毁mBMapManager
		if (mBMapManager != null) {
			mBMapManager.destroy();
			mBMapManager = null;
		}
		super.onTerminate();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
}
