/*
 * Drives the launch screen: it starts the push service, background services and an exhibition list
 * request, syncs login, and on first launch asks for location consent before going on.
 * showGuidePage then opens the guide screen when the stored version code differs from the
 * installed one, or else calls getAd. getAd schedules a Timer whose task posts messages to
 * handler: message 0 shows ad N, and message 1 cancels the timer and opens the home or exhibition
 * list screen. The timer thread and handler share adIndex, ads and timer, and onDestroy stops
 * both.
 */
package com.norrilor.activity;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norrilor.config.PlatformInfo;
import com.norrilor.config.Url;
import com.norrilor.core.datasource.ResourceRequest;
import com.norrilor.core.page.ClientBasePage;
import com.norrilor.core.thread.PageDataDownloadPool;
import com.norrilor.manager.AppManager;
import com.norrilor.modules.ad.AdManager;
import com.norrilor.modules.calendar.DaemonService;
import com.norrilor.modules.calendar.NotifyService;
import com.norrilor.modules.exhibition.Exhibition;
import com.norrilor.modules.exhibition.ExhibitionListActivity;
import com.norrilor.modules.exhibition.ExhibitionManager;
import com.norrilor.modules.exhibition.ExhibitionPageData;
import com.norrilor.modules.exhibition.ExhibitionParser;
import com.norrilor.modules.home.HomeActivity;
import com.norrilor.modules.home.SynLoginManager;
import com.norrilor.modules.setting.push.Utils;
import com.norrilor.util.LogUtil;
import com.norrilor.util.StringUtil;
import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.umeng.analytics.AnalyticsConfig;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 程序启动页
 */
public class LoadingPage extends ClientBasePage{
	
	private Class mClazz = LoadingPage.class;
	//图片
	private ImageView loadingImage;
	//图标、文字
	private ImageView loadingIcon,loadingText;
	//布局
	private RelativeLayout bottom,loading;
	//系统管理
	private AppManager manager;
	//屏幕宽度、高度、缩放比例
	private int width,height;
	/**
	 * Screen height divided by width, set in initData, e.g. 1920/1080 gives about 1.78 and
	 * 1280/800 gives 1.6; it stays 0.0 when the reported width is 0, which makes setLayoutParams
	 * hide the text image.
	 */
	private double scale;
	//广告图片的实际缩放高度
	private int scaleHeight;
	//读取展览列表数据
	private ExhibitionPageData pageData;
	
