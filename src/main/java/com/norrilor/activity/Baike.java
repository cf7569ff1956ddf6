/*
 * Shows an encyclopedia-style list that BaikeParser reads from a locally backed-up XML file, with
 * category tabs, keyword search, pull-to-refresh, a refresh icon and a "load more" footer.
 * onCreate parses the backup through getData, and initWidgetAndData sets up the views only when
 * that parse gave a document. Each network action downloads XML under a storage key and finds the
 * file again with the same key. It then re-parses the file, updates the paging fields hasMore and
 * pageId through initPageInfo, and queues messages to the handler, which adds or removes the
 * footer and swaps adapters. The flags isSearchRefresh and isSearchMore decide whether refresh and
 * load-more work on the main list or on search results.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norrilor.adapter.DictItemAdapter;
import com.norrilor.config.C_HTTP_SETTING;
import com.norrilor.config.C_SYSTEM_SETTING;
import com.norrilor.data.Category;
import com.norrilor.data.Channel;
import com.norrilor.data.ChildCategory;
import com.norrilor.data.Content;
import com.norrilor.data.Image;
import com.norrilor.net.AsyncDownLoadImage;
import com.norrilor.net.AsyncDownLoadImage.AsynDownLoadImageListen;
import com.norrilor.net.AsyncDownLoadXml;
import com.norrilor.net.AsyncDownLoadXml.AsynDownLoadListen;
import com.norrilor.parser.BaikeParser;
import com.norrilor.tools.ImageSdCache;
import com.norrilor.tools.NetUtil;
import com.norrilor.util.SettingUtil;
import com.norrilor.tools.URLEncodeUtils;
import com.norrilor.tools.Util;
import com.norrilor.tools.XmlSdBackup;
import com.norrilor.view.MyListView;
import com.norrilor.view.MyListView.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 百科列表 activity
 */
public class Baike extends BaseActivity implements OnClickListener, OnScrollListener {

	private HorizontalScrollView scrollView;
	private LinearLayout linearLayout;
	/**
	 * Category tab views. Index 0 is the "all" tab and index i+1 holds categorylist entry i, so a
	 * tab's index minus one is its category index.
	 */
	private TextView bts[];
	private ArrayList<Category> categorylist;
	private ArrayList<ChildCategory> childcategory;
	private ArrayList<Content> contentlist;

	/**
	 * Parsed main-list document. It stays null when no backup file exists or parsing fails, and
	 * then initWidgetAndData sets nothing up. Refreshes replace it, and clearing the search box
	 * restores paging from it.
	 */
	private com.norrilor.data.Baike baike;

	private TextView title;

	private Resources res;

	/**
	 * Index into bts of the selected tab. REFRESH_DATA rebuilds the visible list only while this
	 * is 0.
	 */
	int currentCategoryIndex;

	private ListView grid_view_listview;

	private DictItemAdapter dictItemAdapter;
	/**
	 * Adapter currently shown, either the main-list adapter or a search adapter. Load-more appends
	 * pages to whichever one this holds.
	 */
	private DictItemAdapter currentDictItemAdapter;

	private MyListView listview;

	private LinearLayout dict;

	/**
	 * Tab index from the intent extra "data". It picks the tab highlighted at start, and
	 * pull-to-refresh is attached only when it is 0. It must lie in 0..categorylist.size(), or
	 * bts[data] is out of range.
	 */
	private int data;
	private ImageView ib_search;
	private EditText et_keyword;

	private View loadMoreView;
	private TextView loadMoreButton;
	private int visibleLastIndex = 0;
	private int visibleItemCount;

	// 列表 分页变量
	private boolean hasMore;
	/**
	 * Paging token taken from the url of the channel's more element. Load-more requests send it as
	 * page_id.
	 */
	private String pageId;

	private InputMethodManager im;

	private Dialog advDialog;

	private ImageView iv_search;

	private Category category = null;
	// 全局变量 随时记住在哪一页搜索
	private boolean isSearchMore = false;

	// 用以控制刷新时的搜索判断条件 用于区别该页是属于 搜索页面 还是列表页面
	private boolean isSearchRefresh = false;

	private static final int REMOVE_FOOTER = 111; // 移除 底部加载更多的请求
	private static final int SHOW_SEARCH_RESULT = 222;
	private static final int REFRESH_DATA = 333;
	private static final int SET_ISSEARCH_REFRESH_FALSE = 444;
	private static final int ADD_FOOTER = 555;
	/**
	 * Both of these add the footer if none is present and then set an adapter:
	 * ADD_FOOTER_AND_SETADAPTER uses dictItemAdapter, and ADD_FOOTER_AND_SETADAPTER1 uses the
	 * adapter carried in msg.obj.
	 */
	private static final int ADD_FOOTER_AND_SETADAPTER = 666;
	private static final int ADD_FOOTER_AND_SETADAPTER1 = 777;

	private DictItemAdapter searchItemAdapter;

	/**
	 * Parsed search document. Its more element overwrites hasMore and pageId, so after a search,
	 * load-more pages through the search results.
	 */
	private com.norrilor.data.Baike searchResult;

