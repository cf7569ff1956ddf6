/*
 * Shows the images of one gallery full screen, one per page of a horizontal ScrollViewGroup. The
 * gallery is read from a local XML backup named by the filename extra and parsed by
 * KuTuContentParser. Each ImageList URL gets its own ImageView, which is filled when its
 * AsyncDownLoadImage finishes. Paging updates imageid, and turning the device to portrait passes
 * filename and imageid to KuTuConentActivity and closes this screen.
 */
package com.norrilor.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norrilor.data.ImageList;
import com.norrilor.data.KutuContent;
import com.norrilor.net.AsyncDownLoadImage;
import com.norrilor.parser.KuTuContentParser;
import com.norrilor.tools.Util;
import com.norrilor.tools.XmlSdBackup;
import com.norrilor.view.ScrollViewGroup;
import com.umeng.analytics.MobclickAgent;

import java.io.FileInputStream;
import java.io.InputStream;

public class KuTuBigActivity extends BaseActivity implements
		ImageClickSingleTapUp {
	private int data;
	private KutuContent kutucontent;
	private ScrollViewGroup kutu_big_look;
	private String filename;
	/**
	 * Index of the visible page: it starts from the imageid extra, follows paging through the
	 * screen-change listener, and is handed on by onConfigurationChanged.
	 */
	private int imageid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.kutu_big);
		kutu_big_look = (ScrollViewGroup) this
				.findViewById(R.id.kutu_big_look);
		// Registers this activity with the view group as its ImageClickSingleTapUp receiver;
		// mainImageClick below is empty.
		kutu_big_look.setActivity(this);
		filename = this.getIntent().getExtras().getString("filename");
		// getInt returns 0 when the imageid extra is absent, so the first page opens.
		imageid = this.getIntent().getExtras().getInt("imageid");
		// getKuTuData must run before initAdv, which reads kutucontent. If the backup file is
		// missing or parsing fails, kutucontent stays null and the screen closes.
		getKuTuData();
		if (kutucontent == null) {
			finish();
			return;
		}
		initAdv();
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// 在此处调用基础组件包提供的时长统计服务
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// 在此处调用基础组件包提供的时长统计服务
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Builds one full-size page per image in list order, so page index i matches image i. The jump
	 * to imageid comes only after every page exists, since an earlier jump could target a page not
	 * yet added.
	 */
	private void initAdv() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		for (int i = 0; i < kutucontent.getImagelists().size(); i++) {
			ImageView img =new ImageView(this);
			img.setScaleType(ImageView.ScaleType.FIT_CENTER);
			kutu_big_look.addView(img,params);
			final AsyncDownLoadImage asyncImage=new AsyncDownLoadImage();
			asyncImage.setAsynDownLoadImageResult(new AsyncDownLoadImage.AsynDownLoadImageListen() {
				@Override
				public void AsynDownloadImgResult(int status) {
					// Runs when the download ends and scales the bitmap through Util.zoomBitmap to
					// its own width and height before showing it.
					Bitmap bitmap = asyncImage.getBitmap();
					img.setImageBitmap(Util.zoomBitmap(bitmap,
							bitmap.getWidth(), bitmap.getHeight()));
				}
			});
			// The URL is the full-size image, unlike the list screen, which loads thumbnails.
			asyncImage.execute(null, ((ImageList) kutucontent.getImagelists().get(i)).getUrl());
			
			img.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					kutu_big_look.getCurrentScreenIndex();
					// Forwards each touch on a page image to the view group, so a drag that starts
					// on the image still scrolls; returning false leaves the event to other
					// handlers.
					kutu_big_look.onTouchEvent(event);
					return false;
				}
			});
			kutu_big_look.setOnScreenChangeListener(new ScrollViewGroup.OnScreenChangeListener() {
				@Override
				public void onScreenChange(int currentIndex) {
					// Keeps imageid on the visible page; for example, swiping from page 0 to page
					// 2 sets it to 2.
					imageid=currentIndex;
				}
			});
			
		}
		kutu_big_look.setCurrentScreenIndex(imageid);
	}
	/**
	 * Sets kutucontent only when XmlSdBackup finds a path for filename and parsing succeeds; any
	 * exception is printed and the field keeps its old value.
	 */
	public void getKuTuData() {
		String filePathString = XmlSdBackup.getBackUpFile(filename);
		if (filePathString != null) {// 打开本地
			try {
				InputStream inStream = new FileInputStream(filePathString);
				kutucontent = (KutuContent) KuTuContentParser.XMLParser(inStream);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		int orientation = newConfig.orientation;
		this.getResources().getConfiguration();
		// Only a switch to portrait acts: the portrait screen opens at the current page through
		// the data extra and this screen finishes. Other orientation changes just pass through.
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			Intent intent = new Intent(this, KuTuConentActivity.class);
			intent.putExtra("filename", filename);
			intent.putExtra("data", imageid);
			this.startActivity(intent);
			finish();
		}
		super.onConfigurationChanged(newConfig);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean value = false;
		// Back closes this screen directly and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			value = true;
		} else {
			value = super.onKeyDown(keyCode, event);
		}
		return value;
	}
	@Override
	public void mainImageClick(int index) {
		
	}
}
