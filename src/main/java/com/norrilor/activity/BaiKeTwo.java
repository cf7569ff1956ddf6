/*
 * Shows a row of category tabs and a pull-to-refresh list built from list XML that was cached
 * through XmlSdBackup under BAIKE_LIST and parsed into the baike model. onCreate parses the cache,
 * builds one tab for the "all" text plus one per category, highlights the tab the intent asks for,
 * and then starts the ad image download. Pulling the list down downloads the list again, reparses
 * it and posts REFRESH_DATA to handler, which resets paging state and rebuilds adapters for the
 * current tab. The fields baike, currentCategoryIndex, pageId and hasMore are shared by these
 * paths. Back asks for confirmation and, on confirm, finishes and stores "true" under "boolea" in
 * the "guanggao" preferences.
 */
package com.norrilor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norrilor.adapter.BaikeListViewAdapter;
import com.norrilor.adapter.DictItemAdapter;
import com.norrilor.adapter.GridViewAdapter;
import com.norrilor.config.C_SYSTEM_SETTING;
import com.norrilor.data.Category;
import com.norrilor.data.Channel;
import com.norrilor.data.ChildCategory;
import com.norrilor.data.Content;
import com.norrilor.data.Image;
import com.norrilor.net.AsyncDownLoadImage;
import com.norrilor.net.AsyncDownLoadXml;
import com.norrilor.parser.BaikeParser;
import com.norrilor.tools.ImageSdCache;
import com.norrilor.tools.NetUtil;
import com.norrilor.util.SettingUtil;
import com.norrilor.tools.Util;
import com.norrilor.tools.XmlSdBackup;
import com.norrilor.view.ShuaTwoListView;
import com.umeng.analytics.MobclickAgent;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class BaiKeTwo extends BaseActivity implements View.OnClickListener,
		AbsListView.OnScrollListener {

	/**
	 * Tab views: slot 0 shows the "all" text and slot i+1 shows the title of categorylist entry i,
	 * so the array is one longer than the category list.
	 */
	private TextView[] bts;
	private ArrayList<Category> categorylist;
	private ArrayList<Content> contentlist;
	private com.norrilor.data.Baike baike;
	private TextView title;
	/**
	 * Index into bts of the highlighted tab; REFRESH_DATA reads it to choose between rebuilding
	 * the content list (0) and showing a category's children (any other value).
	 */
	int currentCategoryIndex;
	private Resources res;
	/**
	 * Zero-based position of the last row on screen, updated by onScroll.
	 */
	private int visibleLastIndex = 0;
	private int visibleItemCount;
	private DictItemAdapter dictItemAdapter;
	private TextView loadMoreButton;
	/**
	 * Paging state read from the channel's "more" element: pageId holds its URL value, which
	 * loadMoreData sends as page_id, and hasMore holds its true/false flag.
	 */
	private boolean hasMore;
	private String pageId;
	private DictItemAdapter currentDictItemAdapter;
	private DictItemAdapter searchItemAdapter;
	private com.norrilor.data.Baike searchResult;
	private ShuaTwoListView gridview;
	private LinearLayout gridlayout;
	private View loadMoreView;
	/**
	 * While true, loadMoreData does nothing.
	 */
	private boolean isSearchMore = false;
	private boolean isSearchRefresh = false;
	/**
	 * Values of Message.what dispatched by handler; they only need to differ from each other.
	 */
	private static final int REMOVE_FOOTER = 111;
	private static final int SHOW_SEARCH_RESULT = 222;
	private static final int ADD_FOOTER = 555;
	private static final int ADD_FOOTER_AND_SETADAPTER = 666;
	private static final int ADD_FOOTER_AND_SETADAPTER1 = 777;
	private static final int REFRESH_DATA = 333;
	private static final int SET_ISSEARCH_REFRESH_FALSE = 444;
	private ArrayList<ChildCategory> childcategory;
	private InputMethodManager im;
	private Category category=null;
	/**
	 * Set in onCreate and cleared in onDestroy; the ad download callback checks it, so no ad
	 * dialog is shown for a destroyed activity.
	 */
	Activity activity;
	private ListView grid_view_listview;
	private String boolea;
	private int data;
	
	@Override
	protected void onDestroy() {
		activity=null;
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// If BaseActivity calls finish here, the rest of this method still runs, because finish
		// only schedules teardown.
		super.onCreate(savedInstanceState);
		Intent intent=this.getIntent();
		Bundle data1=intent.getExtras();
		// The launching intent must carry extras with an int "data". It selects the first
		// highlighted tab, from 0 (the "all" label) to the category count.
		data=data1.getInt("data");
		   setContentView(R.layout.baike_two);
		   activity=this;
		   Log.i("liuwei", "baiketwo");
		   
		im = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		res = getResources();
		// Order matters: initWidgetAndData fills baike, which downloadAdImage then reads.
		initWidgetAndData();
		setupWidget();
		downloadAdImage();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if (currentDictItemAdapter != null) {
			currentDictItemAdapter.notifyDataSetChanged();
		}
		SharedPreferences guanggao = getSharedPreferences("guanggao",
				Context.MODE_PRIVATE);
		// Written as "true" by the Back-confirm handlers in this class and in BaikeTotalActivity;
		// an unset key reads as an empty string.
		boolea = guanggao.getString("boolea", "");
		
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void setupWidget() {
	}

	/**
	 * get these data from xml file to initialize these widgets
	 */
	private void initWidgetAndData() {
		getData();
		// When getData leaves baike null, nothing below runs: no tabs are built, no refresh
		// listener is set and the list views are never looked up.
		if (baike != null) {
			SettingUtil.saveShowGuide(BaiKeTwo.this,
					C_SYSTEM_SETTING.BAIKE_GUIDE, false);
			initPageInfo(baike);
			contentlist = baike.getChannel().getContentlist();
		
			dictItemAdapter = new DictItemAdapter(BaiKeTwo.this, contentlist);

			// Both references start as the same adapter; REFRESH_DATA later replaces both
			// together, and loadMoreData appends to currentDictItemAdapter.
			currentDictItemAdapter = dictItemAdapter;					
			gridlayout = (LinearLayout) findViewById(R.id.gridlayout);
			gridview = (ShuaTwoListView)findViewById(R.id.gridview);
			gridview.setDivider(null);
			//添加下拉刷新事件
			gridview.setonRefreshListener(new ShuaTwoListView.OnRefreshListener() {
				public void onRefresh() {
						AsyncDownLoadXml downLoadXml = new AsyncDownLoadXml();
						downLoadXml.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen() {
							public void AsynDownloadResult(int netStatus) {
								// Called before the status check, so the refresh header is closed
								// on success and failure alike.
								gridview.onRefreshComplete();
								if (netStatus == 200){
									NetUtil.destroyNetWaiting();
								// The download below was started with BAIKE_LIST as its second
								// argument, and the same key is read back here.
								String filePathString = XmlSdBackup
										.getBackUpFile(C_SYSTEM_SETTING.BAIKE_LIST);
								if (filePathString != null) {
									InputStream is;
									try {
										is = new FileInputStream(filePathString);
										// Overwrites the field, so later readers such as
										// displayAdvImage see the refreshed model, or null if
										// parsing returned null.
										baike = BaikeParser.XMLParser(is);
										if (baike != null) {
											handler.sendMessage(handler.obtainMessage(
													REFRESH_DATA, baike));
										}
										
									} catch (FileNotFoundException e) {
										e.printStackTrace();
									}
									
									
								}else{
									//提示用户网络出错
									Util.showNetErrDialog(BaiKeTwo.this);
								}
							}
								else{
								    // Any status other than 200 ends with a toast; a 200 with no
								    // backup file shows the error dialog instead.
								    NetUtil.destroyNetWaiting();
									//提示用户网络出错
									Util.displayToast(BaiKeTwo.this, "你的网络不太给力！请检查网络链接！");
								}
							}
					    });
						downLoadXml.execute(
								"http://test.service-host.example/api/baikelist.php?",
								C_SYSTEM_SETTING.BAIKE_LIST);
				}
			});
	
			// Runs after gridlayout and gridview are looked up, because updateView, which it
			// calls, uses both.
			initCategory();
			
			
			// This overrides the index that updateView just set from the intent, so until a tab is
			// clicked, a refresh takes the index-0 branch even when another tab is highlighted.
			currentCategoryIndex = 0;

		}

	}

	/**
	 * initialize the dynamic category widgets
	 */
	private void initCategory() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		categorylist = baike.getCategorylist();
		bts = new TextView[categorylist.size() + 1];
		TextView bt = new TextView(this);
		bt.setPadding(23, 0, 0, 0);
		bt.setId(0);
		
		bt.setText(baike.getBaikealltext());
		bt.setTextSize(17);
		bt.setTextColor(Color.GRAY);
		bt.setOnClickListener(this);
		bt.setBackgroundResource(R.drawable.tv_backgroud_nofocus);
		bts[0] = bt;
		for (int i = 0; i < categorylist.size(); i++) {
			category = categorylist.get(i);
			TextView bt1 = new TextView(this);
			bt1.setPadding(23, 0, 2, 0);
			bt1.setId(i + 1);
			bt1.setText(category.getTitle());
			bt1.setTextSize(17);
			bt1.setTextColor(Color.GRAY);
			bt1.setBackgroundResource(R.drawable.tv_backgroud_nofocus);
			bt1.setOnClickListener(this);
			bts[i + 1] = bt1;

		}
		// A data value above the category count throws ArrayIndexOutOfBoundsException here.
		updateView(bts[data]);
	}

	private void initPageInfo(com.norrilor.data.Baike baike) {

		// A null channel means no next page. Otherwise hasMore changes only on an exact "true" or
		// "false"; any other value, such as "TRUE", keeps the previous flag.
		Channel c = baike.getChannel();
		
		if(c==null){
			hasMore=false;
		}else{
		this.pageId = baike.getChannel().getMore().getUrl();
		String value = baike.getChannel().getMore().getValue();
		if ("true".equals(value)) {
			this.hasMore = true;
		} else if ("false".equals(value)) {
			this.hasMore = false;
		}		
		}
	}

	/**
	 * Leaves baike untouched when there is no backup path or the file cannot be opened; otherwise
	 * baike takes whatever XMLParser returns, which may be null.
	 */
	private void getData() {
		String filePathString = XmlSdBackup
				.getBackUpFile(C_SYSTEM_SETTING.BAIKE_LIST);

		if (filePathString != null) {
			InputStream is;
			try {
				is = new FileInputStream(filePathString);
				baike = BaikeParser.XMLParser(is);
				Log.i("jingdq", "baike parser");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		
			
		}
		

	}
	@Override
	public void onClick(View v) {
		// Only the tab TextViews built in initCategory register this listener, so the cast holds.
		TextView tv = (TextView) v;
		updateView(tv);
	}

	private void updateView(TextView tv) {
		// Each pass highlights the matching tab and resets every other one, so exactly one tab
		// ends up selected when tv is in bts, and none when it is not.
		for (int i = 0; i < bts.length; i++) {
			if (bts[i] == tv) {
				currentCategoryIndex = i;
				bts[i].setBackgroundResource(R.drawable.tv_backgroud);
				bts[i].setTextColor(Color.BLACK);
				
				gridlayout.setVisibility(View.VISIBLE);
				// Slot 0 is "all", which has no category of its own, so tab i maps to category i-1.
				if (i > 0) {
					childcategory = categorylist.get(i-1).getChildcategorylist();
				}
				// A new adapter over all categories is set on every selection, including a repeat
				// click on the same tab.
				gridview.setAdapter(new BaikeListViewAdapter(BaiKeTwo.this, categorylist));
				
				
				
		} else {
				// Runs once per unselected tab, so the keyboard hide and the flag message repeat
				// bts.length - 1 times per click; clearing the flag again has no further effect.
				KeyBoardCancle();
				handler.sendEmptyMessage(SET_ISSEARCH_REFRESH_FALSE);
				bts[i].setTextColor(Color.GRAY);
				bts[i].setBackgroundResource(R.drawable.tv_backgroud_nofocus);

			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		// Example: firstVisibleItem 10 with 5 rows visible gives 14.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * Fetches the page named by pId while NetUtil's waiting indicator shows, appends the parsed
	 * contents to currentDictItemAdapter and moves pageId and hasMore forward; when the new flag
	 * says there are no more pages, it posts REMOVE_FOOTER.
	 */
	private void loadMoreData(String pId) {
		Log.i("jingdq", "isSearchMore : " + isSearchMore);
		if (!isSearchMore) {
			AsyncDownLoadXml asyncDownLoad = new AsyncDownLoadXml();
			NetUtil.CreatNetWaiting(this, asyncDownLoad);
			asyncDownLoad.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen() {
				public void AsynDownloadResult(int netStatus) {
					com.norrilor.data.Baike bk;
					if (netStatus == 200) {
						NetUtil.destroyNetWaiting();
						String filePathString = XmlSdBackup
								.getBackUpFile(C_SYSTEM_SETTING.BAIKE_LIST_TEMP);
						if (filePathString != null) {
							InputStream is;
							try {
								is = new FileInputStream(filePathString);
								bk = BaikeParser.XMLParser(is);
								// A page that does not parse ends the callback without touching
								// the adapter or the paging state.
								if (bk == null) {
									return;
								}
								ArrayList<Content> contentlist1 = bk
										.getChannel().getContentlist();
								currentDictItemAdapter.addList(contentlist1);
								// Replaced from this page so the next call asks for the one after
								// it; the same exact-match rule as in initPageInfo applies to the
								// flag.
								pageId = bk.getChannel().getMore().getUrl();
								String value = bk.getChannel().getMore()
										.getValue();
								if ("true".equals(value)) {
									hasMore = true;
								} else if ("false".equals(value)) {
									hasMore = false;
								}
								if (!hasMore) {
									handler.sendEmptyMessage(REMOVE_FOOTER);
								}
							} catch (FileNotFoundException e) {

								e.printStackTrace();
							}
							

						}
					} else {
						NetUtil.destroyNetWaiting();
						//提示用户网络出错
						Util.showNetErrDialog(BaiKeTwo.this);
					}
				}
			});
			// pId is appended to the query as it is, with no encoding.
			asyncDownLoad.execute("http://test.service-host.example/api/baikelist.php?"
					+ "page_id=" + pId, C_SYSTEM_SETTING.BAIKE_LIST_TEMP);
		}

	}

	public void downloadAdImage() {
		// no cached list was parsed, so there is no ad to show
		if (baike == null) {
			return;
		}
		Image adImage = baike.getAdimage();
		if (adImage != null) {
			AsyncDownLoadImage imgDownload = new AsyncDownLoadImage();
			imgDownload.setAsynDownLoadImageResult(new AsyncDownLoadImage.AsynDownLoadImageListen() {
			// Only a 200 result leads to the dialog; other statuses are ignored here.
			public void AsynDownloadImgResult(int netStatus) {
				if (netStatus == 200) {
					if(activity!=null){
					displayAdvImage(); 		
				   }
			    }
			}
		});
			imgDownload.execute(null, adImage.getUrl());
		}
	}

	/**
	 * Ad dialog state: mTimer fires mTimerTask once after the delay, and mHandler carries that
	 * tick back to the thread that created it, where advDialog is closed.
	 */
	private Dialog	advDialog;
	private Timer mTimer = null;
	private TimerTask mTimerTask = null;
	private android.os.Handler mHandler = null;

	/**
	 * 广告弹出框
	 */
	
	private void displayAdvImage() {
		String imgUrl = baike.getAdimage().getUrl();
		// Takes the text after the last '/', e.g. "img/ad1.png" gives "ad1.png"; with no '/',
		// lastIndexOf returns -1 and the whole URL is used.
		String imgName = imgUrl.substring(imgUrl.lastIndexOf('/') + 1);
		String filename = ImageSdCache.getImageCacheFile(imgName);
		String link = baike.getAdimage().getLink();

		// A null result means the image is not in the SD cache, so no dialog or timer is created.
		if (filename != null) {
			// getParent() is the activity that embeds this one, such as the tab host, and serves
			// as the dialog's context.
			advDialog = Util.dispAdvImage(this.getParent(), filename, link);
			mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// Dismisses the dialog, then cancels and drops the timer, so this runs once
					// per displayAdvImage call.
					advDialog.dismiss();	
					mTimer.cancel();
					mTimer = null;
				}
			};
			mTimerTask = new TimerTask() {
				public void run() {
					// TimerTask.run executes on the Timer's own thread, so it only posts a message
					// instead of touching the dialog.
					mHandler.sendMessage(new Message());
				}
			};
			mTimer = new Timer();
			// A single run after 3500 ms; no repeat period is given.
			mTimer.schedule(mTimerTask, 3500);
		}

	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_DATA:
				// This local shadows the field baike, which the refresh callback has already set
				// to the same model.
				com.norrilor.data.Baike baike = (com.norrilor.data.Baike) msg.obj;
				initPageInfo(baike);
				if (currentCategoryIndex == 0) {
					Channel channel = baike.getChannel();
					if (channel != null) {
						ArrayList<Content> contentlist = channel.getContentlist();
						DictItemAdapter refreshResultAdapter = new DictItemAdapter(BaiKeTwo.this,
								contentlist);
						// Both fields point to the new adapter, so later loadMoreData appends go
						// to it.
						currentDictItemAdapter = refreshResultAdapter;
						dictItemAdapter = refreshResultAdapter;
						Log.i("jingdq", "refresh_data hasMore : " + hasMore);
						if (!hasMore) { 
							handler.sendEmptyMessage(REMOVE_FOOTER);
						} else {
							handler.sendMessage(handler.obtainMessage(ADD_FOOTER_AND_SETADAPTER1,
									currentDictItemAdapter));
						}
					}
				} else {
					categorylist = baike.getCategorylist();
					// Uses the freshly parsed category list; if it has fewer categories than the
					// tab index needs, get throws IndexOutOfBoundsException.
					childcategory = categorylist.get(currentCategoryIndex-1).getChildcategorylist();
					gridview.setAdapter(new GridViewAdapter(BaiKeTwo.this,childcategory));
				}	
				break;
				case SET_ISSEARCH_REFRESH_FALSE:	
					// Posted by updateView for every tab left unselected.
					isSearchRefresh = false;
					break;
			case REMOVE_FOOTER:
				
				break;
			case ADD_FOOTER_AND_SETADAPTER:	
				break;
			case ADD_FOOTER_AND_SETADAPTER1:	
				break;
						}

		}
	};

	
	public void KeyBoardCancle(){
		 // peekDecorView returns null before the window's decor view exists; in that case there is
		 // no window token and nothing is hidden.
		 View view = getWindow().peekDecorView();
		  if (view != null) {
		   im.hideSoftInputFromWindow(view.getWindowToken(), 0);
		  } 
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The dialog uses the embedding activity as its context, as the ad dialog does.
			AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
			builder.setMessage("确定退出程序？");
			builder.setTitle("提示");
			builder.setPositiveButton("确认",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// finish is requested before the preference write; the write still
							// runs because finish only schedules teardown.
							BaiKeTwo.this.finish();
							
								SharedPreferences guanggao = getSharedPreferences("guanggao", Context.MODE_PRIVATE);
					    		SharedPreferences.Editor edit=guanggao.edit();
				    	        edit.putString("boolea", "true");
				    	        // commit writes synchronously; onResume reads the value back into
				    	        // boolea.
				    	        edit.commit();
				    	     
						}
					});
			builder.setNegativeButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
			// Returning true consumes Back, so the activity is not closed without confirmation.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
