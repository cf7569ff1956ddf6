/*
 * Shows a venue floor image that the user can touch to open brand details, with a first-run guide
 * overlay on top. onCreate reads the "url", "id" and "isIndexIntentState" extras. It loads hit
 * rectangles from the backed-up "changguan<id>.xml" before installing the touch listener. onTouch
 * hit-tests each touch against those rectangles, downloads the brand XML and opens Brand. If that
 * fails, it falls back to a backed-up copy. When isIndexIntentState is set, an animated arrow is
 * positioned from CheZhan's static dimensions once the image is available.
 */
package com.norrilor.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.norrilor.config.C_SYSTEM_SETTING;
import com.norrilor.data.ChangGuanVenues;
import com.norrilor.net.AsyncChangGuanDownLoadImage;
import com.norrilor.net.AsyncDownLoadImage;
import com.norrilor.net.AsyncDownLoadXml;
import com.norrilor.parser.ChangGuanContentParser;
import com.norrilor.tools.ImageSdCache;
import com.norrilor.tools.MemoryImageCache;
import com.norrilor.tools.NetUtil;
import com.norrilor.util.SettingUtil;
import com.norrilor.tools.Util;
import com.norrilor.tools.XmlSdBackup;
import com.umeng.analytics.MobclickAgent;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ChangGuanContentActivity extends BaseActivity implements View.OnTouchListener {
	private String url;
	private String id;
	private ImageView changguang_image;
	private ArrayList<ChangGuanVenues> lists;
	private int imgArrowW;
	private int imgArrowH;
	private int arrowsCenterX;
	private int arrowsCenterY;
	private ImageView imgArrows;
	private ImageView changg_funk_view;
	private ImageView changg_guide;
	private Resources res;
	private boolean isIndexIntentState;
	private AnimationDrawable draw;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		res = getResources();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.changguan_content);
		Log.i("dev_b", "changguanContent");
		//新手教程
		changg_guide = (ImageView) findViewById(R.id.changg_guide);
		changg_guide.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true makes the guide overlay swallow every touch, so the image beneath
				// cannot be hit-tested while the guide is visible.
				return true;
			}
		});
		changg_funk_view = (ImageView) findViewById(R.id.changg_funk_view);
        changg_funk_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The hide and flag write are posted to the view's queue rather than run inside
				// the click callback.
				arg0.post(new Runnable() {
					@Override
					public void run() {
						changg_guide.setVisibility(View.GONE);
						changg_funk_view.setVisibility(View.GONE);
						SettingUtil.saveShowGuide(ChangGuanContentActivity.this, C_SYSTEM_SETTING.BAIKE_GUIDE, false);
					}
				});
			}
		});
        // A false flag means the guide was already shown, so both guide views are hidden
        // immediately.
        if(!SettingUtil.getShowGuide(this, C_SYSTEM_SETTING.BAIKE_GUIDE)) {
        	changg_guide.setVisibility(View.GONE);
        	changg_funk_view.setVisibility(View.GONE);
		}
        // The flag is cleared on every creation, so the guide appears at most once even if the
        // user never dismisses it.
        SettingUtil.saveShowGuide(ChangGuanContentActivity.this, C_SYSTEM_SETTING.BAIKE_GUIDE, false);
		url = getIntent().getExtras().getString("url");
		id = getIntent().getExtras().getString("id");
		isIndexIntentState = getIntent().getExtras().getBoolean("isIndexIntentState");
		imgArrows = (ImageView) findViewById(R.id.imageId);
		changguang_image = (ImageView) findViewById(R.id.changguang_image);
		// The arrow's drawable must be an AnimationDrawable, since it is cast below; its intrinsic
		// size feeds the positioning in showArrowsXY.
		imgArrowW = imgArrows.getDrawable().getIntrinsicWidth();
		imgArrowH = imgArrows.getDrawable().getIntrinsicHeight();
		draw = (AnimationDrawable)imgArrows.getDrawable();
		getData(id);
		changDown(url);
		changguang_image.setOnTouchListener(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Leaves lists null when no backup file exists, and onTouch then treats any touch as a reason
	 * to finish.
	 */
	public void getData(String id) {
		String filePathString = XmlSdBackup.getBackUpFile("changguan"+id+".xml");
		if (filePathString != null) {
			try {
				InputStream inStream = new FileInputStream(filePathString);
				lists = ChangGuanContentParser.XMLParser(inStream);
				Log.i("dev_b", "list:" + lists.size());
				inStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * The arrow's bottom-centre is placed half-way across and three fifths down the given box,
	 * offset by X/Y, using padding. Example: W=400, H=300, X=50, Y=20 with a 40x60 arrow gives
	 * centre (250, 200) and padding (230, 140).
	 */
	private void showArrowsXY(int W,int H,int X,int Y){
		arrowsCenterX = W / 2 + X;
		arrowsCenterY = H * 3 / 5 + Y;
		int x = arrowsCenterX - imgArrowW / 2;
		int y = arrowsCenterY - imgArrowH;
        imgArrows.setPadding(x, y, 0, 0);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		// The action type is not checked, so the test runs for every event this listener receives.
		// Returning false on a down event usually means the rest of that gesture is not delivered
		// here.
		if(lists != null){
		for (final ChangGuanVenues changguangvenue : lists) {
			int x1 = changguangvenue.getX();
			int y1 = changguangvenue.getY();
			int width = changguangvenue.getWidth();
			int height = changguangvenue.getHeight();
			// The bounds are strict, so touches exactly on an edge miss. A point inside several
			// overlapping rectangles starts one download for each of them.
			if (x1 < x && x < x1 + width && y1 < y && y < y1 + height) {
				AsyncDownLoadXml asyncDownLoad = new AsyncDownLoadXml();
				NetUtil.CreatNetWaiting(this, asyncDownLoad);
				asyncDownLoad.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen() {
					@Override
					public void AsynDownloadResult(int netStatus) {
						if(netStatus == 200){
							NetUtil.destroyNetWaiting();
							Intent it = new Intent(ChangGuanContentActivity.this,
									Brand.class);
							it.putExtra("brandId", changguangvenue.getId());
							it.putExtra("isfullscreen", true);
							startActivity(it);
						}else{
							NetUtil.destroyNetWaiting();
							// The fallback looks up the same file name given as the second execute
							// argument, so a brand fetched earlier can still open offline after a
							// toast.
							final String filePathString = XmlSdBackup.getBackUpFile(C_SYSTEM_SETTING.DAIYI_PINPAI + changguangvenue.getId() + ".xml");
							if(filePathString!=null){
								Util.displayToast(ChangGuanContentActivity.this, res.getString(R.string.connect_no_response));
								try {
									Intent intent = new Intent();
									intent.setClass(ChangGuanContentActivity.this, Brand.class);
									intent.putExtra("brandId", changguangvenue.getId());
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.putExtra("isfullscreen", true);
									startActivity(intent);
								} catch (Exception e) {
									e.printStackTrace();
									Util.showNetErrDialog(ChangGuanContentActivity.this);
								}
							}else{
								Util.showNetErrDialog(ChangGuanContentActivity.this);
							}
						}
					}
				});
				asyncDownLoad.execute("http://test.showhost.example/api/brandinfo.php?brandid="
						+ changguangvenue.getId(), C_SYSTEM_SETTING.DAIYI_PINPAI
						+ changguangvenue.getId() + ".xml"
						, "1"
						);
			}
		}
		}else{
			// Without parsed venue data the screen cannot resolve any hit, so it closes.
			finish();
		}
		return false;
	}
	
	/**
	 * A memory-cache hit shows the bitmap at once. A miss starts an async download and opens the
	 * WaitingDialog activity, and the listener sets the result even when the status is not 200.
	 * The arrow is added only for index-launched screens.
	 */
	public void changDown(final String url){
		if(url == null || url.equals("")){
			Toast.makeText(getApplicationContext(),res.getString(R.string.connect_no_response),0).show();
		}else{
		// 更新主线程UI,初始化数据
		String filename =  ImageSdCache.getCachePath(url);
		Bitmap bitmap = MemoryImageCache.getMemImageBitmap(filename);
		if (bitmap != null) {
		    if(isIndexIntentState){
		    addImg(url);
		    }
		    changguang_image.setImageBitmap(bitmap);
		} else {
			AsyncChangGuanDownLoadImage asyncImage = new AsyncChangGuanDownLoadImage();
			asyncImage.execute(0, changguang_image, url);
			Intent it = new Intent();
			it.setClass(getApplicationContext(), WaitingDialog.class);
			startActivity(it);
			asyncImage.setAsynDownLoadImageResult(new AsyncChangGuanDownLoadImage.AsynDownLoadImageListen() {
				@Override
				public void AsynDownloadImgResult(int data, int netStatus, Bitmap bitmap) {
					NetUtil.destroyNetWaiting();
					changguang_image.setImageBitmap(bitmap);
					if(netStatus == 200){
						if(isIndexIntentState){
							addImg(url);
						    }
					}else{
						Util.showNetErrDialog(ChangGuanContentActivity.this);
					}
				}
			});
		}
		
		// This also adds the arrow whenever the static AsyncDownLoadImage.imageB flag is set,
		// independent of which branch ran above.
		if(isIndexIntentState && AsyncDownLoadImage.imageB){
			addImg(url);
		}
		}
		
	}
	
	/**
	 * The 100 ms delay before starting the animation gives the arrow, just made visible and
	 * repositioned, time to be laid out first.
	 */
	private void addImg(String url){
		if(isIndexIntentState){
		imgArrows.setVisibility(View.VISIBLE);
		showArrowsXY(CheZhan.actionwidth, CheZhan.actionheight, CheZhan.changx, CheZhan.changy);
		Log.i("aaa", "changx="+CheZhan.changx+"changy="+CheZhan.changy+"------------");
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				draw.start();			
			}
		}, 100);
		}
	}
}
