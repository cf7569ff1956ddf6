/*
 * Binds child categories to grid cells that show a title and an asynchronously loaded thumbnail.
 * Each cell is inflated fresh, and its image view is handed to AsyncDownLoadImage with the
 * thumbnail url, which fills the view when loading ends.
 */
package com.norrilor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrilor.data.ChildCategory;
import com.norrilor.net.AsyncDownLoadImage;
import com.weibo.android.R;

import java.util.ArrayList;

/**
 * 百科分类下的子分类表格：缩略图与名称
 */
public class GridViewAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<ChildCategory> childcategory;

	public GridViewAdapter(Context context, ArrayList<ChildCategory> childcategory) {
		this.inflater = LayoutInflater.from(context);
		this.childcategory = childcategory;
	}

	@Override
	public int getCount() {
		return childcategory.size();
	}

	@Override
	public Object getItem(int position) {
		return childcategory.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.gridview_item, null);
		ImageView img = (ImageView) view.findViewById(R.id.gridview_item_img);
		TextView text = (TextView) view.findViewById(R.id.text);
		ChildCategory child = childcategory.get(position);
		text.setText(child.getTitle());
		// A child with no thumb keeps the layout's default image; its title is still set.
		if (child.getThumb() != null) {
			// A new task starts on every getView call, so a cell that is drawn again starts
			// another load for its image.
			new AsyncDownLoadImage().execute(img, child.getThumb().getUrl());
		}
		return view;
	}
}
