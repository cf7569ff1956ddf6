/*
 * Feeds a popup list one hall name per row from a string list held by reference. Each row is
 * inflated new and its text view is set to the string at that position, and the position also
 * serves as the id.
 */
package com.norrilor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrilor.activity.R;

import java.util.ArrayList;

/**
 * 展馆弹出列表：每行一个展馆名称
 */
public class PopUpList1Adapter extends BaseAdapter {

	private ArrayList<String> list;

	private LayoutInflater inflater;

	public PopUpList1Adapter(Context cxt, ArrayList<String> list) {
		this.list = list;
		inflater = (LayoutInflater) cxt
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.popup_list1_item, null);
		TextView tv_baokan = (TextView) view.findViewById(R.id.tv_baokan);
		tv_baokan.setText(list.get(position));
		return view;
	}
}
