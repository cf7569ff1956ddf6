/*
 * Lays out thumbnails of one gallery in two side-by-side columns, each half the screen width,
 * reading the gallery from the local XML backup named by the filename extra. findView walks the
 * image list and picks a column for each item from the column heights that KuTuDownLoadImage keeps
 * in static fields. addImgToCasecade adds a placeholder ImageView chosen by the thumbnail's shape
 * and starts its download. Tapping a thumbnail or pressing Back opens KuTuConentActivity for the
 * same file, at the tapped index or at index 0, and closes this list.
 */
package com.norrilor.activity;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrilor.data.ImageList;
import com.norrilor.data.KutuContent;
import com.norrilor.net.KuTuDownLoadImage;
import com.norrilor.parser.KuTuContentParser;
import com.norrilor.tools.XmlSdBackup;
import com.umeng.analytics.MobclickAgent;

import java.io.FileInputStream;
import java.io.InputStream;

public class KuTuList extends BaseActivity {
	private static final String imgspath = "imgs";
	private static final String TAG = "TestCascadeActivity";
	private KutuContent kutucontent;
	private LinearLayout llCcasecade,lvCasecade1,lvCasecade3;
	private Display display;
	private int casecadeWidth;
	private Bitmap bitmap;
	private String filename;
	private AssetManager assetManager;
	/**
	 * Running heights of the left and right columns, as last read from KuTuDownLoadImage; both are
	 * reset to 0 in onCreate.
	 */
	private int first;
	private int second;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kutu_list);
		TextView title =(TextView) this.findViewById(R.id.title);
		first=0;
		second=0;
		display = getWindowManager().getDefaultDisplay();
		// Each column gets half the display width; a 720-pixel-wide display gives columns of 360
		// pixels.
		casecadeWidth = display.getWidth() / 2;
		assetManager = getAssets();
		this.filename=this.getIntent().getExtras().getString("filename");
		getKuTuData();
		// Without parsed content, the title and columns stay as the layout defines them.
		if(kutucontent!=null){
			if(kutucontent.getCataname()!=null){
				title.setText(kutucontent.getCataname());
			}else{
				// Fallback title when the gallery has no category name.
				title.setText("酷图");
			}
			findView();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// 在此处调用基础组件包提供的时长统计服务
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// 在此处调用基础组件包提供的时长统计服务
		MobclickAgent.onPause(this);
	}
	public void getKuTuData() {
		String filePathString = XmlSdBackup.getBackUpFile(filename);
		if (filePathString != null) {// 打开本地
			try {
				InputStream inStream = new FileInputStream(filePathString);
				kutucontent = (KutuContent) KuTuContentParser.XMLParser(inStream);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	private void findView() {
		this.llCcasecade = (LinearLayout) findViewById(R.id.llCcasecade);
		this.lvCasecade1 = (LinearLayout) findViewById(R.id.casecade1);
		this.lvCasecade3=(LinearLayout)findViewById(R.id.casecade3);
		ViewGroup.LayoutParams lp1 = lvCasecade1.getLayoutParams();
		lp1.width = casecadeWidth;
		lvCasecade1.setLayoutParams(lp1);
		ViewGroup.LayoutParams lp3 = lvCasecade3.getLayoutParams();
		lp3.width = casecadeWidth;
		lvCasecade3.setLayoutParams(lp3);
		// 按两列当前高度选择图片放入哪一列
		int j = 0;
		if(kutucontent.getImagelists()!=null){
			for (int i = 0; i < kutucontent.getImagelists().size(); i++) {
				// The first two images go left and then right. After that the shorter column wins:
				// first=300 and second=250 put image i on the right, and equal heights alternate
				// by index parity.
				if (i == 0) {
					j = 0;
				} else if (i == 1) {
					j = 1;
				} else {
					if(first>second){
						j=1;
					}else if(first<second){
						j=0;
					}else{
						j=i%2;
					}
				}
				// Passes the thumbnail URL, the chosen column, the list index, and the thumbnail
				// width and height as strings.
				addImgToCasecade(((ImageList) kutucontent.getImagelists().get(i)).getThumburl(), j,i,((ImageList) kutucontent.getImagelists().get(i)).getThumbwidth(),((ImageList) kutucontent.getImagelists().get(i)).getThumbheight());
			}			
		}
	}
	private void addImgToCasecade(String name, int j,final int i,String width,String height) {
		ImageView iv = new ImageView(this);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		if (j == 0) {
			lvCasecade1.addView(iv, param);
		} else {
			lvCasecade3.addView(iv, param);
		}
		// Width and height must be integer text; otherwise parseInt throws NumberFormatException
		// and building the list stops.
		int w=Integer.parseInt(width);
		int h=Integer.parseInt(height);
		Log.i("jingdq", "name : "+ name + " w : "+w+",h : "+h);
        // The placeholder and background follow the thumbnail's shape: wider than tall, square,
        // and taller than wide each get their own drawable pair.
        if(w>h){
        	iv.setImageResource(R.drawable.kutu_df2);
        	iv.setBackgroundResource(R.drawable.kutu_image);
		}else if(w==h){
			iv.setImageResource(R.drawable.kutu_df1);
			iv.setBackgroundResource(R.drawable.kutu_widthimage);
		}else{
			iv.setImageResource(R.drawable.kutu_df3);
			iv.setBackgroundResource(R.drawable.kutu_diimage);
		}
        DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm); 
		int wp=dm.widthPixels;
		// Padding is chosen by exact screen width in pixels; any width other than 720, 540 or 640
		// gets 2 by 8.
		if(wp==720){
			iv.setPadding(16, 15, 16, 15);
		}else if(wp==540){
			iv.setPadding(10, 10, 10, 10);
		}else if(wp==640){
			iv.setPadding(0, 10, 0, 10);
		}else{
			iv.setPadding(2, 8, 2, 8);
		}
		final KuTuDownLoadImage asyncImage=new KuTuDownLoadImage();
		// The task receives the view, the URL, the column, the left column's height at this moment
		// and the mode string list.
		asyncImage.execute(iv,name,j,first,"list");
		iv.setScaleType(ImageView.ScaleType.CENTER);
		// Column heights are copied from the static KuTuDownLoadImage.leftHeight and rightHeight
		// right after the download starts. The next placement decision uses them.
		first=KuTuDownLoadImage.leftHeight;
		second=KuTuDownLoadImage.rightHeight;
		iv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
					// The list finishes before opening the content screen, which starts at the
					// tapped index i.
					KuTuList.this.finish();
					Intent intent=new Intent(KuTuList.this.getApplicationContext(), KuTuConentActivity.class);
					intent.putExtra("data", i);
					intent.putExtra("filename", filename);
					Log.i("filename", filename);
					startActivity(intent);
			}
		});
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean value = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back does not simply close the list: it reopens the content screen at index 0 for
			// the same file, then finishes.
			Intent intent=new Intent(KuTuList.this.getApplicationContext(), KuTuConentActivity.class);
			intent.putExtra("data", 0);
			intent.putExtra("filename", filename);
			startActivity(intent);
			finish();
			value = true;
		} else {
			value = super.onKeyDown(keyCode, event);
		}
		return value;
	}
}
