/*
 * Lists letters in a popup, each with a nested ListView of that letter's brands, and passes a
 * tapped brand to an optional callback. getView inflates a new popup_list_item for each position
 * and tags the inner list with that position. The click listener uses the tag to find the brand in
 * list when the tap happens.
 */
package com.norrilor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norrilor.data.BrandInfo;
import com.norrilor.data.LetterInfo;
import com.weibo.android.R;

import java.util.ArrayList;

public class PopUpListAdapter extends BaseAdapter {
	private Context context;

	private ArrayList<LetterInfo> list;

	private LetterInfo letterInfo;

	private ArrayList<BrandInfo> brandInfos;

	private LayoutInflater inflater;

	private ItemClickCallBackInterface itemClickCallBack;

	public ItemClickCallBackInterface getItemClickCallBack() {
		return itemClickCallBack;
	}

	public void setItemClickCallBack(
			ItemClickCallBackInterface itemClickCallBack) {
		this.itemClickCallBack = itemClickCallBack;
	}

	public PopUpListAdapter(Context cxt, ArrayList<LetterInfo> list) {
		this.context = cxt;
		this.list = list;

		inflater = (LayoutInflater) cxt
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		// A null list counts as empty, so a ListView makes no getView calls, and getView itself
		// reads list without checking it.
		return list != null ? list.size() : 0;
	}

	public Object getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View view = inflater.inflate(R.layout.popup_list_item, null);
		TextView tv_letter = (TextView) view.findViewById(R.id.tv_letter);

		final ListView gv_brandlist = (ListView) view
				.findViewById(R.id.gv_brandlist);

		letterInfo = list.get(position);

		tv_letter.setText(letterInfo.getLetterName());

		brandInfos = letterInfo.getLists();

		BrandListAdapter brandAdapter = new BrandListAdapter(brandInfos,
				context);

		gv_brandlist.setAdapter(brandAdapter);

		gv_brandlist.setTag(position);

		// A divider height of 0 removes the gaps between brand rows inside one letter.
		gv_brandlist.setDividerHeight(0);

		gv_brandlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int index,
					long arg3) {
				int tagPosition = (Integer) gv_brandlist.getTag();
				// The brand is resolved from the current list when the tap happens, not from the
				// brandInfos field captured while the view was built.
				BrandInfo brandInfo = list.get(tagPosition).getLists()
						.get(index);
				if (itemClickCallBack != null) {
					itemClickCallBack.callBack(brandInfo);
				}
			}
		});

		return view;
	}

	/**
	 * This interface is separate from the one in PinPaiAdapter, so a listener must implement this
	 * one to be set here.
	 */
	public interface ItemClickCallBackInterface {
		void callBack(BrandInfo brandInfo);
	}

}
