/*
 * Shows saved image favorites in two side-by-side columns, each half the screen width. onCreate
 * loads the entries from DB into flows, and findView places each entry with addImgToCasecade. Each
 * new entry goes into the column that KuTuDownLoadImage's static height fields report as shorter.
 * Tapping an image opens KuTuConentActivity. A confirmed long press deletes the DB row and the
 * cached file, then reopens CollectTotalActivity on this tab so the grid is rebuilt from DB.
 */
package com.norrilor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrilor.db.DB;
import com.norrilor.net.KuTuDownLoadImage;
import com.norrilor.core.util.FileUtil;
import com.norrilor.tools.ImageSdCache;
import com.norrilor.tools.XmlSdBackup;
import com.norrilor.view.FlowTag;

import java.util.LinkedList;

public class CollectKutuActivity extends Activity{
    private static final String TAG = "TestCascadeActivity";  
    private static final String imgspath="imgs";  
	private LinearLayout llCcasecade;
    LinkedList<FlowTag> flows=null;
	private LinearLayout lvCasecade1;
	private LinearLayout lvCasecade3;
	private int casecadeWidth;
	private Display display;
	private AssetManager assetManager;
	/**
	 * Left and right column heights, copied from KuTuDownLoadImage's static fields after each
	 * image is queued; findView compares them to choose the next column.
	 */
	private int first;
	private int second;
	private Bitmap bitmap;
	private String filename;
	
		
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collect_kutu);
		TextView title = (TextView) findViewById(R.id.title);
		
		this.first = 0;
		this.second = 0;

	
		this.display = getWindowManager().getDefaultDisplay();
		// Each column gets half the display width; for example, 720 px gives 360 px per column.
		casecadeWidth = this.display.getWidth() / 2;
		assetManager = this.getAssets();
		getKuTuData();
		// The title and columns are set up only when the DB returned a list.
		if(flows!=null)
		{
		    title.setText("收藏");
		    findView();
		}
		
	}
	
	
	 public void getKuTuData() {

         flows=DB.getInstance(this).kutufetchAll();
	    }
	
	
	 private void findView() {
			llCcasecade = (LinearLayout) findViewById(R.id.kutucoll_casecade);
			lvCasecade1 = (LinearLayout) findViewById(R.id.kutucoll_casecade1);
			lvCasecade3 = (LinearLayout) findViewById(R.id.kutucoll_casecade3);
			ViewGroup.LayoutParams lp = lvCasecade1.getLayoutParams();
			lp.width = casecadeWidth;
			lvCasecade1.setLayoutParams(lp);
			ViewGroup.LayoutParams lp1 = lvCasecade3.getLayoutParams();
			lp1.width = casecadeWidth;
			lvCasecade3.setLayoutParams(lp1);
				
				// Place each image in the shorter of the two columns
				for (int i = 0; i < flows.size(); ++i) {
					// The first two images go to columns 0 and 1; after that the shorter column
					// wins, and equal heights alternate by index parity, so i=4 with equal heights
					// goes to column 0.
					int j;
					if(i==0)
					{
						j=0;
					}else if(i==1)
					{
						j=1;
					}
					else
					{
						if(this.first>this.second)
						{
							j=1;
						}else if(this.first<this.second){
							j=0;
						}
						else
						{
							j=i%2;
						}
					}
					addImgToCasecade(flows.get(i).getFileName(), j,i,flows.get(i).getImageWidth(),flows.get(i).getImageHeight());
				}
		}

		/**
		 * j picks the column (0 left, otherwise right); i indexes flows for the tap and long-press
		 * handlers.
		 */
		private void addImgToCasecade(final String name, int j,final int i,int Width,int Height) {
			
			ImageView iv = new ImageView(this);
			// -2 is WRAP_CONTENT in both directions.
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					-2, -2);
			
			if(j==0)
			{
				lvCasecade1.addView(iv, param);
			}else
			{
				lvCasecade3.addView(iv, param);
			}

	
            int w=Width;
            int h=Height;
            // The placeholder and background are chosen from the stored width and height: wider
            // than tall, square, or taller than wide.
            if(w>h)
            {
            	iv.setImageResource(R.drawable.hori_pic_bg);
            	iv.setBackgroundResource(R.drawable.hori_pic_bg);
            	
            }
            else if(w==h)
            {
            	iv.setImageResource(R.drawable.bizhi_bg);
            	iv.setBackgroundResource(R.drawable.bizhi_bg);
            }else
            {
            	iv.setImageResource(R.drawable.kutu_df3);

            	iv.setBackgroundResource(R.drawable.vert_pic_bg);
            	
            }

            DisplayMetrics dm = new DisplayMetrics(); 
    		getWindowManager().getDefaultDisplay().getMetrics(dm);
    		int wp=dm.widthPixels;
    		// Padding is tuned to the exact screen widths 720, 540 and 640; every other width gets
    		// 2/8.
    		if(wp==720){
    			iv.setPadding(16, 15, 16, 15);
    		}
    		else if(wp==540)
    		{
    			iv.setPadding(10, 10, 10, 10);
    		}
    		else if(wp==640)
    		{
    			iv.setPadding(0, 10, 0, 10);
    		}
    		else
    		{
    			iv.setPadding(2, 8, 2, 8);
    		}
			
		
		    String filename_ = ImageSdCache.getFileNameFromUrl(name);
		    
		    String tempImage = XmlSdBackup.getCollectFile(filename_);
			// The task receives the image view, the cached file path, the column and the current
			// left height.
			KuTuDownLoadImage asyncImage =new KuTuDownLoadImage();
	        asyncImage.execute(iv,tempImage,j,first,"collect");
			iv.setScaleType(ImageView.ScaleType.CENTER);
			// The static heights are copied right after queuing, for the next column choice in
			// findView.
			this.first=KuTuDownLoadImage.leftHeight;
			this.second=KuTuDownLoadImage.rightHeight;
			iv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent it = new Intent(
							getApplicationContext(),
							KuTuConentActivity.class);
					it.putExtra("filename", flows.get(i).getName());
		            startActivity(it);
		            
			}
			});
			
			iv.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(CollectKutuActivity.this);
					builder.setMessage("你确定要删除吗？"); 
				     builder.setTitle("提示"); 
				     builder.setPositiveButton("确认",new DialogInterface.OnClickListener() {
				     public void onClick(DialogInterface dialog, int which) 
				       {
				    	 dialog.dismiss();
				    	 // After deleting the row and the cached file, the screen is rebuilt by
				    	 // starting CollectTotalActivity with "a", which selects this tab, and
				    	 // then finishing.
				    	 DB.getInstance(CollectKutuActivity.this).kutudelCollect(flows.get(i).getFlowId());
				         if(name!=null)
				         {
				        	String FileName = ImageSdCache.getFileNameFromUrl(name);
				     	    String tempImage = XmlSdBackup.getCollectFile(FileName);
				     	    FileUtil.File_del(tempImage);
				         }

				         Intent intent = new Intent(CollectKutuActivity.this, CollectTotalActivity.class); 
				         intent.putExtra("biaoshi", "a"); 
				         startActivity(intent); 
				         finish();
				         
				       }
				       });
				     builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				              public void onClick(DialogInterface dialog, int which) {
				              dialog.dismiss();
				        }
				      });
				     builder.create().show();
					return true;
				}
			});
			
			
		}
	}
