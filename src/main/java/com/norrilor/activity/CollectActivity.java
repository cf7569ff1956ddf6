/*
 * Shows the saved favorites list, filters it by a search box and lets the user open or delete
 * entries. initWidget loads every entry from DB into collects once, and must run before onResume
 * because it creates filterCollects and the adapter. creatCollectFilterList rebuilds
 * filterCollects from collects on each resume and each search edit. The adapter reads only
 * filterCollects. isEdit is toggled by the header icon and is read by the adapter to show delete
 * icons and to block opening. A confirmed long press deletes the DB row, removes the entry from
 * both lists and deletes its saved XML and image files.
 */
package com.norrilor.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrilor.config.C_SYSTEM_SETTING;
import com.norrilor.data.Collect;
import com.norrilor.data.InfoContent;
import com.norrilor.data.InfosType;
import com.norrilor.db.DB;
import com.norrilor.parser.InfoContentParser;
import com.norrilor.core.util.FileUtil;
import com.norrilor.tools.ImageSdCache;
import com.norrilor.tools.XmlSdBackup;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

public class CollectActivity extends BaseActivity {

	ListView listview;
	CollectAdapter collectAdapter;
	EditText search_edit;
    ImageView iv_edit;
	/**
	 * Edit-mode flag shared by the header icon handler and the adapter: true shows the per-row
	 * delete icon and makes row taps do nothing; it is cleared in onCreate and onStop.
	 */
	boolean isEdit = false;
	/**
	 * Unfiltered list loaded from DB once in initWidget; the filtered list is always rebuilt from
	 * it, and deletions remove from both lists so a later refilter cannot bring a deleted entry
	 * back.
	 */
	LinkedList<Collect> collects = null;
	LinkedList<Collect> filterCollects = null;
	/**
	 * Last search text, kept so onResume reapplies the same filter; it stays null until the user
	 * types.
	 */
	String searchText = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collect);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("收藏");
		initWidget();
		isEdit = false;

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// onStop clears isEdit, so the icon is reset to the non-edit image here to match.
		iv_edit.setImageResource(R.drawable.collect_delete);
		// A global exit flag closes this screen as soon as it comes back to the front.
		if (C_SYSTEM_SETTING.exitApp) {
			this.finish();
			return;
		}
		creatCollectFilterList(searchText);
		collectAdapter.notifyDataSetChanged();
	}

	/**
	 * Rebuilds filterCollects from collects: a null or empty filter copies every entry; otherwise
	 * an entry is kept when its title contains the filter, or failing that when its non-null info
	 * does. Matching is a case-sensitive substring test via indexOf, so filter "ab" keeps title
	 * "xabc" but not "ABC".
	 */
	private void creatCollectFilterList(String filter) {
		if (filterCollects != null) {
			filterCollects.clear();
		}

		if (filter == null || filter.equalsIgnoreCase("")) {
			filterCollects.addAll(collects);
			return;
		}
		int size = 0;
		if (collects != null) {
			size = collects.size();
		}
		// Match the filter against the title first, then against the info text
		for (int i = 0; i < size; i++) {
			String title = collects.get(i).getTitle();
			if (title.indexOf(filter) != -1) {
				filterCollects.add(collects.get(i));
				Log.v("CollectFilter", "title=" + title);
				// continue skips the info test, so an entry matching both title and info is added
				// only once.
				continue;
			} else {
				String filterText = collects.get(i).getInfo();
             if (filterText != null && filterText.indexOf(filter) != -1) {
                 filterCollects.add(collects.get(i));
                 Log.v("CollectFilter", "info=" + filterText);
			}
		}
	}
	}

	/**
	 * Refilters after every edit and saves the text into searchText for the next onResume.
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		public void afterTextChanged(Editable s) {
			searchText = search_edit.getText().toString();
			creatCollectFilterList(s.toString());
			collectAdapter.notifyDataSetChanged();
		}
	};

	/**
	 * Binds the views, loads collects from DB and creates an empty filterCollects plus the
	 * adapter; the list stays empty until onResume fills it.
	 */
	private void initWidget() {
		listview = (ListView) findViewById(R.id.collect_listview);
		search_edit = (EditText) findViewById(R.id.search_edit);
		search_edit.addTextChangedListener(mTextWatcher);
		iv_edit = (ImageView) findViewById(R.id.collect_delete);
        iv_edit.setOnClickListener(new View.OnClickListener() {  
			
			@Override
			public void onClick(View v) {
				
				// Toggling is ignored while the filtered list is empty, so edit mode cannot be
				// entered with nothing shown.
				if(collectAdapter.getCount()!=0){
				if (!isEdit) {
					isEdit = true;
					// Redrawing the rows makes getView show or hide each delete icon for the new
					// mode.
					collectAdapter.notifyDataSetChanged();
                     iv_edit.setImageResource(R.drawable.collect_right);
				} else {
					isEdit = false;
					collectAdapter.notifyDataSetChanged();
					iv_edit.setImageResource(R.drawable.collect_delete);
				}
				}
				
			}
		});
		
		collects = DB.getInstance(this).fetchAll();
		filterCollects = new LinkedList<Collect>();
		collectAdapter = new CollectAdapter(CollectActivity.this);
		listview.setAdapter(collectAdapter);
	}

	/**
	 * Leaving the screen ends edit mode, so it is never active on return.
	 */
	protected void onStop() {
		isEdit = false;
		super.onStop();
	}

	/**
	 * Adapter over the activity's own filterCollects list, so every change to that list must be
	 * followed by notifyDataSetChanged.
	 */
	public class CollectAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private CollectActivity cxt;
		private boolean needCheck;
		private Pattern pattern;

		public CollectAdapter(CollectActivity cxt) {
		this.cxt = cxt;
		inflater = (LayoutInflater) cxt
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
		int size = 0;
		if (filterCollects != null) {
		size = filterCollects.size();
		}
		return size;
		}

		public Object getItem(int position) {
		return filterCollects.get(position);
		}

		public long getItemId(int position) {
		return position;
		}

		public List<Collect> getCollect() {
		return filterCollects;
		}

	/**
	 * Holds a row's child views in the row tag so recycled rows skip findViewById.
	 */
	class ViewHodler {
		TextView tv_title;
		TextView tv_info;
		ImageView iv_del;
        ImageView tv_image;
	}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Listeners are attached again on every getView call, so a recycled row's handlers
			// always use its current position.
			final int pos = position;
			View v = convertView;
			ViewHodler viewHodler = null;
			if (v == null) {
				v = inflater.inflate(R.layout.info_adapter, null);
				viewHodler = new ViewHodler();
				viewHodler.tv_title = (TextView) v
						.findViewById(R.id.info_adtext1);
				viewHodler.tv_info = (TextView) v
						.findViewById(R.id.info_adtext2);
				viewHodler.iv_del = (ImageView) v.findViewById(R.id.collect_del);
                viewHodler.tv_image=(ImageView) v.findViewById(R.id.info_image);
				v.setTag(viewHodler);
			}
			 RelativeLayout mRelativeLayout=(RelativeLayout) v.findViewById(R.id.rl_collect_item);
			viewHodler = (ViewHodler) v.getTag();
			final Collect collect = filterCollects.get(position);

			// A null or blank URL shows the default picture; otherwise the default is set first so
			// a recycled row never keeps the previous entry's image, and it is then replaced by
			// the file at the path getCollectFile returns for the name derived from the URL.
			String imgUrl = collect.getImg_url();
			if (imgUrl != null) {

				if (imgUrl.trim().length() == 0) {
					viewHodler.tv_image
							.setImageResource(R.drawable.item_defaultimg_bg);
				} else {
					viewHodler.tv_image
							.setImageResource(R.drawable.item_defaultimg_bg);
					String filename = ImageSdCache.getFileNameFromUrl(imgUrl);
					String tempImage = XmlSdBackup.getCollectFile(filename);
					if (tempImage != null) {
						Bitmap bm = BitmapFactory.decodeFile(tempImage);
						viewHodler.tv_image.setImageBitmap(bm);
					} else {
						viewHodler.tv_image
								.setImageResource(R.drawable.item_defaultimg_bg);
					}
				}
			} else {
				viewHodler.tv_image
						.setImageResource(R.drawable.item_defaultimg_bg);
			}

			// Both branches bind the row the same way and differ only in the delete icon's
			// visibility.
			if (isEdit == true) {
				viewHodler.iv_del.setVisibility(View.VISIBLE);
				// A title that is empty after trimming is shown as a placeholder text.
				String title = collect.getTitle().trim();
				v.setClickable(true);
				if ((title.trim() == null) || (title.trim().equals(""))) {
					viewHodler.tv_title.setText("主题不存在");
				} else {
					viewHodler.tv_title.setText(title);
				}
				viewHodler.tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				viewHodler.tv_title.getPaint().setFakeBoldText(true); 
				String info = collect.getInfo();
				if ((info == null) || (info.equals(""))) {
					String id = collect.getContent_id();
					getTitle("" + id);
					info = "内容不存在";
				}
				viewHodler.tv_info.setText(info.trim());
			} else {
				viewHodler.iv_del.setVisibility(View.GONE);
				String title = collect.getTitle().trim();
				v.setClickable(true);
				if ((title.trim() == null) || (title.trim().equals(""))) {
					viewHodler.tv_title.setText("主题不存在");
				} else {
					viewHodler.tv_title.setText(title);
				}
				viewHodler.tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				viewHodler.tv_title.getPaint().setFakeBoldText(true); 
				String info = collect.getInfo();
				if ((info == null) || (info.equals(""))) {
					String id = collect.getContent_id();
					getTitle("" + id);
					info = "内容不存在";
				}
				viewHodler.tv_info.setText(info.trim());
			}
			// The pos check skips a stale row whose position lies past the end of a list that
			// shrank after the row was bound.
			v.setOnLongClickListener(new View.OnLongClickListener() {
				public boolean onLongClick(View view) {

	       if(pos < filterCollects.size())
	{
			 AlertDialog.Builder builder=new AlertDialog.Builder(CollectActivity.this);
		     builder.setMessage("你确定要删除吗？"); 
		     builder.setTitle("提示"); 
		     builder.setPositiveButton("确认",new DialogInterface.OnClickListener() {
		     public void onClick(DialogInterface dialog, int which) 
		       {
		    	 // When the last visible entry is deleted, the header icon goes back to the delete
		    	 // image.
		    	 if (filterCollects.size()==1){
		    	 
					iv_edit.setImageResource(R.drawable.collect_delete);
				}
		         Collect collect = filterCollects
				.get(pos);
		    	DB.getInstance(cxt).delCollect(collect);
				DB.getInstance(cxt).countCollect();
				
				// The entry is removed from both lists, so neither the adapter nor a later
				// refilter shows it.
				collects.remove(collect);
				filterCollects.remove(collect);
				
				notifyDataSetChanged();
                 
	      
				// The saved XML name depends on getShibie: "a" prefixes BAIKE_INFO, "d" prefixes
				// "push_", and anything else uses the bare content id; for example, id 42 with "d"
				// gives push_42.xml.
				String path = null;
				String biaoshi=collect.getShibie();
				String contentId = collect.getContent_id();
				if(biaoshi.equals("a"))
				{
				    path = XmlSdBackup
				    .getCollectFile(C_SYSTEM_SETTING.BAIKE_INFO+ contentId
			    		    + ".xml");
		    	     }
				else if(biaoshi.equals("d"))
				{
				    path = XmlSdBackup
				      .getCollectFile("push_"+ contentId
				    		+ ".xml");
				}
				
				else 
				{
			     path = XmlSdBackup
				.getCollectFile(contentId
						+ ".xml");
				}
				
				// Parses the saved XML to find its image URL and deletes that cached image; any
				// failure here is only logged, and the XML file is still deleted below.
				try {
					java.io.InputStream in = new FileInputStream( path);
					InfoContent gc2 = InfoContentParser
							.XMLParser(in);
					if (gc2.getSaveimage().getUrl()
							.trim().length() != 0) {
						String filename = ImageSdCache.getFileNameFromUrl(gc2
										.getSaveimage()
										.getUrl());
						FileUtil.File_del(XmlSdBackup.getCollectFile(filename));
                        
					}
				} catch (Exception e) {
		               e.printStackTrace();
				}

				// The XML is deleted last because the image name above is read from it.
				if (path != null) {
					FileUtil.File_del(path);
				}
				}
				
		       });
		     builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
		              public void onClick(DialogInterface dialog, int which) {
		              dialog.dismiss();
		        }
		      });
		     builder.create().show();
}
					// Returning true consumes the long press, so the click listener does not
					// run when the finger lifts.
					return true;
				}
			});

			// Opening works only outside edit mode and uses the same file-naming scheme as
			// deletion.
			v.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					if (isEdit == false) {
						
						String cotentId = filterCollects.get(pos)
								.getContent_id();
						String biaoshi=filterCollects.get(pos).getShibie();
						filterCollects.get(pos).getCategory_id();
						String filename=null;
						if(biaoshi.equals("a"))
						{
						filename = XmlSdBackup
								.getCollectFile(C_SYSTEM_SETTING.BAIKE_INFO+cotentId + ".xml");
						}
						else if(biaoshi.equals("d")){
						filename = XmlSdBackup
								.getCollectFile("push_"+cotentId + ".xml");
						}
						
						else 
						{
							filename = XmlSdBackup
							.getCollectFile(cotentId + ".xml");
							
						}
						// A null path from getCollectFile means the saved file is gone, so a
						// notice dialog is shown instead of opening the entry.
						if (filename != null) {
							Intent it = new Intent(cxt, NewsContent.class);
							isEdit = false;
							if(biaoshi.equals("a"))
							{
							it.putExtra("contentid", C_SYSTEM_SETTING.BAIKE_INFO+cotentId + ".xml");
							}
							else if(biaoshi.equals("d")){
							it.putExtra("contentid", "push_"+cotentId + ".xml");
							}
							else 
							{
								// For "a" and "d" the extra carries the full file name; for other
								// kinds it carries only the content id.
								it.putExtra("contentid", cotentId);
							}
							
							it.putExtra("infocontent", "collect");
							it.putExtra("biaoshi", biaoshi);
							cxt.startActivity(it);
							v.setFocusable(false);
						} else {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									CollectActivity.this);
							builder.setMessage("收藏的文件已被删除！");
							builder.setTitle("提示");
							builder.setPositiveButton("确认",
									new android.content.DialogInterface.OnClickListener() {// 添加确定按钮

										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}

									});
							builder.create().show();
						}
					}
				}

			});

			v.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				public void onFocusChange(View view, boolean hasFocus) {
					if (hasFocus == true) {
						Log.i("aaa", "convertView Focus ");
					} else {
						Log.i("aaa", "convertView no Focus  ");
					}
				}
			});

			return v;
		}

		/******************************* 内容 ******************************************/
		public String getTitle(String data) {
			try {
				String filename = XmlSdBackup.getCollectFile(data + ".xml");
				if (filename != null) {
					File xmlfile = new File(filename);
					java.io.InputStream in = new FileInputStream(xmlfile);
					InfoContent gc = InfoContentParser.XMLParser(in);

					String value = ((InfosType) gc.getInfosTypesList().get(0)).getText();
					if ((value.trim() == null) || (value.equals(""))) {
					} else {
						return value;
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			return null;
		}

	}
}
