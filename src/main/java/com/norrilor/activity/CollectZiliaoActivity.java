/*
 * Shows the materials that DownloadManager tracks as a bookshelf list with three covers per row,
 * drawing the last list entry first. The shared mMagazineBeanList is fetched from the manager and
 * fetched again after every manager callback and every deletion; the inner adapter reads that
 * field directly, so replacing it and then calling notifyDataSetChanged is how the shelf
 * refreshes. A tap on a cover goes to pdfDatumClick, which pauses, resumes or ends a transfer by
 * the entry's status string, or else opens the downloaded PDF in an external viewer. Long presses
 * and the delete icons go to DelDpfDatum and a confirmation dialog. getView also asks the manager
 * to start downloading any entry whose status is "0" when it is drawn.
 */
package com.norrilor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrilor.config.C_SYSTEM_SETTING;
import com.norrilor.data.LocalMagazineBean;
import com.norrilor.net.DownloadManager;
import com.norrilor.core.util.FileUtil;
import com.norrilor.tools.MemoryImageCache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class CollectZiliaoActivity extends Activity implements OnClickListener
{
	private ListView bookShelfList;
	/**
	 * Live snapshot from DownloadManager in list order; every shelf position p maps to list index
	 * size - 1 - p.
	 */
	private ArrayList<LocalMagazineBean> mMagazineBeanList = null;
	private DownloadManager downloadManager = null;
	private bookShelfAdapter bookShelfAdapter;
	private MemoryImageCache memImgCache = null;
	private ImageView editView;
	private ImageView doneView;
	/**
	 * When true, each filled slot shows its delete icon and pdfDatumClick ignores taps on covers.
	 */
	private boolean editStatus = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collect_ziliao);
		// The list is loaded before the adapter exists, so the first layout already has data to
		// count; the listener set up here only reaches bookShelfAdapter when a callback arrives.
		getLocalZiLiaoData();
		initLocalWidgetAndData();
		// getView reads this cache. List layout only runs after onCreate returns, so assigning it
		// after setAdapter still comes before the first bind.
		memImgCache = MemoryImageCache.getInstance();
	}
	
	private void initLocalWidgetAndData(){
		bookShelfList = (ListView)findViewById(R.id.list_baokan);
		
		bookShelfAdapter = new bookShelfAdapter(this);
		bookShelfList.setAdapter(bookShelfAdapter);
		// Rows butt against each other, because each row draws its own three covers.
		bookShelfList.setDividerHeight(0);
		bookShelfList.setFocusable(false);
		
		editView = (ImageView)findViewById(R.id.edit);
		doneView = (ImageView)findViewById(R.id.done);
		// Both icons share this activity's onClick, which tells them apart by view id.
		editView.setOnClickListener(this);
		doneView.setOnClickListener(this);
	}
	
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.edit:
			break;
		case R.id.done:
			break;
		}
	}
	
	private void getLocalZiLiaoData(){
		downloadManager = DownloadManager.getInstance(this);
		// Replaces the list reference; the size is logged right away, so this call is expected to
		// return a list rather than null.
		mMagazineBeanList = downloadManager.getUpdateMagzineData();
		SetDownloadManagerListen();
		Log.v("shelf", "mMagazineBeanList.size ="+mMagazineBeanList.size());
	}

	
	private void SetDownloadManagerListen()
	{
		// Every callback fetches the list again first. Only serverIndex 1 or a downloadResult of
		// 0, 2 or -1 triggers a repaint; any other result updates the data without redrawing.
		downloadManager.setDownloadManageListen(new DownloadManager.DownloadManageListen(){               
            public void downloadManageResult(int serverIndex, int localIndex,                       
            		                                    int downloadResult)                
    		{ 
				mMagazineBeanList = downloadManager.getUpdateMagzineData();
            	// serverIndex 1 repaints whatever downloadResult is, so the result checks below
            	// are never reached for that index.
            	if (serverIndex == 1)
            	{           		
            		bookShelfAdapter.notifyDataSetChanged();
            	}
            	else if (downloadResult == 0)
            	{
            		bookShelfAdapter.notifyDataSetChanged();
            		/* copy each cover image from the image cache into the download directory */
            		for(LocalMagazineBean bean:mMagazineBeanList){
            			String DownLoadImgPath, ImgCachePath, NewImgName;
            			// Source is SD root + DIR_IMG_CACHE + image name, joined with no
            			// separator; the destination below does add "/" before the name.
            			ImgCachePath = FileUtil.getSdDir().toString() + C_SYSTEM_SETTING.DIR_IMG_CACHE;
            			NewImgName = bean.getImagepath();
            			ImgCachePath += NewImgName;
            			DownLoadImgPath = FileUtil.getSdDir().toString() + C_SYSTEM_SETTING.DIR_DATUM_DOWNLOAD;
            			File destFile = new File(DownLoadImgPath +"/"+NewImgName);
            			File srcFile = new File(ImgCachePath);
            			// Runs for every bean in the list on each success, not only for the entry
            			// that finished, so covers already copied are copied again.
            			FileUtil.File_copyFile(srcFile.getAbsolutePath(), destFile.getAbsolutePath());
            		}
            	}
            	 else if (downloadResult == 2)
                {
            		 bookShelfAdapter.notifyDataSetChanged();
            	}
            	else if (downloadResult == -1)
            	{
            		 bookShelfAdapter.notifyDataSetChanged();
            	}
            }                                                                                      
    	});	
	}

	
	/**
	 * Starts a transfer by list index; getView calls this for entries with status "0".
	 */
	public void startDownLoadNewDatum(int serverIndex)
	{
		downloadManager.startDownloadNewDatum(serverIndex);
	}

	public void playDownLoadDatum(int serverIndex)
	{
		// Used by pdfDatumClick for status "1"; the argument is a list index, not a shelf
		// position.
		downloadManager.playDatum(serverIndex);  
	}

	public void endDownLoadDatum(int localIndex)
	{
		// Used by pdfDatumClick for status "2".
		downloadManager.endDownload(localIndex);
	}
	
	public void endGetFileSize(int serverIndex)
	{
		// Used by pdfDatumClick for status "4".
		downloadManager.endGetFileSize(serverIndex);
	}
	public void playGetFileSize(int serverIndex)
	{
		// Status "5" is resumed through the same manager call that starts a new download.
		downloadManager.startDownloadNewDatum(serverIndex);
	}

	
	/* shelf positions are in reverse order of the list */
	public void DelDpfDatum(int index)
	{
		// Worked example: with 5 entries, shelf position 0 maps to list index 4 and position 4 to
		// index 0; position 5 or more is dropped without a dialog.
		int listMaxIndex = mMagazineBeanList.size() - 1;
		
		if (index <= listMaxIndex)
		{
			int serverIndex = mMagazineBeanList.size() - 1 - index;
			DispPromptDelDialog(serverIndex);
		}

	}
	
	/**
	 * index is a list index, already converted from a shelf position by DelDpfDatum.
	 */
	public void DispPromptDelDialog(final int index)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setMessage("是否要删除此资料？");
    	builder.setTitle("提示");
    	                                   
    	builder.setPositiveButton("确定", new DialogInterface.OnClickListener() 
    	{
    		public void onClick(DialogInterface dialog, int which) 
    		{
    			final String docPath = mMagazineBeanList.get(index).getDownpath();
    			// The bean is captured before removeMagzine, so its file names are still available
    			// for deleting files after the list is refreshed.
    			LocalMagazineBean mBean = mMagazineBeanList.get(index);
    			downloadManager.removeMagzine(index, mBean);
    			// Fetched again, because the removal changes the manager's list and later shelf
    			// positions shift down by one.
    			mMagazineBeanList = downloadManager.getUpdateMagzineData();
    			bookShelfAdapter.notifyDataSetChanged();
    			delSdDatumFile(mBean.getImagepath(), mBean.getMagazinepath());
    			
    			// With nothing left to edit, edit mode ends: the done icon hides and the edit icon
    			// comes back.
    			if (mMagazineBeanList.size() == 0) {
    				editStatus = false;
    				doneView.setVisibility(View.GONE);
        			editView.setVisibility(View.VISIBLE);
    			}
    		}
    	});
    	builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
    	{
    		public void onClick(DialogInterface dialog, int which)
    		{
    			// Cancelling removes nothing.
    			dialog.dismiss();
    		}
    	});
    	
    	builder.create().show();
	}
	
	/**
	 * Both names are appended straight to SD root + DIR_DATUM, with no separator added, so the
	 * names must carry any path separator they need.
	 */
	public void delSdDatumFile(String imgName, String fileName)
	{
		File sdDir = FileUtil.getSdDir();
		String pathString = sdDir.toString();
		
		pathString += C_SYSTEM_SETTING.DIR_DATUM;
		
		FileUtil.File_del(pathString + imgName);
		FileUtil.File_del(pathString + fileName);
	}
	
	public void pdfDatumClick(int index)
	{
		// In edit mode a tap on a cover does nothing, so it can't start a download action or open
		// a file while delete icons are shown.
		if (editStatus) {
			return;
		}
		
		final int listMaxIndex = mMagazineBeanList.size() - 1;
		File sdDir = FileUtil.getSdDir();
		String pathString = sdDir.toString();
		
		pathString += C_SYSTEM_SETTING.DIR_DATUM;
		// Same reverse mapping as DelDpfDatum: shelf position 0 is the last list entry.
		int serverIndex = mMagazineBeanList.size() - 1 - index;
		pathString += mMagazineBeanList.get(serverIndex).getMagazinepath();
		
		if (index <= listMaxIndex)
		{
			String state = mMagazineBeanList.get(serverIndex).getStatus();
			// An entry with no status can't be acted on or opened.
			if (state == null)
			{
				return;
			}
			// Each transfer status below calls the matching manager action, repaints and returns;
			// any other status falls through to opening the file.
			if (state.equalsIgnoreCase("1"))
			{
				playDownLoadDatum(serverIndex);
				bookShelfAdapter.notifyDataSetChanged();
				return; 									
			}	

			if (state.equalsIgnoreCase("2"))
			{
				endDownLoadDatum(serverIndex);
				bookShelfAdapter.notifyDataSetChanged();
				return; 
			}
			if (state.equalsIgnoreCase("4"))
			{
				endGetFileSize(serverIndex);
				bookShelfAdapter.notifyDataSetChanged();
				return; 
			}		
			if (state.equalsIgnoreCase("5"))
			{
				playGetFileSize(serverIndex);
				bookShelfAdapter.notifyDataSetChanged();
				return; 
			}
		}

		
		if (index <= listMaxIndex)
		{
			// The file is only opened if it is still on storage; if it is missing, the dialog
			// below says the downloaded material has been deleted.
			if (FileUtil.isFileExist(pathString))
			{
				// Checked first, so startActivity is only called when some activity can handle a
				// PDF view intent.
				if(!canDisplayPdf(this)){
					DispPromptPdfDialog();
				} else {
					Intent intent = getPdfFileIntent(pathString);
					startActivity(intent);
				}
				
			}
			else
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    	builder.setMessage("下载的资料已被删除！");
		    	builder.setTitle("提示");
		    	                                   
		    	builder.setPositiveButton("确认", new DialogInterface.OnClickListener() 
		    	{
		    		public void onClick(DialogInterface dialog, int which) 
		    		{
		    			dialog.dismiss();
		    		}
		    	});
		    	
		    	builder.create().show();
			}
			
		}
        
	}
	
	public final static String MIME_TYPE_PDF = "application/pdf";
	/**
	 * MATCH_DEFAULT_ONLY limits the query to activities that take CATEGORY_DEFAULT, which is what
	 * startActivity needs to resolve an implicit intent; any match at all counts as support.
	 */
	public static boolean canDisplayPdf(Context context) {
		PackageManager packageManager = context.getPackageManager();
		Intent testIntent = new Intent(Intent.ACTION_VIEW);
		testIntent.setType(MIME_TYPE_PDF);
		List list = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	}
	
	/**
	 * The only button dismisses the dialog; the file is not opened.
	 */
	public void DispPromptPdfDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setMessage("你没有安装pdf阅读工具！");
    	builder.setTitle("提示");
    	                                   
    	builder.setNegativeButton("确定", new DialogInterface.OnClickListener() 
    	{
    		public void onClick(DialogInterface dialog, int which) 
    		{
    			dialog.dismiss();
    		}
    	});
    	
    	builder.create().show();
	}
	
	public static Intent getPdfFileIntent(final String param)
	{
		// CATEGORY_DEFAULT matches how canDisplayPdf queried, and NEW_TASK starts the viewer in
		// its own task.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);		
		Uri uri = Uri.fromFile(new File(param));
		// setDataAndType sets both at once; calling setData and setType separately would let each
		// clear the other.
		intent.setDataAndType(uri, "application/pdf");
		
		return intent;
	}

    
    /**
     * Each row draws three shelf positions. Row p covers positions 3p, 3p+1 and 3p+2, and each
     * position is mapped back to a list index before the bean is read.
     */
    public class bookShelfAdapter extends BaseAdapter{
    	    private LayoutInflater mInflater;
            private Pattern pattern;
            private Context mContext;
            
            public bookShelfAdapter(Context context) {
                    this.mInflater = LayoutInflater.from(context);
                    this.mContext = context;
            }
            @Override
            public int getCount() {
                    // Rows = size / 3 rounded up, at least 4. Example: 7 entries give 3 rows,
                    // raised to 4; 13 give 5; an empty list still gives 4 blank rows.
                    int count = 0;
                    if(mMagazineBeanList != null) {
                    	count = mMagazineBeanList.size();
                    }
                    if(count%3 != 0) {
                    	count = count/3+1;
                    } else {
                    	count = count/3;
                    }
                    if (count < 4) {
                    	count = 4;
                    }
                    return count;
            }
            
            @Override
            public Object getItem(int arg0) {
                    return null;
            }
            
            @Override
            public long getItemId(int arg0) {
                    return 0;
            }
            
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                    ViewHolder viewHolder;
                    int index = position*3;
                    // Rows are recycled; the holder keeps the child views so findViewById runs
                    // once per row view.
                    if(convertView == null) {
                            viewHolder = new ViewHolder();
                            convertView = mInflater.inflate(R.layout.datum_book_shelf_list, null);
                            viewHolder.layout_1 = (RelativeLayout)convertView.findViewById(R.id.img_layout1);
                            viewHolder.layout_2 = (RelativeLayout)convertView.findViewById(R.id.img_layout2);
                            viewHolder.layout_3 = (RelativeLayout)convertView.findViewById(R.id.img_layout3);
                            
                            viewHolder.book1 = (ImageView)convertView.findViewById(R.id.book1);
                            viewHolder.book2 = (ImageView)convertView.findViewById(R.id.book2);
                            viewHolder.book3 = (ImageView)convertView.findViewById(R.id.book3);
                            viewHolder.del1 = (ImageView)convertView.findViewById(R.id.del1);
                            viewHolder.del2 = (ImageView)convertView.findViewById(R.id.del2);
                            viewHolder.del3 = (ImageView)convertView.findViewById(R.id.del3);
                            viewHolder.stop1 = (TextView)convertView.findViewById(R.id.stop_text1);
                            viewHolder.stop2 = (TextView)convertView.findViewById(R.id.stop_text2);
                            viewHolder.stop3 = (TextView)convertView.findViewById(R.id.stop_text3);
                            viewHolder.ProgressBar1 = (ProgressBar)convertView.findViewById(R.id.downloadbar1);
                            viewHolder.ProgressBar2 = (ProgressBar)convertView.findViewById(R.id.downloadbar2);
                            viewHolder.ProgressBar3 = (ProgressBar)convertView.findViewById(R.id.downloadbar3);
                            convertView.setTag(viewHolder);
                    } else {
                            viewHolder = (ViewHolder)convertView.getTag();
                    }

                // Slot 1. index only advances inside a filled slot, so once a slot is empty the
                // later slots test the same index and are hidden too.
                if (index < mMagazineBeanList.size())
                {
                		int serverIndex = mMagazineBeanList.size() - 1 - index;
                		String bitmapPath = mMagazineBeanList.get(serverIndex).getBitmapPath();

                		Bitmap bitmap = memImgCache.getMemImageBitmap(bitmapPath);
                		// On a cache miss nothing is set, so a recycled ImageView keeps the cover
                		// it last showed.
                		if (bitmap != null) {
                			viewHolder.book1.setImageBitmap(bitmap);
                		}

                		/* status 0 starts a new download; 3 hides the progress bar; 4 and 5 show an empty bar */
                		String state;
                		state = mMagazineBeanList.get(serverIndex).getStatus();
                		if (state != null)
                		{
                			// Drawing the row starts the download, and every redraw while the
                			// status is still "0" calls the manager again.
                			if (state.equalsIgnoreCase("0"))
                			{
                				startDownLoadNewDatum(serverIndex);
                				viewHolder.ProgressBar1.setVisibility(View.VISIBLE);                			
                			}
                			else if (state.equalsIgnoreCase("3"))
                			{
                				viewHolder.ProgressBar1.setVisibility(View.INVISIBLE);                     				
                			}
                			else if ((state.equalsIgnoreCase("4")) || (state.equalsIgnoreCase("5")))
                			{
                				viewHolder.ProgressBar1.setVisibility(View.VISIBLE);                       				
                				viewHolder.ProgressBar1.setProgress(0);
                			}
                			else
                			{
                				viewHolder.ProgressBar1.setVisibility(View.VISIBLE);                        				
                				// filesize and downlength are parsed with Integer.valueOf, so both
                				// must be decimal integer strings or a NumberFormatException is
                				// thrown.
                				viewHolder.ProgressBar1.setMax(Integer.valueOf(mMagazineBeanList.get(serverIndex).getFilesize()));
                				viewHolder.ProgressBar1.setProgress(Integer.valueOf(mMagazineBeanList.get(serverIndex).getDownlength()));
                			}
                		}
                		
                		// The stop label shows for statuses "5" and "1", the same statuses
                		// pdfDatumClick resumes or plays.
                		if (state.equalsIgnoreCase("5") || state.equalsIgnoreCase("1")) {
                			viewHolder.stop1.setVisibility(View.VISIBLE);
                		} else {
                			viewHolder.stop1.setVisibility(View.INVISIBLE);
                		}
                		
                		// Recycled rows need the icon hidden or shown again on every bind, since
                		// the holder's views keep the state of their last use.
                		if (editStatus) {
                			viewHolder.del1.setVisibility(View.VISIBLE);
                			// The listener is bound again on each bind and captures the final
                			// position, so it always refers to this row's first slot.
                			viewHolder.del1.setOnClickListener(new OnClickListener(){
            					public void onClick(View v) {
        		            		int index = position*3;
        		            		DelDpfDatum(index);
            					}
                			});
                		} else {
                			viewHolder.del1.setVisibility(View.GONE);
                		}
                		
                		// Long press asks to delete whether or not edit mode is on.
                		viewHolder.book1.setOnLongClickListener(new OnLongClickListener(){
                			public boolean onLongClick(View v) {	
        		            		int index = position*3;
        		            		DelDpfDatum(index);
        		            		
        		            	// Returning true consumes the long press, so the cover's click
        		            	// listener does not also run when the finger lifts.
        		            	return true;
                			}   				
                		});
                	index++;
                	viewHolder.layout_1.setVisibility(View.VISIBLE);
                	// The click recomputes the position from the captured row position, because
                	// the local index has already moved on by the time the click fires.
                	viewHolder.book1.setOnClickListener(new OnClickListener(){
                		public void onClick(View arg0) {
    		            	int index = position*3;
	        		        pdfDatumClick(index);
            		}});
                } else {
                	// INVISIBLE keeps the slot's space, so the covers that remain stay in their
                	// columns.
                	viewHolder.layout_1.setVisibility(View.INVISIBLE);
                }
                
                // Slot 2. Statuses "1" and "2" show real progress from filesize and downlength,
                // "4" and "5" show an empty bar, and every other status except "0" hides the bar.
                if (index < mMagazineBeanList.size())
                {
                		int serverIndex = mMagazineBeanList.size() - 1 - index;
                		String bitmapPath = mMagazineBeanList.get(serverIndex).getBitmapPath();

                		Bitmap bitmap = memImgCache.getMemImageBitmap(bitmapPath);
                		if (bitmap != null) {
                			viewHolder.book2.setImageBitmap(bitmap);
                		}
                		
                		String state;
                		state = mMagazineBeanList.get(serverIndex).getStatus();
                		// Here the status is read without a null check, so this slot needs a
                		// non-null status string.
                		if (state.equalsIgnoreCase("0"))
                			{
                				startDownLoadNewDatum(serverIndex);
                				viewHolder.ProgressBar2.setVisibility(View.VISIBLE);                        				
                			}
                		else if ((state.equalsIgnoreCase("1")) || (state.equalsIgnoreCase("2")))
                			{
                				viewHolder.ProgressBar2.setVisibility(View.VISIBLE);                        				
                				viewHolder.ProgressBar2.setMax(Integer.valueOf(mMagazineBeanList.get(serverIndex).getFilesize()));
                				viewHolder.ProgressBar2.setProgress(Integer.valueOf(mMagazineBeanList.get(serverIndex).getDownlength()));
                			}
                		else if ((state.equalsIgnoreCase("4")) || (state.equalsIgnoreCase("5")))
                			{
                				viewHolder.ProgressBar2.setVisibility(View.VISIBLE);                        				
                				viewHolder.ProgressBar2.setProgress(0);
                			}
                		else
                			{
                				viewHolder.ProgressBar2.setVisibility(View.INVISIBLE);                         				
                			}
                		
                		if (state.equalsIgnoreCase("5") || state.equalsIgnoreCase("1")) {
                			viewHolder.stop2.setVisibility(View.VISIBLE);
                		} else {
                			viewHolder.stop2.setVisibility(View.INVISIBLE);
                		}

                		if (editStatus) {
                			viewHolder.del2.setVisibility(View.VISIBLE);
                			viewHolder.del2.setOnClickListener(new OnClickListener(){
            					public void onClick(View v) {
        		            		// The +1 offset picks the second shelf position of this row.
        		            		int index = position*3 + 1; 
        		            		DelDpfDatum(index);
            					}
                			});
                		} else {
                			viewHolder.del2.setVisibility(View.GONE);
                		}  
                		
                		viewHolder.book2.setOnLongClickListener(new OnLongClickListener(){
                			public boolean onLongClick(View v) {	
        		            		int index = position*3 + 1;
        		            		DelDpfDatum(index);
        		            		
        		            	return true;
                			}   				
                		});
                	index++;
                	viewHolder.layout_2.setVisibility(View.VISIBLE);
                	viewHolder.book2.setOnClickListener(new OnClickListener(){
                		public void onClick(View arg0) {
   		            	int index = position*3 + 1; 
	        		    pdfDatumClick(index);
           		}});
                } else {
                	viewHolder.layout_2.setVisibility(View.INVISIBLE);
                }
                
                // Slot 3 follows the same status rules as slot 2, at offset +2.
                if (index < mMagazineBeanList.size())
                {
                		int serverIndex = mMagazineBeanList.size() - 1 - index;
                		String bitmapPath = mMagazineBeanList.get(serverIndex).getBitmapPath();

                		Bitmap bitmap = memImgCache.getMemImageBitmap(bitmapPath);
                		if (bitmap != null) {
                			viewHolder.book3.setImageBitmap(bitmap);
                		}
                		
                		String state;
                		state = mMagazineBeanList.get(serverIndex).getStatus();
                		if (state.equalsIgnoreCase("0"))
                		{
                				startDownLoadNewDatum(serverIndex);   									
                				viewHolder.ProgressBar3.setVisibility(View.VISIBLE);    
                		}
                		else if ((state.equalsIgnoreCase("1")) || (state.equalsIgnoreCase("2")))
                		{
                				viewHolder.ProgressBar3.setVisibility(View.VISIBLE);                         				
                				viewHolder.ProgressBar3.setMax(Integer.valueOf(mMagazineBeanList.get(serverIndex).getFilesize()));
                				viewHolder.ProgressBar3.setProgress(Integer.valueOf(mMagazineBeanList.get(serverIndex).getDownlength()));
                		}
                		else if ((state.equalsIgnoreCase("4")) || (state.equalsIgnoreCase("5")))
                		{
                				viewHolder.ProgressBar3.setVisibility(View.VISIBLE);                         				
                				viewHolder.ProgressBar3.setProgress(0);
                		}
                		else
                		{
                				viewHolder.ProgressBar3.setVisibility(View.INVISIBLE);                    				
                		}
                		
                		if (state.equalsIgnoreCase("5") || state.equalsIgnoreCase("1")) {
                			viewHolder.stop3.setVisibility(View.VISIBLE);
                		} else {
                			viewHolder.stop3.setVisibility(View.INVISIBLE);
                		}
                		
                		if (editStatus) {
                			viewHolder.del3.setVisibility(View.VISIBLE);
                			viewHolder.del3.setOnClickListener(new OnClickListener(){
            					public void onClick(View v) {
        		            		// The +2 offset picks the third shelf position of this row.
        		            		int index = position*3 + 2; 
        		            		DelDpfDatum(index);
            					}
                			});
                		} else {
                			viewHolder.del3.setVisibility(View.GONE);
                		} 
                		
                		viewHolder.book3.setOnLongClickListener(new OnLongClickListener(){
                			public boolean onLongClick(View v) {	
        		            		int index = position*3 + 2; 
        		            		DelDpfDatum(index);
        		            		
        		            	return true;
                			}   				
                		});
                	// This increment leaves index past the row; nothing after it reads index.
                	index++;
                	viewHolder.layout_3.setVisibility(View.VISIBLE);
                	viewHolder.book3.setOnClickListener(new OnClickListener(){
                		public void onClick(View arg0) {

		            	int index = position*3 + 2;            	
	        		    pdfDatumClick(index);
                	}});
                } else {
                	viewHolder.layout_3.setVisibility(View.INVISIBLE);
                }
				// The same row view is returned, whether new or recycled, after all three slots
				// are bound.
				return convertView;
			}
            /**
             * Holds the three slots' views for one row view, stored in the row's tag so a recycled
             * row skips the lookups.
             */
            class ViewHolder {
            	RelativeLayout layout_1;
            	RelativeLayout layout_2;
            	RelativeLayout layout_3;
                ImageView book1;
                ImageView book2;
                ImageView book3;
                ImageView del1;
                ImageView del2;
                ImageView del3;
                TextView stop1;
                TextView stop2;
                TextView stop3;
                ProgressBar ProgressBar1;
                ProgressBar ProgressBar2;
                ProgressBar ProgressBar3;
            }
    }
}
