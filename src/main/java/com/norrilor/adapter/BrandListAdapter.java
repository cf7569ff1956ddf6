/*
 * Binds brand entries to popup list rows that show the brand logo and title. Each getView inflates
 * a new row, sets the name and hands the logo view and URL to a new AsyncDownLoadImage task.
 * Unlike BrandAdapter, it sets no placeholder image first.
 */
package com.norrilor.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrilor.data.BrandInfo;
import com.norrilor.data.Image;
import com.norrilor.net.AsyncDownLoadImage;
import com.weibo.android.R;

import java.util.ArrayList;

public class BrandListAdapter extends BaseAdapter {
	
	// 声明一个ArrayList集合，相当于接收数据的对象盒子，使用generics限制类型
	public ArrayList<BrandInfo> list;
	private LayoutInflater mLayoutinflater;
	private Context context;
	private Resources res;

	/**
	 * The list is kept by reference, so changes to it appear after notifyDataSetChanged.
	 */
	public BrandListAdapter(ArrayList<BrandInfo> list, Context context) {
		this.list = list;
		this.context = context;
		mLayoutinflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.res = context.getResources();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = mLayoutinflater.inflate(R.layout.popup_list_item_item, null);
		ImageView iv_brandicon = (ImageView)view
				.findViewById(R.id.logo);
		TextView name=(TextView)view
				.findViewById(R.id.tv_name);
		name.setText(list.get(position).getTitle());
		// A new task starts on every bind, including when the list view calls getView again for a
		// row that is already shown.
		AsyncDownLoadImage downLoadImage = new AsyncDownLoadImage();
		// getLogo() must return an object for every brand, since its URL is read directly.
		Image logo = list.get(position).getLogo();
		downLoadImage.execute(iv_brandicon, logo.getUrl());
		return view;
	}
	
}
