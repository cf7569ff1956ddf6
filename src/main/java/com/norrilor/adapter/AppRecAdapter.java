/*
 * Binds a list of recommended apps to rows that show an icon, a title and a description, each with
 * a download button that opens the app's link in a browser. Every getView call inflates a new row
 * instead of reusing convertView. The icon is fetched by an AsyncDownLoadImage task when the item
 * has an image URL.
 */
package com.norrilor.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrilor.data.AppRecData;
import com.norrilor.net.AsyncDownLoadImage;
import com.norrilor.tools.Util;
import com.weibo.android.R;

import java.util.ArrayList;

public class AppRecAdapter extends BaseAdapter{

	// 声明一个ArrayList集合，相当于接收数据的对象盒子，使用generics限制类型
	public ArrayList<AppRecData> apps;
	private LayoutInflater mLayoutinflater;
	private Context context;
	private Resources res;

	public AppRecAdapter(ArrayList<AppRecData> apps, Context context) {
		this.apps = apps;
		this.context = context;
		mLayoutinflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.res = context.getResources();
	}

	@Override
	public int getCount() {
			return apps.size();
	}

	@Override
	public Object getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = mLayoutinflater.inflate(R.layout.apprecommand_item, null);
		ImageView iv_appicon = (ImageView)view
				.findViewById(R.id.iv_appicon);
		TextView title=(TextView)view
				.findViewById(R.id.title);
		TextView info=(TextView)view
				.findViewById(R.id.info);
		ImageView iv_download=(ImageView)view
				.findViewById(R.id.iv_download);
		AppRecData data=apps.get(position);
		// getImage() must return an object for every item; the load is skipped only when that
		// object's URL is null.
		if (data.getImage().getUrl() != null) {
			AsyncDownLoadImage loadImage = new AsyncDownLoadImage();
			loadImage.execute(iv_appicon, data.getImage().getUrl());
		}
		title.setText(data.getTitle().trim());
		info.setText(data.getDesc().trim());
		// The link is stored on the button, so the click handler reads the URL of the row that was
		// tapped.
		iv_download.setTag(data.getLinkurl());
		iv_download.setOnClickListener(new View.OnClickListener()  {  
			@Override  
			public void onClick(View v) {	
	
				String linkurl=(String)v.getTag();
				Uri uri = Uri.parse(linkurl);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);//调用系统浏览器
				// ACTION_VIEW with BROWSABLE asks for an app that can open a web link.
				// Util.isIntentAvaiable guards startActivity, so a device without such an app gets
				// the "please install a browser" toast instead.
				it.addCategory(Intent.CATEGORY_BROWSABLE);
				if(Util.isIntentAvaiable(context, it)){
					context.startActivity(it);
				}else {
					Util.displayToast(context, "请安装浏览器！");
				}
			}  
			});  
		return view;
	}
	
}
