/*
 * Shows a paged list of news items for one category, whose id comes from the launching intent,
 * optionally narrowed by a site id or a brand id. Each list page is downloaded as XML into a
 * backup file, parsed by InfoParser into the shared field info, and shown through InfoAdapter;
 * info, infoid and page are the state that every path reads and rewrites. Category tabs,
 * pull-to-refresh and the refresh button all re-read a page-1 backup and post message 1 to rebuild
 * the list. The "more" row appends the next page through message 0. Tapping an item or the
 * recommended header downloads its content XML and opens NewsContent, and a cached advert image is
 * shown in a dialog for 3.5 seconds.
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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrilor.adapter.InfoAdapter;
import com.norrilor.data.Category;
import com.norrilor.data.InfoData;
import com.norrilor.net.AsyncDownLoadImage;
import com.norrilor.net.AsyncDownLoadXml;
import com.norrilor.parser.InfoParser;
import com.norrilor.tools.ImageSdCache;
import com.norrilor.tools.NetUtil;
import com.norrilor.tools.Util;
import com.norrilor.tools.XmlSdBackup;
import com.norrilor.view.InfoListView;
import com.norrilor.view.MyLinearLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Lives either alone or inside a parent activity; when there is a parent, it supplies the dialogs'
 * context and the back-key prompt.
 */
