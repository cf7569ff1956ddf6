/*
 * Binds car entries to rows with a title and a picture. Each getView inflates a fresh
 * cars_list_item, writes getCarstitle() into the text view and starts an AsyncDownLoadImage task
 * for the car's image URL.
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

import com.norrilor.data.Cars;
import com.norrilor.data.Image;
import com.norrilor.net.AsyncDownLoadImage;
import com.weibo.android.R;

import java.util.ArrayList;

public class CarsAdapter extends BaseAdapter {

	private ArrayList<Cars> lists;
	private LayoutInflater inflater;
	private Context cxt;
	private Resources res;   
	 /**
	  * The list is held by reference, so getItem and getItemId map positions straight to its
	  * indices.
	  */
	 public CarsAdapter(ArrayList<Cars> lists, Context cxt) {
		    this.lists = lists;
		    this.cxt = cxt;
		    this.inflater= (LayoutInflater)cxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    this.res = cxt.getResources();
	 }

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	     // convertView is ignored, so every call builds a new row view.
	     View view=inflater.inflate(R.layout.cars_list_item, null);
	     Cars car=lists.get(position);
	     ImageView iv = (ImageView)view.findViewById(R.id.cars_iv_item);
		 TextView car_list=(TextView)view.findViewById(R.id.car_list);
		 car_list.setText(car.getCarstitle());
		 AsyncDownLoadImage downLoadImage = new AsyncDownLoadImage();
		 // Every car needs a non-null image, because its URL is read without a check.
		 Image logo = car.getImage();
		 downLoadImage.execute(iv, logo.getUrl()); 
		return view;
	}

}