	private int adIndex;
	private String adUrl;
	/**
	 * Ad image URLs split from the comma-separated stored value; handler reads ads[msg.arg1], so
	 * every index sent in a message must be below ads.length.
	 */
	private String[] ads;
	/**
	 * Created only in getAd when ads exist, so each cancel is guarded by a null check.
	 */
	private Timer timer;
	private double imageScale = 1.0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.loading_page);
		super.onCreate(savedInstanceState);
		
		//启动百度推送服务
		startBaiduPush();
	}

	@Override
	protected void initViews() {
		loadingImage = (ImageView)getView(R.id.loading_image);
		loadingIcon = (ImageView)getView(R.id.loading_icon);
		loadingText = (ImageView)getView(R.id.loading_text);
		bottom = (RelativeLayout)getView(R.id.loading_bottom);
		loading = (RelativeLayout)getView(R.id.loading);
		System.out.print("qudao is"+AnalyticsConfig.getChannel(getContext()));
	}
	
	@Override
	protected void initData() {
		width = PlatformInfo.getScreenWidth();
		height = PlatformInfo.getScreenHeight();
		if (width!=0) {
			scale = (double)height/width;
		}
		LogUtil.info(mClazz, "width:"+width);
		LogUtil.info(mClazz, "height:"+height);
		LogUtil.info(mClazz, "scale:"+scale);		
		//系统管理类
		manager = new AppManager(getContext());
		//开启后台线程池
		PageDataDownloadPool.getInstance().init();
		
		//开启通知服务
		Intent i=new Intent(this,NotifyService.class);
		startService(i);
		//开启守护服务
		Intent intent = new Intent(this, DaemonService.class);
		startService(intent);
		
		//读取展览列表数据
		getExhibitionList();
		//同步登录
		SynLoginManager.getInstance().synLogin(getContext());
		
		//第一次启动，获取定位权限
		if (manager.isFirstEnter()) {
			LogUtil.info(mClazz, "first time");
			//记录第一次启动程序
			manager.setFitstEnter();
			
			//新建弹框，获取是否可以定位权限
			AlertDialog dialog = new AlertDialog.Builder(getContext()).
					setTitle(getResources().getString(R.string.location_permission))
					.setNegativeButton(R.string.no_permission, 
							new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog,int which) {
							//不允许定位
							manager.setPermission(false);
							//解散弹框
							dialog.dismiss();
							//判断版本是否更新，并进入相应页面
							showGuidePage();
						}
					}).setPositiveButton(R.string.permission, 
							new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog,int which) {
							//允许定位
							manager.setPermission(true);
							//解散弹框
							dialog.dismiss();
							//判断版本是否更新，并进入相应页面
							showGuidePage();
						}
					}).setCancelable(false).create();
			//显示弹框
			dialog.show();
			//如果定时器存在，取消定时器
			if (timer!=null) {
				timer.cancel();
			}
			
		} else {
			//判断版本是否更新，并进入相应页面
			showGuidePage();
		}
	}

	@Override
	protected void releaseData() {

	}

	/**
	 * Hands the exhibition list held in pageData to ExhibitionManager, skipping when pageData or
	 * its list is null.
	 */
	@Override
	protected void getDataSuccess(Object arguments) {
		//展览列表接收到数据
		if (pageData!=null && pageData.getExhibitionDataList()!=null) {
			LogUtil.info(mClazz, "pageData:"+pageData.toString());
			//获取所有展览对象集合
			ExhibitionManager.getInstance().getAllExhibition(pageData.getExhibitionDataList());
		}
	}

	@Override
	protected void getDateFailed(Object arguments) {
	}

	/**
	 * Any difference between the stored and installed version codes stores the new code, opens
	 * GuideActivity and finishes this page; a match goes on to the launch ads. If the package
	 * lookup throws, only the trace is printed and no navigation or ad starts.
	 */
	private void showGuidePage() {
		try {
			//存储的版本号和程序版本是否匹配
			//存储的版本
			int versionCode = manager.getVersionCode();
			//当前应用的版本号
			int code = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionCode;
			if(versionCode!=code){
				//保存当前的versionCode
				manager.saveVersionCode(code);
				//存储的版本不同，跳转到GuideActivity
				Intent intent = new Intent(getContext(), GuideActivity.class);
				startActivity(intent);
				finish();
			}else{
				//显示开机广告
				getAd();
			}			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A fresh ExhibitionPageData is passed to getPageData with ExhibitionParser, and
	 * getDataSuccess later reads the same pageData field.
	 */
	private void getExhibitionList() {
		String url = Url.LIST;
		pageData = new ExhibitionPageData();
		ExhibitionParser parser = new ExhibitionParser();
		LogUtil.info(mClazz, "url:"+url);
		//获取数据
		getPageData(url, pageData, parser, true, null, null, null);
	}

	//获取广告地址，并定时轮播广告
	private void getAd() {
		//获取广告地址
		adUrl = AdManager.getInstance(getContext()).getAdUrl();
		LogUtil.info(mClazz, "adUrl:"+adUrl);
		//广告下标
		adIndex = 0;
		// With ads, a daemon Timer fires at once and then every ad_time milliseconds: for "a,b"
		// the ticks send message 0 with index 0, message 0 with index 1, then message 1. With no
		// ad URL, message 1 is posted after 2000 ms instead.
		if(StringUtil.isAvailable(adUrl)){
			//广告地址集合
			ads = adUrl.split(",");
			LogUtil.info(mClazz, "ads:"+ads.length);
			//广告数量
			final int adSize = ads.length;
			//创建定时器
			timer = new Timer(true);
			//任务
			TimerTask task = new TimerTask(){
				/**
				 * run()对应任务具体执行的内容
				 */
				@Override
				public void run() {
					// The index is copied into arg1 before adIndex is incremented, so each message
					// keeps the index it was sent for.
					if(adIndex<adSize){
						Message msg = Message.obtain();
						//加载新的图片
						msg.what = 0;
						//copy当前广告下标
						msg.arg1 = adIndex;
						//发送消息到handler
						handler.sendMessage(msg);
						//下标自增
						adIndex++;
					}else{
						//广告已播放完
						Message msg = Message.obtain();
						//跳转到下一页面
						msg.what = 1;
						//发送消息到handler
						handler.sendEmptyMessage(msg.what);
					}
				}
			};
			//指定任务，以及任务延时时间和下次间隔时间
			timer.schedule(task, 0, this.getResources().getInteger(R.integer.ad_time));
		}else{
			//延时2s跳转到下一页面
			handler.sendEmptyMessageDelayed(1, 2000);
		}
	}
	
	/**
	 * Holds the ad index it was created for (its field shadows the outer adIndex, which the timer
	 * keeps changing), so the first ad gets the full-screen layout and later ones the centred
	 * cropped layout, and the image then fades in.
	 */
	private class AnimateDisplayListener extends SimpleImageLoadingListener {
		
		private int adIndex;
		
		private AnimateDisplayListener(int adIndex){
			this.adIndex = adIndex;
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			super.onLoadingComplete(imageUri, view, loadedImage);
			//设置广告图片的布局参数
			if (adIndex==0) {
				setLayoutParams(view, loadedImage);
			} else {
				setAdLayoutParams(view, loadedImage);
			}
			//开启渐变动画
			startAni(loadingImage);
		}
	}
	
	private Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			case 0:
				LogUtil.info(mClazz, "ads[]:"+ads[msg.arg1]);
				LogUtil.info(mClazz, "arg:"+msg.arg1);
				//显示布局
				if (msg.arg1==0) {
					bottom.setVisibility(View.VISIBLE);
				} else {
					bottom.setVisibility(View.GONE);
				}
				//清空图片
				loadingImage.setImageDrawable(null);
				//图片布局参数
				RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				imageViewParams.addRule(RelativeLayout.CENTER_IN_PARENT); 
				loading.setLayoutParams(imageViewParams);
				//显示广告
				ResourceRequest.setImageViewDrawable(ads[msg.arg1], 0, loadingImage, 
						new AnimateDisplayListener(msg.arg1), false);
				break;
			// The timer is cancelled first so no more ticks post messages; a stored exhibition
			// opens HomeActivity with its id, a JSON parse failure is only logged and HomeActivity
			// still opens without the id, and no stored exhibition opens the list screen with
			// first set to true.
			case 1:
				//如果定时器存在，取消定时器
				if (timer!=null) {
					timer.cancel();
				}
				//从本地存储获取展览信息
				String json = new AppManager(LoadingPage.this.getContext()).getExhibition();
				LogUtil.info(mClazz, "json:"+json);
				Intent intent = null;
				//有展览
				if(StringUtil.isAvailable(json)){
					intent = new Intent(getContext(),HomeActivity.class);
					try {
						//解析json获取id，并携带id
						intent.putExtra("id", new Gson().fromJson(json, Exhibition.class).getId());
					} catch (Exception e) {
						LogUtil.er(mClazz, "json parser error");
					}
				}else {
					intent = new Intent(getContext(),ExhibitionListActivity.class);
					intent.putExtra("first", true);
				}
				startActivity(intent);
				finish();
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Scales to full screen width in integer math: a 720x1280 image on a 1080-wide screen gets
	 * height 1080*1280/720 = 1920. A zero image width falls back to the image's own height.
	 */
	private void setAdLayoutParams(View view, Bitmap bitmap) {
		//获取图片的宽高
		int imageWidth = bitmap.getWidth();
		int imageHeight = bitmap.getHeight();
		LogUtil.info(mClazz, "adwidth:"+imageWidth);
		LogUtil.info(mClazz, "adheight:"+imageHeight);
		int adHeight;
		//计算缩放比例，按照屏幕宽度比例缩放
		if (imageWidth!=0) {
			//广告按屏幕宽度展示
			adHeight = width*imageHeight/imageWidth;
		} else {
			adHeight = imageHeight;
		}
		LogUtil.info(mClazz, "adHeight:"+adHeight);
		RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(width, adHeight);
		imageViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		view.setLayoutParams(imageViewParams);
		ImageView iv_ad = (ImageView)view;
		iv_ad.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}
	
	/**
	 * Used for the first ad only: hides the text image when the screen ratio is 1.6 or less, then
	 * sizes the view to screen width with a scaled height stored in scaleHeight, e.g.
	 * 1080*1600/720 = 2400. A zero image width falls back to the screen height, and no centring
	 * rule is added.
	 */
	private void setLayoutParams(View view, Bitmap bitmap) {
		//布局参数
		RelativeLayout.LayoutParams imageViewParams;
		/**
		 * 屏幕高宽比较小时隐藏文字
		 */
		if (scale<=1.6) {
			loadingText.setVisibility(View.GONE);
		} 
		//获取图片的宽高
		int imageWidth = bitmap.getWidth();
		int imageHeight = bitmap.getHeight();
		LogUtil.info(mClazz, "imageWidth:"+imageWidth);
		LogUtil.info(mClazz, "imageHeight:"+imageHeight);
		//计算缩放比例，按照屏幕宽度比例缩放
		if (imageWidth!=0) {
			scaleHeight = width*imageHeight/imageWidth;
		} else {
			scaleHeight = height;
		}
		imageViewParams = new RelativeLayout.LayoutParams(width, scaleHeight);
		view.setLayoutParams(imageViewParams);
	}
	
	/**
	 * 开启动画效果
	 * @param iv_ad	view
	 */
	private void startAni(ImageView iv_ad) {
		//加载渐变动画
		AlphaAnimation Alpha_out = (AlphaAnimation)AnimationUtils.loadAnimation(
				this, R.anim.fade_out_ad);
		//开启渐变动画
		iv_ad.startAnimation(Alpha_out);
	}
	
	
	/**
	 * Push work starts only when Utils reports no existing binding, so later launches skip it; the
	 * notification layout and its view ids are looked up by name at runtime, and the builder is
	 * registered under id 1.
	 */
	private void startBaiduPush() {
		Resources resource = this.getResources();
		String pkgName = this.getPackageName();
		if (!Utils.hasBind(getApplicationContext())) {
			PushManager.startWork(getApplicationContext(),
					0, 
					Utils.getMetaValue(this, "api_key"));
			//开启Location Based Service功能
			PushManager.enableLbs(getApplicationContext());
		}
		// Push: 设置自定义的通知样式
		CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
				getApplicationContext(),
				resource.getIdentifier(
						"notification_custom_builder", "layout",
						pkgName),
				resource.getIdentifier("notification_icon", "id",
						pkgName),
				resource.getIdentifier("notification_title", "id",
						pkgName),
				resource.getIdentifier("notification_text", "id",
						pkgName));
		cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
		cBuilder.setNotificationDefaults(Notification.DEFAULT_SOUND
				| Notification.DEFAULT_VIBRATE);
		cBuilder.setStatusbarIcon(this.getApplicationInfo().icon);
		cBuilder.setLayoutDrawable(resource.getIdentifier("ic_launcher",
				"drawable", pkgName));
		PushManager.setNotificationBuilder(this,1, cBuilder);	
	}
	
	@Override
	protected void showAdvertisement() {
		
	}
	
	/**
	 * Stops the ad timer and drops every queued handler message, including a pending delayed
	 * navigation, so none of them runs after the page is gone.
	 */
	@Override
	protected void onDestroy() {
		//如果定时器存在，取消定时器
		if (timer!=null) {
			timer.cancel();
		}
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
}
