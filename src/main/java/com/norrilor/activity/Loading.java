/*
 * Start screen: it sets up ShareSDK and a waiting animation, stores screen size, IMEI, SDK and app
 * version in C_SYSTEM_SETTING, and shows the last saved splash image. It then downloads the main
 * XML with AsyncDownLoadXml. On success it counts the ads in the saved main file: no ads, or
 * exactly one, leads to ShouyeMainActivity, and with two or more AdvImage opens only if the second
 * ad image is already cached. On failure it falls back to the local backup if one exists,
 * otherwise it shows a dialog and closes. Pressing back cancels the download and clears the
 * listener and activity field, so a late result is ignored.
 */
package com.norrilor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.sharesdk.framework.AbstractWeibo;

import com.norrilor.config.C_SYSTEM_SETTING;
import com.norrilor.data.Image;
import com.norrilor.data.MainData;
import com.norrilor.net.AsyncDownLoadImage;
import com.norrilor.net.AsyncDownLoadXml;
import com.norrilor.parser.MainParser;
import com.norrilor.core.util.FileUtil;
import com.norrilor.tools.ImageSdCache;
import com.norrilor.util.SettingUtil;
import com.norrilor.tools.Util;
import com.norrilor.tools.XmlSdBackup;
import com.umeng.analytics.MobclickAgent;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;

/**
 * 启动界面：下载首页数据后跳转到广告页或首页
 */
public class Loading extends BaseActivity {
	/**
	 * Set to null by the back key so the download callback returns without acting.
	 */
	Activity activity;
	AsyncDownLoadXml asyncDownLoad = null;
	MainData mainData;
	ArrayList<Image> adList;
	FrameLayout frameLayout;

	/**
	 * 等待动画
	 */
	AnimationDrawable animation;

	ImageView imageView;