	/**
	 * Set in onCreate and cleared in onDestroy. The ad image callback checks it for null, so no ad
	 * dialog is shown once the page has been destroyed.
	 */
	Activity activity;
	
	/**
	 * Flag read from the "guanggao" preferences on every resume. Only the exact value "false"
	 * makes item-detail downloads pass "0" as the third argument; anything else, including the ""
	 * default, passes "1".
	 */
	private String boolea;
	/**
	 * Created with the no-argument constructor while the activity is built, so it handles messages
	 * on the main looper. Download callbacks queue list and footer changes here instead of
	 * touching the views themselves.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case REMOVE_FOOTER :
					// Removes only when a footer is present, so repeated REMOVE_FOOTER messages
					// are harmless.
					if (listview.getFooterViewsCount() != 0) {
						listview.removeFooterView(loadMoreView);
					}
					break;
				case SHOW_SEARCH_RESULT :
					// Marks the page as showing search results, so later refreshes re-run the
					// keyword search instead of reloading the main list.
					isSearchRefresh = true;
					ArrayList<Content> searchResult = (ArrayList<Content>) msg.obj;
					// Each search gets a new adapter, which leaves dictItemAdapter untouched so
					// clearing the search box can put the main list back.
					searchItemAdapter = new DictItemAdapter(Baike.this, searchResult);
					currentDictItemAdapter = searchItemAdapter;
					listview.setAdapter(currentDictItemAdapter);
					break;

				case REFRESH_DATA :

					com.norrilor.data.Baike baike = (com.norrilor.data.Baike) msg.obj;
					// 初始 化分页 参数
					initPageInfo(baike);
					// initPageInfo has already run, so hasMore and pageId follow the new main
					// document even when a category tab is selected.
					if (currentCategoryIndex == 0) {

						Channel channel = baike.getChannel();
						if (channel != null) {

							ArrayList<Content> refreshResult = channel.getContentlist();
							DictItemAdapter refreshResultAdapter = new DictItemAdapter(Baike.this, refreshResult);
							currentDictItemAdapter = refreshResultAdapter;
							dictItemAdapter = refreshResultAdapter;
							Log.i("devtag", "refresh_data hasMore : " + hasMore);
							// With no further pages, the adapter is set directly and the queued
							// REMOVE_FOOTER takes the footer off afterwards. Otherwise
							// ADD_FOOTER_AND_SETADAPTER1 adds the footer before setAdapter, the
							// order older platform versions require.
							if (!hasMore) {
								handler.sendEmptyMessage(REMOVE_FOOTER);
								listview.setAdapter(currentDictItemAdapter);
							} else {
								handler.sendMessage(handler.obtainMessage(ADD_FOOTER_AND_SETADAPTER1, currentDictItemAdapter));
							}

						}
					} else {
						categorylist = baike.getCategorylist();
						// Tab i maps to category entry i-1, because tab 0 is the "all" tab.
						childcategory = categorylist.get(currentCategoryIndex - 1).getChildcategorylist();
					}
					break;

				case SET_ISSEARCH_REFRESH_FALSE :
					isSearchRefresh = false;
					break;
				case ADD_FOOTER :
					// Adds only when no footer exists, so the load-more view is never added twice.
					if (listview.getFooterViewsCount() == 0) {
						Log.i("devtag", "ADD_FOOTER : " + loadMoreView);
						listview.addFooterView(loadMoreView);
					}
					break;

				case ADD_FOOTER_AND_SETADAPTER :
					if (listview.getFooterViewsCount() == 0) {
						Log.i("devtag", "ADD_FOOTER : " + loadMoreView);
						listview.addFooterView(loadMoreView);
					}
					// 列表
					currentDictItemAdapter = dictItemAdapter;
					listview.setAdapter(currentDictItemAdapter);
					break;
				case ADD_FOOTER_AND_SETADAPTER1 :
					if (listview.getFooterViewsCount() == 0) {
						Log.i("devtag", "ADD_FOOTER : " + loadMoreView);
						listview.addFooterView(loadMoreView);
					}
					// 消息中传入的适配器
					currentDictItemAdapter = (DictItemAdapter) msg.obj;
					listview.setAdapter(currentDictItemAdapter);
					break;
				default :
					break;
			}
		}
	};

	private ImageView baike_funk_view;
	private ImageView baike_guide;
	private ImageView baike_iv_refresh;

	// 页面退出时 释放 变量
	@Override
	protected void onDestroy() {
		// Clearing this reference lets the ad image callback tell that the page has gone.
		activity = null;
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The launching intent must carry extras. A missing "data" key gives 0, which is the "all"
		// tab.
		data = getIntent().getExtras().getInt("data");
		setContentView(R.layout.baike);
		activity = this;
		Log.i("starttag", "baike");

		im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		res = getResources();
		initWidgetAndData();
		setupWidget();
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
		// 从内容界面返回时 更新 列表
		if (currentDictItemAdapter != null) {
			currentDictItemAdapter.notifyDataSetChanged();
		}
		// 读取广告标志
				SharedPreferences guanggaopre = getSharedPreferences("guanggao", Activity.MODE_PRIVATE);
				// Re-read on each resume so that a value written while the page was hidden is used
				// by the next item click.
				boolea = guanggaopre.getString("boolea", ""); 
	}

	private void setupWidget() {

	}

	/**
	 * Loads the cached list through getData. Only when that produced a document does it attach the
	 * guide overlay, list listeners, search, footer and category tabs. initCategory runs last
	 * because updateView needs dict, listview and currentDictItemAdapter to be assigned first.
	 */
	private void initWidgetAndData() {
		getData();
		if (baike != null) {

			baike_guide = (ImageView) this.findViewById(R.id.baike_guide);
			// While visible, the guide overlay consumes every touch, so the list underneath cannot
			// be used until the guide is dismissed.
			baike_guide.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
			baike_funk_view = (ImageView) this.findViewById(R.id.baike_funk_view);
			baike_funk_view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					v.post(new Runnable() {
						@Override
						public void run() {
							baike_guide.setVisibility(View.GONE);
							baike_funk_view.setVisibility(View.GONE);

							// 将数据保存到本地
							SettingUtil.saveShowGuide(Baike.this, C_SYSTEM_SETTING.BAIKE_GUIDE, false);
						}
					});

				}
			});
			// Hides the guide if it was dismissed before. The flag is then stored as false
			// regardless, so the guide appears only on the first opening of this page.
			if (!SettingUtil.getShowGuide(this, C_SYSTEM_SETTING.BAIKE_GUIDE)) {
				baike_guide.setVisibility(View.GONE);
				baike_funk_view.setVisibility(View.GONE);
			}

			SettingUtil.saveShowGuide(this, C_SYSTEM_SETTING.BAIKE_GUIDE, false);
			
			listview = (MyListView) this.findViewById(R.id.listview);
			listview.setDividerHeight(2);

			// Pull-to-refresh is wired only when the page opened on tab 0.
			if (data == 0) {
				listview.setonRefreshListener(new OnRefreshListener() {
					// 整个listView下拉刷新 刷新的是 首页列表 或 搜索结果列表
					@Override
					public void onRefresh() {
						Log.i("devtag", "isSearchRefresh : " + isSearchRefresh);
						// While the page shows search results, a pull re-runs the search for the
						// box's current text; otherwise it reloads the main list.
						if (!isSearchRefresh) {
						// 异步加载 百科列表
						AsyncDownLoadXml downLoadXml = new AsyncDownLoadXml();
						downLoadXml.setAsynDownLoadResult(new AsynDownLoadListen() {
							@Override
							public void AsynDownloadResult(int netStatus) {
								// Only status 200 counts as success. In both branches
								// onRefreshComplete is posted to the list, which runs it on the UI
								// thread and stops the pull indicator.
								if(netStatus == 200){
									listview.post(new Runnable() {
										@Override
										public void run() {
											listview.onRefreshComplete();
										}
									});

								// The download stored the body under the BAIKE_LIST key. A null
								// path means no file, which is reported the same way as a network
								// failure.
								String filePathString = XmlSdBackup.getBackUpFile(C_SYSTEM_SETTING.BAIKE_LIST);
								if (filePathString != null) {
									try {
										InputStream is = new FileInputStream(filePathString);
										// The new document replaces baike, so a later clear of the
										// search box restores paging from this latest main list.
										baike = BaikeParser.XMLParser(is);
										if (baike != null) {
											handler.sendMessage(handler.obtainMessage(REFRESH_DATA, baike));
										} 
									} catch (FileNotFoundException e) {
										e.printStackTrace();
									}
								}else{
									Util.displayToast(Baike.this, "你的网络不太给力！请检查网络链接！");
								}
									}else{
									listview.post(new Runnable() {
										@Override
										public void run() {
											listview.onRefreshComplete();
										}
									});
								Util.displayToast(Baike.this, "你的网络不太给力！请检查网络链接！");
									
								}
							}
						}); 
						downLoadXml.execute("http://test.carsite.example/api/baikelist.php?", C_SYSTEM_SETTING.BAIKE_LIST);
						} else {
							String keyword = et_keyword.getText().toString().trim();
							// A search needs at least two characters after trimming: "a" is
							// rejected, "ab" is accepted.
							if (!"".equals(keyword) && keyword.length() >= 2) {
								// 搜索
								AsyncDownLoadXml downLoadXml = new AsyncDownLoadXml();
								downLoadXml.setAsynDownLoadResult(new AsynDownLoadListen() {
									@Override
									public void AsynDownloadResult(int netStatus) {
										if(netStatus == 200){
										listview.post(new Runnable() {
											@Override
											public void run() {
												listview.onRefreshComplete();
											}
										});
										String filePathString = XmlSdBackup.getBackUpFile(C_SYSTEM_SETTING.BAIKE_SEARCH_RSULT);
										if (filePathString != null) {
											try {
												InputStream is = new FileInputStream(filePathString);
												searchResult = BaikeParser.XMLParser(is);
												// A failed parse returns early, leaving the list and
												// the paging fields unchanged.
												if (searchResult == null) {
													return;
												}
												//初始化分页参数
												initPageInfo(searchResult);
												// The footer message is queued before
												// SHOW_SEARCH_RESULT, so the footer is added or
												// removed before the search adapter is set.
												if (!hasMore) {
													isSearchMore = false;
													handler.sendEmptyMessage(REMOVE_FOOTER);
												} else {
													isSearchMore = true;
													handler.sendEmptyMessage(ADD_FOOTER);
												}
												Channel channel = searchResult.getChannel();
												if (channel != null) {
													ArrayList<Content>  resultList = channel.getContentlist();
														// 列表为空时 不走任何的handler事件
														if(resultList!=null&&resultList.size()!=0){
															handler.sendMessage(handler.obtainMessage(SHOW_SEARCH_RESULT,resultList));
														}
												}
											} catch (FileNotFoundException e) {
												e.printStackTrace();
											}
										}
									}else{
										listview.post(new Runnable() {
											@Override
											public void run() {
												listview.onRefreshComplete();
											}
										});
										Util.displayToast(Baike.this, "你的网络不太给力！请检查网络链接！");
									}
									}
								});
								// The keyword is URL-encoded so that spaces and non-ASCII text
								// survive in the query string.
								downLoadXml.execute(C_HTTP_SETTING.BAIKE_SEARCH + "keyword=" + URLEncodeUtils.encodeURL(keyword), C_SYSTEM_SETTING.BAIKE_SEARCH_RSULT);
							} else {
								Util.displayToast(Baike.this, "请填写至少两个关键字！");
							}
						}
					}
				});
			}

			listview.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// 获取点击listView 对应的数据源的索引值
					Content content = (Content) parent.getAdapter().getItem(position);
					// The item comes from parent.getAdapter(), so positions count header and
					// footer rows. The load-more footer was added without data, so tapping it
					// gives null and is ignored here.
					if (content != null) {
						final String contentID = content.getId();
						Log.i("devtag", "contentID : " + contentID);

						AsyncDownLoadXml downLoadXml = new AsyncDownLoadXml();

						// The failure branch below looks for a cached copy under the same
						// BAIKE_INFO + id + ".xml" key.
						downLoadXml.cacheXml = true;
						// 创建联网请求等待对话框
						NetUtil.CreatNetWaiting(Baike.this, downLoadXml);
						downLoadXml.setAsynDownLoadResult(new AsynDownLoadListen() {
							@Override
							public void AsynDownloadResult(int netStatus) {
								if(netStatus == 200){
								// 成功从服务器获取xml文件 取消请求加载框
								NetUtil.destroyNetWaiting();
								Intent it = new Intent(Baike.this, NewsContent.class);
								// The detail page receives the storage key, not the content. For
								// id "42" the key is BAIKE_INFO + "42.xml", the same key passed as
								// the download's second argument.
								it.putExtra("contentid", C_SYSTEM_SETTING.BAIKE_INFO + contentID + ".xml");
								it.putExtra("infocontent", "content");
								it.putExtra("biaoshi", "a");
								startActivity(it);
								}else{
									// 联网操作 失败 取消加载框
									NetUtil.destroyNetWaiting();
									// 检查缓存是否存在缓存xml 不存在直接提示网络链接稍后尝试
									String filePathString = XmlSdBackup.getCacheXmlFile(C_SYSTEM_SETTING.BAIKE_INFO + contentID + ".xml");
									// When a cached copy exists, the detail page still opens after
									// a toast. FLAG_ACTIVITY_CLEAR_TOP reuses an existing
									// NewsContent in the task by closing the activities above it.
									if (filePathString != null) {
										Util.displayToast(Baike.this, "你的网络不太给力！请检查网络链接！");
										try {
											Intent intent = new Intent();
											intent.setClass(Baike.this, NewsContent.class);
											intent.putExtra("contentid", C_SYSTEM_SETTING.BAIKE_INFO + contentID + ".xml");
											intent.putExtra("infocontent", "content");
											intent.putExtra("biaoshi", "a");
											intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											startActivity(intent);
										} catch (Exception e) {
											e.printStackTrace();
											Util.displayToast(Baike.this, "你的网络不太给力！请检查网络链接！");
										}
									} else {
										Util.displayToast(Baike.this, "你的网络不太给力！请检查网络链接！");

									}
								
								}
							}
						});
						// The stored flag chooses the third download argument: "0" only for the
						// exact string "false", and "1" otherwise.
						if(boolea.equals("false")){
							downLoadXml.execute("http://test.carsite.example/api/baike.php?id=" + contentID,C_SYSTEM_SETTING.BAIKE_INFO + contentID + ".xml","0");
						}else{

							downLoadXml.execute("http://test.carsite.example/api/baike.php?id=" + contentID,C_SYSTEM_SETTING.BAIKE_INFO + contentID + ".xml","1");
						}
						}
				}
			});

			iv_search = (ImageView) this.findViewById(R.id.iv_search);

			// Paging is read from the cached document before the footer decision below. A document
			// without a channel gives an empty list and sets hasMore to false.
			initPageInfo(baike);
			contentlist = baike.getChannel() != null ? baike.getChannel().getContentlist() : new ArrayList<Content>();
			dictItemAdapter = new DictItemAdapter(this, contentlist);
			currentDictItemAdapter = dictItemAdapter;
			dict = (LinearLayout) this.findViewById(R.id.dict);
			baike_iv_refresh = (ImageView) this.findViewById(R.id.baike_iv_refresh);
			// 单击刷新图标，刷新首页列表
			baike_iv_refresh.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.i("devtag", "isSearchRefresh : " + isSearchRefresh);
					// Same branching as pull-to-refresh, but it shows a blocking wait dialog that
					// every outcome dismisses.
					if (!isSearchRefresh) {
					AsyncDownLoadXml downLoadXml = new AsyncDownLoadXml();
					NetUtil.CreatNetWaiting(Baike.this, downLoadXml);
					downLoadXml.setAsynDownLoadResult(new AsynDownLoadListen() {
						@Override
						public void AsynDownloadResult(int netStatus) {
							if(netStatus == 200){
							NetUtil.destroyNetWaiting();
							String filePathString = XmlSdBackup.getBackUpFile(C_SYSTEM_SETTING.BAIKE_LIST);
							if (filePathString != null) {
								try {
									InputStream is = new FileInputStream(filePathString);
									baike = BaikeParser.XMLParser(is);
									if (baike != null) {
										handler.sendMessage(handler.obtainMessage(REFRESH_DATA, baike));
									} 
								} catch (FileNotFoundException e) {
									e.printStackTrace();
								}
							}else{
								Util.displayToast(Baike.this, "你的网络不太给力！请检查网络链接！");
							}
							}else{
								
								NetUtil.destroyNetWaiting();
								Util.displayToast(Baike.this, "你的网络不太给力！请检查网络链接！");
							}
						}
					});
					downLoadXml.execute("http://test.carsite.example/api/baikelist.php?", C_SYSTEM_SETTING.BAIKE_LIST);
					} else {
						String keyword = et_keyword.getText().toString().trim();
						if (!"".equals(keyword) && keyword.length() >= 2) {
							// 搜索结果列表页面刷新 实则是搜索关键字
							AsyncDownLoadXml downLoadXml = new AsyncDownLoadXml();
							NetUtil.CreatNetWaiting(Baike.this, downLoadXml);
							downLoadXml.setAsynDownLoadResult(new AsynDownLoadListen() {
								@Override
								public void AsynDownloadResult(int netStatus) {
									if(netStatus == 200){
									//成功 取消加载框
									NetUtil.destroyNetWaiting();
									String filePathString = XmlSdBackup.getBackUpFile(C_SYSTEM_SETTING.BAIKE_SEARCH_RSULT);
									if (filePathString != null) {
										try {
											InputStream is = new FileInputStream(filePathString);
											searchResult = BaikeParser.XMLParser(is);
											if (searchResult == null) {
												return;
											}
											//初始化 分页参数
											initPageInfo(searchResult);
											if (!hasMore) {
												isSearchMore = false;
												handler.sendEmptyMessage(REMOVE_FOOTER);
											} else {
												isSearchMore = true;
												handler.sendEmptyMessage(ADD_FOOTER);
											}

											Channel channel = searchResult.getChannel();

											if (channel != null) {
												ArrayList<Content> resultList = channel.getContentlist();
												if (resultList != null && resultList.size() != 0) {
													handler.sendMessage(handler.obtainMessage(SHOW_SEARCH_RESULT, resultList));
												}
											} 
										} catch (FileNotFoundException e) {
											e.printStackTrace();
										}
									}
									}else{
										//网络请求失败 取消加载框
										NetUtil.destroyNetWaiting();
										Util.displayToast(Baike.this, "你的网络不太给力！请检查网络链接！");
									}
								}
							});
							downLoadXml.execute(C_HTTP_SETTING.BAIKE_SEARCH + "keyword=" + URLEncodeUtils.encodeURL(keyword), C_SYSTEM_SETTING.BAIKE_SEARCH_RSULT);
						} else{
							Util.displayToast(Baike.this, "请填写至少两个关键字！");
						}
					}
				}
			});

			ib_search = (ImageView) this.findViewById(R.id.ib_search);
			ib_search.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Unlike refresh, a new search queues SET_ISSEARCH_REFRESH_FALSE and then
					// SHOW_SEARCH_RESULT. Handled in that order, they leave isSearchRefresh true,
					// so the page ends in search mode.
					String keyword = et_keyword.getText().toString().trim();
					if (!"".equals(keyword) && keyword.length() >= 2) {
						// 搜索关键字
						AsyncDownLoadXml downLoadXml = new AsyncDownLoadXml();
						NetUtil.CreatNetWaiting(Baike.this, downLoadXml);
						downLoadXml.setAsynDownLoadResult(new AsynDownLoadListen() {
							@Override
							public void AsynDownloadResult(int netStatus) {
								if(netStatus == 200){
									NetUtil.destroyNetWaiting();
									String filePathString = XmlSdBackup.getBackUpFile(C_SYSTEM_SETTING.BAIKE_SEARCH_RSULT);
									if (filePathString != null) {
										try {
											InputStream is = new FileInputStream(filePathString);
											searchResult = BaikeParser.XMLParser(is);
											if (searchResult == null) {
												return;
											}
											initPageInfo(searchResult);
											Log.i("devtag", "net search hasMore : " + hasMore);
											if (!hasMore) {
												isSearchMore = false;
												handler.sendEmptyMessage(REMOVE_FOOTER);
											} else {
												isSearchMore = true;
												handler.sendEmptyMessage(ADD_FOOTER);
											}

											Channel channel = searchResult.getChannel();

											if (channel != null) {
												ArrayList<Content> resultList = channel.getContentlist();
												if (resultList != null && resultList.size() != 0) {
												} else {
													//此时的记录列表长度为 0
													Util.displayToast(Baike.this, "没有搜到相关内容！");
												}
												// Even an empty result replaces the list, so the
												// user sees no rows along with the "nothing found"
												// toast.
												handler.sendEmptyMessage(SET_ISSEARCH_REFRESH_FALSE);
												handler.sendMessage(handler.obtainMessage(SHOW_SEARCH_RESULT, resultList));
											} else {
												Log.i("devtag", "bbbbb");
												ArrayList<Content> resultList = new ArrayList<Content>();
												handler.sendMessage(handler.obtainMessage(SHOW_SEARCH_RESULT, resultList));
												Util.displayToast(Baike.this, "没有搜到相关内容！");
											}
										} catch (FileNotFoundException e) {
											e.printStackTrace();
										}
										
									}
								}else{
									//加载框消失
									NetUtil.destroyNetWaiting();
									Util.displayToast(Baike.this, "你的网络不太给力！请检查网络链接！");
								}
							}
						}
						);
						downLoadXml.execute(C_HTTP_SETTING.BAIKE_SEARCH + "keyword=" + URLEncodeUtils.encodeURL(keyword),C_SYSTEM_SETTING.BAIKE_SEARCH_RSULT);
					} else {
						Util.displayToast(Baike.this, "请填写至少两个关键字！");
					}
				}
			});

			et_keyword = (EditText) this.findViewById(R.id.et_keyword);
			et_keyword.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// Clearing the box brings back the main list's paging from baike. The main
					// adapter is put back and the search flags are reset either way.
					if (s.toString() == null || "".equals(s.toString())) {
						// 回复之前的数据 并且更新固定不变的hasMore 以及 pageId

						initPageInfo(baike);

						// ADD_FOOTER and ADD_FOOTER_AND_SETADAPTER both add the footer only when
						// none is present, so sending both still adds it once.
						if(hasMore){
							handler.sendEmptyMessage(ADD_FOOTER);
							handler.sendMessage(handler.obtainMessage(ADD_FOOTER_AND_SETADAPTER));
						} else {
							// TextWatcher callbacks run on the UI thread, so the adapter is set
							// directly here. The queued REMOVE_FOOTER runs afterwards.
							handler.sendEmptyMessage(REMOVE_FOOTER);
							currentDictItemAdapter = dictItemAdapter;
							listview.setAdapter(currentDictItemAdapter);
						}
						isSearchMore = false;
						handler.sendEmptyMessage(SET_ISSEARCH_REFRESH_FALSE);
						Log.i("devtag", "afterTextChanged >> hasMore : " + hasMore);
					}
				}
			});

			// 加载更多底部widget添加
			loadMoreView = getLayoutInflater().inflate(R.layout.info_more_item, null);
			// Tapping the footer loads the page named by the current pageId, and only while
			// hasMore is true.
			loadMoreButton = (TextView) loadMoreView.findViewById(R.id.text_item);
			loadMoreButton.setText("加载更多数据");

			loadMoreButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (hasMore) {
						loadMoreData(pageId);
					}
				}
			});
			// The footer is added here, before initCategory sets the adapter through updateView.
			if (hasMore) {
				listview.addFooterView(loadMoreView);
			}

			initCategory();
			// This overwrites the index updateView just stored for bts[data], so until a tab is
			// tapped, REFRESH_DATA treats the page as tab 0.
			currentCategoryIndex = 0;

		}
	}

	/**
	 * Builds the tab row: an "all" tab with id 0 and text from the document, then one tab per
	 * category with id i+1, so view ids match bts indices. With 3 categories, bts has length 4 and
	 * ids 0 to 3. It ends by selecting bts[data].
	 */
	private void initCategory() {

		scrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
		linearLayout = (LinearLayout) findViewById(R.id.linearLayout1);
		LinearLayout.LayoutParams textparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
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
		linearLayout.addView(bt, textparams);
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
			linearLayout.addView(bt1, textparams);

		}
		updateView(bts[data]);
	}

	/**
	 * Reads paging from the channel's more element, which must be present whenever a channel
	 * exists. The url becomes pageId; a value of "true" or "false" sets hasMore, and any other
	 * value leaves hasMore as it was. With no channel, hasMore becomes false and pageId is kept.
	 */
	private void initPageInfo(com.norrilor.data.Baike baike) {
		Channel c = baike.getChannel();
		if (c == null) {
			//没有频道列表 直接返回
			hasMore = false;
		} else {
			
			pageId = c.getMore().getUrl();
			String value = baike.getChannel().getMore().getValue();
			if ("true".equals(value)) {
				hasMore = true;
			} else if ("false".equals(value)) {
				hasMore = false;
			}
		}

	}

	/**
	 * Leaves baike as it was, null on first use, when there is no backup path or the file cannot
	 * be opened.
	 */
	private void getData() {

		String filePathString = XmlSdBackup.getBackUpFile(C_SYSTEM_SETTING.BAIKE_LIST);
		if (filePathString != null) {
			try {
				InputStream is = new FileInputStream(filePathString);
				baike = BaikeParser.XMLParser(is);
				Log.i("devtag", "baike parser");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only the tab views register this activity as their click listener, so the cast to TextView
	 * holds.
	 */
	@Override
	public void onClick(View v) {
		TextView tv = (TextView) v;
		updateView(tv);
	}

	/**
	 * Highlights tv and dims every other tab. Tab 0 shows the dict area and sets the current
	 * adapter; other tabs hide it and load their child categories. Each non-selected tab also
	 * hides the keyboard and queues SET_ISSEARCH_REFRESH_FALSE, so with two or more tabs, any tab
	 * click puts refresh back into main-list mode.
	 */
	private void updateView(TextView tv) {
		for (int i = 0; i < bts.length; i++) {
			if (bts[i] == tv) {
				currentCategoryIndex = i;
				bts[i].setBackgroundResource(R.drawable.tv_backgroud);
				bts[i].setTextColor(Color.BLACK);

				if (i == 0) {
					dict.setVisibility(View.VISIBLE);
					listview.setAdapter(currentDictItemAdapter);
				} else {
					dict.setVisibility(View.GONE);
					childcategory = categorylist.get(i - 1).getChildcategorylist();
				}
			} else {
				KeyBoardCancle();
				handler.sendEmptyMessage(SET_ISSEARCH_REFRESH_FALSE);
				bts[i].setTextColor(Color.GRAY);
				bts[i].setBackgroundResource(R.drawable.tv_backgroud_nofocus);

			}
		}

	}

	// 滚动发生时回调事件
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 将可视化item数量 给全局变量 全局结束位置
		this.visibleItemCount = visibleItemCount;
		// Example: first visible row 5 with 8 rows visible gives a last visible index of 12.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
	}

	// 滚动状态变化时回调事件
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * isSearchMore picks main-list or search paging. Either way the next page is downloaded under
	 * a temporary key, parsed, and appended to currentDictItemAdapter, and its more element
	 * replaces pageId and hasMore. The footer is removed once no pages remain. A parsed page is
	 * expected to carry a channel.
	 */
	private void loadMoreData(String pId) {
		Log.i("devtag", "isSearchMore : " + isSearchMore);
		//获取在哪一页搜索 进行相应的分页操作
		if (!isSearchMore) {

			AsyncDownLoadXml asyncDownLoad = new AsyncDownLoadXml();
			NetUtil.CreatNetWaiting(this, asyncDownLoad);
			asyncDownLoad.setAsynDownLoadResult(new AsynDownLoadListen() {

				@Override
				public void AsynDownloadResult(int netStatus) {
					if(netStatus == 200){
						NetUtil.destroyNetWaiting();
					String filePathString = XmlSdBackup.getBackUpFile(C_SYSTEM_SETTING.BAIKE_LIST_TEMP);
					if (filePathString != null) {
						try {
							InputStream is = new FileInputStream(filePathString);
							com.norrilor.data.Baike bk = BaikeParser.XMLParser(is);
							if (bk == null) {
								return;
							}

							ArrayList<Content> moreList = bk.getChannel().getContentlist();
							// 给列表添加 返回的更多数据
							currentDictItemAdapter.addList(moreList);
							// 重新赋值 分页参数
							pageId = bk.getChannel().getMore().getUrl();
							String value = bk.getChannel().getMore().getValue();
							if ("true".equals(value)) {
								hasMore = true;
							} else if ("false".equals(value)) {
								hasMore = false;
							}
							// 全部数据获取完成 移除底部视图
							if (!hasMore) {
								handler.sendEmptyMessage(REMOVE_FOOTER);
							}
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
					}
				}else{
					//请求 返回 非200数据 取消加载框
					
					NetUtil.destroyNetWaiting();
					Util.displayToast(getApplicationContext(), res.getString(R.string.connect_no_response));
				}
				}
			});
			// Main-list pages send only page_id; search pages send page_id plus the keyword.
			asyncDownLoad.execute("http://test.carsite.example/api/baikelist.php?page_id=" + pId, C_SYSTEM_SETTING.BAIKE_LIST_TEMP);
		} else {
			String keyword = et_keyword.getText().toString().trim();
			// The keyword is re-read and re-checked when the footer is tapped, so the box's
			// current text is what gets sent.
			if (!"".equals(keyword) && keyword.length() >= 2) {

				AsyncDownLoadXml asyncDownLoad = new AsyncDownLoadXml();
				NetUtil.CreatNetWaiting(this, asyncDownLoad);
				asyncDownLoad.setAsynDownLoadResult(new AsynDownLoadListen() {
					@Override
					public void AsynDownloadResult(int netStatus) {
						if(netStatus == 200){
							NetUtil.destroyNetWaiting();
						//加载更多 搜索结果
						String filePathString = XmlSdBackup.getBackUpFile(C_SYSTEM_SETTING.BAIKE_SEARCH_RSULT_TEMP);
						if (filePathString != null) {
							try {
								InputStream is = new FileInputStream(filePathString);
								com.norrilor.data.Baike bk = BaikeParser.XMLParser(is);
								if (bk == null) {
									return;
								}
								ArrayList<Content> moreList = bk.getChannel().getContentlist();
								// 给列表添加 返回的更多数据
								currentDictItemAdapter.addList(moreList);
								// 重新赋值 分页参数
									pageId = bk.getChannel().getMore().getUrl();
									String value = bk.getChannel().getMore().getValue();
									if ("true".equals(value)) {
										hasMore = true;
									} else if ("false".equals(value)) {
										hasMore = false;
									}
									// 全部数据获取完成 移除底部视图
									if (!hasMore) {
										handler.sendEmptyMessage(REMOVE_FOOTER);
									}
								} catch (FileNotFoundException e) {
									e.printStackTrace();
								}
							}
						}else{
							//cancel 加载框
							NetUtil.destroyNetWaiting();
							Util.displayToast(Baike.this, "你的网络不太给力！请检查网络链接！");
						}
					}
				});
				// 加载更多 搜索结果
				asyncDownLoad.execute(C_HTTP_SETTING.BAIKE_SEARCH + "page_id=" + pId + "&keyword=" + URLEncodeUtils.encodeURL(keyword), C_SYSTEM_SETTING.BAIKE_SEARCH_RSULT_TEMP);
			} else {
				Util.displayToast(this, "请填写至少两个关键字！");
			}
		}
	}

	
	/*
	 * 下载广告图片
	 */
	public void downloadAdImage() {
		// 从xml中解析数据
		Image adImage = baike.getAdimage();
		// Shows the ad only after a 200 download, and only while the guide overlay is not visible
		// and the activity has not been destroyed.
		if (adImage != null) {
			AsyncDownLoadImage imgDownload = new AsyncDownLoadImage();
			imgDownload.setAsynDownLoadImageResult(new AsynDownLoadImageListen() {

				@Override
				public void AsynDownloadImgResult(int netStatus) {
					if(netStatus ==200){
					if (baike_guide.getVisibility() != View.VISIBLE && activity != null) {
						displayAdvImage();
					}
					}
				}
			});
			imgDownload.execute(null, adImage.getUrl());

		}
	}

	/**
	 * Looks up the cached image by the last path segment of its URL, so ".../img/a.jpg" becomes
	 * "a.jpg". Nothing happens when no cached file is found. The dialog uses getParent() as its
	 * context.
	 */
	private void displayAdvImage() {
		String url = baike.getAdimage().getUrl();
		// 取图片名字，便于查询缓存文件
		String imgName = url.substring(url.lastIndexOf('/') + 1);

		String filename = ImageSdCache.getImageCacheFile(imgName);
		String avdLink = baike.getAdimage().getLink();
		if (filename != null) {
			advDialog = Util.dispAdvImage(getParent(), filename, avdLink);
			
			// When the 3500 ms timer fires, this handler cancels the timer and drops the reference
			// to it.
			mHandler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					mTimer.cancel();
					mTimer = null;
				}
			};

			mTimerTask = new TimerTask() {
				@Override
				public void run() {
					mHandler.sendMessage(new Message());
				}
			};

			mTimer = new Timer();
			mTimer.schedule(mTimerTask, 3500);
			
		}
	}

	// 隐藏输入法
	public void KeyBoardCancle() {
		// 获取到主窗口的一个引用
		View view = getWindow().peekDecorView();
		// peekDecorView returns null before the window's decor exists, and then there is no
		// keyboard to hide.
		if (view != null) {
			// 强制隐藏输入法
			im.hideSoftInputFromWindow(view.getWindowToken(), 0);

		}
	}

	private TimerTask mTimerTask;

	private Timer mTimer = null;

	private Handler mHandler;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		// Back is always consumed here and asks for confirmation. Confirming stores "true" under
		// "boolea", which onResume reads back, so later item clicks send "1".
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The dialog uses the parent activity as its context when there is one, for the same
			// reason as the ad dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(getParent() != null ? getParent() : this);
			builder.setMessage("确定退出程序？");
			builder.setTitle("提示");
			builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					
					// finish() only schedules teardown, so the preference write that follows still
					// runs, and commit() stores it synchronously.
					finish();
					SharedPreferences guanggaopre = getSharedPreferences("guanggao", Activity.MODE_PRIVATE);
					SharedPreferences.Editor edit = guanggaopre.edit();
					edit.putString("boolea", "true");
					edit.commit();
				
				}

			});
			builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			
			builder.create().show();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

}
