/*
 * Renders Content items as rows with a title, a description and an image. The image is fetched
 * asynchronously from the item's image URL, or a default drawable is shown when the item has none.
 * The backing list is the caller's list, which addList appends to and refresh refills in place. A
 * row's text turns gray when "baike_info_<id>.xml" for its item is in NewsContent.baikeids;
 * otherwise it is black.
 */
package com.norrilor.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrilor.activity.NewsContent;
import com.norrilor.data.Content;
import com.norrilor.data.Image;
import com.norrilor.net.AsyncDownLoadImage;
import com.weibo.android.R;

import java.util.ArrayList;

public class DictItemAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context cxt;
	private Resources res;

	private ArrayList<Content> contentlist;

	public DictItemAdapter(Context context, ArrayList<Content> list) {
		this.cxt = context;
		
		res = cxt.getResources();
		inflater = (LayoutInflater) cxt
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.contentlist = list;
	}

	/**
	 * Appends to the same list object the caller passed in and redraws the rows.
	 */
	public void addList(ArrayList<Content> list) {
		contentlist.addAll(list);
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return contentlist.size();
	}

	@Override
	public Object getItem(int position) {
		return contentlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Clears and refills the existing list object rather than swapping references; unlike addList,
	 * it does not notify observers itself.
	 */
	public void refresh(ArrayList<Content> list) {
		contentlist.clear();
		contentlist.addAll(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new row on every call and ignores convertView, so each row starts from the
		// layout's defaults.
		View v = inflater.inflate(R.layout.info_adapter, null);

		ImageView info_img = (ImageView) v.findViewById(R.id.info_image);
		// The placeholder is shown first, so the row has an image while a download runs.
		info_img.setImageResource(R.drawable.item_defaultimg_bg);
		TextView info_title = (TextView) v.findViewById(R.id.info_adtext1);
		TextView info_content = (TextView) v.findViewById(R.id.info_adtext2);
		Content content = contentlist.get(position);
		Log.i("jingdq", "content id >>>>>>>>>>>>>: " + content.getId());
		Image image = content.getImage();
		if (image != null)
		{

			String imgurl = image.getUrl();
			AsyncDownLoadImage asyncDownLoadImage = new AsyncDownLoadImage();
			asyncDownLoadImage.execute(info_img, imgurl);
		} else {
			info_img.setImageResource(R.drawable.item_defaultimg_bg);
		}

		String desc = content.getDescription();

		info_title.setText(content.getTitle());
		info_content.setText(desc);
		for(String id:NewsContent.baikeids) {
		    Log.i("jingdq","baikeid :"+id);
		}
		// Black is set first on every row, then gray for recorded ids; e.g. id 42 is grayed when
		// "baike_info_42.xml" is in the list.
		info_title.setTextColor(Color.BLACK);
	     info_content.setTextColor(Color.BLACK);
	        if(NewsContent.baikeids.contains("baike_info_"+content.getId()+".xml")) {
	            Log.i("jingdq","NewsContent.baikeids.contains :"+content.getId());
	            info_title.setTextColor(Color.GRAY);
	               info_content.setTextColor(Color.GRAY);
	        }

		return v;
	}


}
