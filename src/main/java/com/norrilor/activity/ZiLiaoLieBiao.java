/*
 * Lists the materials of one site and brand in a grid, reading them from a cached XML file whose
 * name joins siteId, brandInfo and C_SYSTEM_SETTING.ZILIAO_LIEBIAO. The parsed list backs the
 * inner DatumAdapter, and tapping a cell opens ZiLiaoDialog with that item's title, download link,
 * description and image URL. The refresh button downloads the same XML again under the same file
 * name, then re-parses it and tells the adapter to redraw. The list field is shared by loading,
 * the adapter and click handling, so it is loaded before initWidgetAndData runs.
 */
package com.norrilor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrilor.config.C_SYSTEM_SETTING;
import com.norrilor.data.Content;
import com.norrilor.data.Image;
import com.norrilor.data.ziLiaoLieBiaoData;
import com.norrilor.net.AsyncDownLoadImage;
import com.norrilor.net.AsyncDownLoadXml;
import com.norrilor.parser.ZiLiaoLieBiaoParser;
import com.norrilor.tools.NetUtil;
import com.norrilor.tools.Util;
import com.norrilor.tools.XmlSdBackup;
import com.umeng.analytics.MobclickAgent;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;

public class ZiLiaoLieBiao extends BaseActivity implements View.OnTouchListener {

	/* 栏目感兴趣资料xml解析对象引用 */
	private ziLiaoLieBiaoData lieBiaoData;
	/* 外部控件引用 */
	private ImageView shuaXin;
	private DatumAdapter adapter;
	/* 栏目实体类 */
	private ArrayList<Content> list;
	private String siteId;
	private String brandInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ziliao_liebiao);
		// Both extras make up the cache file name and the refresh query, so they are read before
		// anything is loaded.
		siteId = this.getIntent().getExtras().getString("siteId");
		brandInfo = this.getIntent().getExtras().getString("brandInfo");
		/* 读取本地缓存的资料列表数据 */
		getNetZiLiaoLieBiaoData();
		/* 初始化控件及设置数据 */
		initWidgetAndData();
	}

	/* 重写生命周期方法 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/* 初始化控件及设置数据 */
	private void initWidgetAndData() {
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(lieBiaoData.getName());
		GridView gridview = (GridView) findViewById(R.id.GridView);
		adapter = new DatumAdapter(this);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				ziLiaoItemClick(position);
			}
		});

		shuaXin = (ImageView) findViewById(R.id.shuaxing);
		shuaXin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ziLiaoLieBiaoShuaXinProcess();
			}
		});
	}

	/* 重写生命周期方法 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/* 弹出更多资料弹出框 */
	private void ziLiaoItemClick(int datumIndex) {
		// The grid position indexes list directly, because the adapter shows list in the same
		// order.
		Content content = list.get(datumIndex);
		Intent intent = new Intent();
		intent.putExtra("name", content.getTitle());
		intent.putExtra("download", content.getDownLoadUrl());
		intent.putExtra("massage", content.getDescription());
		// Items without an image send an empty string, which ZiLiaoDialog treats as having no
		// picture.
		if (content.getImage() != null) {
			intent.putExtra("imageUrl", content.getImage().getUrl());
		} else {
			intent.putExtra("imageUrl", "");
		}
		intent.setClass(this, ZiLiaoDialog.class);
		startActivity(intent);
	}

	/* 读取本地缓存的资料列表数据 */
	private void getNetZiLiaoLieBiaoData() {
		// For siteId "3" and brandInfo "7" the name is "3_7_" followed by ZILIAO_LIEBIAO; the
		// refresh writes to this same name.
		String fileName = siteId + "_" + brandInfo + "_" 
						  + C_SYSTEM_SETTING.ZILIAO_LIEBIAO;
		String filePathString = XmlSdBackup.getBackUpFile(fileName);
		// A null path means there is no cached copy, and lieBiaoData and list keep their current
		// values.
		if (filePathString != null) {
			try {
				InputStream is = new FileInputStream(filePathString);
				lieBiaoData = ZiLiaoLieBiaoParser.XMLParser(is);
				// list is replaced by the parsed items. The adapter reads this field on each call,
				// so a refresh shows the new items after notifyDataSetChanged.
				list = lieBiaoData.getArrayList();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	public class DatumAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context mContext;

		public DatumAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			mContext = context;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup viewgroup) {
			// Only a freshly inflated cell gets its size set; recycled cells keep the params they
			// already have.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.ziliao_liebiao_item,
						null);
				// Sizes are given in dp and converted to pixels: at density 2.0 a cell is 200 by
				// 180 pixels.
				float scale = getResources().getDisplayMetrics().density;
				float item_w = (scale * 100f);
				float item_h = scale * 90f;
				 convertView
				 .setLayoutParams(new AbsListView.LayoutParams((int) item_w,(int)item_h));
			}
			ImageView img = (ImageView) convertView.findViewById(R.id.ItemImage);
			// The placeholder background is reset on every bind before a new image load starts;
			// items without an image keep only the placeholder.
			img.setBackgroundResource(R.drawable.main_img_default1);
			AsyncDownLoadImage downLoadImage = new AsyncDownLoadImage();
			Image image = list.get(position).getImage();
			if (image != null) {
				downLoadImage.execute(img, image.getUrl());
			}
			return convertView;
		}
	}

	public boolean onTouch(View v, MotionEvent event) {

		return false;
	}

	/* 刷新操作处理方法 */
	private void ziLiaoLieBiaoShuaXinProcess() {
		// The waiting indicator is tied to this task, and the listener removes it before it checks
		// the result.
		AsyncDownLoadXml asyncDown = new AsyncDownLoadXml();
		NetUtil.CreatNetWaiting(this, asyncDown);
		String url = "http://test.carsite.example/api/carmodeldatalist.php?"
				+ "brandid=" + brandInfo + "&siteid=" + siteId;
		String fileName = siteId + "_" + brandInfo + "_" 
						  + C_SYSTEM_SETTING.ZILIAO_LIEBIAO;
		asyncDown.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen() {
			public void AsynDownloadResult(int resultCode) {
				NetUtil.destroyNetWaiting();
				// Only code 200 reloads from the cached file; any other code shows the network
				// error dialog and leaves the current list on screen.
				if (resultCode == 200) {
					lieBiaoData=null;
					getNetZiLiaoLieBiaoData();
					adapter.notifyDataSetChanged();
				} else {			
					Util.showNetErrDialog(ZiLiaoLieBiao.this);
				}
			}
		});
		// The first argument is the query URL and the second is the cache file name that
		// getNetZiLiaoLieBiaoData reads afterwards.
		asyncDown.execute(url, fileName);
	}
}