	// 内存使用率
	private static final float TARGET_HEAP_UTILIZATION = 0.75f;
	// 堆大小
	private static final int CWJ_HEAP_SIZE = 26214400;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading);

		/**
		 * 初始化ShareSDK
		 */
		AbstractWeibo.initSDK(Loading.this);
		dispWaitingAnim();
		initSystemSetting();
		setLoadingImage();
		// Global flags are reset on every launch, since the back key here sets exitApp to true.
		C_SYSTEM_SETTING.exitApp = false;
		C_SYSTEM_SETTING.SYSTEM_RECYCLE = false;
		activity = this;
		asyncDownLoad = new AsyncDownLoadXml();
		asyncDownLoad.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen() {

			public void AsynDownloadResult(int result) {
				if (activity == null) {
					return;
				}
				if (result == HttpURLConnection.HTTP_OK) {
					animation.stop();
					// Parses the saved main file and fills mainData, which the branches below
					// read.
					if (getAdvListSize() == 0) {
						Intent intent = new Intent();
						intent.setClass(Loading.this, ShouyeMainActivity.class);
						startActivity(intent);
						Loading.this.finish();
					} else {
						/**
						 * 今日开机画面
						 */
						Log.i("loading_log", "loading 1");
						// The first ad's cache file name is saved; setLoadingImage checks that
						// name on a later launch and uses the file as the background.
						String url = mainData.getAdList().get(0).getUrl();
						String imgName = ImageSdCache.convertUrlToFileName(url);
						SettingUtil.saveLoadingImgName(Loading.this, imgName);
						/** 先加载 **/
						for (int i = 0; i < mainData.getAdList().size(); i++) {
							AsyncDownLoadImage asyImage = new AsyncDownLoadImage();
							asyImage.execute(null, mainData.getAdList().get(i)
									.getUrl());
						}
						if (getAdvListSize() == 1) {
							Log.i("loading_log", "loading 2");
							// 如果只有一张图片则不显示进入界面
							Intent intent = new Intent();
							intent.setClass(Loading.this,
									ShouyeMainActivity.class);
							startActivity(intent);
							Loading.this.finish();
						} else {
							// Checked right after starting the downloads, so this succeeds only if
							// the second image was already in the cache, for example from an
							// earlier run.
							Bitmap b = BitmapFactory
									.decodeFile(ImageSdCache
											.getImageCacheFile(mainData
													.getAdList().get(1).getUrl()));
							if (b == null) {
								// 第二张图片没有下载下来显示开机页面
								Intent intent = new Intent();
								intent.setClass(Loading.this,
										ShouyeMainActivity.class);
								startActivity(intent);
								Loading.this.finish();
							} else {
								// 进入正常画面
								Intent intent = new Intent();
								intent.setClass(Loading.this, AdvImage.class);
								startActivity(intent);
								overridePendingTransition(R.anim.push_up_in,
										R.anim.push_up_out);
								Loading.this.finish();
							}
						}
					}

				} else {
					animation.stop();
					// 读取本地文件
					String filePathString = XmlSdBackup
							.getBackUpFile(C_SYSTEM_SETTING.MAIN_FILE);
					// Without a network reply, the screen can still proceed if a main file was
					// saved before.
					if (filePathString != null) {
						Util.displayToast(Loading.this,
								getString(R.string.connect_no_response_getCache));
						Intent intent = new Intent();
						intent.setClass(Loading.this, ShouyeMainActivity.class);
						startActivity(intent);
						Loading.this.finish();
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								Loading.this);
						builder.setMessage(getString(R.string.connect_no_response));
						builder.setTitle(getString(R.string.prompt));
						builder.setPositiveButton(getString(R.string.accept),
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
										Loading.this.finish();
									}
								});
						builder.create().show();
					}
				}
			}
		});
		// The second argument is the local file name that getAdvListSize later reads through
		// XmlSdBackup.
		asyncDownLoad.execute("http://test.carsite.example/api/index_new.php",
				C_SYSTEM_SETTING.MAIN_FILE, "1");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i("loading_log", "destory Loading");
		// Recycles the splash bitmap on stop to free its memory; the cast requires the background
		// set by setLoadingImage to be a BitmapDrawable.
		if (frameLayout.getBackground() != null) {
			BitmapDrawable bd = (BitmapDrawable) frameLayout.getBackground();
			if (bd.getBitmap() != null) {
				Bitmap bm = bd.getBitmap();
				if (bm != null && !bm.isRecycled()) {
					bm.recycle();
					frameLayout.setBackgroundDrawable(null);
				}
			}
		}

		System.gc();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void setLoadingImage() {
		frameLayout = (FrameLayout) findViewById(R.id.layout);

		// The background is skipped when no name is saved, no SD directory is set, or the file no
		// longer exists.
		String path = SettingUtil.getLoadingImgName(this);
		if (path != null && C_SYSTEM_SETTING.DIR_SDCARD != null
				&& FileUtil.isFileExist(path)) {
			BitmapDrawable d = new BitmapDrawable(path);
			if (d != null) {
				frameLayout.setBackgroundDrawable(d);
			}
		}

	}

	/**
	 * 读取本地主数据文件，返回其中广告的数量
	 */
	private int getAdvListSize() {
		// Returns 0 when there is no backup file, it can't be opened, or its ad list is null or
		// empty; mainData is only assigned when the file opens.
		int size = 0;
		// 读取本地文件
		String filePathString = XmlSdBackup
				.getBackUpFile(C_SYSTEM_SETTING.MAIN_FILE);
		if (filePathString != null) {
			try {
				InputStream is = new FileInputStream(filePathString);
				mainData = MainParser.XMLParser(is);
				if (mainData.getAdList() != null
						&& mainData.getAdList().size() != 0) {
					size = mainData.getAdList().size();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		return size;
	}

	private void dispWaitingAnim() {
		imageView = (ImageView) findViewById(R.id.gif);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// The layout's background must be an AnimationDrawable; it is started from the pre-draw
		// listener, which stays registered, and start has no effect while it is already running.
		animation = (AnimationDrawable) imageView.getBackground();
		imageView.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					public boolean onPreDraw() {
						animation.start();
						return true;
					}
				});
	}

	private void initSystemSetting() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int w_screen = dm.widthPixels;
		int h_screen = dm.heightPixels;
		int densityDpi = dm.densityDpi;
		C_SYSTEM_SETTING.setSystemWH(w_screen, h_screen);

		// 获取手机IMEI
		TelephonyManager telephonyManager = (TelephonyManager) getBaseContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = telephonyManager.getDeviceId();
		C_SYSTEM_SETTING.setSystemIMEI(imei);

		// 设置系统版本号
		String ver_sdk = Util.getVersionSdk();
		C_SYSTEM_SETTING.setSystemVer(ver_sdk);

		// 设置软件版本
		try {
			PackageManager packageManager = getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(
					getPackageName(), 0);
			// The version code is stored as a decimal string, for example 12 becomes "12".
			String version = "" + packageInfo.versionCode;
			C_SYSTEM_SETTING.setSoftversionO(version);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		// 创建系统目录
		C_SYSTEM_SETTING.creatSystemDir();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			C_SYSTEM_SETTING.exitApp = true;
			asyncDownLoad.CancelAsynDownLoadTask();
			asyncDownLoad.setAsynDownLoadResult(null);
			activity = null;

		}
		return super.onKeyDown(keyCode, event);
	}
}
