/*
 * Shows a brand list screen: brand data is parsed from a locally backed-up XML file into a PinPai,
 * shown as a lettered list, and filtered into a grid as the user types into the search box. A
 * letter ruler scrolls the list through handler message 111 and flashes the touched letter in a
 * floating overlay window that hides itself one second later. Typed text is matched against the
 * search map and posted as message 222, and message 333 rebuilds the full list. Tapping a brand
 * downloads its XML and opens Brand, falling back to a backed-up copy when the status is not 200.
 * Pull-to-refresh downloads the list again and rebuilds it, and an ad image is shown in a dialog
 * that a timer closes after 3.5 seconds.
 */
package com.norrilor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrilor.adapter.BrandAdapter;
import com.norrilor.adapter.PinPaiAdapter;
import com.norrilor.config.C_SYSTEM_SETTING;
import com.norrilor.data.BrandInfo;
import com.norrilor.data.Image;
import com.norrilor.data.PinPai;
import com.norrilor.net.AsyncDownLoadImage;
import com.norrilor.net.AsyncDownLoadXml;
import com.norrilor.parser.PinPaiParser;
import com.norrilor.tools.ImageSdCache;
import com.norrilor.tools.NetUtil;
import com.norrilor.util.SettingUtil;
import com.norrilor.tools.Util;
import com.norrilor.tools.XmlSdBackup;
import com.norrilor.view.BrandGridView;
import com.norrilor.view.Kedu;
import com.norrilor.view.RulerView;
import com.norrilor.view.ShuaListView;
import com.umeng.analytics.MobclickAgent;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class PinPaiLieBiao extends BaseActivity {
	/**
	 * Cleared in onDestroy; the ad download callback checks it so that a late download does not
	 * open a dialog on a destroyed screen.
	 */
	Activity activity;

	/** 左侧选择标记 */
	private RulerView rulerview;
	/** 浮渣框 */
	private TextView overlay;
	/** 刷新键 */
	private ImageView iv_refresh;
	/** 浮渣框线程 */
	private OverlayThread overlayThread;
	/**
	 * Holds the overlay window added in initOverlay; onDestroy removes the overlay again through
	 * this same manager.
	 */
	private WindowManager windowManager;
	/** 刷新UI */
	private final int REFRESH_DATA = 444;

	private PinPaiAdapter paiAdapter;
	/**
	 * Parsed brand data; stays null when no backup file exists or reading it fails, and then
	 * setupWidget, downloadAdImage, the search watcher and the ruler listener all do nothing.
	 */
	private PinPai pinpai;
	/**
	 * Last text read from the search box; setupWidget writes it back into the box when the box is
	 * not empty.
	 */
	String search_edit_text = null;
	private BrandGridView pinpai_gridview;

	/** 标的ListView监听 */
	private Kedu.MarkChangeListener listener;

	/** 高级搜索键 */
	private ImageView pinpai_search;
	private EditText pinp_search_edit;
	private ShuaListView pinpai_listview;

	private Resources res;

	private Handler mHandler;

	/**
	 * Together with mHandler this closes the ad dialog: the timer thread only sends a message, and
	 * mHandler dismisses the dialog on the main thread.
	 */
	private Timer mTimer;

	private TimerTask mTimerTask;

	private Dialog advDialog;
	/** 导航 */
	private ImageView pinpai_guide;
	/** 导航中的按钮 */
	private ImageView pinpai_funk_view;
	/** 标题 */
	private TextView title;

	/**
	 * Handles three message codes on the main thread: 111 scrolls the list to the position in
	 * msg.obj, 222 shows the search results from msg.obj in the grid instead of the list, and 333
	 * rebuilds the list through setupWidget.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 111:
				Log.i("jingdq1", msg.toString());
				// A message without an index is ignored, so setSelection never receives a null
				// position.
				if (msg.obj != null) {
					int index = (Integer) msg.obj;
					Log.i("jindq1", "index : " + index);
					pinpai_listview.setSelection(index);
				}
				break;
			case 222:
				ArrayList<BrandInfo> result = (ArrayList<BrandInfo>) msg.obj;
				BrandAdapter searchResult = new BrandAdapter(result,
						PinPaiLieBiao.this);
				// Search results replace the list: the list is hidden, and the grid gets a fresh
				// adapter and click listener on each message.
				pinpai_listview.setVisibility(View.GONE);
				pinpai_gridview.setVisibility(View.VISIBLE);
				pinpai_gridview.setAdapter(searchResult);
				pinpai_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						final BrandInfo brandInfo = (BrandInfo) arg0
								.getAdapter().getItem(arg2);
						// Each tap gets its own download task and wait indicator; the indicator is
						// dismissed on both the success and the failure path.
						final AsyncDownLoadXml asyncDownLoad = new AsyncDownLoadXml();
						NetUtil.CreatNetWaiting(PinPaiLieBiao.this,
								asyncDownLoad);
						asyncDownLoad
								.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen() {

									@Override
									public void AsynDownloadResult(int netStatus) {

										if (netStatus == 200) {
											NetUtil.destroyNetWaiting();
											final Intent it = new Intent(
													PinPaiLieBiao.this,
													Brand.class);
											it.putExtra("brandId",
													brandInfo.getBrandId());
											startActivity(it);
										} else {
											NetUtil.destroyNetWaiting();
											// On failure a previously saved copy lets Brand open
											// anyway; the file looked up is the brand prefix plus
											// the id plus ".xml", e.g. DAIYI_PINPAI + "12.xml" for
											// id 12.
											String filePathString = XmlSdBackup
													.getBackUpFile(C_SYSTEM_SETTING.DAIYI_PINPAI
															+ brandInfo
																	.getBrandId()
															+ ".xml");
											if (filePathString != null) {
												Util.displayToast(
														PinPaiLieBiao.this,
														res.getString(R.string.connect_no_response));
												try {
													Intent intent = new Intent();
													intent.setClass(
															PinPaiLieBiao.this,
															Brand.class);
													intent.putExtra("brandId",
															brandInfo
																	.getBrandId());
													// FLAG_ACTIVITY_CLEAR_TOP reuses a Brand already in
													// the task and closes any activities above it.
													intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
													startActivity(intent);
												} catch (Exception e) {
													e.printStackTrace();
													Util.showNetErrDialog(PinPaiLieBiao.this);
												}
											} else {
												Util.showNetErrDialog(PinPaiLieBiao.this);
											}
										}
									}
								});

						// The second argument is the same file name that the failure path looks up
						// as a backup; the third is passed as "1".
						asyncDownLoad
								.execute(
										"http://test.brandhub.example/api/brandinfo.php?brandid="
												+ brandInfo.getBrandId(),
										C_SYSTEM_SETTING.DAIYI_PINPAI
												+ brandInfo.getBrandId()
												+ ".xml", "1");
					}
				});
				break;
			case 333:
				setupWidget();
				break;

			default:
				break;
			}

		};
	};

	@Override
	protected void onDestroy() {
		// Cleared before super so that download callbacks arriving late see null and skip the ad
		// dialog.
		activity = null;
		super.onDestroy();
		// The overlay was added straight to the window manager rather than to the layout, so it
		// has to be removed here by hand.
		windowManager.removeView(overlay);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.pinpai);
		res = getResources();
		// The calls below depend on their order: initWidgetAndData parses the data and finds the
		// views that setupWidget and downloadAdImage use.
		activity = this;
		// 初始化Widget并取得数据
		initWidgetAndData();

		// 设置品牌
		setupWidget();

		overlayThread = new OverlayThread();
		// 设置浮渣框
		initOverlay();

		// 取得广告并显示
		downloadAdImage();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports the screen's start to the analytics agent; onPause reports the matching stop.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Rebuilds the lettered list when the search box is empty; otherwise puts search_edit_text
	 * back into the box and moves the cursor to its end. Returns at once while pinpai is null.
	 */
	private void setupWidget() {
		if (pinpai == null) {
			return;
		}
		// 不是搜索窗口
		if ("".equals(pinp_search_edit.getText().toString().trim())) {
			pinpai_gridview.setVisibility(View.GONE);
			pinpai_listview.setVisibility(View.VISIBLE);
			// A new adapter is built on every call, so the click callback below is attached again
			// on each rebuild.
			paiAdapter = new PinPaiAdapter(pinpai.getLetterInfos(), this);
			pinpai_listview.setAdapter(paiAdapter);
			// 加监听。品牌top监听
			paiAdapter
					.setItemClickCallBack(new PinPaiAdapter.ItemClickCallBackInterface() {
						public void callBack(final BrandInfo brandInfo) {

							// Same download-then-open flow as the grid click in handler case 222,
							// including the fallback to the saved copy.
							final AsyncDownLoadXml asyncDownLoad = new AsyncDownLoadXml();
							NetUtil.CreatNetWaiting(PinPaiLieBiao.this,
									asyncDownLoad);
							asyncDownLoad
									.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen() {

										@Override
										public void AsynDownloadResult(
												int netStatus) {

											if (netStatus == 200) {
												NetUtil.destroyNetWaiting();

												final Intent it = new Intent(
														PinPaiLieBiao.this,
														Brand.class);

												it.putExtra("brandId",
														brandInfo.getBrandId());

												startActivity(it);
											} else {
												NetUtil.destroyNetWaiting();
												String filePathString = XmlSdBackup
														.getBackUpFile(C_SYSTEM_SETTING.DAIYI_PINPAI
																+ brandInfo
																		.getBrandId()
																+ ".xml");
												if (filePathString != null) {
													Util.displayToast(
															PinPaiLieBiao.this,
															res.getString(R.string.connect_no_response));
													try {
														Intent intent = new Intent();
														intent.setClass(
																PinPaiLieBiao.this,
																Brand.class);
														intent.putExtra(
																"brandId",
																brandInfo
																		.getBrandId());
														intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
														startActivity(intent);
													} catch (Exception e) {
														e.printStackTrace();
														Util.showNetErrDialog(PinPaiLieBiao.this);
													}
												} else {
													Util.showNetErrDialog(PinPaiLieBiao.this);
												}
											}
										}
									});

							asyncDownLoad
									.execute(
											"http://test.brandhub.example/api/brandinfo.php?brandid="
													+ brandInfo.getBrandId(),
											C_SYSTEM_SETTING.DAIYI_PINPAI
													+ brandInfo.getBrandId()
													+ ".xml", "1");
						};
					});
		}
		// 如果是搜索窗口
		else {
			pinp_search_edit.setText(search_edit_text);
			// Setting the selection to the text length puts the cursor after the last character,
			// e.g. at 3 for "abc".
			pinp_search_edit.setSelection(search_edit_text.length());
		}
	}

	/**
	 * Loads the data first, then binds the guide, search box, refreshable list, grid and letter
	 * ruler; every listener on these views is installed here once.
	 */
	private void initWidgetAndData() {

		getData();

		/** 导航 */
		pinpai_guide = (ImageView) findViewById(R.id.pinpai_guide);
		// Consuming every touch on the guide image stops the screen beneath from reacting while
		// the guide is shown.
		pinpai_guide.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		pinpai_funk_view = (ImageView) findViewById(R.id.pinpai_funk_view);
		pinpai_funk_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The hiding is posted to the view's queue, so it runs after the current click has
				// finished being handled.
				arg0.post(new Runnable() {

					@Override
					public void run() {
						pinpai_guide.setVisibility(View.GONE);
						pinpai_funk_view.setVisibility(View.GONE);
						SettingUtil
								.saveShowGuide(
										PinPaiLieBiao.this,
										C_SYSTEM_SETTING.PINPAILIEBIAO_GUIDE,
										false);
					}
				});

			}
		});

		// The guide stays visible only if the saved flag still says to show it.
		if (!SettingUtil.getShowGuide(this,
				C_SYSTEM_SETTING.PINPAILIEBIAO_GUIDE)) {
			pinpai_guide.setVisibility(View.GONE);
			pinpai_funk_view.setVisibility(View.GONE);
		}

		// The flag is cleared right after it is read, so the guide appears on at most one opening
		// of the screen.
		SettingUtil.saveShowGuide(this, C_SYSTEM_SETTING.PINPAILIEBIAO_GUIDE,
				false);
		title = (TextView) findViewById(R.id.title);
		title.setText("品牌专区");
		/** 搜索键 */
		pinpai_search = (ImageView) findViewById(R.id.pinpai_search);

		/** 编辑栏 */
		pinp_search_edit = (EditText) findViewById(R.id.pinp_search_edit);
		// Enter hides the soft keyboard and is consumed; any other key passes through because the
		// listener returns false.
		pinp_search_edit.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent arg2) {
				boolean flag = false;
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					InputMethodManager imm = (InputMethodManager) v
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(
								v.getApplicationWindowToken(), 0);
					}
					flag = true;
				}
				return flag;
			}
		});

		pinpai_listview = (ShuaListView) findViewById(R.id.pinpai_listview);
		pinpai_listview
				.setonRefreshListener(new ShuaListView.OnRefreshListener() {
					// Refresh downloads the list into PINPAI_LIST, re-parses it with getData and
					// posts 333 so that setupWidget rebuilds the list.
					public void onRefresh() {
						AsyncDownLoadXml asyncDownLoad = new AsyncDownLoadXml();
						asyncDownLoad
								.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen() {
									public void AsynDownloadResult(int netStatus) {
										// The refresh indicator is closed before the status is
										// checked, so it ends on both success and failure.
										pinpai_listview.onRefreshComplete();
										if (netStatus == 200) {
											NetUtil.destroyNetWaiting();
											getData();
											handler.sendEmptyMessage(333);
										} else {
											NetUtil.destroyNetWaiting();
											Util.showNetErrDialog(PinPaiLieBiao.this);
										}
									}
								});
						asyncDownLoad.execute("http://test.brandhub.example/api/brandlist.php",
								C_SYSTEM_SETTING.PINPAI_LIST);

					}
				});
		pinpai_listview.setDivider(null);

		pinpai_gridview = (BrandGridView) findViewById(R.id.pinpai_gridview);
		rulerview = (RulerView) findViewById(R.id.kd);
		rulerview.setOnTouchingLetterChangedListener(new LetterListViewListener());
		pinp_search_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				Log.i("jingdq1", "onTextChanged ");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				Log.i("jingdq1", "beforeTextChanged ");
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Typing is ignored until the brand data has loaded.
				if (pinpai != null) {

					search_edit_text = pinp_search_edit.getText().toString();
					// An emptied box posts 333, and setupWidget then switches back to the full
					// list.
					if ("".equals(search_edit_text)) {
						Log.i("jingdq1", "search_edit_text : "
								+ search_edit_text);
						handler.sendEmptyMessage(333);
					}
					Log.i("jingdq1", s.toString());
					// The search is a case-sensitive substring match on the map keys: "can"
					// matches "scan" and "cane" but not "Can".
					if (s.toString() != null && !"".equals(s.toString())) {

						ArrayList<BrandInfo> searchResult = new ArrayList<BrandInfo>();
						HashMap<String, BrandInfo> searchLib = pinpai
								.getSearchLib();
						for (Map.Entry<String, BrandInfo> iterable_element : searchLib
								.entrySet()) {
							String key = iterable_element.getKey();
							if (key.contains(s.toString())) {
								searchResult.add(iterable_element.getValue());
							}
						}
						// Results go through message 222, so the grid is updated from the handler.
						handler.sendMessage(handler.obtainMessage(222,
								searchResult));
					}
				}
			}
		});

	}

	/**
	 * Parses the backed-up brand list into pinpai when the file exists; when there is no file or
	 * reading fails, pinpai keeps its previous value.
	 */
	private void getData() {
		String filePathString = XmlSdBackup
				.getBackUpFile(C_SYSTEM_SETTING.PINPAI_LIST);
		if (filePathString != null) {
			InputStream is;
			try {
				is = new FileInputStream(filePathString);
				pinpai = PinPaiParser.XMLParser(is);
				is.close();
				System.out.println();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Downloads the ad image named in the parsed data and shows it only when the status is 200,
	 * the guide is hidden and the activity has not been destroyed.
	 */
	public void downloadAdImage() {
		if (pinpai == null) {
			return;
		}
		Image adImage = pinpai.getAdImage();
		if (adImage != null) {
			final AsyncDownLoadImage imgDownload = new AsyncDownLoadImage();
			imgDownload
					.setAsynDownLoadImageResult(new AsyncDownLoadImage.AsynDownLoadImageListen() {
						public void AsynDownloadImgResult(int netStatus) {
							if (netStatus == 200
									&& pinpai_guide.getVisibility() != View.VISIBLE) {
								if (activity != null) {
									displayAdvImage();
								}
							}
						}
					});

			// displayAdvImage later finds the downloaded file in the image cache by the last path
			// segment of this URL.
			imgDownload.execute(null, adImage.getUrl());
		}

	}

	/**
	 * 设置浮渣框
	 */
	private void initOverlay() {
		overlay = (TextView) LayoutInflater.from(this).inflate(
				R.layout.overlay, null);
		overlay.setVisibility(View.INVISIBLE);
		// A separate 150 by 150 window that takes neither focus nor touches, so the list beneath
		// it keeps receiving input; it starts out invisible.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(150, 150,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlay, lp);
	}

	/**
	 * 跳转
	 */
	private class LetterListViewListener implements RulerView.OnTouchingLetterChangedListener {

		/**
		 * Receives the letter under the user's finger on the ruler.
		 */
		@Override
		public void onTouchingLetterChanged(String s) {

			overlay.setText(s);
			overlay.setVisibility(View.VISIBLE);
			// Dropping any pending hide and posting a new one hides the overlay 1000 ms after the
			// last letter change.
			handler.removeCallbacks(overlayThread);
			handler.postDelayed(overlayThread, 1000);

			// Only letters found in the index scroll the list.
			if (pinpai != null && pinpai.getIndexList().get(s) != null) {
				Integer index = pinpai.getIndexList().get(s);
				Log.i("jingdq1", "markChange >>>>" + index);
				handler.sendMessage(handler.obtainMessage(111, index));
			}

		}

	}

	/**
	 * 浮渣框线程
	 */
	private class OverlayThread implements Runnable {

		/**
		 * Hides the letter overlay; LetterListViewListener posts it with a one-second delay.
		 */
		public void run() {
			overlay.setVisibility(View.GONE);
		}

	}

	/**
	 * The cache file name is the text after the last '/' of the ad URL, e.g. "a/b/ad1.jpg" gives
	 * "ad1.jpg"; when the file is cached, the dialog is shown with the ad link and its closing is
	 * scheduled.
	 */
	private void displayAdvImage() {
		String url = pinpai.getAdImage().getUrl();
		String imgName = url.substring(url.lastIndexOf('/') + 1);
		String filename = ImageSdCache.getImageCacheFile(imgName);
		String avdLink = pinpai.getAdImage().getLink();
		if (filename != null) {
			advDialog = Util.dispAdvImage(this, filename, avdLink);
			// The timer task runs on the timer's own thread, so it only sends a message here, and
			// the dialog is dismissed on the main thread.
			mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					advDialog.dismiss();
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
			// 3500 ms after the dialog is shown it is dismissed, and the timer is cancelled and
			// cleared.
			mTimer.schedule(mTimerTask, 3500);

		}
	}
}
