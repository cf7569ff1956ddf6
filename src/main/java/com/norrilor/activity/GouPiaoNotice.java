/*
 * Entry screen of the ticket flow: it loads the backed-up configuration, shows its main content
 * list, and adds three buttons. The buttons open GouPiaoHuoQu, open GouPiaoShenQing, or open an
 * SMS compose screen pre-filled with the configuration's short message. When the configuration's
 * type is "1", the purchase and recommend buttons are greyed out and their listeners removed,
 * leaving only re-fetch. While this activity is alive it publishes itself in the static activity
 * field, so later screens can finish it; onDestroy clears that field.
 */
package com.norrilor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrilor.config.C_SYSTEM_SETTING;
import com.norrilor.data.DingPiaoPeiZhi;
import com.norrilor.data.InfosType;
import com.norrilor.net.AsyncDownLoadImage;
import com.norrilor.parser.DingPiaoPeiZhiParser;
import com.norrilor.tools.XmlSdBackup;
import com.umeng.analytics.MobclickAgent;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;

public class GouPiaoNotice extends BaseActivity {
	LinearLayout contentLayout;
	ArrayList<InfosType> contents;

	/**
	 * Static, so it outlives this instance; each successful load replaces it, and if the backup
	 * file is missing, the previous value stays.
	 */
	public static DingPiaoPeiZhi peiZhiData;
	RelativeLayout bottom_layout;

	/**
	 * Set in onCreate and cleared in onDestroy; GouPiaoHuoQu and GouPiaoDispErWeiMa call finish
	 * through it.
	 */
	public static GouPiaoNotice activity;

	/**
	 * Defaults to empty so that a missing configuration leaves all three buttons active.
	 */
	String type = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		
		setContentView(R.layout.goupiao_notice);

		// Must come before initWidgetAndData, which reads contents and type.
		getGouPiaoPeiZhiData();

		initWidgetAndData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initWidgetAndData() {
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("车展门票");

		TextView sub_title = (TextView) findViewById(R.id.sub_title);
		sub_title.getPaint().setFakeBoldText(true);
		sub_title.setText("购票须知");

		//主内容
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		if (contents != null) {
			for (InfosType infostype : contents) {
				String type = infostype.getType();
				if (type.equals("text")) {
					TextView textView = new TextView(GouPiaoNotice.this);
					textView.setText(infostype.getText());
					textView.setPadding(0, 10, 0, 10);
					textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
					textView.setTextColor(Color.BLACK);
					contentLayout.addView(textView);
				} else if (type.equals("image")) {
					ImageView imageView = new ImageView(GouPiaoNotice.this);
					AsyncDownLoadImage asyncImage = new AsyncDownLoadImage();
					asyncImage.execute(imageView, infostype.getImage().getUrl());
					imageView.setPadding(20, 10, 20, 10);
					contentLayout.addView(imageView);
				}
			}
		}

		//底部标题和按钮
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View bottom = inflater.inflate(R.layout.goupiao_notice_bottom_1, null);
		contentLayout.addView(bottom);

		TextView houQu = (TextView) bottom.findViewById(R.id.huoqu_text);
		TextView gouPiao = (TextView) bottom.findViewById(R.id.goupiao_text);
		TextView tuiJian = (TextView) bottom.findViewById(R.id.tuijian_text);

		houQu.getPaint().setFakeBoldText(true);
		houQu.setText("已购票，重新获取");

		gouPiao.getPaint().setFakeBoldText(true);
		gouPiao.setText("购票");

		tuiJian.getPaint().setFakeBoldText(true);
		tuiJian.setText("推荐好友购票");
		
		// This only greys the text; the listeners attached below are removed again at the end of
		// this method.
		if(type.equals("1")) {
			gouPiao.setTextColor(Color.GRAY);
			tuiJian.setTextColor(Color.GRAY);
		}
		
		/* 购票 */
		gouPiao.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(GouPiaoNotice.this,GouPiaoShenQing.class);
				GouPiaoNotice.this.startActivity(intent);
			}
		});

		houQu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(GouPiaoNotice.this, GouPiaoHuoQu.class);
				GouPiaoNotice.this.startActivity(intent);
			}
		});

		tuiJian.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Does nothing if no configuration was ever loaded or it has no short message.
				if (peiZhiData == null) {
					return;
				}
				String smsString = peiZhiData.getShortMessage();
				if (smsString != null) {
					Intent intent = new Intent();
					// ACTION_VIEW with the mms-sms type and an sms_body extra opens a messaging
					// app with the text pre-filled.
					intent = new Intent(Intent.ACTION_VIEW);
					intent.putExtra("sms_body", smsString);
					intent.setType("vnd.android-dir/mms-sms");
					GouPiaoNotice.this.startActivity(intent);
				}
			}
		});
		
		// Removing the listeners after attaching them leaves the greyed buttons with no click
		// action when type is "1".
		if(type.equals("1")) {
			gouPiao.setOnClickListener(null);
			tuiJian.setOnClickListener(null);
		}
	}

	private void getGouPiaoPeiZhiData() {
		String filePathString = XmlSdBackup.getBackUpFile(C_SYSTEM_SETTING.DINGPIAO_PEIZHI);
		if (filePathString != null) {
			try {
				InputStream is = new FileInputStream(filePathString);
				peiZhiData = DingPiaoPeiZhiParser.XMLParser(is);
				
				contents = peiZhiData.getContentList();
				type = peiZhiData.getType();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Cleared so that later screens do not call finish on an instance that is already
		// destroyed.
		activity = null;

		super.onDestroy();
	}
	
	
}
