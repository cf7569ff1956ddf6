/*
 * Shows encyclopedia categories as rows, each with a bold title and a BrandGridView of its child
 * categories filled by GridViewAdapter. Tapping a child downloads that child's category XML into a
 * file named BAIKE_CATEGORY_LIST + catid + ".xml" while a waiting indicator shows. On code 200,
 * SubCategory opens with catid and title. On any other code, a stored copy of that file leads to a
 * no-response toast and SubCategory still opening with the same extras; with no stored copy, only
 * the toast appears.
 */
package com.norrilor.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.norrilor.activity.SubCategory;
import com.norrilor.config.C_SYSTEM_SETTING;
import com.norrilor.data.Category;
import com.norrilor.data.ChildCategory;
import com.norrilor.net.AsyncDownLoadXml;
import com.norrilor.tools.NetUtil;
import com.norrilor.tools.Util;
import com.norrilor.tools.XmlSdBackup;
import com.norrilor.view.BrandGridView;
import com.weibo.android.R;

import java.util.ArrayList;

public class BaikeListViewAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<Category> categorylist;
	/**
	 * category and childcategory are overwritten on every getView call, so they hold only the last
	 * bound row; the click listener does not read them.
	 */
	private Category category;
	private ArrayList<ChildCategory> childcategory;
	private Resources res;

	public BaikeListViewAdapter(Context context,
			ArrayList<Category> categorylist) {
		this.res = context.getResources();
		this.context = context;
		this.categorylist = categorylist;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return categorylist.size();
	}

	@Override
	public Object getItem(int position) {
		return categorylist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.baike_list, null);
		TextView tv_letter = (TextView) view
				.findViewById(R.id.baike_textview_name);
		BrandGridView gv_brandlist = (BrandGridView) view
				.findViewById(R.id.baike_brandlist);
		category = categorylist.get(position);
		tv_letter.setText(category.getTitle());
		tv_letter.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		childcategory = category.getChildcategorylist();
		GridViewAdapter adapter = new GridViewAdapter(context, childcategory);
		gv_brandlist.setAdapter(adapter);
		gv_brandlist.setTag(position);
		gv_brandlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The child comes from the tapped grid's own adapter, so it always belongs to the
				// row that was touched.
				ChildCategory childCategory = (ChildCategory) parent
						.getAdapter().getItem(position);
				// Declared final so the download listener can still use them after this method
				// returns.
				final String catid = childCategory.getId();
				final String title = childCategory.getTitle();
				AsyncDownLoadXml downLoadXml = new AsyncDownLoadXml();
				Log.i("BaikeList", "catid : " + catid);
				NetUtil.CreatNetWaiting(context, downLoadXml);
				downLoadXml.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen() {
					@Override
					public void AsynDownloadResult(int netStatus) {
						// The waiting indicator is removed on both branches before any new screen
						// opens.
						if (netStatus == 200) {
							NetUtil.destroyNetWaiting();
							Intent it = new Intent(context, SubCategory.class);
							it.putExtra("catid", catid);
							it.putExtra("title", title);
							context.startActivity(it);
						} else {
							NetUtil.destroyNetWaiting();
							// The fallback looks for the file the download would have written, so
							// a category fetched earlier can still open without a network.
							String filePathString = XmlSdBackup
									.getBackUpFile(C_SYSTEM_SETTING.BAIKE_CATEGORY_LIST
											+ catid + ".xml");
							if (filePathString != null) {
								Util.displayToast(
										context,
										res.getString(R.string.connect_no_response));
								try {
									Intent intent = new Intent();
									intent.setClass(context, SubCategory.class);
									intent.putExtra("catid", catid);
									intent.putExtra("title", title);
									// CLEAR_TOP brings an existing SubCategory in the task to the
									// front and closes the activities above it, instead of
									// stacking a new copy.
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);									
									context.startActivity(intent);
								} catch (Exception e) {
									// A failure to start the activity falls back to the network
									// error dialog.
									e.printStackTrace();
									Util.showNetErrDialog(context);
								}
							} else {
								Toast.makeText(
										context,
										res.getString(R.string.connect_no_response),
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
				// The second argument must match the file name checked in the fallback above, or
				// that path would never find the downloaded file.
				downLoadXml.execute("http://test.carsite.example/"
						+ "api/baikelist.php?catid=" + catid,
						C_SYSTEM_SETTING.BAIKE_CATEGORY_LIST + catid + ".xml");
			}
		});
		return view;
	}
}
