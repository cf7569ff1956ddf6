/*
 * Shows one entry per letter, each with a grid of that letter's brands, and passes a tapped brand
 * to an optional callback. getView inflates a new mark_item for every position and stores the
 * position on the grid as its tag. The click listener uses that tag to look up the brand in list
 * when the tap happens. With no callback set, a click only logs the brand id.
 */
package com.norrilor.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrilor.data.BrandInfo;
import com.norrilor.data.LetterInfo;
import com.norrilor.view.BrandGridView;
import com.weibo.android.R;

import java.util.ArrayList;
import java.util.LinkedList;

public class PinPaiAdapter extends BaseAdapter {
	private Context context;

	public LinkedList<LetterInfo> list;

	/**
	 * letterInfo and brandInfos are overwritten on every getView call and are only meaningful
	 * within that call.
	 */
	private LetterInfo letterInfo;

	private ArrayList<BrandInfo> brandInfos;

	private LayoutInflater mLayoutinflater;

	private Resources res;

	private ItemClickCallBackInterface itemClickCallBack;

	public ItemClickCallBackInterface getItemClickCallBack() {
		return itemClickCallBack;
	}

	public void setItemClickCallBack(
			ItemClickCallBackInterface itemClickCallBack) {
		this.itemClickCallBack = itemClickCallBack;
	}

	public PinPaiAdapter(LinkedList<LetterInfo> data, Context c) {
		this.list = data;
		this.context = c;
		mLayoutinflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		res = c.getResources();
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

		View view = mLayoutinflater.inflate(R.layout.mark_item, null);
		TextView tv_letter = (TextView) view.findViewById(R.id.tv_letter);

		final BrandGridView gv_brandlist = (BrandGridView) view
				.findViewById(R.id.gv_brandlist);

		letterInfo = list.get(position);

		tv_letter.setText(letterInfo.getLetterName());

		brandInfos = letterInfo.getLists();

		BrandAdapter brandAdapter = new BrandAdapter(brandInfos, context);
		gv_brandlist.setAdapter(brandAdapter);

		gv_brandlist.setTag(position);

		gv_brandlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int index,
					long arg3) {
				
				// The brand is read from the current list at click time, using the position tag
				// and the grid's item index.
				int tagPosition = (Integer) gv_brandlist.getTag();
				BrandInfo brandInfo = (BrandInfo) list.get(tagPosition).getLists().get(index);
				Log.i("jingdq", "id : "+brandInfo.getBrandId());
				if (itemClickCallBack != null) {
					itemClickCallBack.callBack(brandInfo);
				}
			}
		});

		return view;
	}

	/**
	 * A callback set through setItemClickCallBack receives the BrandInfo of the tapped grid cell.
	 */
	public interface ItemClickCallBackInterface {
		void callBack(BrandInfo brandInfo);
	}

}
