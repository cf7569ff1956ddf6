/*
 * Shows one category's item list, read first from a locally backed-up XML file named after the
 * catid extra and parsed by BaikeParser. onCreate must read the extras before initWidgetAndData,
 * because getData builds the backup file name from catid. Pull-to-refresh and the refresh icon
 * download that same file again, parse it into baike1 and post REFRESH_DATA to handler, which
 * swaps the adapter data. The footer's load-more button appends the page named by pageId. Tapping
 * a row downloads that item's detail XML and opens NewsContent, falling back to a cached copy when
 * the download fails.
 */
package com.norrilor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrilor.adapter.DictItemAdapter;
import com.norrilor.config.C_SYSTEM_SETTING;
import com.norrilor.data.Channel;
import com.norrilor.data.Content;
import com.norrilor.data.Image;
import com.norrilor.net.AsyncDownLoadImage;
import com.norrilor.net.AsyncDownLoadXml;
import com.norrilor.parser.BaikeParser;
import com.norrilor.tools.ImageSdCache;
import com.norrilor.tools.NetUtil;
import com.norrilor.tools.Util;
import com.norrilor.tools.XmlSdBackup;
import com.norrilor.view.ShuaListView;
import com.umeng.analytics.MobclickAgent;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 列表对应的显示的二级页面
 *
 */
public class SubCategory extends BaseActivity {

	/**
	 * Set in onCreate and cleared in onDestroy, so an ad-image download that finishes after the
	 * screen is gone skips displayAdvImage.
	 */
	Activity activity;
	private TextView title;

	private ShuaListView sub_cateogry_listview;
	private ImageView iv_refresh;

	private Resources res;
	private LayoutInflater inflater = null;

	/**
	 * baike comes from the backup read in getData, while baike1 holds the most recent parsed
	 * refresh result sent to handler.
	 */
	private com.norrilor.data.Baike baike;
	private com.norrilor.data.Baike baike1;

	private Dialog advDialog;// 广告对话框

	/**
	 * Changes only when the more value is exactly "true" or "false", so any other value keeps the
	 * previous answer.
	 */
	private boolean hasMore;
	/**
	 * The next-page value from the more element, sent as page_id by loadMoreData and replaced
	 * after every refresh or page load.
	 */
	private String pageId;
	private String catid;
	private String titl;
	private DictItemAdapter dictItemAdapter;
	private ArrayList<Content> contentlist;
	private ArrayList<Content> refreshlist;

	private int scrolledX;
	private int scrolledY;

	private View loadMoreView;
	private TextView loadMoreButton;

	/**
	 * Read from the "guanggao" preferences on every resume (empty when unset) and checked on item
	 * clicks to pick the third download argument.
	 */
	private String boolea;

	/**
	 * Both download paths post REFRESH_DATA here with the parsed Baike as msg.obj, and
	 * loadMoreData posts REMOVE_FOOTER.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_DATA:

				baike1 = (com.norrilor.data.Baike) msg.obj;
				// Replaces the whole list rather than appending, so pages loaded earlier are
				// dropped on refresh.
				refreshlist = baike1.getChannel().getContentlist();
				pageId = baike1.getChannel().getMore().getUrl();// 获得下页的地址
				String value = baike1.getChannel().getMore().getValue();// 是否有下一页
				if ("true".equals(value)) {
					hasMore = true;
				} else if ("false".equals(value)) {
					hasMore = false;
				}
				dictItemAdapter.refresh(refreshlist);
				// The footer-count check stops a second copy of loadMoreView being added when
				// several refreshes report more pages.
				if (hasMore && sub_cateogry_listview.getFooterViewsCount() == 0) {
					sub_cateogry_listview.addFooterView(loadMoreView);
				}
				// Setting the adapter again after a possible addFooterView lets the list show the
				// footer that was just added.
				sub_cateogry_listview.setAdapter(dictItemAdapter);

				break;

			case REMOVE_FOOTER:

				// Removing only when a footer exists makes repeated REMOVE_FOOTER messages
				// harmless.
				if (sub_cateogry_listview.getFooterViewsCount() != 0) {
					sub_cateogry_listview.removeFooterView(loadMoreView);
				}
				break;
			case ADD_FOOTER:
				if (sub_cateogry_listview.getFooterViewsCount() == 0) {
					sub_cateogry_listview.addFooterView(loadMoreView);
				}
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Message codes only need to differ from each other, because handleMessage switches on them.
	 */
	private static final int REFRESH_DATA = 222;
	private static final int REMOVE_FOOTER = 111;
	private static final int ADD_FOOTER = 555;

