/*
 * Shows one material item passed in through intent extras (title, description, optional picture
 * and download link) and lets the user either close the screen or queue the download through
 * DownloadManager. onCreate must read the extras before initWidgetAndData, because that method
 * writes those fields into the views and tests img_url. The picture and download file names come
 * from the last path segment of their URLs, with a random UUID name as the fallback. Both outcomes
 * of the download request show a toast and then close the screen.
 */
package com.norrilor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrilor.net.AsyncDownLoadImage;
import com.norrilor.net.DownloadManager;
import com.norrilor.tools.Util;

import java.util.UUID;

public class ZiLiaoDialog extends BaseActivity {

    private String title;
    private String description;    
    private String down_url;
	/*外部控件引用*/
	private TextView titleView;
	private TextView message;
	private ImageView imageView;
	/**
	 * Empty string when the item has no picture, as ZiLiaoLieBiao sends it.
	 */
	private String img_url;
	private ImageView text_back;
	private ImageView text_download;
	/*重写生命周期方法*/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ziliao_dialog);
		// Must run before initWidgetAndData, which reads title, description and img_url.
		getZiLiaoDialogData();
		 initWidgetAndData();
		 
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	
	
	/*读取传递参数*/
	private void getZiLiaoDialogData(){
		Intent intent=this.getIntent();
		// The keys must match the ones ZiLiaoLieBiao puts in, including "massage" for the
		// description.
		title=intent.getExtras().getString("name");
		down_url=intent.getExtras().getString("download");
		description=intent.getExtras().getString("massage");
		img_url=intent.getExtras().getString("imageUrl");
	}
	 private void initWidgetAndData(){
		 titleView=(TextView)findViewById(R.id.title_text);
		 message=(TextView)findViewById(R.id.content);
		 imageView=(ImageView)findViewById(R.id.left_image);
		 /*设置可以滚动*/
		 message.setMovementMethod(ScrollingMovementMethod.getInstance());
		 titleView.setText(title);
		 // The leading spaces indent the first line of the description.
		 message.setText("      "+description);	
		 // An empty img_url skips the picture load and leaves the layout's own image in place.
		 if(!img_url.equals("")){
			 AsyncDownLoadImage downLoadImage=new AsyncDownLoadImage();
			 downLoadImage.execute(imageView,img_url);
		 }	
		 text_back=(ImageView)findViewById(R.id.back_text);
		 text_download=(ImageView)findViewById(R.id.download_text);
		 text_back.setOnClickListener(new View.OnClickListener() {			
				public void onClick(View arg0) {
					ZiLiaoDialog.this.finish();
				}
			});
		  text_download.setOnClickListener(new View.OnClickListener() {			
				public void onClick(View arg0) {
					downloadZiliao();
				}
			});
	}
	 
	 private void downloadZiliao(){
		 String imgNameString =getImgName();
		 String fileNameString=getFileName();
		 DownloadManager downloadManager = DownloadManager.getInstance(this);		 
		 // The trimmed link, both derived file names and the title go to the download manager.
		 // True shows the "check your favorites" toast and false shows the "already collected"
		 // toast, and both branches finish the activity.
		 boolean isSuss=downloadManager.addNewDownloadDatum(down_url.trim(),imgNameString,fileNameString,title);
		 if(isSuss){
			 Util.displayToast(this, "请到收藏里查看下载内容!");
			 this.finish();
		 }
		 else{
			 Util.displayToast(this, "已经收藏过此资料！");
			 this.finish();
		 }
	 }
	 
	 private String getImgName() {
			// Keeps the text after the last '/', so "a/b/car.jpg" gives "car.jpg". With no '/',
			// lastIndexOf returns -1 and the whole string is kept.
			String filename = img_url.substring(img_url.lastIndexOf('/') + 1);
			// A URL ending in '/' leaves an empty name, so a random UUID plus ".jpg" is used
			// instead.
			if (filename == null || "".equals(filename.trim()))
				filename = UUID.randomUUID() + ".jpg";
			return filename;
		}
	 private String getFileName() {
			// Same rule as getImgName but with a ".zip" fallback, so ".../files/" becomes
			// "<uuid>.zip".
			String filename = down_url.substring(down_url.lastIndexOf('/') + 1);
			if (filename == null || "".equals(filename.trim()))
				filename = UUID.randomUUID() + ".zip";
			return filename;
		}
}
