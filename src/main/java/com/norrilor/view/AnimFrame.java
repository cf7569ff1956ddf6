/*
 * Shows several pages stacked in one frame, one at a time, and flips between them with a two-part
 * 3D turn about the vertical axis. Each page is a layout whose first child is an AnimImageView. A
 * tap reads that image's type and parameter on the visible page and dispatches on the type. Most
 * types start an AsyncDownLoadXml download behind a waiting dialog. On HTTP 200 they open a
 * matching activity; on failure they open it from a saved backup with a toast, or show a network
 * error dialog. Pages must be added through addImageTextView before Rotate3dAnim runs, and
 * imgIndex, which the click handler and the swap step share, marks the visible page.
 */
package com.norrilor.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.norrilor.activity.Baike;
import com.norrilor.activity.Brand;
import com.norrilor.activity.CheZhan;
import com.norrilor.activity.CheZhanLieBiao;
import com.norrilor.activity.CollectActivity;
import com.norrilor.activity.GouPiaoDispErWeiMa;
import com.norrilor.activity.GouPiaoNotice;
import com.norrilor.activity.Info;
import com.norrilor.activity.KuTu;
import com.norrilor.activity.KuTuConentActivity;
import com.norrilor.activity.KutuTotalActivity;
import com.norrilor.activity.LogImageActivity;
import com.norrilor.activity.MapTotalActivity;
import com.norrilor.activity.MediaNotice;
import com.norrilor.activity.NewsContent;
import com.norrilor.activity.PinPaiLieBiao;
import com.norrilor.activity.SurveyMainActivity;
import com.norrilor.activity.ZiLiao;
import com.norrilor.config.C_SYSTEM_SETTING;
import com.norrilor.data.InfoData;
import com.norrilor.net.AsyncDownLoadXml;
import com.norrilor.tools.NetUtil;
import com.norrilor.util.SettingUtil;
import com.norrilor.tools.Util;
import com.norrilor.tools.XmlSdBackup;
import com.weibo.android.R;

import java.util.ArrayList;

public class AnimFrame extends FrameLayout implements View.OnClickListener,View.OnLongClickListener {
	/**
	 * Context given to the constructor; used to start every activity and to show toasts and
	 * dialogs, and cast to Activity in Init.
	 */
	private Context context;
	private InfoData info;
	/**
	 * Request URL built by the cases whose query depends on a site or brand id; shared across
	 * cases and overwritten on every such tap.
	 */
	private String path;
	/**
	 * Shared Intent slot reassigned by many cases and callbacks; each branch builds a new Intent
	 * here before startActivity, so it only ever holds the latest one.
	 */
	private Intent intent;
	/**
	 * Downloader of the latest tap, for the cases that assign the field; other cases keep their
	 * downloader in a local.
	 */
	private AsyncDownLoadXml asyncDown;
	/**
	 * Image of the visible page, set at the start of each onClick and read by download callbacks
	 * when their result arrives, so a callback sees whatever image the latest tap stored.
	 */
	private AnimImageView imageView;
	private ArrayList<AnimImageView> imageViews;
	/**
	 * Index of the visible page among this frame's children; starts at 0, advanced with wraparound
	 * by SwapViews and read by onClick.
	 */
	private int imgIndex;
	private Activity activity;
	/**
	 * Number of pages added through addImageTextView; it is the bound SwapViews uses to wrap
	 * imgIndex back to 0.
	 */
	private int count;
	/**
	 * Resources taken from the context, used for the no-response toast text.
	 */
	private Resources res;
	private Handler viewHandler;
	// 動畫效果相關
	private float centerX = 0;
	/**
	 * Pivot of the rotation, set by Rotate3dAnim: horizontal middle and top edge, so a
	 * 480-pixel-wide frame turns about x = 240, y = 0.
	 */
	private float centerY = 0;

	/**
	 * Gallery type set by cases 5, 7 and 21 just before their download and read again by their
	 * callbacks when the result comes in; it is passed to Integer.parseInt, so it must stay a
	 * decimal number.
	 */
	private String tuku_type;
	/**
	 * 获取页内组建个数
	 * 
	 * @return 个数
	 */
	public int getCount() {
		return count;
	}
	  private AnimationDrawable loadingAnimation;
	/**
	 * Every constructor stores the context and its resources before Init, because Init casts the
	 * context and the callbacks read res.
	 */
	public AnimFrame(Context context) {
		super(context);
		this.context = context;
		res = context.getResources();
		Init();
	}

