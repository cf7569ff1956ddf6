/*
 * Binds brand entries to image-only cells. Each getView inflates a new brand_item view, shows the
 * default picture, then starts an AsyncDownLoadImage task for the brand's logo URL.
 */
package com.norrilor.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norrilor.data.BrandInfo;
import com.norrilor.data.Image;
import com.norrilor.net.AsyncDownLoadImage;
import com.weibo.android.R;

import java.util.ArrayList;

public class BrandAdapter extends BaseAdapter {

	public ArrayList<BrandInfo> list;
	private Context context;
	private LayoutInflater mLayoutinflater;
	private Resources res;

	public BrandAdapter(ArrayList<BrandInfo> list, Context context) {
		this.list = list;
		this.context=context;
		this.mLayoutinflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.res = context.getResources();
		 
	}

	public int getCount() {
		// Logs the size on every count request, which the list view makes each time it lays out.
		Log.i("BrandAdapter", "count : "+list.size());
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = mLayoutinflater.inflate(R.layout.brand_item, null);
		ImageView iv_brandicon = (ImageView) view
				.findViewById(R.id.iv_brandicon);
		// The default picture is what the cell shows before the logo download task finishes.
		iv_brandicon.setImageResource(R.drawable.main_img_default1);
		AsyncDownLoadImage downLoadImage = new AsyncDownLoadImage();
		// Every brand must carry a logo, because getLogo() is used without a null check both in
		// the log line and in the load.
		Image logo = list.get(position).getLogo();
		Log.i("BrandAdapter", "logo url : "+logo.getUrl());
		downLoadImage.execute(iv_brandicon, logo.getUrl());
		return view;
	}

}
