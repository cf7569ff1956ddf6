/*
 * List adapter over a list of MainComponent items. setDataSource must run before the list asks for
 * its size, since getCount reads dataSource directly. setDataSource starts a new empty list
 * without reading its argument, so the count is zero afterwards.
 */
package com.norrilor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norrilor.data.CheZhanDetailData;
import com.norrilor.data.MainComponent;

import java.util.ArrayList;

public class chezhanLeftPanelAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<MainComponent> dataSource;

	public chezhanLeftPanelAdapter(Context _context) {
		this.context = _context;
	}

	public void setDataSource(CheZhanDetailData _source) {
		dataSource = new ArrayList<MainComponent>();
	}

	@Override
	public int getCount() {
		return dataSource.size();
	}

	@Override
	public Object getItem(int arg0) {
		return dataSource.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View itemView, ViewGroup arg2) {
		return null;
	}

}
