/*
 * Reads the locally backed-up ticket configuration XML, shows its key content entries as text and
 * image views, and below them shows a QR code generated from the pay key string stored in
 * settings. The save button writes a white-bordered JPEG of that QR code to the SD card's image
 * directory, but only when no file with that name exists there yet. When this screen is destroyed
 * it finishes GouPiaoNotice and GouPiaoShenQing through their static activity fields, if those are
 * set.
 */
package com.norrilor.activity;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrilor.config.C_SYSTEM_SETTING;
import com.norrilor.data.DingPiaoPeiZhi;
import com.norrilor.data.InfosType;
import com.norrilor.net.AsyncDownLoadImage;
import com.norrilor.parser.DingPiaoPeiZhiParser;
import com.norrilor.tools.EncodingHandler;
import com.norrilor.core.util.FileUtil;
import com.norrilor.util.SettingUtil;
import com.norrilor.tools.Util;
import com.norrilor.tools.XmlSdBackup;
import com.google.zxing.WriterException;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class GouPiaoDispErWeiMa extends BaseActivity {
	LinearLayout contentLayout;
	ArrayList<InfosType> contents;
	DingPiaoPeiZhi peiZhiData;
	
	ImageView erWeiMaImage;
	
	/**
	 * Read from SettingUtil in onCreate; this is the exact text encoded into the QR code.
	 */
	String payKeyString;
	/**
	 * QR bitmap shown on screen and later saved; it stays null if createQRCode throws
	 * WriterException.
	 */
	Bitmap bitmap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goupiao_erweima);
		
		// Must run before the content loop below, because it fills contents; if no backup file
		// exists, contents stays null and the loop is skipped.
		getGouPiaoErWeiMaData();
		
		payKeyString = SettingUtil.getPayKeyStr(GouPiaoDispErWeiMa.this);
		Log.v("goupiao", "payKeyString="+payKeyString);
		
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("车展门票");
		
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		if(contents != null) {
			for(InfosType infostype : contents) {
				String type= infostype.getType();
				// Entry types other than "text" and "image" are ignored; text entries get 16sp
				// black text with 10px vertical padding.
				if(type.equals("text")) {
					TextView textView = new TextView(GouPiaoDispErWeiMa.this);
					textView.setText(infostype.getText());
					textView.setPadding(0, 10, 0, 10);
					textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
					textView.setTextColor(Color.BLACK);
					contentLayout.addView(textView);
				} else if(type.equals("image")) {
					ImageView imageView = new ImageView(GouPiaoDispErWeiMa.this);
					// Each image entry gets its own AsyncDownLoadImage task, given the view and
					// the URL; the empty view is added at once and filled when the download
					// completes.
					AsyncDownLoadImage asyncImage = new AsyncDownLoadImage();
					asyncImage.execute(imageView,infostype.getImage().getUrl());
					imageView.setPadding(20, 10, 20, 10);
					contentLayout.addView(imageView);
				}
			}
		}
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		final View bottom = inflater.inflate(R.layout.goupiao_erweima_disp,null);
		contentLayout.addView(bottom);
		// The activity-level findViewById can find the QR view only because bottom was added to
		// contentLayout on the line before.
		erWeiMaImage = (ImageView)findViewById(R.id.erweima_img);
		try {
			bitmap = EncodingHandler.createQRCode(payKeyString,200);
			erWeiMaImage.setImageBitmap(bitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		
		TextView save = (TextView)bottom.findViewById(R.id.save_text);
		save.getPaint().setFakeBoldText(true);
		save.setText("保存到本地");
		
		save.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// getBitmapFile checks the same path that saveBitmapToFile writes, so an existing
				// file is never overwritten; the user only gets a toast saying it is already
				// saved.
				if(!getBitmapFile()) {
					boolean successFlag = saveBitmapToFile(C_SYSTEM_SETTING.ERWEIMA, bitmap);
					if(successFlag) {
						Util.displayToast(GouPiaoDispErWeiMa.this, "成功保存到/norrilor/image/文件内");
					} else {
						Util.displayToast(GouPiaoDispErWeiMa.this, "存储图片失败，稍后再试！");
					}
				} else {
					Util.displayToast(GouPiaoDispErWeiMa.this, "图片已经保存到/norrilor/image/");
				}
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void getGouPiaoErWeiMaData() {
		String filePathString = XmlSdBackup.getBackUpFile(C_SYSTEM_SETTING.DINGPIAO_PEIZHI);
		if (filePathString != null) {
			try {
				InputStream is = new FileInputStream(filePathString);
				peiZhiData = DingPiaoPeiZhiParser.XMLParser(is);
				
				contents = peiZhiData.getKeyContents();
				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Builds the path as SD dir + DIR_DATAIMAGE + fileName and creates any missing directories. It
	 * then writes the bordered copy of mBitmap as JPEG at quality 100. It returns true only if the
	 * write and close finish without an exception, and false if there is no SD dir or anything
	 * throws.
	 */
	public boolean saveBitmapToFile(String fileName, Bitmap mBitmap) {
		boolean bSuccess = false;

		File theDir = FileUtil.getSdDir();
		if (theDir != null) {

			String path = theDir.toString() + C_SYSTEM_SETTING.DIR_DATAIMAGE;

			File theDir2 = new File(path);
			if (!theDir2.exists()) {

				// The mkdirs result is not checked; if the directory is still missing, the stream
				// constructor throws below and the method returns false.
				theDir2.mkdirs();
			}

			File myCaptureFile = new File(path + fileName);

			try {
				FileOutputStream fOut = new FileOutputStream(myCaptureFile);
				
				// The saved file is the framed copy from createErWeiMaPic, not the raw QR bitmap.
				Bitmap bitmap = createErWeiMaPic(mBitmap);
				
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);

				fOut.flush();
				fOut.close();

				bSuccess = true;
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			} catch (Exception ex) {
			}
		}

		return bSuccess;
	}
	
	/**
	 * Makes a new ARGB_8888 bitmap 30px wider and taller than the input, fills it white and draws
	 * the input at (15,15), which leaves a 15px white margin on every side; for example, a 200×200
	 * input gives a 230×230 result.
	 */
	public Bitmap createErWeiMaPic(Bitmap bitmap_erweima) throws IOException {
		int screenWidth = bitmap_erweima.getWidth()+30;
		int screenHight = bitmap_erweima.getHeight()+30;
 
		Bitmap bitmap = Bitmap.createBitmap(screenWidth, screenHight,Config.ARGB_8888);
		Canvas canvasTemp = new Canvas(bitmap);
		canvasTemp.drawColor(Color.WHITE);
		canvasTemp.drawBitmap(bitmap_erweima, 15, 15, new Paint());
		return bitmap;
 
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/*
	 * 看本地是否存有二维码图片
	 */
	public static boolean getBitmapFile() {
		boolean result = false;

		File theDir = FileUtil.getSdDir();
		if (theDir != null) {

			String path = theDir.toString() + C_SYSTEM_SETTING.DIR_DATAIMAGE;

			result = FileUtil.isFileExist(path + C_SYSTEM_SETTING.ERWEIMA);
		}

		return result;
	}

	@Override
	protected void onDestroy() {
		// Clearing these static references closes the screens that led here, so going back does
		// not return to them.
		if(GouPiaoNotice.activity != null) {
			GouPiaoNotice.activity.finish();
		}
		if(GouPiaoShenQing.activity != null){
			GouPiaoShenQing.activity.finish();
		}
		super.onDestroy();
	}
	
}
