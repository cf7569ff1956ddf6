/*
 * Shows a picture gallery split into categories. At creation it parses a cached XML listing and
 * builds one tab button and one LazyScrollView per type inside a ViewFlipper, then selects a
 * starting tab. Selecting a tab (updateView) either reloads that type's stored XML or downloads it
 * first; the SET_ITEM_FOCUS handler restyles the tabs, and showTypeFromFile parses the file,
 * refills the current scroll view and flips to it. Paging state lives in page_id and hasMorePic:
 * initPageInfo sets both from each parsed listing, the bottom-scroll listener appends the next
 * page, and pull-to-refresh or the refresh button reload page 1. An ad image named in the listing
 * is downloaded and shown in a dialog that a Timer closes after 3.5 seconds.
 */
package com.norrilor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.norrilor.config.C_SYSTEM_SETTING;
import com.norrilor.data.Channel;
import com.norrilor.data.Image;
import com.norrilor.data.More;
import com.norrilor.data.TuKu;
import com.norrilor.data.Type;
import com.norrilor.net.AsyncDownLoadImage;
import com.norrilor.net.AsyncDownLoadXml;
import com.norrilor.parser.KuTuParser;
import com.norrilor.tools.ImageSdCache;
import com.norrilor.tools.NetUtil;
import com.norrilor.tools.Util;
import com.norrilor.tools.XmlSdBackup;
import com.norrilor.view.FlagTextView;
import com.norrilor.view.LazyScrollView;
import com.umeng.analytics.MobclickAgent;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class KuTu extends BaseActivity implements View.OnClickListener {

	/**
	 * Listing parsed most recently; getData and showTypeFromFile replace it, and initCategory,
	 * downloadAdImage and the first-entry path in updateView read it.
	 */
	private TuKu tuKu;
	private ArrayList<Type> typelist;
	private Type type = null;
	private ViewFlipper flipper;
	private HorizontalScrollView kutu_horizontalScrollView;
	private LinearLayout kutu_linearLayout;
	private LayoutInflater inflater;

	/**
	 * Tab buttons indexed by list position, so bts[i] is the button for the i-th type in the
	 * listing.
	 */
	private FlagTextView[] bts;
	/**
	 * Scroll view of the selected tab; it is reassigned on every tab change, so a download
	 * callback fills whichever view is current when the response arrives.
	 */
	private LazyScrollView currentScrollView;

	/**
	 * Value of the intent extra "type", or 0 without extras. It names the cached file that getData
	 * reads, and initCategory treats 0 like 1.
	 */
	private int  param;
	private String siteid;	
	/**
	 * currentType is the type id of the selected tab and preType the previous one; updateView
	 * compares them to reset paging on a switch.
	 */
	private String currentType, preType;
	private Resources res;
	
	Activity activity;
	private Handler mHandler;
	private Dialog advDialog;
	/**
	 * The parent activity when this one is embedded in another, else this; it hosts the waiting
	 * indicator and dialogs.
	 */
	private Context mContext;
	
	/**
	 * Page id sent with the next request; set to "1" on a tab switch or refresh, then replaced by
	 * the url of the listing's "more" element after each parse.
	 */
	private String page_id;
	/**
	 * True only while the last parsed listing reported more pages; onBottom fetches nothing
	 * otherwise.
	 */
	private boolean hasMorePic;
	
	private TimerTask mTimerTask;
	private ImageView kutu_iv_refresh;
	private LazyScrollView.OnScrollListener scrollListener;
	
	@Override
	protected void onDestroy() {
		// The ad download callback checks activity for null, so clearing it stops the ad dialog
		// from opening after destruction.
		activity = null;
		super.onDestroy();
	}
	
	private void clearImagesData(){
		Log.i("Clear", "Clear");
		currentScrollView.removeAllViews();
		System.gc();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kutu);
		activity = this;
		mContext = this;
		if(getParent() != null){
			mContext = getParent();
		}

		res = getResources();
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			param = bundle.getInt("type");
			siteid = bundle.getString("siteid");	
		}
		
		// Built before initWidgetAndData because initCategory attaches this listener to every
		// type's scroll view.
		scrollListener = new LazyScrollView.OnScrollListener() {
			
			@Override
			public void onTop() {
				Log.d("LazyScroll", "Scroll to top");
			}
			
			@Override
			public void onScroll() {
				
			}
			
			@Override
			public void onBottom() {
				Log.i("jingdq", "onBottom event : http://test.carphotos.example/api/gallerylist.php?page_id=" + page_id + "&type=" + currentType 
						+" ,hasMorePic : " + hasMorePic);
				
				// Appends the next page. For example, if the last parse read more value "true"
				// with url "3", this requests page_id=3, parses the result, updates paging and
				// adds the items without clearing the view.
				if(hasMorePic == true){//还有更多页
					AsyncDownLoadXml asyncDownLoad = new AsyncDownLoadXml();
					NetUtil.CreateNetWaiting(mContext);
					asyncDownLoad.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen() {

						@Override
						public void AsynDownloadResult(int netStatus) {
							if (netStatus == 200) {
								NetUtil.DestroyNetWaiting();
								// The next page goes to the temp file, so the first-page file
								// under TUKU_FILE, which showTypeFromFile reloads for this tab,
								// keeps page 1.
								String filePathString = XmlSdBackup.getBackUpFile(C_SYSTEM_SETTING.TUKU_TEMP_FILE + currentType + ".xml");
								if (filePathString != null) {
									try {
										InputStream is = new FileInputStream(filePathString);
										TuKu tuKu = KuTuParser.XMLParser(is);
										initPageInfo(tuKu);
										currentScrollView.AddItemToContainer(tuKu, currentType);
									} catch (FileNotFoundException e) {
										e.printStackTrace();
									}
								}

							} else {
								NetUtil.DestroyNetWaiting();
								Util.displayToast(KuTu.this, res.getString(R.string.connect_no_response));
							}						}
					});

					// The second argument is the relative file name the download is stored under;
					// the callback resolves the same name through XmlSdBackup.getBackUpFile.
					asyncDownLoad.execute("http://test.carphotos.example/api/gallerylist.php?page_id=" + page_id + "&type=" + currentType + "&siteid=" + siteid , 
							C_SYSTEM_SETTING.TUKU_TEMP_FILE + currentType +".xml");
				}
			}
			
			@Override
			public void onAutoScroll(int l, int t, int oldl, int oldt) {
				
			}
		};
		
		initWidgetAndData();
		setupWidget();
	}
	
	@Override
	protected void onResume() {
		Log.i("jingdq", activity.toString());
		super.onResume();
		MobclickAgent.onResume(this); 
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void setupWidget() {

	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * Tabs, scroll views and both refresh handlers are set up only when getData parsed a cached
	 * listing; otherwise the flipper stays empty.
	 */
	private void initWidgetAndData() {
		getData();
		flipper = (ViewFlipper) findViewById(R.id.flipper);
		flipper.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
		if (tuKu != null) {
			downloadAdImage();
			
			initPageInfo(tuKu);
			initCategory();				
			
			// initCategory has already selected a tab and set currentType, so this finds the
			// starting type's view; only that view receives the refresh listener here.
			currentScrollView = (LazyScrollView) flipper.findViewWithTag("category"+ currentType);
			currentScrollView.setonRefreshListener(new LazyScrollView.OnRefreshListener() {
				
				@Override
				public void onRefresh() {
					// Refresh restarts at page 1 and clears hasMorePic until the new listing is
					// parsed, so a bottom event during the refresh fetches nothing.
					page_id = "1";//初始当前页为第一页
					hasMorePic = false;
					
					AsyncDownLoadXml asyncDownLoad = new AsyncDownLoadXml();
					Log.i("jingdq", "refresh http://test.carphotos.example/api/gallerylist.php?page_id=" + page_id + "&type=" + currentType + "&siteid=" + siteid);
					asyncDownLoad.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen() {

						@Override
						public void AsynDownloadResult(int netStatus) {
							// Called before the status check so the pull indicator ends on failure
							// as well.
							currentScrollView.onRefreshComplete();
							if (netStatus == 200) {
								NetUtil.DestroyNetWaiting();
								String filePathString = XmlSdBackup.getBackUpFile(C_SYSTEM_SETTING.TUKU_FILE + currentType + ".xml");
								if (filePathString != null) {
									try {
										InputStream is = new FileInputStream(filePathString);
										TuKu tuKu = KuTuParser.XMLParser(is);
										initPageInfo(tuKu);
										// The container is emptied first so a refresh replaces the
										// shown pages instead of appending to them.
										currentScrollView.cleanContainer();
										currentScrollView.AddItemToContainer(tuKu, currentType);
									} catch (FileNotFoundException e) {
										e.printStackTrace();
									}
								}

							} else {
								NetUtil.DestroyNetWaiting();
								Toast.makeText(getApplicationContext(), res.getString(R.string.connect_no_response), Toast.LENGTH_SHORT).show();
							}			
						}
					});
	
					asyncDownLoad.execute("http://test.carphotos.example/api/gallerylist.php?page_id=" + page_id + "&type=" + currentType + "&siteid=" + siteid, 
							C_SYSTEM_SETTING.TUKU_FILE + currentType +".xml");
				}
			});

			// Same reload as pull-to-refresh, except that it shows the waiting indicator and
			// reports a failure with an error dialog instead of a toast.
			kutu_iv_refresh = (ImageView) findViewById(R.id.kutu_iv_refresh);
			kutu_iv_refresh.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					page_id = "1";
					hasMorePic = false;
															
					AsyncDownLoadXml asyncDownLoad = new AsyncDownLoadXml();
					Log.i("jingdq", "refresh http://test.carphotos.example/api/gallerylist.php?page_id=" + page_id + "&type=" + currentType + "&siteid=" + siteid);
					NetUtil.CreateNetWaiting(mContext);
					asyncDownLoad.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen() {

						@Override
						public void AsynDownloadResult(int netStatus) {
							if (netStatus == 200) {
								NetUtil.DestroyNetWaiting();
								String filePathString = XmlSdBackup.getBackUpFile(C_SYSTEM_SETTING.TUKU_FILE + currentType + ".xml");
								if (filePathString != null) {
									try {
										InputStream is = new FileInputStream(filePathString);
										TuKu tuKu = KuTuParser.XMLParser(is);
										initPageInfo(tuKu);
										currentScrollView.cleanContainer();
										currentScrollView.AddItemToContainer(tuKu, currentType);
									} catch (FileNotFoundException e) {
										e.printStackTrace();
									}
								}

							} else {
								NetUtil.DestroyNetWaiting();
								Util.showNetErrDialog(KuTu.this);
							}			
						}
					});
	
					asyncDownLoad.execute("http://test.carphotos.example/api/gallerylist.php?page_id=" + page_id + "&type=" + currentType + "&siteid=" + siteid, 
							C_SYSTEM_SETTING.TUKU_FILE + currentType +".xml");
				}
			});
			
		}
	}

	/**
	 * 初始化网页头部Category
	 */
	private void initCategory() {
		kutu_horizontalScrollView = (HorizontalScrollView) findViewById(R.id.kutu_horizontalScrollView);
		kutu_linearLayout = (LinearLayout) findViewById(R.id.kutu_linearLayout);
		
		// Each type's scroll view fills the flipper; tabs wrap their text with a 5-pixel top
		// margin.
		LinearLayout.LayoutParams contentparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		contentparams.gravity = Gravity.CENTER_HORIZONTAL;
		LinearLayout.LayoutParams textparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		textparams.topMargin = 5;
		typelist = tuKu.getTypelist();
		if (typelist != null) {
			bts = new FlagTextView[typelist.size()];
			FlagTextView flagTextView = new FlagTextView(this);
			for (int i = 0; i < typelist.size(); i++) {
				type = typelist.get(i);
				FlagTextView bt = new FlagTextView(this);			
				bt.setPadding(23, 0, 0, 0);
				// The button id is the list index, while the tag is the type id. updateView and
				// showTypeFromFile rely on type id k being the k-th entry, so ids are expected to be
				// "1".."n" in list order.
				bt.setId(i);
				bt.setTag(type.getId());
				bt.setText(type.getName());
				bt.setTextSize(17);
				bt.setTextColor(Color.GRAY);
				bt.setBackgroundResource(R.drawable.tv_backgroud_nofocus);
				bt.setOnClickListener(this);
				bts[i] = bt;
				kutu_linearLayout.addView(bt, textparams);	
				// Each view is tagged "category" plus the type id so updateView can look it up
				// from currentType. Flipper children follow list order, which showTypeFromFile's
				// setDisplayedChild(currentType - 1) depends on.
				LazyScrollView typeView = (LazyScrollView) inflater.inflate(R.layout.kutu_item_content, null);
				typeView.setOnScrollListener(scrollListener);
				typeView.setTag("category" + type.getId());
				flipper.addView(typeView, contentparams);
			}
			
			// Picks the starting tab. Example: param 3 gives preType "2", currentType "3" and
			// bts[2]; param 0 or 1 gives bts[0]. When preType differs from the selected type,
			// updateView resets page_id to "1". For type 1 they match, so page_id keeps the value
			// initPageInfo read from the cached listing. The content flag is set first so
			// updateView reads a file instead of downloading.
			if(param != 0){
				if(param != 1){
					preType = String.valueOf(param - 1);
					currentType = String.valueOf(param);
					bts[param - 1].setContentDownload(true);
					updateView(bts[param - 1]);
				}else {
					preType = "1";
					currentType = "1";
					bts[0].setContentDownload(true);
					updateView(bts[0]);
				}
			}else{
				preType = "1";
				currentType = "1";
				bts[0].setContentDownload(true);
				updateView(bts[0]);
			}	
		}
	}
	
	/**
	 * Reads the cached listing named after param, so without extras the file suffix is 0. When no
	 * file is found, tuKu stays null and initWidgetAndData skips the setup.
	 */
	private void getData() {
		String filePathString = XmlSdBackup.getBackUpFile(C_SYSTEM_SETTING.TUKU_FILE + param + ".xml");
		if (filePathString != null) {
			try {
				InputStream is = new FileInputStream(filePathString);
				tuKu = KuTuParser.XMLParser(is);
				System.out.println("fsa");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Consumes the back key and asks for confirmation instead of leaving at once.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			
			// The dialog is built on the parent activity when there is one, otherwise on this
			// activity.
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext); 
			builder.setMessage("\u786e\u5b9a\u9000\u51fa\u7a0b\u5e8f\uff1f");
			builder.setTitle("\u63d0\u793a"); 
			builder.setPositiveButton("\u786e\u8ba4", new DialogInterface.OnClickListener() { 
			
				public void onClick(DialogInterface dialog, int which){
					dialog.dismiss();
					// After finishing, a string flag is written to shared preferences.
					KuTu.this.finish();
					SharedPreferences Guanggao = getSharedPreferences("guanggao", 0);
					SharedPreferences.Editor edit = Guanggao.edit();
					edit.putString("boolea", "true");
					edit.commit();
				} 
			}); 
		
			builder.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() { 
				public void onClick(DialogInterface dialog, int which){ 
					dialog.dismiss(); 
				} 
			}); 
			builder.create().show(); 
			return true;	
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onClick(View v) {
		// Only the tab buttons register this listener, so v is always a FlagTextView.
		TextView tv = (TextView) v;
		updateView(tv);
	}
	
	
	/**
	 * 更新View状态
	 * 
	 * @param tv
	 */
	private void updateView(TextView tv) {
		
	
		for (int i = 0; i < bts.length; i++) {
			if (bts[i] == tv) {
			
				// focus_item is set before the SET_ITEM_FOCUS message runs; the handler then grays
				// the tab at prefocus_item and moves prefocus_item to this index.
				focus_item = i;
				Log.i("jingdq", "focus_item : " + focus_item + " , prefocus_item : " + prefocus_item);
				if(prefocus_item != focus_item){
					bts[prefocus_item].setBackgroundResource(R.drawable.tv_backgroud_1);
					bts[prefocus_item].setTextColor(Color.BLACK);	
				}
				// The tag holds the type id string; this local hides the field of the same name.
				String type = (String) bts[i].getTag();
				currentType = type;
				Log.i("jingdq", "currentType : " + currentType + " , preType : " + preType);
				if(!currentType.equals(preType)){  //切换栏目,加载新栏目数据到第一页
					page_id = "1";
					hasMorePic = false;
				}
				preType = currentType;

				currentScrollView = (LazyScrollView) flipper.findViewWithTag("category" + currentType);

				//当默认进入首先打开栏目1，数据已先下载
				if (firstInit == true && "1".endsWith(currentType)){					
					handler.sendMessage(handler.obtainMessage(SET_ITEM_FOCUS, bts[focus_item]));
					currentScrollView.AddItemToContainer(tuKu, currentType);
					firstInit = false;
				} 
				else if(bts[focus_item].isContentDownload() == true) {
					String filePathString = XmlSdBackup.getBackUpFile(C_SYSTEM_SETTING.TUKU_FILE + type +".xml");
					handler.sendMessage(handler.obtainMessage(SET_ITEM_FOCUS, bts[focus_item]));
					showTypeFromFile(filePathString);
				}
				else{
				
					Log.i("jingdq", "category : http://test.carphotos.example/api/gallerylist.php?page_id=" + page_id + "&type=" + type + "&siteid=" + siteid);
					// Download path. On failure it falls back to any stored file with a toast, or
					// shows the error dialog when none exists. The content flag is left unset, so
					// selecting the tab again retries the download.
					AsyncDownLoadXml asyncDownLoad = new AsyncDownLoadXml();
					NetUtil.CreateNetWaiting(mContext);
					
					asyncDownLoad.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen() {
						@Override
						public void AsynDownloadResult(int netStatus) {
							if (netStatus == 200) {
								NetUtil.DestroyNetWaiting();
								//更新标志位
								bts[focus_item].setContentDownload(true);
								String filePathString = XmlSdBackup.getBackUpFile(C_SYSTEM_SETTING.TUKU_FILE + type +".xml");
								// focus_item is read when the response arrives, not when the
								// request was made.
								handler.sendMessage(handler.obtainMessage(SET_ITEM_FOCUS, bts[focus_item]));
								showTypeFromFile(filePathString);
							} else {
								
								NetUtil.DestroyNetWaiting();
								
								String filePathString = XmlSdBackup.getBackUpFile(C_SYSTEM_SETTING.TUKU_FILE + type +".xml");	
								if (filePathString != null) {
									Util.displayToast(KuTu.this, res.getString(R.string.connect_no_response));
								    handler.sendMessage(handler.obtainMessage(SET_ITEM_FOCUS, bts[focus_item]));
								    showTypeFromFile(filePathString);  
								}
								else{
									Util.showNetErrDialog(KuTu.this);
								}
							}
						}
					}); // asyncDownLoad.setAsynDownLoadResult
					asyncDownLoad.execute("http://test.carphotos.example/api/gallerylist.php?page_id=" + page_id + "&type=" + type + "&siteid=" + siteid, 
							C_SYSTEM_SETTING.TUKU_FILE + type +".xml");
				}
			} else {
				// Resets non-selected tabs to the unfocused style. For indices before the match,
				// focus_item still holds the previous selection when this test runs.
				if( prefocus_item <= focus_item){
					bts[i].setTextColor(Color.GRAY);
					bts[i].setBackgroundResource(R.drawable.tv_backgroud_nofocus);			

				}
			}
		}
	}
	
	/**
	 * Does nothing for a null path. It clears firstInit so a later selection of type 1 reads the
	 * file. It also maps the type to a flipper child, for example type "3" to child 2; a
	 * non-numeric type would throw NumberFormatException.
	 */
	private void showTypeFromFile(String filePathString) {
		if (filePathString != null) {
			try {
				InputStream is = new FileInputStream(filePathString);
				tuKu = KuTuParser.XMLParser(is);
				firstInit = false;
				initPageInfo(tuKu);
				currentScrollView.cleanContainer();
				currentScrollView.AddItemToContainer(tuKu, currentType);
				flipper.setDisplayedChild(Integer.parseInt(currentType) - 1);
				Log.i("jingdq", "showTypeFromFile >>currentType : " + currentType);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			
		}

	}
	
	/**
	 * prefocus_item is the tab currently drawn as focused; focus_item is the one being selected.
	 */
	int prefocus_item=0 ,focus_item =0;
	private static final int SET_ITEM_FOCUS = 11;
	/**
	 * Created with the activity on the main thread, so tab restyling runs there even when the
	 * message is sent from a download callback.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg){
			switch(msg.what){
			case SET_ITEM_FOCUS:{
				 if(prefocus_item != focus_item){
					 bts[prefocus_item].setTextColor(Color.GRAY);
					 bts[prefocus_item].setBackgroundResource(R.drawable.tv_backgroud_nofocus);	
				  }
				  prefocus_item = focus_item;
				  TextView tv=(TextView) msg.obj;
				  tv.setBackgroundResource(R.drawable.tv_backgroud_1);
				  tv.setTextColor(Color.BLACK);
			      break;
			     }
			default:
					break;
			    }
		  }
	};
	
	/**
	 * Static, so it is shared by every instance and stays false once any instance clears it.
	 */
	private static boolean  firstInit = true;
	private Timer mTimer = null;
	
	/**
	 * Starts a download only when the listing names an ad image; it shows the image only on status
	 * 200 and only while activity is not cleared.
	 */
	public void downloadAdImage(){
		Log.i("liuwei","download adv");
		final Image adImage = tuKu.getAdImage();
		if(adImage != null){
			AsyncDownLoadImage imgDownload = new AsyncDownLoadImage();
			imgDownload.setAsynDownLoadImageResult(new AsyncDownLoadImage.AsynDownLoadImageListen(){
				@Override
				public void AsynDownloadImgResult(int netStatus) {
					Log.i("liuwei", "download "+netStatus+" "+adImage.getUrl());
					if(netStatus == 200){
						NetUtil.DestroyNetWaiting();
						if(activity != null){
							displayAdvImage(adImage);
						}
					} 
				}});
			imgDownload.execute(null, adImage.getUrl());
		}
	}
	
	private void displayAdvImage(Image adImage){
		Log.i("liuwei","display adv");
		String url = adImage.getUrl();
		String avdLink = adImage.getLink();
		// The cache file is looked up by the last path segment, for example ".../ads/a.jpg" gives
		// "a.jpg"; when no cached file exists, no dialog appears.
		String imgName = url.substring(url.lastIndexOf('/') + 1);
		String filename = ImageSdCache.getImageCacheFile(imgName);
		if(filename != null)
		{
			Context mContext = this;
			if(getParent() != null)
			{
				mContext = getParent();
			}
			
			advDialog = Util.dispAdvImage(mContext,filename,avdLink);
			// Timer tasks run on a background thread, so the task posts a message and this handler
			// dismisses the dialog and releases the timer on the main thread.
			mHandler  = new Handler(){
				public void handleMessage(Message msg){
					advDialog.dismiss();
					mTimer.cancel();
					mTimer = null;
				}	
			};
			mTimerTask = new TimerTask(){
				public void run(){
					mHandler.sendMessage(new Message());
				}
			};
				
			 
			mTimer = new Timer();		
			// Closes the ad dialog 3500 ms after it is shown.
			mTimer.schedule(mTimerTask, 3500L);			
		}		
	}
	
	/**
	 * Leaves paging unchanged when the listing has no channel or no "more" element. A value of
	 * exactly "true" enables further pages, and the "more" url becomes the next page id; for
	 * example, value "true" and url "2" make the next bottom event request page 2.
	 */
	private void initPageInfo(TuKu tuku){
		Channel channel = tuku.getChannel(); 
		if(channel != null){
			More more = channel.getMore();
			if(more != null){
				String value = more.getValue();
				if("true".equals(value)){
					hasMorePic = true;  //还有更多页
				}else {
					hasMorePic =false;  // 没有更多页了
				}
				
				page_id = tuku.getChannel().getMore().getUrl();  //下一页的id号
			}
		}			
	}

}
