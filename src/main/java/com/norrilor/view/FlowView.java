/*
 * Image tile for a grid of images, described by a FlowTag (file name, content id, type, size) and
 * a row and column index. LoadImage runs a background task that looks for the bitmap in the memory
 * cache, then in an SD file, then on the network. The task posts the bitmap to viewHandler with
 * the tag's flow id instead of setting the image itself, so the handler and tag must be set before
 * loading. A click downloads the item's detail XML and opens KuTuConentActivity. If the status is
 * not 200, it opens the activity with a backed-up copy if there is one, and otherwise only shows a
 * toast.
 */
package com.norrilor.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.norrilor.activity.KuTuConentActivity;
import com.norrilor.config.C_SYSTEM_SETTING;
import com.norrilor.net.AsyncDownLoadXml;
import com.norrilor.net.DownloadImage;
import com.norrilor.tools.ImageSdCache;
import com.norrilor.tools.MemoryImageCache;
import com.norrilor.tools.NetUtil;
import com.norrilor.tools.Util;
import com.norrilor.tools.XmlSdBackup;
import com.weibo.android.R;

public class FlowView extends ImageView implements View.OnClickListener,
		View.OnLongClickListener {
	private Context context;
	/**
	 * Returns this for chaining; the background task reads this handler, so set it before
	 * LoadImage.
	 */
	public FlowView setViewHandler(Handler viewHandler) {
		this.viewHandler = viewHandler;
		return this;
	}

	private Handler viewHandler;

	private FlowTag flowTag;

	private Resources res;
	
	private int columnIndex;
	private int rowIndex;

	public FlowView(Context c, AttributeSet attrs, int defStyle) {
		super(c, attrs, defStyle);

		this.context = c;

		Init();
	}

	public FlowView(Context c, AttributeSet attrs) {
		super(c, attrs);

		this.context = c;

		Init();
	}

	public FlowView(Context c) {
		super(c);

		this.context = c;

		Init();
	}

	private void Init() {
		res = context.getResources();
		 
		this.setOnClickListener(this);
		this.setOnLongClickListener(this);
		// Keeps the layout size given by the parent instead of fitting it to the bitmap's aspect
		// ratio.
		this.setAdjustViewBounds(false);
	}

	/**
	 * Written on the background thread by the task and cleared on the UI thread by recycle.
	 */
	public Bitmap bitmap;
	public Bitmap reloadBitmap;

	class AsyncDownloadImageTask extends AsyncTask<FlowTag, Integer, String> {
		@Override
		protected String doInBackground(FlowTag... arg0) {
			
			try {
				// The memory cache is keyed by the tag's file name; the disk path is derived from
				// that name by convertUrlToFileName.
				bitmap = MemoryImageCache.getInstance().get(flowTag.getFileName());
				if (bitmap == null) {
					String filename = ImageSdCache
							.convertUrlToFileName(flowTag.getFileName());
					bitmap = BitmapFactory.decodeFile(filename);
				}
		
				if(bitmap == null)
				{
					bitmap= DownloadImage.downloadImage(flowTag
							.getFileName());
					// Only network results are put in the memory cache; a bitmap found on disk is
					// not.
					MemoryImageCache.getInstance().put(flowTag.getFileName(), bitmap);
				}
				// what is MESSAGE_REFRESH_CHANGED, arg1 is the flow id so the handler can find the
				// tile, and obj carries the bitmap.
				Message m1 = getViewHandler().obtainMessage(
						flowTag.MESSAGE_REFRESH_CHANGED, getFlowTag().getFlowId(), 0, 
						bitmap);	
				 
				getViewHandler().sendMessage(m1);
					
				
			} catch (Exception e) {

				e.printStackTrace();
			}

			// The result is unused, as the task has no onPostExecute.
			return null;
		}

	}

	public void LoadImage() {
		// With no tag set, nothing is loaded.
		if (getFlowTag() != null) {
			AsyncDownloadImageTask imageTask = new AsyncDownloadImageTask();
			imageTask.execute(getFlowTag());
		}
	}

	

	public void recycle() {
		// The image is cleared first so the view never draws a recycled bitmap.
		setImageBitmap(null);
		if (bitmap != null && bitmap.isRecycled() == false) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	public FlowTag getFlowTag() {
		return flowTag;
	}

	public void setFlowTag(FlowTag flowTag) {

		this.flowTag = flowTag;

	}

	@Override
	public boolean onLongClick(View v) {
		Log.d("FlowView", "LongClick");
		// Returning true consumes the long press, so no click follows it.
		return true;
	}

	@Override
	public void onClick(View v) {
		String id;
		String type;
		String urlname ;
		 int width;
		 int height ;
		 
		if (getFlowTag() != null) {
			Log.d("FlowView", "单击：" + getFlowTag().getContentID());

			id=getFlowTag().getContentID();
			type=getFlowTag().getCurrentType();
			 urlname = getFlowTag().getFileName();
			width=getFlowTag().getImageWidth();
			height=getFlowTag().getImageHeight();
			AsyncDownLoadXml downLoadXml = new AsyncDownLoadXml();
			// The waiting indicator is tied to this download and is removed in both result
			// branches.
			NetUtil.CreatNetWaiting(context, downLoadXml);
			
			downLoadXml.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen() {
				
				@Override
				public void AsynDownloadResult(int netStatus) {
					
					// 200 is the HTTP success status. The extras point the activity at the file
					// just written, named TUKU_DETAIL_FILE + type + "_" + id + ".xml". A
					// non-numeric id makes parseInt throw.
					if (netStatus == 200) {
						NetUtil.destroyNetWaiting();
						Intent it = new Intent(context,
								KuTuConentActivity.class);
						it.putExtra("filename", C_SYSTEM_SETTING.TUKU_DETAIL_FILE+type+"_"+id+".xml");
						it.putExtra("id", Integer.parseInt(id));
						it.putExtra("data", 0);
						it.putExtra("urlname",urlname );
						it.putExtra("width", width);
						it.putExtra("height",height );
						context.startActivity(it);
						
					} else {
						NetUtil.destroyNetWaiting();
						
						// Fallback when the request failed: a backed-up copy of the same detail
						// file is opened with CLEAR_TOP, and a toast reports that the connection
						// gave no response.
						String filePathString=XmlSdBackup.getBackUpFile(C_SYSTEM_SETTING.TUKU_DETAIL_FILE + type+"_"+id+".xml");
						if(filePathString!=null)
						{
							Util.displayToast(context, res
									.getString(R.string.connect_no_response));
							try {
								Intent intent = new Intent();
								intent.setClass(context,KuTuConentActivity.class);
								intent.putExtra("filename", C_SYSTEM_SETTING.TUKU_DETAIL_FILE+type+"_"+id+".xml");
								intent.putExtra("id", Integer.parseInt(id));
								intent.putExtra("data", 0);
								intent.putExtra("urlname",urlname );
								intent.putExtra("width", width);
								intent.putExtra("height",height );
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								context.startActivity(intent);
							} catch (Exception e) {

								e.printStackTrace();
								Util.showNetErrDialog(context);
							}
						}
						else{
							Util.displayToast(context, res
									.getString(R.string.connect_no_response));
						}
						
					}
					
				}
			});
			
			// Arguments: the request URL built from id and type, then the local file name that the
			// activity reads.
			downLoadXml
			.execute(
							"http://test.example/api/gallery.php?id="+id+"&type="+type,
					C_SYSTEM_SETTING.TUKU_DETAIL_FILE + type+"_"+id+".xml",
					"1");

		}
	}

	/**
	 * Row and column are kept for the caller's layout; this class does not use them.
	 */
	public int getColumnIndex() {
		return columnIndex;
	}

	public void setColumnIndex(int columnIndex) {
		this.columnIndex = columnIndex;
	}

	public int getRowIndex() {
		return rowIndex;
	}

	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}

 

	public Handler getViewHandler() {
		return viewHandler;
	}

}