public class Info extends BaseActivity  implements OnClickListener{
	private TextView[] top_header_bt;
	private String cotentId;
	private InfoListView info_listview;
	LinearLayout.LayoutParams tabParams;
	private ImageView info_shuaxing;
	private ImageView[] mImageView;
	private LayoutInflater inflater;
	private int width;
	int selectedIndex = 0;
	/**
	 * Tab index whose list is being fetched; the download callback reads it back because the loop
	 * variable j of TextViewOnClick.onClick is not available there.
	 */
	int pendingIndex = 0;
	private InfoAdapter mAdapter;
	private MyLinearLayout[] linear;
	private String siteid;
	private String brandid;
	private HorizontalScrollView tab_ScrollView;
	private LinearLayout tab_layout;
	private int tabIndex;
	Activity activity;
	/**
	 * The next page id, taken from the "more" element's url, sent as pageid when the "more" row is
	 * tapped and refreshed after each parse.
	 */
	private String page;
	private static boolean useparent = false;
	private LinearLayout linearLayout;
	private TextView info_image_title;
	private ImageView info_imageid;
	/**
	 * The list parsed most recently; each parse replaces it, so tabs, the header and the "more"
	 * row all work from whichever list was loaded last.
	 */
	private InfoData info;
	private Context mContext ;
	private Resources res;
	private String path;
	private String biaoshi;
	private Dialog advDialog;
	private Timer mTimer = null;
	private Handler mHandler;
	private TimerTask mTimerTask;
	/**
	 * Current category id; it picks the catid of each request, the backup file names and the
	 * adapter cache keys, and it changes when a tab is switched.
	 */
	private int infoid;
	/**
	 * Read from the "guanggao" preferences in onResume; "false" makes content downloads pass "0"
	 * as the third execute argument, and any other value, including the "" default, passes "1".
	 */
	private String boolea ;
	private TextView textview;
	/**
	 * Runs on the thread that built the activity. Message 0 appends a downloaded page to the
	 * adapter; message 1 rebuilds the whole list from info, with msg.obj as the "more" value
	 * string.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				InfoData info =(InfoData) msg.obj;
				
				info_listview.setVisibility(View.GONE);
				// Passes the new items, the "more" value, the channel id and the next page url, so
				// the adapter can keep its own per-category copy of paging state.
				mAdapter.addNewData(info.getContents(), info.getMore().getValue(),info.getChnanelId(),info.getMore().getUrl());
				Log.i("liuwei",info_listview.getCount()+" "+mAdapter.getCount());
				info_listview.setVisibility(View.VISIBLE);
				break;
			case 1:
				String que = msg.obj.toString();
				getInfo(que);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Clearing activity makes the advert download callback's null check see the screen as gone.
	 */
	protected void onDestroy(){
		this.activity=null;
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed (returns true): when hosted under InfoTotalActivity with
		// useparent set it asks before quitting the whole process, otherwise it just finishes this
		// screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			if (InfoTotalActivity.useparent&&getParent()!=null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
				builder.setMessage("确定退出程序？");
				builder.setTitle("提示");
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Info.this.finish();
						// commit writes synchronously, so "boolea" = "true" is stored before
						// killProcess ends the process, and onResume reads it on the next launch.
						SharedPreferences pre=getSharedPreferences("guanggao", MODE_PRIVATE);  
						SharedPreferences.Editor edit=pre.edit();//获取编辑器  
						edit.putString("boolea", "true");  
						edit.commit();
						android.os.Process.killProcess(android.os.Process.myPid());  
					}
				});
				builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});				
				builder.create().show();
			}else{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				finish();
			}
            return true; 
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Order matters: listeners are set first, then the extras are read, then downInfo is started
	 * and DataInfo reads whatever backup file already exists, so the first display comes from an
	 * earlier download when one is on disk.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);
		res = getResources();
		activity = this;
		// When hosted, the parent is used as the context for waiting dialogs and the advert
		// dialog.
		if (getParent()!=null) {
			mContext =getParent();
		}else {
			mContext =this;
		}
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		tab_ScrollView = (HorizontalScrollView) findViewById(R.id.tab_ScrollView);
		tab_layout = (LinearLayout) findViewById(R.id.tab_layout);
		info_shuaxing = (ImageView) findViewById(R.id.info_shuaxing);
		info_listview =  (InfoListView) findViewById(R.id.info_listview);		
		
		info_listview.setDivider(getResources().getDrawable(R.drawable.cc));
		info_listview.setDividerHeight(2);
		info_listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// An id of -1 marks the "more" row; any other id is a news item.
				if(id==-1){
					  //更多view
					AsyncDownLoadXml asyncDown = new AsyncDownLoadXml();
					NetUtil.CreateNetWaiting(mContext);
					if (siteid!=null) {
						 // The scope matches the other list requests: siteid wins over brandid,
						 // and with neither only the category is sent; pageid is the page saved
						 // from the last parse, for example "2" after the first page.
						 path = "http://carnews.example/api/informationlist.php?pageid="+page+"&catid="+infoid+"&siteid="+siteid;
					}else if (brandid!=null) {
						 path = "http://carnews.example/api/informationlist.php?pageid="+page+"&catid="+infoid+"&brandid="+brandid;
					}else {
						 path = "http://carnews.example/api/informationlist.php?pageid="+page+"&catid="+infoid;
					}
					
					asyncDown.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen() {
						@Override
						public void AsynDownloadResult(int netStatus) {
							NetUtil.DestroyNetWaiting();
							if (netStatus == 200) {
								try {
									// The next page always lands in temp.xml, so it never
									// overwrites a category's page-1 backup.
									String fileName= XmlSdBackup.getBackUpFile("temp.xml");
									File file = new File(fileName);
									InputStream instream = new FileInputStream(file);
									info = InfoParser.XMLParser(instream);
									// page is advanced before the append message is posted, so a
									// second tap asks for the following page rather than the same
									// one.
									page = info.getMore().getUrl();
									instream.close();
									handler.sendMessage(handler.obtainMessage(0,info));
								} catch (Exception e) {
									e.printStackTrace();
								}								
							}else {
								Toast.makeText(Info.this.getApplicationContext(), res.getString(R.string.connect_no_response), Toast.LENGTH_LONG).show();
							}
						}
					});					
					asyncDown.execute(path,"temp.xml");
				}else{
					//具体页面的content
					Log.i("liuwei","touch content");
					// Header rows count in position but not in the adapter, so with one
					// recommended header, position 3 is adapter item 2.
					int p = position-info_listview.getHeaderViewsCount();
					cotentId = new String(mAdapter.getID(p));
					final String conPath = "http://carnews.example/api/information.php?id="+ cotentId;
					AsyncDownLoadXml asyncDown = new AsyncDownLoadXml();
					NetUtil.CreateNetWaiting(mContext);
					asyncDown.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen() {
						public void AsynDownloadResult(int netStatus) {
							NetUtil.DestroyNetWaiting();
							// On success, or on failure when an earlier copy of the content file
							// is cached, NewsContent is opened; with neither only a toast appears.
							if (netStatus == 200) {
								setData(cotentId);
							}else{
								NetUtil.DestroyNetWaiting();
								String filePathString = XmlSdBackup.getCacheXmlFile(cotentId + ".xml");
								if (filePathString != null) {
									Util.displayToast(getApplicationContext(), res.getString(R.string.connect_no_response));
									setData(cotentId);
									
								}else{
									Util.displayToast(Info.this,res.getString(R.string.connect_no_response));
								}
							}
						}
					});
					// Keeps the response as contentId.xml in the content cache, which is the file
					// the failure branch looks up.
					asyncDown.cacheXml = true;
					// boolea is set in onResume, which runs before any tap can arrive here.
					if (boolea.equals("false")) {
						asyncDown.execute(conPath, cotentId + ".xml","0");						
					} else {
						asyncDown.execute(conPath, cotentId + ".xml","1");	
					}
				}
			}
        	
        });
		info_listview.setonRefreshListener(new InfoListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Dropping the adapter's stored contents, "more" value and page for this category
				// stops the fresh page 1 from being merged with pages appended earlier.
				if (mAdapter.getMapCon(""+infoid)!=null) {
					mAdapter.removeMapCon(""+infoid);
				}
				if (mAdapter.getMapQue(""+infoid)!=null) {
					mAdapter.removeMapQue(""+infoid);
				}
				if (mAdapter.getMapPage(""+infoid)!=null) {
					mAdapter.removeMapPage(""+infoid);
				}
				
				AsyncDownLoadXml asyncDown = new AsyncDownLoadXml();

				asyncDown.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen() {
					
					@Override
					public void AsynDownloadResult(int netStatus) {
						if (netStatus == 200) {							
							// onRefreshComplete touches the list's views, so it is queued through
							// post to run on the list's own thread.
							info_listview.post(new Runnable() {
			                        @Override
			                        public void run() {
			                        	info_listview.onRefreshComplete();
			                        }
			                });
							DataInfo(infoid);
							page = morePage();
							handler.sendMessage(handler.obtainMessage(1,moreValue()));
						}else {
							info_listview.post(new Runnable() {
		                        @Override
		                        public void run() {
		                        	info_listview.onRefreshComplete();
		                        }
							});
							// Without network the refresh still succeeds when a backup exists,
							// re-showing that backup after a toast.
							String filePathString = XmlSdBackup.getBackUpFile("info" +infoid + ".xml");
							if (filePathString != null) {
								Util.displayToast(Info.this, res.getString(R.string.connect_no_response));
								DataInfo(infoid);
								page = morePage();
								handler.sendMessage(handler.obtainMessage(1,moreValue()));
								
							}else{
								Util.displayToast(Info.this,res.getString(R.string.connect_no_response));
							}
						}
					}
				});	
				String path;
			
				// The backup name carries the same siteid or brandid prefix that DataInfo uses to
				// find it, for example "info124.xml" for site "12" and category 4.
				if (siteid!=null) {
					path = "http://carnews.example/api/informationlist.php?pageid=1&catid="+infoid+"&siteid="+siteid;
					asyncDown.execute(path,"info" + siteid+infoid + ".xml","0");	
				}else if (brandid!=null) {
					path = "http://carnews.example/api/informationlist.php?pageid=1&catid="+infoid+"&brandid="+brandid;
					asyncDown.execute(path,"info" + brandid+infoid + ".xml","0");
				}else {
					path = "http://carnews.example/api/informationlist.php?pageid=1&catid="+infoid;
					asyncDown.execute(path,"info" + infoid + ".xml","0");
				}
				
				
			}
		});

		// The extras bundle is required; infoid 1 means "first category", which displayTab
		// resolves.
		infoid = getIntent().getExtras().getInt("infoid");
		useparent = getIntent().getExtras().getBoolean("useparent");
		siteid = getIntent().getExtras().getString("siteid");
		biaoshi= getIntent().getExtras().getString("biaoshi");
		brandid= getIntent().getExtras().getString("brandid");
		// info is always null on a new instance, so downInfo runs at each creation.
		if (info == null) {
			downInfo();
		}

		// If no backup exists yet, info stays null, and neither tabs, list nor advert are shown
		// until a refresh succeeds.
		DataInfo(infoid);
		if (info != null) {
			// With an empty category list the tab strip is hidden and only the list is shown.
			if (info.getCategorys().size() != 0) {
				displayTab();
			}else {
				tab_ScrollView.setVisibility(View.GONE);
			}
			page = morePage();
			getInfo(moreValue());
			downloadAdImage();
			displayAdvImage();
		}

		info_shuaxing.setOnClickListener(this);				
	}
	@Override
	protected void onPause() {
		super.onPause();
		if (mAdapter != null) {
			mAdapter.notifyDataSetInvalidated();
		}
	}
	@Override
	protected void onResume() {
		// Read on every resume so a value stored by the exit prompt, or elsewhere, takes effect
		// for the next content download.
		SharedPreferences sp=getSharedPreferences("guanggao", MODE_PRIVATE);
		boolea = sp.getString("boolea","");
		info_listview.setVisibility(View.GONE);
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		info_listview.setVisibility(View.VISIBLE);
		Log.i("liuwei","Info Resume");
		super.onResume();
	}
	/**
	 * Builds one tab per category: a MyLinearLayout holding a marker image and a title. The tab
	 * whose id equals infoid is marked as selected, with the marker visible, black text and clicks
	 * disabled; every other tab is grey and clickable.
	 */
	private void displayTab() {
		Resources res = getResources();
		int w = res.getInteger(R.integer.sub_tab_w);
		int h = res.getInteger(R.integer.sub_tab_h);
		top_header_bt = new TextView[info.getCategorys().size()];
		mImageView = new ImageView[info.getCategorys().size()];
		linear = new MyLinearLayout[info.getCategorys().size()];
		tabParams = new LinearLayout.LayoutParams(w, h);
		tabParams.topMargin = 3;

		for (int i = 0; i < info.getCategorys().size(); i++) {
			top_header_bt[i] = new TextView(this);
			linear[i] = new MyLinearLayout(this);
			linear[i].setOrientation(LinearLayout.HORIZONTAL);
			mImageView[i] = new ImageView(this);
			mImageView[i].setImageResource(R.drawable.lantiao);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			param.leftMargin = 5;
			top_header_bt[i].setLayoutParams(param);
			mImageView[i].setLayoutParams(param);
			top_header_bt[i].setText(((Category) info.getCategorys().get(i)).getTitle());
			top_header_bt[i].setTextSize(17);
			mImageView[i].setVisibility(View.GONE);
			linear[i].addView(mImageView[i]);
			linear[i].addView(top_header_bt[i]);
			tab_layout.addView(linear[i]);
			linear[i].setLayoutParams(tabParams);
			linear[i].setGravity(Gravity.CENTER);
			linear[i].setOnClickListener(new TextViewOnClick(((Category) info.getCategorys().get(i)).getId(),linear[i], mImageView[i]));
			// infoid 1 is replaced by the first category's id, so with categories "4" and "5" the
			// first tab becomes selected and infoid becomes 4; a non-numeric id throws here.
			if (infoid == 1) {
				infoid = new Integer(((Category) info.getCategorys().get(0)).getId());
			}
			// Ids are compared as strings against the decimal form of infoid.
			if (((Category) info.getCategorys().get(i)).getId().equals(""+infoid)) {
				mImageView[i].setVisibility(View.VISIBLE);
				top_header_bt[i].setTextColor(Color.BLACK);
				linear[i].setClickable(false);
			}else{
				mImageView[i].setVisibility(View.GONE);
				top_header_bt[i].setTextColor(Color.GRAY);
				linear[i].setClickable(true);
			}
		}
	}
	/**
	 * Re-reads the page-1 backup for category id into info. A missing file leaves info as it was
	 * and shows a toast; a parse error is printed and also leaves info unchanged.
	 */
	private void DataInfo(int id) {
		try {
			String filePathString;
			// Unlike the request builders, blank siteid or brandid values count as absent here, so
			// the name falls back to "info" + id.
			if (siteid == null||siteid.trim().equals("")) {	
				if (brandid == null||brandid.trim().equals("")) {
					filePathString = XmlSdBackup.getBackUpFile("info" + id + ".xml");
				}else {
					filePathString = XmlSdBackup.getBackUpFile("info" + brandid+id + ".xml");
				}
			} else {
				filePathString = XmlSdBackup.getBackUpFile("info" + siteid+id +".xml");
			}			
			// getBackUpFile returning null is treated as "no backup on disk".
			if (filePathString != null) {
				
				InputStream inStream = new FileInputStream(filePathString);				
				info = InfoParser.XMLParser(inStream);
				inStream.close();
			}else{
				Toast.makeText(this,res.getString(R.string.connect_no_response),Toast.LENGTH_SHORT).show();;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Removes the recommended header when one was added and detaches the adapter, so getInfo can
	 * rebuild both from the current info.
	 */
	private void clearLayout(){
		if (linearLayout != null){			
			info_listview.removeInfoView();
			info_listview.setAdapter(null);
			linearLayout = null;
		}else{
			info_listview.setAdapter(null);
		}		
	
	}
	/**
	 * 设置推荐新闻布局
	 */
	private void setRecommandinfoLayout(){
		// Only a recommended item with a non-blank image URL builds the header; a list without a
		// recommended item removes it.
		if (info.getRecommandinfo() != null) {
			if (info.getRecommandinfo().getImage().getUrl().trim() != null
					&& !info.getRecommandinfo().getImage().getUrl().trim()
							.equals("")){	
				// The header layout comes from the list itself; its image is loaded at the focus
				// size from the integer resources.
				linearLayout = info_listview.getInfoLayout();
				info_listview.flushInfoView();
				textview = (TextView) linearLayout.findViewById(R.id.info_image_title);
				info_imageid = (ImageView) linearLayout.findViewById(R.id.info_imageid);
				AsyncDownLoadImage asyncImage = new AsyncDownLoadImage();
				asyncImage.setImageWH( getResources().getInteger(R.integer.info_focus_image_w), getResources().getInteger(R.integer.info_focus_image_h));
				asyncImage.execute(info_imageid,
						info.getRecommandinfo().getImage().getUrl());
				if (info.getRecommandinfo().getTitle() != null) {
					String title = info.getRecommandinfo().getTitle();
					textview.setText(title.trim());
				}
			if (linearLayout != null) {
				linearLayout.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						String filePathString = XmlSdBackup
								.getCacheXmlFile(info.getRecommandinfo().getId() + ".xml");
							
						final String conPath = "http://carnews.example/api/information.php?id="
								+ info.getRecommandinfo().getId();
						
						AsyncDownLoadXml asyncDown = new AsyncDownLoadXml();
						NetUtil.CreateNetWaiting(mContext);
						asyncDown
								.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen() {
									public void AsynDownloadResult(int netStatus) {
										NetUtil.DestroyNetWaiting();
										if (netStatus == 200) {
											setData(info.getRecommandinfo()
													.getId());
										} else {
											String filePathString = XmlSdBackup
													.getCacheXmlFile(info.getRecommandinfo().getId()+ ".xml");
											if (filePathString != null) {
												Util.displayToast(
														getApplicationContext(),
														res.getString(R.string.connect_no_response));
												setData(info.getRecommandinfo()
														.getId());
											} else {
												NetUtil.DestroyNetWaiting();
												Toast.makeText(getApplicationContext(), res.getString(R.string.connect_no_response),Toast.LENGTH_LONG).show();																					
											}
										}
									}
								});
						asyncDown.cacheXml = true;
			// The same "0"/"1" choice from boolea as for list items, so both ways of opening
			// content download alike.
			if (boolea.equals("false")) {
				asyncDown.execute(conPath, info.getRecommandinfo().getId()+ ".xml","0");				
					} else {	
					asyncDown.execute(conPath, info.getRecommandinfo().getId()+ ".xml","1");					
					}
					}
				});
			}
			}
		
		}else {
			// Lists without a recommended item show no header row.
			info_listview.removeInfoView();
		}
	}
	/**
	 * 信息列表适配器
	 * 
	 * @param que
	 */
	private void getInfo(String que) {
		// que is the "more" value string handed to the adapter, which uses it to decide whether a
		// "more" row appears.
		final String queding = new String(que);
		clearLayout();
		setRecommandinfoLayout();
		info_listview.setDivider(null);
		// The adapter is created once and then refilled with setData, so its per-category caches
		// survive tab switches and refreshes.
		if (mAdapter == null) {
		mAdapter = new InfoAdapter(info.getContents(), this,queding);
		}
		mAdapter.setData(info.getContents(), this,queding);	
		int num = info_listview.getHeaderViewsCount();
		// The adapter is set again last, after clearLayout detached it, so the header is changed
		// while no adapter is attached.
		info_listview.setAdapter(mAdapter);
		Log.i("liuwei",info_listview.getCount()+" |"+mAdapter.getCount());
	}

	/**
	 * 跳转至新闻详细界面
	 * @param cotentId
	 */
	public void setData(String cotentId) {
		Intent intent = new Intent(getApplicationContext(), NewsContent.class);
		intent.putExtra("contentid", cotentId);
		// Category ids 4, 5 and 597 each get their own label; every other id, including any site
		// or brand list, gets the default label.
		if (infoid == 4) {
			intent.putExtra("infocontent", "新车");
		} else if (infoid == 5) {
			intent.putExtra("infocontent", "行业");
		} else if (infoid == 597) {
			intent.putExtra("infocontent", "车赏");
		} else {
			intent.putExtra("infocontent", "周边");
		}
		// biaoshi is always "b" for content opened from this screen.
		intent.putExtra("biaoshi", "b");
		startActivity(intent);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.info_shuaxing:
			// Same reload as pull-to-refresh, but with a waiting dialog, and an error dialog
			// instead of a toast when no backup exists.
			if (mAdapter.getMapCon(""+infoid)!=null) {
				mAdapter.removeMapCon(""+infoid);
			}
			if (mAdapter.getMapQue(""+infoid)!=null) {
				mAdapter.removeMapQue(""+infoid);
			}
			if (mAdapter.getMapPage(""+infoid)!=null) {
				mAdapter.removeMapPage(""+infoid);
			}
			AsyncDownLoadXml asyncDown = new AsyncDownLoadXml();
			NetUtil.CreateNetWaiting(this);
			asyncDown.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen() {
				@Override
				public void AsynDownloadResult(int netStatus) {
					if (netStatus == 200) {
						NetUtil.DestroyNetWaiting();
						DataInfo(infoid);
						page = morePage();
						handler.sendMessage(handler.obtainMessage(1,moreValue()));
					}else {
						NetUtil.DestroyNetWaiting();
						String filePathString = XmlSdBackup.getBackUpFile("info" +infoid + ".xml");
						if (filePathString != null) {
							Util.displayToast(Info.this, res.getString(R.string.connect_no_response));
							DataInfo(infoid);
							page = morePage();
							handler.sendMessage(handler.obtainMessage(1,moreValue()));
						}else{
							// Reached only when the download failed and no "info" + infoid backup
							// is on disk.
							Util.showNetErrDialog(Info.this);
						}
					}
				}
			});
			String path;
			// Backup names get the same prefixes as in the refresh and in DataInfo.
			if (siteid!=null) {
				 path = "http://carnews.example/api/informationlist.php?pageid=1&catid="+infoid+"&siteid="+siteid;
				asyncDown.execute(path,"info" + siteid +infoid+ ".xml","0");
			}else if (brandid!=null) {
				 path = "http://carnews.example/api/informationlist.php?pageid=1&catid="+infoid+"&brandid="+brandid;
				asyncDown.execute(path,"info" +brandid+infoid+ ".xml","0");
			}else {
				 path = "http://carnews.example/api/informationlist.php?pageid=1&catid="+infoid;
				asyncDown.execute(path,"info" + infoid + ".xml","0");
			}
			
			break;
		}
	}
	
	/**
	 * 异步下载内容
	 * 
	 * @param contentid
	 */
	public void downContent(String contentid) {
		// Fetches one item's content into the content cache with no result listener, so nothing is
		// shown when it completes.
		final String conPath = "http://carnews.example/api/information.php?id="+ contentid;
		AsyncDownLoadXml asyncDown = new AsyncDownLoadXml();
		// With cacheXml set the file lands where getCacheXmlFile finds it later.
		asyncDown.cacheXml = true;
		Log.i("liuwei","download Content"+conPath);
		asyncDown.execute(conPath, contentid + ".xml");
	}

	/**
	 * The next page of the list from its "more" element; "2" when the list has none.
	 */
	private String morePage() {
		return info.getMore()!=null ? info.getMore().getUrl() : "2";
	}

	/**
	 * Whether the list has more pages, from its "more" element; "false" when it has none.
	 */
	private String moreValue() {
		return info.getMore()!=null ? info.getMore().getValue() : "false";
	}

	/**
	 * 异步下载新闻数据
	 */
	public void downInfo() {
		final AsyncDownLoadXml asyncDown = new AsyncDownLoadXml();
		// siteid or brandid is added as in the refresh, and the backup name carries the same prefix.
		String path = "http://carnews.example/api/informationlist.php?pageid=1&catid="+ infoid;
		String name = "info" + infoid + ".xml";
		if (siteid!=null) {
			path = path+"&siteid="+siteid;
			name = "info" + siteid+infoid + ".xml";
		}else if (brandid!=null) {
			path = path+"&brandid="+brandid;
			name = "info" + brandid+infoid + ".xml";
		}
		Log.i("liuwei","download Info:"+path);
		// No listener is set, so the result is only the backup file that later DataInfo calls
		// read.
		asyncDown.execute(path, name);
	}

	/**
	 * 异步去下载广告图片
	 */
	public void downloadAdImage() {
		// A null image URL skips the download; a null adimage element would throw here.
		String imageUrl = info.getAdimage().getUrl();
		if (imageUrl != null) {
			AsyncDownLoadImage imgDownload = new AsyncDownLoadImage();
			imgDownload.setAsynDownLoadImageResult(new AsyncDownLoadImage.AsynDownLoadImageListen() {
				@Override
				public void AsynDownloadImgResult(int netStatus) {
					if (netStatus == 200) {
						if (activity != null) {
						}
					}
				}
			});
			// No ImageView is passed, so the listener is the only reaction to the result.
			imgDownload.execute(null, imageUrl);
		}
	}

	/**
	 * 显示广告
	 */
	private void displayAdvImage() {
		String url = info.getAdimage().getUrl();
		String imgName = url.substring(url.lastIndexOf('/') + 1);
		String filename = ImageSdCache.getImageCacheFile(imgName);
		// The dialog appears only when the image is already in the image cache.
		if (filename != null && this != null) {// 如果图片已下载
			advDialog = Util.dispAdvImage(mContext, filename,
					info.getAdimage().getLink());

			// The Timer fires on its own thread, so closing the dialog is handed to this Handler,
			// which runs on the main thread; it also cancels and drops the timer.
			mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					advDialog.dismiss();
					mTimer.cancel();
					mTimer = null;
				}
			};

			mTimerTask = new TimerTask() {
				// 3.5秒后关闭广告
				@Override
				public void run() {
					mHandler.sendMessage(new Message());
				}
			};
			// Closes the advert 3500 ms after it is shown.
			mTimer = new Timer();
			mTimer.schedule(mTimerTask, 3500);
		}
	}

	/**
	 * Returns true when any category's title equals name, stopping at the first match; an empty
	 * list gives false.
	 */
	public boolean ifTitle(List<Category> categorys, String name) {
		List<Category> categories = categorys;
		boolean b=false;
		for (Category cate : categories) {
			if (cate.getTitle().equals(name)) {
				b=true;
				break;
			}
		}
		return b;
	}
	
    /**
     * Click handler for one category tab; it switches infoid, the tab highlight and the list to
     * that category.
     */
    class TextViewOnClick implements View.OnClickListener {
    	private String categoryId;
    	/**
    	 * Only categoryId is kept; the tab views are reached through the activity's arrays.
    	 */
    	public TextViewOnClick(String categoryId,LinearLayout linear, ImageView mImageView ) {    		
    		this.categoryId = categoryId;
    	}
    	@Override
    	public void onClick(View v) {
    		biaoshi="b";
				Log.i("liuwei","onclick");
				// Each click marks the first tab (and any tab sharing its id) as loaded, so going
				// back to the first category always takes the backup path.
				for (int j = 0; j < info.getCategorys().size(); j++) {
					if (((Category) info.getCategorys().get(j)).getId().equals(((Category) info.getCategorys().get(0)).getId())) {
							linear[j].setLoaded(true);
						}
					// Only the tab whose id equals categoryId is acted on; all other passes of the
					// loop only do the marking above.
					if (((Category) info.getCategorys().get(j)).getId().equals(categoryId)) {
						Log.i("liuwei","onclick 1");
						// isLoaded() is true once a category's list has been fetched. Loaded categories
						// are rebuilt from their backup file and adapter caches instead of the
						// network.
						if (!linear[j].isLoaded()) {
							// j cannot be used inside the listener, so the clicked index is saved
							// for the callback.
							pendingIndex = j;
							try {				
								Log.i("liuwei","add download");
								AsyncDownLoadXml asyncDown = new AsyncDownLoadXml();
								NetUtil.CreateNetWaiting(mContext);
								// siteid or brandid is added as in the refresh.
								String path = "http://carnews.example/api/informationlist.php?pageid=1&catid="
												+ ((Category) info.getCategorys().get(j)).getId()
												+ (siteid != null ? "&siteid=" + siteid : brandid != null ? "&brandid=" + brandid : "");	
								asyncDown.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen() {
									public void AsynDownloadResult(int netStatus) {
										NetUtil.DestroyNetWaiting();
										if (netStatus == 200) {
											// infoid, the highlight and selectedIndex change only
											// after the download answers, so a failed switch with
											// no backup keeps the old tab selected.
											infoid = Integer.parseInt(((Category) info.getCategorys().get(pendingIndex)).getId());
											for (int j = 0; j < info.getCategorys().size(); j++) {											
												if (((Category) info.getCategorys().get(j)).getId().equals(categoryId)) {
													mImageView[j].setVisibility(View.VISIBLE);
													top_header_bt[j].setTextColor(Color.BLACK);
													linear[j].setClickable(false);
												}else{
													mImageView[j].setVisibility(View.GONE);
													top_header_bt[j].setTextColor(Color.GRAY);
													linear[j].setClickable(true);
												}
											}
											// Marking the tab as loaded sends the next click on it
											// through the backup branch below.
											selectedIndex = pendingIndex;
											linear[pendingIndex].setLoaded(true);
											try {
												
												// Read from the name the download was saved under,
												// "info" + categoryId.
												String fileName= XmlSdBackup.getBackUpFile("info" +categoryId+ ".xml");
												
												FileInputStream instream = new FileInputStream(fileName);
												info = InfoParser.XMLParser(instream);
												page = morePage();
												handler.sendMessage(handler.obtainMessage(1,moreValue()));
												instream.close();
											} catch (Exception e) {
												e.printStackTrace();
											}								
										}else {
											// Without network the switch still happens when a
											// backup exists, choosing its name with the same
											// siteid or brandid prefix as the other list reads.
											NetUtil.DestroyNetWaiting(); 
											String filePathString;
											if (siteid!=null) {
												 filePathString = XmlSdBackup.getBackUpFile("info" +siteid+ categoryId + ".xml");
											}else if (brandid!=null){
												 filePathString = XmlSdBackup.getBackUpFile("info" +brandid+ categoryId + ".xml");
											}else {
												 filePathString = XmlSdBackup.getBackUpFile("info" + categoryId + ".xml");
											}
											// A found backup repeats the success steps after a
											// toast; with no backup only a toast is shown.
											if (filePathString != null) {
												selectedIndex = pendingIndex;
												infoid = Integer.parseInt(((Category) info.getCategorys().get(pendingIndex)).getId());
												for (int j = 0; j < info.getCategorys().size(); j++) {
													if (((Category) info.getCategorys().get(j)).getId().equals(categoryId)) {
														mImageView[j].setVisibility(View.VISIBLE);
														top_header_bt[j].setTextColor(Color.BLACK);
														linear[j].setClickable(false);
													}else{
														mImageView[j].setVisibility(View.GONE);
														top_header_bt[j].setTextColor(Color.GRAY);
														linear[j].setClickable(true);
													}
												}
												Util.displayToast(getApplicationContext(), res.getString(R.string.connect_no_response));
												try {
													File file = new File(filePathString);
													FileInputStream instream = new FileInputStream(file);
													info = InfoParser.XMLParser(instream);
													page = morePage();
													handler.sendMessage(handler.obtainMessage(1,moreValue()));
													instream.close();													
												} catch (Exception e) {
													 // A backup that cannot be read or parsed shows the
													 // network error dialog.
													 Util.showNetErrDialog(Info.this);
												}									
											}else{
												// Neither network nor backup: the tab selection and
												// the list stay as they were.
												Util.displayToast(Info.this,res.getString(R.string.connect_no_response));
											}
										}
									}
								});									
									asyncDown.execute(path, "info" + categoryId + ".xml");
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else 
							{							
								// Loaded tabs switch without a request: highlight, infoid, backup
								// parse, then the adapter's stored pages and paging state are
								// restored.
								try {	
									Log.i("liuwei","onclick 2");
									for (int i = 0; i < info.getCategorys().size(); i++) {											
										if (((Category) info.getCategorys().get(i)).getId().equals(categoryId)) {
											mImageView[i].setVisibility(View.VISIBLE);
											top_header_bt[i].setTextColor(Color.BLACK);
											linear[i].setClickable(false);
										}else{
											mImageView[i].setVisibility(View.GONE);
											top_header_bt[i].setTextColor(Color.GRAY);
											linear[i].setClickable(true);
										}
									}
								// infoid is taken from the current list's categories before info
								// is replaced by the parse below.
								infoid = Integer.parseInt(((Category) info.getCategorys().get(j)).getId());
								String fileName= XmlSdBackup.getBackUpFile("info" +((Category) info.getCategorys().get(j)).getId()+".xml");
								if (fileName != null) {																		
									File file = new File(fileName);
									FileInputStream instream = new FileInputStream(file);
									info = InfoParser.XMLParser(instream);
									
									instream.close();	
									
									Log.i("liuwei","add bak");
									// Stored items for this category are appended only when the
									// backup's count minus the stored count is under 20: 20
									// backed-up items and 20 stored gives 0, so they are appended;
									// 20 backed-up and none stored gives 20, so they are not.
									if (mAdapter.getMapCon(((Category) info.getCategorys().get(j)).getId())!=null&&(info.getContents().size()-mAdapter.getMapCon(((Category) info.getCategorys().get(j)).getId()).size())<20) {
										Log.i("liuwei","info_add");
										info.getContents().addAll(mAdapter.getMapCon(((Category) info.getCategorys().get(j)).getId()));
									}
									// When the adapter kept a "more" value for this category,
									// paging resumes from its stored page; otherwise it starts
									// from the parsed "more" element.
									if (mAdapter.getMapQue(((Category) info.getCategorys().get(j)).getId())!=null) {
										page = mAdapter.getMapPage(((Category) info.getCategorys().get(j)).getId());
										String que = new String(mAdapter.getMapQue(((Category) info.getCategorys().get(j)).getId()));
										handler.sendMessage(handler.obtainMessage(1,que));
									}else{
										page = morePage();
										String que = new String(moreValue());
										handler.sendMessage(handler.obtainMessage(1,que));
									}
									
								}else {
									Toast.makeText(getApplicationContext(), res.getString(R.string.connect_no_response), Toast.LENGTH_LONG).show();
								}
								} catch (Exception e) {
									e.printStackTrace();
								}					
							}
						}
					}			
    	}
    }
}