	public AnimFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		res = context.getResources();
		Init();
	}

	public AnimFrame(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		res = context.getResources();
		Init();
	}

	/**
	 * The cast needs an Activity context; any other Context throws ClassCastException here. The
	 * frame registers itself as its own click and long-click listener, so taps that no child
	 * consumes reach onClick.
	 */
	private void Init() {
		activity = (Activity) context;
		imgIndex = 0;
		count = 0;
		imageViews = new ArrayList<AnimImageView>();
		setOnClickListener(this);
		setOnLongClickListener(this);
	}

	 
	  
	  public Bitmap bitmap;
	/**
	 * Returning true consumes the long press, so it only logs and no click follows it.
	 */
	@Override
	public boolean onLongClick(View v) {
		Log.d("renwy","LongClick");
		return true;
	}
	  
	/**
	 * The parameter string means different things per type: a category id, an article id, a site
	 * id, a brand id or a URI.
	 */
	@Override
	public void onClick(View v) {
		
		// getChildAt returns null when imgIndex is out of range, for example before any page was
		// added, and the tap is then ignored.
		final ViewGroup group = (ViewGroup) getChildAt(imgIndex);
		 
		if(group == null){
			return;
		}
		// The page must be a ViewGroup whose first child is an AnimImageView, as addImageTextView
		// arranges; anything else makes this cast throw.
		imageView = (AnimImageView) group.getChildAt(0);
		final int type = imageView.getImageType();
		final String param = imageView.getParamter();
		Log.i("jingdq", "param : "+param);
		Log.i("jingdq", "type : "+type);
		// Types without a case, such as 18 and 23, fall to default and do nothing.
		switch (type) {
			case 1:
				// Type 1 opens an information list for category param. The request is filtered by
				// site id when present, otherwise by brand id, otherwise not at all.
				asyncDown = new AsyncDownLoadXml();
				NetUtil.CreatNetWaiting(context,asyncDown);
				// The listener is set before execute because the result is only delivered through
				// it; 200 is the success code in every callback here.
				asyncDown.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen() {
					@Override
					public void AsynDownloadResult(int loadResult) {
						
						if(loadResult == 200){
							NetUtil.destroyNetWaiting();
							intent = new Intent();
							intent.setClass(context, Info.class);
							// Integer.parseInt throws NumberFormatException unless param is a
							// decimal integer: "12" passes, "12a" does not.
							intent.putExtra("infoid", Integer.parseInt(param));
							intent.putExtra("siteid", imageView.getSiteId());
							intent.putExtra("biaoshi", "A");
							intent.putExtra("data", "data");
							intent.putExtra("brandid", imageView.getBrandId());
							 
							context.startActivity(intent);
						}else{
							NetUtil.destroyNetWaiting ();
							// Offline fallback: a backup named "info<siteid or brandid><param>.xml"
							// is checked first, then "info<param>.xml". If neither exists, the
							// error dialog is shown.
							String filePath = XmlSdBackup.getBackUpFile("info" + (imageView.getSiteId() != null ? imageView.getSiteId() : (imageView.getBrandId() != null ? imageView.getBrandId() : "")) + param + ".xml");
							if(filePath == null){
								filePath = XmlSdBackup.getBackUpFile("info" + param + ".xml");
							}
							if(filePath != null){
								Util.displayToast(context, res.getString(R.string.connect_no_response));
								intent = new Intent();
								intent.setClass(context, Info.class);
								intent.putExtra("infoid", Integer.parseInt(param));
								intent.putExtra("siteid", imageView.getSiteId());
								intent.putExtra("biaoshi", "A");
								intent.putExtra("brandid", imageView.getBrandId());
								intent.putExtra("data", "data");  
								context.startActivity(intent);
							}else {
								Util.showNetErrDialog(context);
							}
						}
					}
				});
				 
				// The saved file name mirrors the filter. With site id "5" and param "12" the file
				// is "info512.xml", the same name the failure branch looks up first.
				if(imageView.getSiteId()!=null){
					path = "http://test.autoshow.example/api/informationlist.php?pageid=1&catid="+param+"&siteid=" + imageView.getSiteId();
					asyncDown.execute(path,"info" + imageView.getSiteId() + param + ".xml","1");
				}else if (imageView.getBrandId() != null){
					path = "http://test.autoshow.example/api/informationlist.php?pageid=1&catid="+param+"&brandid=" + imageView.getBrandId();
					asyncDown.execute(path,"info" + imageView.getBrandId() + param + ".xml","1");
				}else {
					path = "http://test.autoshow.example/api/informationlist.php?pageid=1&catid="+param;
					asyncDown.execute(path,"info" + param + ".xml","1");
				}
				
				break;
			case 2:
				// Type 2 opens an article whose id is param, through infoContent.
				infoContent(param,"zhixun");
				break;
			case 3:
				// Opens the gallery overview with no download; FLAG_ACTIVITY_CLEAR_TOP brings an
				// existing instance forward and closes the activities above it in the task.
				intent = new Intent();
				intent.setClass(context,KutuTotalActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
				break;
			case 4:
				// Types 4, 6 and 8 open a gallery detail with gallery type 1, 2 and 3
				// respectively.
				chuangGuan(param, 1);
				break;
			case 5:
				// Type 5 fetches gallery list type "2" for the image's site and saves it as
				// TUKU_FILE + "2.xml", the name its failure branch checks.
				tuku_type = "2";
				AsyncDownLoadXml asyncDownLoad2 = new AsyncDownLoadXml();
				NetUtil.CreatNetWaiting(context,asyncDownLoad2);
				Log.i("jingdq", "http://test.autoshow.example/api/gallerylist.php?page_id=1&type="+tuku_type+"&siteid="+imageView.getSiteId());
				asyncDownLoad2.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen() {
					@Override
					public void AsynDownloadResult(int loadResult) {
						if(loadResult == 200){
							NetUtil.destroyNetWaiting();
							Intent it = new Intent(context, KutuTotalActivity.class);
							it.putExtra("type", Integer.parseInt(tuku_type));
							it.putExtra("siteid", imageView.getSiteId());
							context.startActivity(it);
						}else {
							NetUtil.destroyNetWaiting();
							String fileName = C_SYSTEM_SETTING.TUKU_FILE + tuku_type + ".xml";
							String filePath = XmlSdBackup.getBackUpFile(fileName);
							if(filePath != null){
								Util.displayToast(context, res.getString(R.string.connect_no_response));
								// If starting the activity from the backup throws, the error
								// dialog is shown instead.
								try{
									Intent intent = new Intent();
									intent.setClass(context, KutuTotalActivity.class);
									intent.putExtra("type", Integer.parseInt(tuku_type));
									intent.putExtra("siteid", imageView.getSiteId());
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									context.startActivity(intent);
								}catch (Exception e) {
									e.printStackTrace();
									Util.showNetErrDialog(context);
								}
							}else {
								Util.showNetErrDialog(context);
							}
						}
					}
				});
				asyncDownLoad2.execute("http://test.autoshow.example/api/gallerylist.php?page_id=1&type="+tuku_type+"&siteid="+imageView.getSiteId(),C_SYSTEM_SETTING.TUKU_FILE + tuku_type + ".xml","1");
				break;
			case 6:
				chuangGuan(param, 2);
				break;
			case 7:
				// Type 7 uses the same flow as type 5 with gallery type "3", but opens KuTu
				// instead of KutuTotalActivity.
				tuku_type = "3";
				AsyncDownLoadXml asyncDownLoad3 = new AsyncDownLoadXml();
				NetUtil.CreatNetWaiting(context,asyncDownLoad3);
				Log.i("jingdq", "http://test.autoshow.example/api/gallerylist.php?page_id=1&type="+tuku_type+"&siteid="+imageView.getSiteId());
				asyncDownLoad3.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen() {
					@Override
					public void AsynDownloadResult(int loadResult) {
						if(loadResult == 200){
							NetUtil.destroyNetWaiting();
							Intent it = new Intent(context, KuTu.class);
							it.putExtra("type", Integer.parseInt(tuku_type));
							it.putExtra("siteid", imageView.getSiteId());
							context.startActivity(it);
						}else {
							NetUtil.destroyNetWaiting();
							String fileName = C_SYSTEM_SETTING.TUKU_FILE + tuku_type + ".xml";
							String filePath = XmlSdBackup.getBackUpFile(fileName);
							if(filePath != null){
								Util.displayToast(context, res.getString(R.string.connect_no_response));
								try{
									Intent intent = new Intent();
									intent.setClass(context, KuTu.class);
									intent.putExtra("type", Integer.parseInt(tuku_type));
									intent.putExtra("siteid", imageView.getSiteId());
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									context.startActivity(intent);
								}catch (Exception e) {
									e.printStackTrace();
									Util.showNetErrDialog(context);
								}
							}else {
								Util.showNetErrDialog(context);
							}
						}
					}
				});
				asyncDownLoad3.execute("http://test.autoshow.example/api/gallerylist.php?page_id=1&type="+tuku_type+"&siteid="+imageView.getSiteId(),C_SYSTEM_SETTING.TUKU_FILE + tuku_type + ".xml","1");
				break;
			case 8:
				chuangGuan(param, 3);
				break;
			case 9:
				// Type 9 treats param as a site id and copies it to a final local so the callback
				// uses this tap's value; the backup name is the id prefixed to CHEZHAN_FILE.
				final String siteId = param;
				asyncDown = new AsyncDownLoadXml();
				NetUtil.CreatNetWaiting(context,asyncDown);
				asyncDown.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen() {
					@Override
					public void AsynDownloadResult(int loadResult) {
						// The waiting dialog is closed before branching, because both outcomes
						// need it gone.
						NetUtil.destroyNetWaiting();
						if(loadResult == 200){
							Intent intent = new Intent();
							intent.setClass(context, CheZhan.class);
							intent.putExtra("siteid", siteId);
							context.startActivity(intent);
						}else {
							String fileName = siteId + C_SYSTEM_SETTING.CHEZHAN_FILE;
							String filePath = XmlSdBackup.getBackUpFile(fileName);
							if(filePath != null){
								Util.displayToast(context, res.getString(R.string.connect_no_response));
								Intent intent = new Intent();
								intent.setClass(context, CheZhan.class);
								intent.putExtra("siteid", siteId);
								context.startActivity(intent);
							}else {
								Util.showNetErrDialog(context);
							}
						}
					}
				});
				asyncDown.execute("http://test.autoshow.example/api/siteinfo.php?siteid="+param,siteId + C_SYSTEM_SETTING.CHEZHAN_FILE,"1");
				break;
			case 10:
				// Type 10 fetches the site list, which takes no parameters, and opens
				// CheZhanLieBiao.
				asyncDown = new AsyncDownLoadXml();
				NetUtil.CreatNetWaiting(context,asyncDown);
				asyncDown.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen() {
					@Override
					public void AsynDownloadResult(int loadResult) {
						NetUtil.destroyNetWaiting();
						if(loadResult == 200){
							Intent intent = new Intent();
							intent.setClass(context, CheZhanLieBiao.class);
							context.startActivity(intent);
						}else {
							String filePath = XmlSdBackup.getBackUpFile(C_SYSTEM_SETTING.CHEZHAN_LIEBIAO_FILE);
							if(filePath != null){
								Util.displayToast(context, res.getString(R.string.connect_no_response));
								Intent intent = new Intent();
								intent.setClass(context, CheZhanLieBiao.class);
								context.startActivity(intent);
							}else {
								Util.showNetErrDialog(context);
							}
						}
					}
				});
				asyncDown.execute("http://test.autoshow.example/api/sitelist.php",C_SYSTEM_SETTING.CHEZHAN_LIEBIAO_FILE,"1");
				break;
			case 11:
				// Type 11 fetches the encyclopedia list and opens Baike with a "data" extra of 0
				// on either path.
				AsyncDownLoadXml downLoadXml = new AsyncDownLoadXml();
				NetUtil.CreatNetWaiting(context,downLoadXml);
				downLoadXml.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen() {
					
					@Override
					public void AsynDownloadResult(int loadResult) {
						if(loadResult == 200){
							NetUtil.destroyNetWaiting();
							Intent it = new Intent(context, Baike.class);
							it.putExtra("data", 0);
							context.startActivity(it);
						}else {
							NetUtil.destroyNetWaiting();
							String fileName = C_SYSTEM_SETTING.BAIKE_LIST;
							String filePath = XmlSdBackup.getBackUpFile(fileName);
							if(filePath != null){
								Util.displayToast(context, res.getString(R.string.connect_no_response));
								try{
									Intent intent = new Intent();
									intent.setClass(context, Baike.class);
									intent.putExtra("data", 0);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									context.startActivity(intent);
								}catch (Exception e) {
									e.printStackTrace();
									Util.showNetErrDialog(context);
								}
							}else {
								Util.showNetErrDialog(context);
							}
						}
						
					}
				});
				downLoadXml.execute("http://test.autoshow.example/api/baikelist.php?", C_SYSTEM_SETTING.BAIKE_LIST, "1");
				break;
			case 12:
				// Type 12 opens an encyclopedia entry; the "baike" name makes infoContent use the
				// encyclopedia endpoint.
				infoContent(param, "baike");
				break;
			case 13:
				// Type 13 fetches the brand list and opens PinPaiLieBiao.
				AsyncDownLoadXml downLoad = new AsyncDownLoadXml();
				NetUtil.CreatNetWaiting(context,downLoad);
				downLoad.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen() {
					
					@Override
					public void AsynDownloadResult(int loadResult) {
						if(loadResult==200){
							NetUtil.destroyNetWaiting();
							Intent it = new Intent(context, PinPaiLieBiao.class);
							context.startActivity(it);
						}else {
							NetUtil.destroyNetWaiting();
							String fileName = C_SYSTEM_SETTING.PINPAI_LIST;
							String filePath = XmlSdBackup.getBackUpFile(fileName);
							if(filePath != null){
								Util.displayToast(context, res.getString(R.string.connect_no_response));
								try{
									Intent intent = new Intent();
									intent.setClass(context, PinPaiLieBiao.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									context.startActivity(intent);
								}catch (Exception e) {
									e.printStackTrace();
									Util.showNetErrDialog(context);
								}
							}else {
								Util.showNetErrDialog(context);
							}
						}
						
					}
				});
				downLoad.execute("http://test.autoshow.example/api/brandlist.php", C_SYSTEM_SETTING.PINPAI_LIST, "1");
				break;
			case 14:
				// Type 14 treats param as a brand id; the backup name is DAIYI_PINPAI + param +
				// ".xml", matching the download target.
				AsyncDownLoadXml asyncDownLoad = new AsyncDownLoadXml();
				NetUtil.CreatNetWaiting(context,asyncDownLoad);
				asyncDownLoad.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen() {
					
					@Override
					public void AsynDownloadResult(int loadResult) {
						if(loadResult==200){
							NetUtil.destroyNetWaiting();
							Intent it = new Intent(context, Brand.class);
							it.putExtra("brandId", param);
							context.startActivity(it);
						}else {
							NetUtil.destroyNetWaiting();
							String fileName = C_SYSTEM_SETTING.DAIYI_PINPAI + param + ".xml";
							String filePath = XmlSdBackup.getBackUpFile(fileName);
							if(filePath != null){
								Util.displayToast(context, res.getString(R.string.connect_no_response));
								try{
									Intent intent = new Intent();
									intent.setClass(context, Brand.class);
									intent.putExtra("brandId", param);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									context.startActivity(intent);
								}catch (Exception e) {
									e.printStackTrace();
									Util.showNetErrDialog(context);
								}
							}else {
								Util.showNetErrDialog(context);
							}
						}
						
					}
				});
				asyncDownLoad.execute("http://test.autoshow.example/api/brandinfo.php?brandid="+param,C_SYSTEM_SETTING.DAIYI_PINPAI + param + ".xml","1");
				break;
			case 15:
			case 26:
			case 28:
				// Types 15, 26 and 28 treat param as a URI and hand it to whichever app handles
				// ACTION_VIEW. Any exception, such as ActivityNotFoundException when no app
				// handles the URI, is swallowed and the tap does nothing.
				try {
					Uri uri=Uri.parse(param);
		    		Intent it=new Intent(Intent.ACTION_VIEW,uri);
		    		context.startActivity(it);
				} catch (Exception e) {
				}
	    		
				break;
			case 16:
				// Type 16 fetches the main index into MAIN_FILE and opens LogImageActivity,
				// passing no third argument to execute.
				asyncDown = new AsyncDownLoadXml();
				NetUtil.CreatNetWaiting(context,asyncDown);
				asyncDown.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen() {
					@Override
					public void AsynDownloadResult(int loadResult) {
						if(loadResult == 200){
							NetUtil.destroyNetWaiting();
							intent = new Intent();
							intent.setClass(context, LogImageActivity.class);
							context.startActivity(intent);
						}else {
							NetUtil.destroyNetWaiting ();
							String filePath = XmlSdBackup.getBackUpFile(C_SYSTEM_SETTING.MAIN_FILE);
							if(filePath != null){
								Util.displayToast(context, res.getString(R.string.connect_no_response));
								intent = new Intent();
								intent.setClass(context, LogImageActivity.class);
								context.startActivity(intent);
							}else {
								Util.showNetErrDialog(context);
							}
						}
					}
				});
				asyncDown.execute("http://test.autoshow.example/api/index_new.php",C_SYSTEM_SETTING.MAIN_FILE);
				break;
			case 17:
				// Type 17 opens the collection screen with no download.
				intent = new Intent(context,CollectActivity.class);
				context.startActivity(intent);
				break;
			case 19:
				// Type 19 opens an information list for category param tagged "h". It filters only
				// by site id, saves to "info" + param + ".xml", and its failure branch checks
				// C_SYSTEM_SETTING.INFO_FILE.
				asyncDown = new AsyncDownLoadXml();
				NetUtil.CreatNetWaiting(context,asyncDown);
				asyncDown.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen() {
					@Override
					public void AsynDownloadResult(int loadResult) {
						if(loadResult == 200){
							NetUtil.destroyNetWaiting();
							intent = new Intent();
							intent.setClass(context, Info.class);
							intent.putExtra("infoid", Integer.parseInt(param));
							intent.putExtra("siteid", imageView.getSiteId());
							intent.putExtra("biaoshi", "h");
							context.startActivity(intent);
						}else {
							NetUtil.destroyNetWaiting ();
							String filePath = XmlSdBackup.getBackUpFile(C_SYSTEM_SETTING.INFO_FILE);
							if(filePath != null){
								Util.displayToast(context, res.getString(R.string.connect_no_response));
								intent = new Intent();
								intent.setClass(context, Info.class);
								intent.putExtra("infoid", Integer.parseInt(param));
								intent.putExtra("siteid", imageView.getSiteId());
								intent.putExtra("biaoshi", "h");
								context.startActivity(intent);
							}else {
								Util.showNetErrDialog(context);
							}
						}
					}
				});
				if(imageView.getSiteId()!=null){
					path = "http://test.autoshow.example/api/informationlist.php?pageid=1&catid="+param+"&siteid=" + imageView.getSiteId();
				}else {
					path = "http://test.autoshow.example/api/informationlist.php?pageid=1&catid="+param;
				}
				asyncDown.execute(path,"info" + param + ".xml");
				break;
				
		 case 20:
			 	// Type 20 repeats the type 19 flow. Its local asyncDown shadows the field from
			 	// here to the end of the switch block.
			 	AsyncDownLoadXml asyncDown =new AsyncDownLoadXml();
			 	NetUtil.CreatNetWaiting(context,asyncDown);
				asyncDown.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen() {
					@Override
					public void AsynDownloadResult(int loadResult) {
						if(loadResult == 200){
							NetUtil.destroyNetWaiting();
							intent = new Intent();
							intent.setClass(context, Info.class);
							intent.putExtra("infoid", Integer.parseInt(param));
							intent.putExtra("siteid", imageView.getSiteId());
							intent.putExtra("biaoshi", "h");
							context.startActivity(intent);
						}else {
							NetUtil.destroyNetWaiting ();
							String filePath = XmlSdBackup.getBackUpFile(C_SYSTEM_SETTING.INFO_FILE);
							if(filePath != null){
								Util.displayToast(context, res.getString(R.string.connect_no_response));
								intent = new Intent();
								intent.setClass(context, Info.class);
								intent.putExtra("infoid", Integer.parseInt(param));
								intent.putExtra("siteid", imageView.getSiteId());
								intent.putExtra("biaoshi", "h");
								context.startActivity(intent);
							}else {
								Util.showNetErrDialog(context);
							}
						}
					}
				});
				Log.i("jingdq", "imageView.getSiteId() : "+imageView.getSiteId());
				if(imageView.getSiteId()!=null){
					path = "http://test.autoshow.example/api/informationlist.php?pageid=1&catid="+param+"&siteid=" + imageView.getSiteId();
				}else {
					path = "http://test.autoshow.example/api/informationlist.php?pageid=1&catid="+param;
				}
				asyncDown.execute(path,"info" + param + ".xml");
				break;
			case 21:
				// Type 21 fetches gallery type "2" filtered by site id, but opens KuTu without a
				// site id extra, so the site only affects the request.
				tuku_type = "2";
				String site_Id1=imageView.getSiteId();
				Log.i("aaa", "site_Id1 :"+site_Id1);
				AsyncDownLoadXml asyncDownLoad4 = new AsyncDownLoadXml();
				NetUtil.CreatNetWaiting(context,asyncDownLoad4);
				Log.i("jingdq", "http://test.autoshow.example/api/gallerylist.php?page_id=1&type="+tuku_type+"&siteid="+site_Id1);
				asyncDownLoad4.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen() {
					
					@Override
					public void AsynDownloadResult(int loadResult) {
						if(loadResult ==200){
							NetUtil.destroyNetWaiting();
							Intent it =new Intent(context,KuTu.class);
							it.putExtra("type", Integer.parseInt(tuku_type));
							context.startActivity(it);
						}else {
							NetUtil.destroyNetWaiting();
							String filePath = XmlSdBackup.getBackUpFile(C_SYSTEM_SETTING.TUKU_FILE + tuku_type + ".xml");
							if(filePath!=null){
								Util.displayToast(context, res.getString(R.string.connect_no_response));
								try{
									Intent intent = new Intent();
									intent.setClass(context, KuTu.class);
									intent.putExtra("type", Integer.parseInt(tuku_type));
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									context.startActivity(intent);
								}catch (Exception e) {
									e.printStackTrace();
									Util.showNetErrDialog(context);
								}
							}else {
								Util.showNetErrDialog(context);
							}
						}
					}
				});
				asyncDownLoad4.execute("http://test.autoshow.example/api/gallerylist.php?page_id=1&type="+tuku_type+"&siteid="+site_Id1,C_SYSTEM_SETTING.TUKU_FILE + tuku_type + ".xml","1");
				break;
			case 22:
				// Type 22 passes the site id and first page through static fields of ZiLiao rather
				// than Intent extras, set just before the activity starts.
				AsyncDownLoadXml downLoad_ziliao = new AsyncDownLoadXml();
				final String site_Id=imageView.getSiteId();
				NetUtil.CreatNetWaiting(context,downLoad_ziliao);
				downLoad_ziliao.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen() {
					@Override
					public void AsynDownloadResult(int loadResult) {
						if(loadResult==200){
							NetUtil.destroyNetWaiting();
							Intent it=new Intent(context,ZiLiao.class);
							ZiLiao.siteId=site_Id;
							ZiLiao.page=0;
							context.startActivity(it);
						}else {
							NetUtil.destroyNetWaiting();
							String filePath = XmlSdBackup.getBackUpFile(site_Id + C_SYSTEM_SETTING.ZILIAO);
							if(filePath != null){
								Util.displayToast(context, res.getString(R.string.connect_no_response));
								try{
									Intent intent = new Intent();
									intent.setClass(context, ZiLiao.class);
									ZiLiao.siteId=site_Id;
									ZiLiao.page=0;
									context.startActivity(intent);
								}catch (Exception e) {
								e.printStackTrace();
								Util.showNetErrDialog(context);
								}
							}else {
								Util.showNetErrDialog(context);
							}
						}	
					}
				});
				downLoad_ziliao.execute("http://test.autoshow.example/api/carmodeldata.php?siteid="+imageView.getSiteId(),site_Id + C_SYSTEM_SETTING.ZILIAO);
				break;
			case 24:
				// Type 24 fetches the site's surroundings list with an empty category into
				// MAP_FILE and opens MapTotalActivity.
				AsyncDownLoadXml asyncDown1 = new AsyncDownLoadXml();
				NetUtil.CreatNetWaiting(context,asyncDown1);
				asyncDown1.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen() {
					
					@Override
					public void AsynDownloadResult(int loadResult) {
						if(loadResult == 200){
							NetUtil.destroyNetWaiting();
							intent = new Intent(context, MapTotalActivity.class);
							intent.putExtra("siteid", imageView.getSiteId());
							context.startActivity(intent);
						}else {
							NetUtil.destroyNetWaiting();
							String filePath = XmlSdBackup.getBackUpFile(C_SYSTEM_SETTING.MAP_FILE);
							if(filePath != null){
								Util.displayToast(context, res.getString(R.string.connect_no_response));
								intent = new Intent(context, MapTotalActivity.class);
								intent.putExtra("siteid", imageView.getSiteId());
								context.startActivity(intent);
							}else {
								Util.showNetErrDialog(context);
							}
						}
					}
				});
				path = "http://test.autoshow.example/api/roundinglist.php?siteid="+imageView.getSiteId()+"&catid=";
				asyncDown1.execute(path,C_SYSTEM_SETTING.MAP_FILE);
				break;
			case 25:
					// Type 25 fetches media notes for the image's site; the backup name is the
					// site id prefixed to MEITI_ZHUCE_XZ.
					final AsyncDownLoadXml downLoad_meiti = new AsyncDownLoadXml();
					final String siteId_mt =imageView.getSiteId();
					NetUtil.CreatNetWaiting(context,downLoad_meiti);
					downLoad_meiti.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen() {
						
						@Override
						public void AsynDownloadResult(int loadResult) {
							NetUtil.destroyNetWaiting();
							if(loadResult==200){
								intent = new Intent(context, MediaNotice.class);
								intent.putExtra("siteid", siteId_mt);
								context.startActivity(intent);
							}else {
								String filePathStr=XmlSdBackup.getBackUpFile(siteId_mt+C_SYSTEM_SETTING.MEITI_ZHUCE_XZ);
								if(filePathStr!=null){
									Util.displayToast(context, res.getString(R.string.connect_no_response));
									intent = new Intent(context, MediaNotice.class);
									intent.putExtra("siteid", siteId_mt);
									context.startActivity(intent);
								}else {
									Util.showNetErrDialog(context);
								}
							}
						}
					});
					downLoad_meiti.execute("http://test.autoshow.example/api/medianotes.php?siteid="+siteId_mt, siteId_mt+C_SYSTEM_SETTING.MEITI_ZHUCE_XZ);
				
				break;
			// With a recorded purchase and a stored pay key, the QR-code screen opens with no
			// network call; a recorded purchase without a key does nothing. Without a purchase,
			// the pay configuration is downloaded, and the notice opens only on 200, with no
			// backup fallback.
			case 27:
				boolean result = SettingUtil.getPayResult(context); //判断是否已经购买
				if(result){
					String payKeyString = SettingUtil.getPayKeyStr(context);
					
					if(payKeyString != null){
						intent = new Intent(context, GouPiaoDispErWeiMa.class);
						context.startActivity(intent);
					}
				}else {
				final AsyncDownLoadXml dingpiao_peihi = new AsyncDownLoadXml();
				NetUtil.CreatNetWaiting(context,dingpiao_peihi);	
				dingpiao_peihi.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen() {
					
					@Override
					public void AsynDownloadResult(int loadResult) {
						NetUtil.destroyNetWaiting();
						if(loadResult==200){
							intent=new Intent(context, GouPiaoNotice.class);
							context.startActivity(intent);
						}else {							
							Util.showNetErrDialog(context);
						}
					}
				});
				dingpiao_peihi.execute("http://test.autoshow.example/index.php?m=pay&c=pay&a=config",C_SYSTEM_SETTING.DINGPIAO_PEIZHI);
				}
				break;
			case 100:
				// Type 100 opens the survey with no download.
				intent = new Intent(context,SurveyMainActivity.class);
				context.startActivity(intent);
				break;
			default:
				break;
			}
		}

	/**
	 * Each page must be a LinearLayout whose first child is an AnimImageView. Pages after the
	 * first are hidden, so only index 0 shows until the first rotation; with three pages, count
	 * ends at 3.
	 */
	public void addImageTextView(LinearLayout view) {
		addView(view);
		imageViews.add((AnimImageView) view.getChildAt(0));
		count++;
		// 只显示第一个子视图
		if (count != 1) {
			view.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Any name other than "baike" selects the article endpoint. The result is saved as contentId +
	 * ".xml", and both outcomes open NewsContent through setData.
	 */
	public void infoContent(final String contentId, String name) {
		String conPath;
		if(name.equals("baike")){
			conPath = "http://test.autoshow.example/api/baike.php?id=" + contentId;
		}else {
			conPath = "http://test.autoshow.example/api/information.php?id=" + contentId;
		}
		AsyncDownLoadXml asyncDown = new AsyncDownLoadXml();
		NetUtil.CreatNetWaiting(context,asyncDown);
		asyncDown.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen() {
			@Override
			public void AsynDownloadResult(int loadResult) {
				NetUtil.destroyNetWaiting ();
				if(loadResult == 200){
					setData (contentId);
				}else {
					NetUtil.destroyNetWaiting ();
					// Because cacheXml is set on this download, the fallback looks in the cache
					// through getCacheXmlFile rather than the backup store.
					String filePath = XmlSdBackup.getCacheXmlFile(contentId + ".xml");
					if(filePath != null){
						Util.displayToast(context, res.getString(R.string.connect_no_response));
						setData (contentId);
					}else {
						Util.showNetErrDialog(context);
					}
				}
			}
		});
		asyncDown.cacheXml = true;
		// The third execute argument is "0" only when the "guanggao" preference holds "false"
		// under "boolea"; a missing key reads as "" and gives "1".
		SharedPreferences guanggao = context.getSharedPreferences ("guanggao", Context.MODE_PRIVATE);
		if (guanggao.getString ("boolea", "").equals ("false")) {
			asyncDown.execute(conPath,contentId + ".xml","0");
		}else {
			asyncDown.execute(conPath,contentId + ".xml","1");
		}
	}

	/**
	 * Opens the article screen for the given id with the fixed "infocontent" label and the "b"
	 * marker.
	 */
	public void setData(String cotentId){
		Intent intent = new Intent(context, NewsContent.class);
		intent.putExtra("contentid", cotentId);
		intent.putExtra("infocontent", "资讯");
		intent.putExtra("biaoshi", "b");
		context.startActivity(intent);
	}
	
	/**
	 * Saves the gallery detail as TUKU_DETAIL_FILE + type + "_" + id + ".xml"; type 2 with id "45"
	 * gives TUKU_DETAIL_FILE + "2_45.xml". The activity gets that same name on both paths, so it
	 * reads the file whether it was just fetched or restored from backup.
	 */
	public void chuangGuan(String param,final int type){
		AsyncDownLoadXml downLoadXml = new AsyncDownLoadXml();
		NetUtil.CreatNetWaiting(context,downLoadXml);
		// A final copy of param so the anonymous listener can capture it.
		final String id = param;
		downLoadXml.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen() {
			@Override
			public void AsynDownloadResult(int loadResult) {
				if(loadResult == 200){
					NetUtil.destroyNetWaiting();
					Intent it = new Intent(context, KuTuConentActivity.class);
					it.putExtra("filename", C_SYSTEM_SETTING.TUKU_DETAIL_FILE + type + "_" + id + ".xml");
					context.startActivity(it);
				}else {
					NetUtil.destroyNetWaiting();
					String fileName = C_SYSTEM_SETTING.TUKU_DETAIL_FILE + type + "_" + id + ".xml";
					String filePath = XmlSdBackup.getBackUpFile(fileName);
					if(filePath != null){
						Util.displayToast(context,res.getString(R.string.connect_no_response));
						try{
							Intent intent = new Intent();
							intent.setClass(context, KuTuConentActivity.class);
							intent.putExtra("filename", C_SYSTEM_SETTING.TUKU_DETAIL_FILE + type + "_" + id + ".xml");
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							context.startActivity(intent);
						}catch (Exception e) {
							e.printStackTrace();
							Util.showNetErrDialog(context);
						}
					}else {
						Util.showNetErrDialog(context);
					}
				}
			}
		});
		downLoadXml.execute("http://test.autoshow.example/api/gallery.php?id="+param+"&type=" + type, C_SYSTEM_SETTING.TUKU_DETAIL_FILE + type + "_" + param + ".xml", "1");
	}
	
	/**
	 * 进行动画操作
	 */
	public void Rotate3dAnim() {
		// Find the center of image
		final int w = getWidth();
		// getWidth is 0 before layout, which would put the pivot on the left edge; after layout
		// the pivot is the middle of the top edge.
		centerX = w / 2.0f;
		centerY = 0;

		// The first half turns from flat to edge-on, so the page is hidden when SwapViews replaces
		// it.
		applyRotation(0, 90);
	}

	private void applyRotation(float fromDegress, float toDegress) {
		// Construct an animation that will rotate between the two views
		final Rotate3dAnimation rotation = new Rotate3dAnimation(fromDegress,
				toDegress, centerX, centerY);

		// Each half lasts 500 ms, so a full flip takes one second. fillAfter keeps the frame at 90
		// degrees until the second half starts, so the old page does not flash back.
		rotation.setDuration(500);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView());

		// Start the animation
		startAnimation(rotation);
	}

	/**
	 * This class listens for the end of the first half of the animation.
	 * It then posts a new action that effectively swaps the views when the
	 * container is rotated 90 degrees and thus invisible.
	 */
	private final class DisplayNextView implements Animation.AnimationListener {
		@Override
		public void onAnimationStart(Animation animation) {
		}

		/**
		 * The swap is posted rather than run inline, so it executes on a later pass of the UI
		 * thread's message loop, after this animation callback has returned.
		 */
		@Override
		public void onAnimationEnd(Animation animation) {
			post(new SwapViews());
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}

	/**
	 * This class is responsible for swapping the views and start the second
	 * half of the animation.
	 */
	private final class SwapViews implements Runnable {
		@Override
		public void run() {
			// Needs at least one page; with none, getChildAt returns null and this line throws.
			// Wraparound example: with count 3, index 2 goes to 0 and index 1 goes to 2.
			getChildAt(imgIndex).setVisibility(View.INVISIBLE);
			if(imgIndex+1 >= count){
				imgIndex = 0;
			}else {
				imgIndex ++;
			}
			final View view = getChildAt(imgIndex);
			view.setVisibility(View.VISIBLE);
			view.requestFocus();

			// The second half turns from -90 to 0 while decelerating, so the new page swings in
			// from edge-on and settles flat.
			Rotate3dAnimation rotation = new Rotate3dAnimation(-90, 0,
					centerX, centerY);

			rotation.setDuration(500);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new DecelerateInterpolator());

			startAnimation(rotation);
		}
	}

	/**
	 * Turns the view about the vertical axis through the pivot (mCenterX, mCenterY), sweeping
	 * linearly from mFromDegrees to mToDegrees before the interpolator is applied.
	 */
	public class Rotate3dAnimation extends Animation {
		private final float mFromDegrees;
		private final float mToDegrees;
		private final float mCenterX;
		private final float mCenterY;

		private Camera mCamera;

		public Rotate3dAnimation(float fromDegrees, float toDegrees,
				float centerX, float centerY) {
			mFromDegrees = fromDegrees;
			mToDegrees = toDegrees;
			mCenterX = centerX;
			mCenterY = centerY;
		}

		@Override
		public void initialize(int width, int height, int parentWidth,
				int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
			// The Camera is created here, and the framework calls initialize before
			// applyTransformation, so it is ready for the first frame.
			mCamera = new Camera();
		}

		@Override
		protected void applyTransformation(float interpolatedTime,
				Transformation t) {
			final float fromDegrees = mFromDegrees;
			// Linear sweep; for -90 to 0 at interpolatedTime 0.5 the angle is -45 degrees.
			float degrees = fromDegrees
					+ (mToDegrees - fromDegrees) * interpolatedTime;

			final float centerX = mCenterX;
			final float centerY = mCenterY;
			final Camera camera = mCamera;

			final Matrix matrix = t.getMatrix();

			// save and restore leave the camera unchanged between frames, so each frame's angle is
			// absolute rather than added to the last.
			camera.save();
			camera.translate(0, 0, 0);
			camera.rotateY(degrees);
			camera.getMatrix(matrix);
			camera.restore();

			// preTranslate moves the pivot to the origin before the rotation, and postTranslate
			// moves it back, so the turn happens about (centerX, centerY) rather than the top-left
			// corner.
			matrix.preTranslate(-centerX, -centerY);
			matrix.postTranslate(centerX, centerY);
		}
	}
}