	@Override
	protected void onDestroy() {// 将该Activity中的成员变量置为空
		activity = null;
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subcategory);

		activity = this;

		res = getResources();

		// 布局加载器
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// 获得父Activity传递的参数
		Bundle bundle = getIntent().getExtras();
		// With no extras, catid and titl stay null.
		if (bundle != null) {
			catid = bundle.getString("catid");
			titl = bundle.getString("title");
		}

		initWidgetAndData();

		steupWidget();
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
		// 没有本地数据时列表未初始化
		if (dictItemAdapter != null) {
			dictItemAdapter.notifyDataSetChanged();
		}
		// Reading the flag on each resume means item clicks use the value that is current when the
		// screen returns.
		SharedPreferences preferences = getSharedPreferences("guanggao", Context.MODE_PRIVATE);
		boolea = preferences.getString("boolea", "");
	}

	private void steupWidget() {
	}

	/**
	 * 初始化控件和数据
	 */
	private void initWidgetAndData() {

		// 解析xml内容
		getData();
		// When no backup could be parsed, nothing below runs: the title, listeners and adapter are
		// never set up and dictItemAdapter stays null.
		if (baike != null) {
			pageId = baike.getChannel().getMore().getUrl();// 获得下页的地址
			String value = baike.getChannel().getMore().getValue();// 是否有下一页
			if ("true".equals(value)) {
				hasMore = true;
			} else if ("false".equals(value)) {
				hasMore = false;
			}

			title = (TextView) findViewById(R.id.title);
			title.setText(titl);

			sub_cateogry_listview = (ShuaListView) findViewById(R.id.sub_cateogry_listview);
			sub_cateogry_listview.setDivider(null);
			// Pull-to-refresh saves the download under the same name getData reads, then parses
			// that file again.
			sub_cateogry_listview
					.setonRefreshListener(new ShuaListView.OnRefreshListener() {

						public void onRefresh() {

							AsyncDownLoadXml downLoadXml = new AsyncDownLoadXml();

							downLoadXml
									.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen() {

										@Override
										public void AsynDownloadResult(
												int netStatus) {
											// Completing the refresh before checking the status
											// resets the list header on failure too.
											sub_cateogry_listview
													.onRefreshComplete();

											if (netStatus == 200) {
												NetUtil.destroyNetWaiting();

												String xmlLocalPath = XmlSdBackup
														.getBackUpFile(C_SYSTEM_SETTING.BAIKE_CATEGORY_LIST
																+ catid
																+ ".xml");

												if (xmlLocalPath != null) {
													try {
														InputStream is = new FileInputStream(
																xmlLocalPath);
														baike1 = BaikeParser
																.XMLParser(is);
													} catch (FileNotFoundException e) {
														e.printStackTrace();
													}
												}

												// A null result leads to the network toast;
												// otherwise the list update goes through handler.
												if (baike1 == null) {
													Util.displayToast(
															SubCategory.this,
															"你的网络不太给力！请检查网络链接！");
												} else {
													// 向handler发消息
													handler.sendMessage(handler
															.obtainMessage(
																	REFRESH_DATA,
																	baike1));
												}

											} else {
												Util.displayToast(
														SubCategory.this,
														"你的网络不太给力！请检查网络链接！");
											}
										}
									});

							// The second argument is the file name the callback later looks up
							// with getBackUpFile.
							downLoadXml
									.execute(
											"http://test.baike-api.example/api/baikelist.php?catid="
													+ catid,
											C_SYSTEM_SETTING.BAIKE_CATEGORY_LIST
													+ catid + ".xml");
						}
					});

			sub_cateogry_listview.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {
					// Offsets are recorded only when scrolling stops, and they are only logged.
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
						scrolledX = sub_cateogry_listview.getScrollX();
						scrolledY = sub_cateogry_listview.getScrollY();

						Log.i("subcat", "scrolledX : " + scrolledX
								+ " , scrolledY : " + scrolledY);
					}

				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {

				}
			});

			contentlist = baike.getChannel().getContentlist();


			iv_refresh = (ImageView) findViewById(R.id.iv_refresh);
			iv_refresh.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					AsyncDownLoadXml downLoadXml = new AsyncDownLoadXml();
					
					Log.i("subcat", "catid : " + catid);
					
					// The waiting dialog is tied to this task, and both the 200 and the failure
					// branch dismiss it.
					NetUtil.CreatNetWaiting(SubCategory.this, downLoadXml);

					downLoadXml.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen() {

						@Override
						public void AsynDownloadResult(int netStatus) {

							if (netStatus == 200) {
								NetUtil.destroyNetWaiting();

								String xmlLocalPath = XmlSdBackup
										.getBackUpFile(C_SYSTEM_SETTING.BAIKE_CATEGORY_LIST
												+ catid + ".xml");

								if (xmlLocalPath != null) {
									try {
										InputStream is = new FileInputStream(
												xmlLocalPath);
										baike1 = BaikeParser.XMLParser(is);
									} catch (FileNotFoundException e) {
										e.printStackTrace();
									}
								}

								if (baike1 == null) {
									Util.displayToast(
											SubCategory.this,
											"你的网络不太给力！请检查网络链接！");
								} else {
									// 向handler发消息
									handler.sendMessage(handler
											.obtainMessage(REFRESH_DATA,
													baike1));
								}

							} else {
								NetUtil.destroyNetWaiting();
								Util.displayToast(SubCategory.this,
										"你的网络不太给力！请检查网络链接！");
							}
						}
					});

					downLoadXml
							.execute(
									"http://test.baike-api.example/api/baikelist.php?catid="
											+ catid,
									C_SYSTEM_SETTING.BAIKE_CATEGORY_LIST
											+ catid + ".xml");

				}
			});

			// add a entry on the end of the ListView (the
			// ListView.FooterView)
			// 加载更多的条目对应的View
			loadMoreView = getLayoutInflater().inflate(R.layout.info_more_item,
					null);
			// The footer holds only this text button, and its click handler calls loadMoreData.
			loadMoreButton = (TextView) loadMoreView
					.findViewById(R.id.text_item);
			loadMoreButton.setText("加载更多数据");

			// listview添加尾部点击更多事件
			loadMoreButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

					// Pages are fetched only while the last response said more exist.
					if (hasMore) {
						loadMoreData(pageId);
					}

				}
			});
			// The footer is added before setAdapter so the first adapter call already includes it.
			if (hasMore) {// 有更多的数据

				sub_cateogry_listview.addFooterView(loadMoreView);
			}

			dictItemAdapter = new DictItemAdapter(SubCategory.this,
					contentlist);
			sub_cateogry_listview.setAdapter(dictItemAdapter);

			sub_cateogry_listview
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							
							// Taking the item from the view's own adapter keeps the position
							// aligned when header or footer rows are present, and the null check
							// skips rows that carry no Content.
							final Content content = (Content) arg0.getAdapter().getItem(arg2);
							
							Log.i("subcat", "sub_category_listview item arg2 " + arg2);
							if (content != null) {
								
								final AsyncDownLoadXml asyncDownLoad = new AsyncDownLoadXml();
								asyncDownLoad.cacheXml = true;

								NetUtil.CreatNetWaiting(SubCategory.this, asyncDownLoad);

								asyncDownLoad
										.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen() {

											// 参数为网络连接返回值
											public void AsynDownloadResult(
													int netStatus) {

												// On 200 the detail file name is passed on, e.g. id
												// 42 gives BAIKE_INFO + "42.xml", together with the
												// fixed extras infocontent="content" and
												// biaoshi="a".
												if (netStatus == 200) {
													// 取消等待窗口
													NetUtil.destroyNetWaiting();

													Intent it = new Intent(
															SubCategory.this,
															NewsContent.class);
													// 传递所点击目录的id值
													it.putExtra(
															"contentid",
															C_SYSTEM_SETTING.BAIKE_INFO
																	+ content
																			.getId()
																	+ ".xml");
													it.putExtra(
															"infocontent",
															"content");
													it.putExtra(
															"biaoshi",
															"a");
													Log.i("subcat",
															C_SYSTEM_SETTING.BAIKE_INFO
																	+ content
																			.getId()
																	+ ".xml");
													startActivity(it);

												} else {
													// On failure, a cached copy of the same detail file
													// still opens NewsContent after a no-response toast;
													// without one, only the error dialog appears.
													NetUtil.destroyNetWaiting();
													String xmlLocalPath = XmlSdBackup
															.getCacheXmlFile(C_SYSTEM_SETTING.BAIKE_INFO
																	+ content.getId()
																	+ ".xml");

													if (xmlLocalPath != null) {
														Util.displayToast(
																SubCategory.this,
																res.getString(R.string.connect_no_response));

														try {
															Intent intent = new Intent();
															intent.setClass(
																	SubCategory.this,
																	NewsContent.class);
															intent.putExtra(
																	"contentid",
																	C_SYSTEM_SETTING.BAIKE_INFO
																			+ content
																					.getId()
																			+ ".xml");
															intent.putExtra(
																	"infocontent",
																	"content");
															intent.putExtra(
																	"biaoshi",
																	"a");
															Log.i("subcat",
																	C_SYSTEM_SETTING.BAIKE_INFO
																			+ content
																					.getId()
																			+ ".xml");
															// 传递所点击目录的id值
															startActivity(intent);

														} catch (Exception e) {
															e.printStackTrace();
															// 网络没有反应
															Util.showNetErrDialog(SubCategory.this);
														}
													} else {
														Util.showNetErrDialog(SubCategory.this);
													}
												}

											}
										});
								
								// Only the exact text "false" sends "0"; an empty or other flag
								// value sends "1".
								if (boolea.equals("false")) {
									asyncDownLoad
											.execute(
													"http://test.baike-api.example/api/baike.php?id="
															+ content.getId(),
													C_SYSTEM_SETTING.BAIKE_INFO + content.getId()
															+ ".xml","0");

								} else {
									asyncDownLoad
											.execute(
													"http://test.baike-api.example/api/baike.php?id="
															+ content.getId(),
													C_SYSTEM_SETTING.BAIKE_INFO + content.getId()
															+ ".xml","1");
								}
							}

						}
					});
		}
	}

	/**
	 * 获取数据啊
	 */
	private void getData() {
		// If the backup path or file is missing, baike stays null and initWidgetAndData builds
		// nothing.
		String xmlLocalPath = XmlSdBackup
				.getBackUpFile(C_SYSTEM_SETTING.BAIKE_CATEGORY_LIST + catid
						+ ".xml");
		if (xmlLocalPath != null) {
			try {
				InputStream is = new FileInputStream(xmlLocalPath);
				baike = BaikeParser.XMLParser(is);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 加载更多数据
	 * 
	 * @param pId
	 */
	private void loadMoreData(String pId) {
		// Each page is saved to the single BAIKE_CATEGORY_LIST_TEMP file, so every load overwrites
		// the previous page's file.
		AsyncDownLoadXml asyncDownLoad = new AsyncDownLoadXml();

		Log.i("subcat", "url : " + "http://test.baike-api.example/api/baikelist.php?page_id="
				+ pId + "&catid=" + catid);

		NetUtil.CreatNetWaiting(SubCategory.this, asyncDownLoad);

		asyncDownLoad.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen() {

			// 参数为网络连接返回值
			public void AsynDownloadResult(int netStatus) {

				if (netStatus == 200) {
					// 取消等待窗口
					NetUtil.destroyNetWaiting();// 结束加载动画

					String xmlLocalPath = XmlSdBackup
							.getBackUpFile(C_SYSTEM_SETTING.BAIKE_CATEGORY_LIST_TEMP);
					if (xmlLocalPath != null) {
						try {
							InputStream is = new FileInputStream(xmlLocalPath);
							com.norrilor.data.Baike bk = BaikeParser.XMLParser(is);
							Channel channel = bk.getChannel();
							// A response with no channel is treated as the end of the list, and
							// the footer is removed.
							if (channel == null) {
								// 向handler发消息
								handler.sendEmptyMessage(REMOVE_FOOTER);
							} else {
								// This local list shadows the contentlist field, and its rows are
								// appended through addList instead of replacing the data.
								ArrayList<Content> contentlist = channel
										.getContentlist();
								dictItemAdapter.addList(contentlist);

								pageId = bk.getChannel().getMore().getUrl();// 获得下页的地址
								String value = bk.getChannel().getMore()
										.getValue();// 是否有下一页
								if ("true".equals(value)) {
									hasMore = true;
								} else if ("false".equals(value)) {
									hasMore = false;
								}
								// The footer stays while more pages exist, so the button can be
								// pressed again with the new pageId.
								if (!hasMore) {
									// 向handler发消息
									handler.sendEmptyMessage(REMOVE_FOOTER);
								}
							}

						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
					}
				} else {
					// 弹出对话框
					NetUtil.destroyNetWaiting();
					// A non-200 status leaves the list and pageId unchanged, so the same page can
					// be requested again.
					Util.showNetErrDialog(SubCategory.this);
				}
			}

		});
		asyncDownLoad.execute("http://test.baike-api.example/api/baikelist.php?page_id=" + pId
				+ "&catid=" + catid, C_SYSTEM_SETTING.BAIKE_CATEGORY_LIST_TEMP);
	}

	/**
	 * 监听系统按键
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Key events pass straight to the base class with no extra handling.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 加载广告图片
	 */
	public void downloadAdImage() {
		// Expects baike to be set, because the ad image comes from the parsed category data.
		final Image adImage = baike.getAdimage();
		if (adImage != null) {
			AsyncDownLoadImage imgDownload = new AsyncDownLoadImage();
			imgDownload
					.setAsynDownLoadImageResult(new AsyncDownLoadImage.AsynDownLoadImageListen() {
						@Override
						public void AsynDownloadImgResult(int netStatus) {
							// The ad is shown only on a 200 status and while the activity is still
							// alive.
							if (netStatus == 200) {
								if (activity != null) {
									displayAdvImage(adImage);
								}
							}
						}
					});
			// The image URL is the second argument, and displayAdvImage later looks up the
			// downloaded file by the URL's last path segment.
			imgDownload.execute(null, adImage.getUrl());
		}
	}

	private void displayAdvImage(Image adIamge) {
		String url = adIamge.getUrl();
		// The cache key is the text after the last slash, e.g. ".../ads/banner.png" gives
		// "banner.png"; a URL with no slash gives index -1 + 1 = 0, so the whole URL is used.
		String imgName = url.substring(url.lastIndexOf('/') + 1);
		String filename = ImageSdCache.getImageCacheFile(imgName);

		final String avdLink = adIamge.getLink();
		// When the image is not in the cache, no dialog, handler or timer is created.
		if (filename != null) {
			advDialog = Util.dispAdvImage(this, filename, avdLink);

			mHandler = new Handler() {// 对对话框进行消除

				public void handleMessage(Message msg) {

					// Runs once from the timer, closing the dialog and dropping the timer so it is
					// not reused.
					advDialog.dismiss();
					mTimer.cancel(); // 对话框消除之后，取消定时器
					mTimer = null; // timer定时器置空
				}
			};

			mTimerTask = new TimerTask() {
				public void run() {
					// 向mHandler中添加对象
					mHandler.sendMessage(new Message());
				}
			};

			// 对广告等待窗口进行一个定时，多长时间消除掉,按时间消除对话框
			mTimer = new Timer(); // 定时器
			// A single run after 3500 ms, so the ad dialog closes itself after 3.5 seconds.
			mTimer.schedule(mTimerTask, 3500);
		}
	}

	/**
	 * Created in displayAdvImage and receives the timer's one message that closes the ad dialog.
	 */
	private Handler mHandler;
	private Timer mTimer = null; // 定时器
	private TimerTask mTimerTask; // 只能执行一次

}
