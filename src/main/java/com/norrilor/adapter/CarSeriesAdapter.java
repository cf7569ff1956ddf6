/*
 * Adapts a list of CarModel objects to rows showing a name and a price. The list is held by
 * reference, so changes to it appear after notifyDataSetChanged. Each getView call inflates a new
 * row from car_series_listview_item.
 */
package com.norrilor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrilor.data.CarModel;
import com.weibo.android.R;

import java.util.ArrayList;

/**
 * 车系面板中的车型列表：每行车型名称与价格
 */
public class CarSeriesAdapter extends BaseAdapter {
	private ArrayList<CarModel> list;
	private LayoutInflater inflater;

	public CarSeriesAdapter(Context context, ArrayList<CarModel> list) {
		this.list = list;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// The row position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.car_series_listview_item, null);
		CarModel carModel = list.get(position);
		((TextView) view.findViewById(R.id.carmodelname)).setText(carModel.getName());
		((TextView) view.findViewById(R.id.carmodelprice)).setText(carModel.getPirce());
		return view;
	}
}
