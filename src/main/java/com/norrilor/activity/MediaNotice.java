/*
 * Shows a media registration notice built from a cached XML file for the given siteid, then lets
 * the user accept, decline or log in through a web page. onCreate parses the file into mediaData
 * before initWidgetAndData fills the content layout from it, so the data step must come first.
 * Accepting opens RegisterName with the parsed user name notes and the siteid. Declining finishes
 * the activity. Login opens a view intent for a URL that carries the screen size and siteid.
 */
package com.norrilor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrilor.config.C_SYSTEM_SETTING;
import com.norrilor.data.InfosType;
import com.norrilor.data.MediaNoticeData;
import com.norrilor.net.AsyncDownLoadImage;
import com.norrilor.parser.MediaNoticeParser;
import com.norrilor.tools.XmlSdBackup;
import com.umeng.analytics.MobclickAgent;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;

public class MediaNotice extends BaseActivity {
	MediaNoticeData mediaData;
	LinearLayout contentLayout;
	RelativeLayout bottom_layout;
	TextView yes_btn,no_btn;
	TextView loadingBtn;
	String site_id;
	/**
	 * Base of the login URL; the screen width is appended directly, followed by the height and
	 * siteid parameters.
	 */
	String wap_url = "http://mobile.carsite.example/index.php?m=wap&c=wapindex&a=medialogin&model=android&screenwidth=";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.media_notice);
		getMediaRegisterData();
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
	
	/**
	 * Requires mediaData to be set. Child views are appended in list order, with the bottom button
	 * block added last.
	 */
	private void initWidgetAndData(){
		((TextView)findViewById(R.id.title)).setText("媒体注册");
		TextView sub_title = (TextView)findViewById(R.id.sub_title);
		sub_title.getPaint().setFakeBoldText(true);
		sub_title .setText(mediaData.getTitle());
		contentLayout = (LinearLayout)findViewById(R.id.content_layout);
		ArrayList<InfosType> inforstypes = mediaData.getInfoTypeList();
		if(inforstypes != null){
			for(InfosType infostype : inforstypes){
				String type = infostype.getType();
				// Only the types "text" and "image" produce views; entries of any other type are
				// skipped.
				if (type.equals("text")) {
					TextView textView = new TextView(this);
					textView.setText(infostype.getText());
					textView.setPadding(0, 10, 0, 10);
					textView.setTextSize(TypedValue.COMPLEX_UNIT_SP ,16);
					textView.setTextColor(Color.BLACK);
					contentLayout.addView(textView);
				}else if (type.equals("image")) {
					ImageView imageView = new ImageView(this);
					AsyncDownLoadImage asyncImage = new AsyncDownLoadImage();
					// The image view is added to the layout right away, and the download task is
					// given that view along with the image URL.
					asyncImage.execute(imageView, infostype.getImage().getUrl());
					imageView.setPadding(20, 10, 20, 10);
					contentLayout.addView(imageView);
					
				}
			}
		}
		LayoutInflater factory = (LayoutInflater) (this.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		// Inflated with no parent and then added to contentLayout, so the accept and decline
		// buttons sit after all the notice content.
		View bottom = factory.inflate(R.layout.media_notice_bottom, null);
		contentLayout.addView(bottom);
		yes_btn = (TextView)bottom.findViewById(R.id.tongyi_text);
		no_btn = (TextView)bottom.findViewById(R.id.back_text);
		yes_btn.setText("同意");
		no_btn.setText("不同意");
		yes_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MediaNotice.this, RegisterName.class);
				// Passes the notes parsed from the file and the same siteid this activity
				// received.
				intent.putExtra("notice", mediaData.getUserNameNotes());
				intent.putExtra("siteid", site_id);
				startActivity(intent);
			}
		});
		no_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		loadingBtn = (TextView)findViewById(R.id.load_text);
		loadingBtn.setText("登录");
		loadingBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// For example, width 480, height 800 and siteid 5 give a URL ending in
				// screenwidth=480&screenheight=800&siteid=5.
				String url = wap_url + C_SYSTEM_SETTING.SCREENWIDTH + "&screenheight="
						+C_SYSTEM_SETTING.SCREENHEIGHT+ "&siteid=" + site_id;
				try {
					Uri uri = Uri.parse(url);
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(it);
				} catch (Exception e) {
				}
			}
		});
	}
	private void getMediaRegisterData(){
		site_id = getIntent().getExtras().getString("siteid");
		// The cache file name is the siteid followed by a fixed suffix from the settings, so each
		// site has its own notice file.
		String filePathString = XmlSdBackup.getBackUpFile(site_id+C_SYSTEM_SETTING.MEITI_ZHUCE_XZ);
		// If no cached file exists, mediaData stays null and nothing is shown to the user here.
		if(filePathString != null){
			try {
				InputStream  is = null;
				is = new FileInputStream( filePathString ) ;	
				mediaData  = MediaNoticeParser.XMLParser(is);
						
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
}
