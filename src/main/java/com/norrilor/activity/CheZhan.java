/*
 * Builds the car-show screen for one site: it reads the site's backed-up XML (the site id comes
 * from the intent), parses it into a detail object, and fills a left scroll column and a right
 * menu column from it. The left column holds a header row, a venue-map row and one row per data
 * row. The map bitmap loads asynchronously and sets the scale that marker placement needs. Until
 * it arrives, the marker methods draw nothing. Brand and venue lists are downloaded on demand into
 * backup files, parsed, and shown in one shared popup container that is driven only through the
 * handler's message codes. Choosing a brand, venue or tag either redraws the map with markers or
 * opens the venue content screen.
 */
package com.norrilor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrilor.adapter.PopUpList1Adapter;
import com.norrilor.adapter.PopUpListAdapter;
import com.norrilor.adapter.PopUpListAdapter.ItemClickCallBackInterface;
import com.norrilor.config.C_SYSTEM_SETTING;
import com.norrilor.data.BrandInfo;
import com.norrilor.data.CheZhanDetailData;
import com.norrilor.data.Content;
import com.norrilor.data.Coordinate;
import com.norrilor.data.Image;
import com.norrilor.data.LetterInfo;
import com.norrilor.data.MainBlock;
import com.norrilor.data.MainContent;
import com.norrilor.data.MainRow;
import com.norrilor.data.Menu;
import com.norrilor.data.TagInfo;
import com.norrilor.net.AsyncDownLoadImage;
import com.norrilor.net.AsyncDownLoadImage.AsynDownLoadImageListen;
import com.norrilor.net.AsyncDownLoadXml;
import com.norrilor.net.AsyncDownLoadXml.AsynDownLoadListen;
import com.norrilor.parser.CheZhanChangGuanParser;
import com.norrilor.parser.CheZhanDetailParser;
import com.norrilor.parser.CheZhanPinPaiParser;
import com.norrilor.tools.ImageSdCache;
import com.norrilor.tools.NetUtil;
import com.norrilor.util.SettingUtil;
import com.norrilor.tools.Util;
import com.norrilor.tools.XmlSdBackup;
import com.norrilor.view.AnimFrame;
import com.norrilor.view.AnimImageView;
import com.norrilor.view.ElasticScrollView;
import com.norrilor.view.ElasticScrollView.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 车展单元界面
 */

public class CheZhan extends BaseActivity implements OnTouchListener,
		OnGestureListener {

	/**
	 * Minimum horizontal travel, in pixels between the down and up events, before onFling acts.
	 * The fling's x velocity must also pass HIDEMINVELOCITY.
	 */
	private static final float HIDEDISTANCE = 105.0f; // 手势左右滑动
	/**
	 * Minimum absolute x velocity of a fling. GestureDetector reports it in pixels per second.
	 */
	private static final float HIDEMINVELOCITY = 179.0f; // 手势扔松后的小速度

	/**
	 * Parsed detail data of the current site. It is replaced each time getCheZhanDetailDate reads
	 * the backup file, and every build method reads it, so it must be set before the column
	 * builders run.
	 */
	private CheZhanDetailData data;

	/**
	 * One container per left-column row: index 0 is the header, index 1 holds the map frame, and
	 * index 2 onward map to data rows 0 onward, so the length is row count + 2.
	 */
	private LinearLayout[] linear; // 动态创建

	private Intent intent;

	/**
	 * This activity is its touch listener, so horizontal flings over it reach onFling and open or
	 * close the popup container.
	 */
	private LinearLayout chezhan_handler; // dialog中记录切换车展的按钮 箭头

	private LinearLayout rightPanel2;
	private LinearLayout chezhanContainer;

	private ImageView che_handler_bt; // dialog 关闭按钮

	/**
	 * Read from the intent extra "siteid" on every detail read. It is used in every request URL
	 * and in the site's backup file name.
	 */
	private String siteId;

	/**
	 * Non-null once the brand list has been built at least once. The SHOW message only reveals the
	 * container when this is set.
	 */
	private View carSeriesTemplate; // 汽车系别

	private View graSeriesTemplate; // 馆系别

	private LinearLayout changGuanLayout = null;

	private ImageView shuaXin;

	/**
	 * Set while building left row 1. TestAddMaskImage adds the map layer into it, so the left
	 * column must be built before the map layer.
	 */
	private FrameLayout changGuanFrameLayout;// 展馆图层布局

	/**
	 * Set from the chosen brand's venue width; this field and the three below are public static
	 * and are only written in this class.
	 */
	public static int actionwidth; // 广告位的宽

	public static int actionheight; // 广告位的高

	public static int changx; // 场馆层相对地图层x

	public static int changy; // 场馆层相对地图层y

	/**
	 * Scratch reference reused for every image download started in this class.
	 */
	private Image image;

	/**
	 * Most recent list or venue request. The waiting indicator is given this request when it is
	 * created.
	 */
	private AsyncDownLoadXml asyncDown;

	private PopupWindow popupWindow;

	private ListView pinPaiList;

	private ArrayList<MainRow> rowsList;

	private ArrayList<LetterInfo> letterInfoList = null;

	private ScrollView right_scrollView; // 车展右面的scrollview

	private ElasticScrollView left_scrollView; // 车展左面的scrollview

	private LayoutInflater inflater;

	private LinearLayout right_container;

	private static final int SHOW_DETIAL = 111;

	private static final int SHOW = 222;

	private static final int HIDE = 333;

	private static final int REFRESH = 444;

	private static final int SHOW_GUIDE = 555;

	private Resources res;

	/**
	 * Runs on the main looper and owns every show/hide change of the popup container, the touch
	 * mask and the close button. Callers post a message code instead of touching these views
	 * directly.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Rebuilds the brand list from scratch on every message, replacing whatever list
			// (brand or venue) the container held before.
			case SHOW_DETIAL: // 车展筛选汽车系别
				chezhanContainer.removeAllViews();
				ArrayList<LetterInfo> letterInfo = (ArrayList<LetterInfo>) msg.obj;
				carSeriesTemplate = inflater.inflate(R.layout.popup_list, null);
				dispPinPaiPopUpWindow(carSeriesTemplate, letterInfo);
				chezhanContainer.addView(carSeriesTemplate);
				if (chezhanContainer.getVisibility() == View.GONE) {
					chezhanContainer.setVisibility(View.VISIBLE);
				}
				catmask_view.setVisibility(View.VISIBLE);
				che_handler_bt.setClickable(true);
				break;

			// Closes the popup and disables the close button again.
			case HIDE: // 隐藏dialog
				catmask_view.setVisibility(View.GONE);
				che_handler_bt.setClickable(false);
				chezhanContainer.setVisibility(View.GONE);
				break;

			// Always shows the mask, but reveals the container only if a brand list already
			// exists.
			case SHOW: // 开放dialog 若已创建过车系dialog则显示
				catmask_view.setVisibility(View.VISIBLE);
				che_handler_bt.setClickable(true);
				if (carSeriesTemplate != null) {
					chezhanContainer.setVisibility(View.VISIBLE);
				}
				break;

			// Builds the venue list the same way as the brand list, replacing the container's
			// previous content.
			case SHOW_GUIDE: // 车展展馆列表
				chezhanContainer.removeAllViews();
				ArrayList<Content> changGuanList = (ArrayList<Content>) msg.obj;
				graSeriesTemplate = inflater.inflate(R.layout.popup_list, null);
				dispChangGuanPopUpWindow(graSeriesTemplate, changGuanList);
				chezhanContainer.addView(graSeriesTemplate);
				if (chezhanContainer.getVisibility() == View.GONE) {
					chezhanContainer.setVisibility(View.VISIBLE);
				}
				catmask_view.setVisibility(View.VISIBLE);
				che_handler_bt.setClickable(true);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Titles shown in the venue list, kept in the same order as changGuanList, so a list position
	 * is also an index into changGuanList.
	 */
	private ArrayList<String> popUpData = new ArrayList<String>();

	/**
	 * Null until the venue list is first parsed. The venue icon's click handler uses null to
	 * decide whether it must download the list first.
	 */
	private ArrayList<Content> changGuanList = null;

	private AnimFrame frameLayout;

	private GestureDetector detector; // 声明手势类变量

	/**
	 * Venue map scaled to the screen settings. It stays null until the download succeeds; both
	 * marker methods do nothing while it is null, and onDestroy recycles it.
	 */
	private Bitmap srcBitmap = null;

	/**
	 * Width of srcBitmap divided by the downloaded image's width; it converts XML coordinates into
	 * srcBitmap pixels. For example, a 2000-px-wide image scaled to 1000 px gives 0.5, so x = 800
	 * maps to 400.
	 */
	private float scale;

	/**
	 * Cleared in onDestroy. The download callbacks test it so they skip UI work after the screen
	 * is gone.
	 */
	private Activity activity;

	/**
	 * Full-screen overlay that consumes touches while a popup is open, so taps don't reach items
	 * underneath.
	 */
	private ImageView catmask_view;

	// 引导
	private ImageView chezhan_guide;

	private ImageView chezhan_funk_view;

	/**
	 * First set to the configured screen size as the zoom target, then overwritten with
	 * srcBitmap's real size. AddMarkImage divides by these values.
	 */
	private int scr_w;
	private int scr_h;

	/**
	 * Cache path of the venue map image, public static and set each time the map download starts.
	 */
	public static String boothImageFile = null;

	/**
	 * Static list of the markers currently shown. CreatTagInfoList rewrites it, and rebuilding
	 * left row 1 clears it.
	 */
	public static ArrayList<TagInfo> tagInfoList = new ArrayList<TagInfo>();

	/**
	 * Size of the tag_2 drawable. It anchors each marker so that its bottom centre sits on the
	 * point.
	 */
	private int tag_w;
	private int tag_h;

	/**
	 * Timer, handler and task that close the ad dialog automatically after a delay.
	 */
	private Timer mTimer = null;

	private Handler mHandler;

	private TimerTask mTimerTask;

	private Dialog advDialog;

	/**
	 * Set to false when an icon click has to download its list first, and to true when the list is
	 * already loaded.
	 */
	private boolean dianji = true;

	/**
	 * 车展单元界面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chezhan);
		res = getResources();
		activity = this;
		// Must run first: the guide and ad branch and all the build methods below read data or
		// siteId.
		getCheZhanDetailDate();
		// 引导页开始
		chezhan_guide = (ImageView) findViewById(R.id.chezhan_guide);
		// The guide image consumes every touch so nothing beneath it reacts while it is shown.
		chezhan_guide.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		chezhan_funk_view = (ImageView) findViewById(R.id.chezhan_funk_view);
		chezhan_funk_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Posted so the views are hidden after the click dispatch has finished.
				arg0.post(new Runnable() {

					@Override
					public void run() {
						chezhan_guide.setVisibility(View.GONE);
						chezhan_funk_view.setVisibility(View.GONE);
						SettingUtil.saveShowGuide(CheZhan.this,
								C_SYSTEM_SETTING.DANYICHEZHAN_GUIDE, false);
					}
				});
			}
		});

		// 引导页已显示过则隐藏引导并下载广告
		if (!SettingUtil.getShowGuide(this, C_SYSTEM_SETTING.DANYICHEZHAN_GUIDE)) {
			// A false flag means the guide was shown on an earlier visit, so only then is the
			// guide hidden and the ad fetched; a first visit shows the guide and no ad.
			chezhan_guide.setVisibility(View.GONE); // 第一次才显示引导页 设置不显示
			chezhan_funk_view.setVisibility(View.GONE);
			downloadAdImage();
		}
		// Saved as false on every visit, so the guide can only appear on the first one.
		SettingUtil.saveShowGuide(this, C_SYSTEM_SETTING.DANYICHEZHAN_GUIDE,
				false); // 关闭之后就不显示了
		// 引导页结束
		initWidget();
		// Order matters: initWidget sets the inflater and scroll views, the right builder sets
		// catmask_view, and the left builder creates the frame that TestAddMaskImage fills.
		initCheChanRightData();
		initCheChanLeftData();
		getMarkImageWH();
		TestAddMaskImage();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Closes any open popup when the screen leaves the foreground. The analytics agent is
		// paired with onResume.
		handler.sendEmptyMessage(HIDE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {

		// 移除地图内存
		if ((null != srcBitmap) && (!srcBitmap.isRecycled())) {
			// Recycling the map frees its pixel memory. The field is nulled so that no later
			// callback can draw from a recycled bitmap.
			srcBitmap.recycle();
			srcBitmap = null;
		}
		System.gc();

		activity = null;
		super.onDestroy();
	}

	/**
	 * 读取标记图片的宽高
	 */
	private void getMarkImageWH() {
		// Decodes the marker drawable only to read its size.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.tag_2);
		tag_w = bitmap.getWidth();
		tag_h = bitmap.getHeight();

	}

	/**
	 * 车展界面设置
	 */
	private void initWidget() {
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		left_scrollView = (ElasticScrollView) findViewById(R.id.lsrcoll);
		// Pulling the left column down runs the same refresh as the refresh button.
		left_scrollView.setonRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				cheZhanShuaXinProcess();
			}
		});
		// This activity listens both for raw touches and for gestures; onTouch forwards events
		// into this detector.
		detector = new GestureDetector(this, this); // 手势识别

		chezhan_handler = (LinearLayout) findViewById(R.id.chezhan_handler);
		chezhan_handler.setOnTouchListener(this);

		rightPanel2 = (LinearLayout) findViewById(R.id.carrightPanel2);
		chezhanContainer = (LinearLayout) findViewById(R.id.chezhanContainer);

		che_handler_bt = (ImageView) findViewById(R.id.che_handler_bt);
		// The close button stays disabled until a list message enables it; HIDE disables it again.
		che_handler_bt.setClickable(false); // 置灰
		che_handler_bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i("kangjiwen", "handler_bt  onClick >>>> ");
				handler.sendEmptyMessage(HIDE);
			}
		});
		right_scrollView = (ScrollView) findViewById(R.id.rsrcoll);
		right_container = (LinearLayout) findViewById(R.id.container_right);
		shuaXin = (ImageView) findViewById(R.id.shuaxing);
		shuaXin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				cheZhanShuaXinProcess();
			}
		});
	}

	/**
	 * 刷新处理，当地图上扎标以及跳转后刷新数据还原界面
	 */
	private void cheZhanShuaXinProcess() {
		// Re-downloads the site XML into the site's backup file, then rebuilds the screen from
		// that file. On failure it leaves the current screen and shows the network error dialog.
		AsyncDownLoadXml asyncDown = new AsyncDownLoadXml();
		asyncDown.setAsynDownLoadResult(new AsynDownLoadListen() {

			@Override
			public void AsynDownloadResult(int netStatus) {

				// Called before the status check so the pull-to-refresh header resets on both
				// success and failure.
				left_scrollView.onRefreshComplete();

				NetUtil.destroyNetWaiting();
				if (netStatus == 200) {
					// Re-reads the freshly written backup file, then rebuilds in the same order as
					// onCreate, then returns both columns to the top.
					getCheZhanDetailDate();
					initCheChanRightData();
					initCheChanLeftData();
					TestAddMaskImage();
					right_container.invalidate();
					right_scrollView.scrollTo(0, 0);
					left_scrollView.scrollTo(0, 0);

				} else {
					Util.showNetErrDialog(CheZhan.this);
				}

			}

		});
		asyncDown.execute("http://test.expo-data.example/api/siteinfo.php?siteid=" + siteId,
				siteId + C_SYSTEM_SETTING.CHEZHAN_FILE, "0");
	}

	/**
	 * 车展界面左面展馆数据添加
	 */
	private void initCheChanLeftData() {
		// On a rebuild, empties the old row containers before the new rows are built, so no old
		// views stay behind.
		if (rowsList != null) {
			rowsList.clear();
			if (linear != null) {
				// 数据集里重新添加数据，所有布局容器全部移除
				for (int j = 0; j < linear.length; j++) {
					if (linear[j] != null) {
						linear[j].removeAllViews();
					}
				}
			}
		}
		rowsList = data.getLeftRowsList();
		int size = rowsList.size();
		// With no data rows, nothing is built at all, including the header and map rows.
		if (size > 0) {
			linear = new LinearLayout[size + 2];
			for (int i = 0; i < size + 2; i++) {
				linear[i] = new LinearLayout(this);

				// Row 1 is the map holder. Its frame is kept for TestAddMaskImage, and the marker
				// list is cleared because no markers remain on a new map.
				if (i == 1) {
					LinearLayout layout = (LinearLayout) inflater.inflate(
							R.layout.chezhan_layout_1, null);
					linear[i].addView(layout);

					changGuanFrameLayout = (FrameLayout) layout
							.findViewById(R.id.changguan_framelayout); // 展馆图层布局

					int width = changGuanFrameLayout.getWidth();
					int height = changGuanFrameLayout.getHeight();

					tagInfoList.clear();
				} else if (i == 0) {
					// 第一大行
					LinearLayout layout = (LinearLayout) inflater.inflate(
							R.layout.chezhan_layout_2, null);

					// Row 0 shows the logo title and the schedule texts. Placeholders stay until
					// the async downloads replace them.
					AnimImageView imageView = (AnimImageView) layout.findViewById(R.id.image1);
					imageView.setBackgroundResource(R.drawable.main_img_default1);
					imageView.setScaleType(ScaleType.FIT_XY);
					TextView textView = (TextView) layout.findViewById(R.id.text1);
					textView.setText(data.getLogo().getTitle());
					linear[i].addView(layout);

					image = data.getLogo().getImage();
					if (image != null) {
						AsyncDownLoadImage imgDownload = new AsyncDownLoadImage();
						imgDownload.execute(imageView, image.getUrl()); // 异步加载图片
					}
					TextView text2_1 = (TextView) layout
							.findViewById(R.id.text2_1);
					text2_1.setText(data.getSchedule().getDate());
					TextView text2_2 = (TextView) layout
							.findViewById(R.id.text2_2);
					text2_2.setText(data.getSchedule().getWeek());

					TextView text2_3 = (TextView) layout
							.findViewById(R.id.text2_3);
					text2_3.setText(data.getSchedule().getText());

					imageView = (AnimImageView) layout.findViewById(R.id.image2);
					imageView.setBackgroundResource(R.drawable.main_img_default1);
					imageView.setScaleType(ScaleType.FIT_XY);

					image = data.getSchedule().getImage();
					if (image != null) {
						AsyncDownLoadImage imgDownload = new AsyncDownLoadImage();
						imgDownload.execute(imageView, image.getUrl());
					}
				} else {
					// Data rows start at linear index 2, hence the offset.
					String _rowSize = rowsList.get(i - 2).getSize(); // 得到行数据size
					ArrayList<MainBlock> _blockList = rowsList.get(i - 2)
							.getBlockList();
					// Row size "1" uses the single-block layout. Any other size puts block j into
					// child j of the multi-block layout, which therefore needs at least as many
					// AnimFrame children as the row has blocks.
					if (_rowSize.equalsIgnoreCase("1")) { // 判断是某行数据的size
						// 如果行数据的size=1时
						LinearLayout layout = (LinearLayout) inflater.inflate(
								R.layout.chezhannew_layout_1, null);

						frameLayout = (AnimFrame) layout.getChildAt(0);
						int _type;
						ArrayList<MainContent> contentList = _blockList.get(0)
								.getContentList();

						LinearLayout img_text = (LinearLayout) inflater.inflate(
								R.layout.main_img_text, null);
						AnimImageView imageView = (AnimImageView) img_text
								.findViewById(R.id.image);
						TextView textView = (TextView) img_text.findViewById(R.id.text);

						// Here the type must be numeric text. The multi-block branch instead
						// treats an empty type as 0.
						_type = Integer.parseInt(contentList.get(0).getType());
						imageView.setBackgroundResource(R.drawable.main_img_default1);
						imageView.setScaleType(ScaleType.FIT_XY);
						imageView.setImageType(_type);
						// Only the first content of each block is shown and made clickable; its
						// type, parameter and site id go to the image view.
						imageView.setParamter(contentList.get(0).getParamter());
						imageView.setSiteId(siteId);
						String text1 = contentList.get(0).getTitle();
						textView.setShadowLayer(1, 1, 1, Color.GRAY);
						textView.getPaint().setFakeBoldText(true); // 设置加粗
						textView.setText(text1);
						frameLayout.addImageTextView(img_text);
						image = contentList.get(0).getImage();
						if (image != null) {
							AsyncDownLoadImage imgDownload = new AsyncDownLoadImage();
							imgDownload.execute(imageView, image.getUrl());
						}
						Log.i("jingdq", "addView layout : 1 ");
						linear[i].addView(layout);
					} else { // 其他size时每个块各占一格

						LinearLayout layout = (LinearLayout) inflater.inflate(
								R.layout.chezhannew_layout_1_1, null);
						for (int j = 0; j < _blockList.size(); j++) {
							int _type;
							frameLayout = (AnimFrame) layout.getChildAt(j);
							ArrayList<MainContent> contentList = _blockList
									.get(j).getContentList();

							LinearLayout img_text = (LinearLayout) inflater.inflate(
									R.layout.main_img_text, null);
							AnimImageView imageView = (AnimImageView) img_text
									.findViewById(R.id.image);
							TextView textView = (TextView) img_text
									.findViewById(R.id.text);
							_type = 0;
							if (contentList.get(0).getType().length() > 0)
								_type = Integer.parseInt(contentList.get(0)
										.getType());
							imageView.setBackgroundResource(R.drawable.main_img_default1);
							imageView.setScaleType(ScaleType.FIT_XY);
							imageView.setImageType(_type);
							imageView.setParamter(contentList.get(0)
									.getParamter());
							imageView.setSiteId(siteId);
							String text1 = contentList.get(0).getTitle();
							textView.setShadowLayer(1, 1, 1, Color.GRAY);
							textView.getPaint().setFakeBoldText(true); // 设置加粗
							textView.setText(text1);
							frameLayout.addImageTextView(img_text);

							image = contentList.get(0).getImage();
							if (image != null) {
								AsyncDownLoadImage imgDownload = new AsyncDownLoadImage();
								imgDownload.execute(imageView, image.getUrl());
							}
						}
						linear[i].addView(layout);
						Log.i("jingdq", "addView layout : 2 ");
					}
				}
				// Rows are inserted in order at position i + 1 of the elastic scroll view.
				left_scrollView.addChild(linear[i], i + 1);
			}
		}
	}

	/**
	 * 车展界面右面数据显示
	 */
	private void initCheChanRightData() {

		// Clears the right column so a refresh rebuilds it rather than adding a second copy.
		right_container.removeAllViews();

		// 添加加载层
		catmask_view = (ImageView) findViewById(R.id.catmask_view);

		// 拦截TouchEvent，防止切换dialog时误触发item
		catmask_view.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		// 汽车系别
		LinearLayout img_text = (LinearLayout) inflater.inflate(R.layout.chezhan_right_img,
				null);
		ImageView imageView = (AnimImageView) img_text.findViewById(R.id.image);
		imageView.setImageResource(R.drawable.chezhan_pinpai);
		imageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// If the brand list was never loaded, it is downloaded. Otherwise the click
				// toggles: it closes an open container, or re-parses the backup file and shows the
				// list.
				if (letterInfoList == null) {
					dianji = false;
					PinPaiImageClickProcess();

				} else {
					dianji = true;
					if (chezhanContainer.getVisibility() == View.VISIBLE) {
						handler.sendEmptyMessage(HIDE);
					} else {
						getCheZhanPinPaiDate();
					}
				}
			}
		});

		img_text.setPadding(10, 13, 0, 0);
		right_container.addView(img_text);

		// 馆系别
		img_text = (LinearLayout) inflater.inflate(R.layout.chezhan_right_img,
				null);
		imageView = (AnimImageView) img_text.findViewById(R.id.image);
		imageView.setImageResource(R.drawable.chezhan_zhanwei);
		imageView.setScaleType(ScaleType.FIT_XY);
		imageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same toggle as the brand icon, for the venue list.
				if (changGuanList == null) {
					dianji = false;
					changGuanImageClickProcess();
				} else {
					dianji = true;
					if (chezhanContainer.getVisibility() == View.VISIBLE) {
						handler.sendEmptyMessage(HIDE);
					} else {
						getCheZhanChangGuanDate();
					}
				}
			}
		});

		img_text.setPadding(10, 12, 0, 0);
		right_container.addView(img_text);

		// 加载右面的item
		ArrayList<Menu> RightList = data.getRightList();
		// One menu icon per right-list entry. The captured index matches the entry, so a click
		// redraws the map with that entry's coordinates.
		if (RightList != null) {
			final int size = RightList.size();

			for (int i = 0; i < size; i++) {
				final int index = i;
				img_text = (LinearLayout) inflater.inflate(
						R.layout.main_img_text, null);
				imageView = (AnimImageView) img_text.findViewById(R.id.image);
				// Placeholder shown until the async download replaces it.
				imageView.setImageResource(R.drawable.chezhan_default);
				imageView.setScaleType(ScaleType.CENTER);
				imageView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						CheZhanCoordinateImageProcess(index);
					}
				});

				img_text.setPadding(10, 12, 0, 0);
				right_container.addView(img_text);
				image = RightList.get(i).getImage();
				if (image != null) {
					AsyncDownLoadImage imgDownload = new AsyncDownLoadImage();
					imgDownload.execute(imageView, image.getUrl());
				}
			}
		}
	}

	/**
	 * 读取备份目录下的车展XML
	 */
	private void getCheZhanDetailDate() {

		// Requires intent extras that contain "siteid".
		siteId = getIntent().getExtras().getString("siteid");

		String filePathString = XmlSdBackup.getBackUpFile(siteId
				+ C_SYSTEM_SETTING.CHEZHAN_FILE);

		InputStream is;
		try {
			is = new FileInputStream(filePathString);

			// If the file can't be opened, data keeps its previous value, which is null on the
			// first read.
			data = CheZhanDetailParser.XMLParser(is);
		} catch (IOException e) {
			e.printStackTrace();
			Log.v("renwy", "error=" + e.toString());
		}

	}

	/**
	 * 创建单个的标示点
	 * 
	 * @param x
	 *            点击车系图标后得到的x坐标
	 * @param y
	 *            点击车系图标后得到的y坐标
	 * @param brandInfo
	 *            新的单个Tag
	 * */
	private void CreatOneMarkZoomImage(int x, int y, final BrandInfo brandInfo) {
		// Crops a window the size of the map view out of srcBitmap, centred on the point and
		// clamped at the edges, then places one clickable marker on it. For example, with srcW
		// 1000 and a view 400 wide: x 100 gives clip_x 0, x 500 gives 300, and x 900 (1000 − 900 <
		// 200) gives 600.
		if (srcBitmap != null) {

			AbsoluteLayout changGuan = (AbsoluteLayout) left_scrollView
					.findViewWithTag("ChangGuan");

			int ChangGuanW = changGuan.getWidth();
			int ChangGuanH = changGuan.getHeight();

			int srcW = srcBitmap.getWidth();
			int srcH = srcBitmap.getHeight();

			Log.v("renwy", "changGuan bg w=" + changGuan.getWidth() + ";h="
					+ changGuan.getHeight());
			Log.v("renwy", "x=" + x + ";y=" + y + "srcW:" + srcW + " srcH:"
					+ srcH);

			int clip_x;
			int clip_y;
			if (x < ChangGuanW / 2) {
				clip_x = 0;
			} else if (srcW - x < ChangGuanW / 2) {
				Log.i("liuwei", "1");
				clip_x = srcW - ChangGuanW;
			} else {
				Log.i("liuwei", "2");
				clip_x = x - ChangGuanW / 2;
			}

			if (y < ChangGuanH / 2) {
				clip_y = 0;
			} else if (srcH - y < ChangGuanH / 2) {
				clip_y = srcH - ChangGuanH;
			} else {
				clip_y = y - ChangGuanH / 2;
			}

			Log.v("renwy", "clip_x=" + clip_x + ";clip_y=" + clip_y);

			// 根据坐标截图
			ImageView imageView = new ImageView(this);
			
			// createBitmap needs the window to lie inside srcBitmap, so the map must be at least
			// as large as the view.
			Bitmap desBitmap = Bitmap.createBitmap(srcBitmap, clip_x, clip_y,
					ChangGuanW, ChangGuanH);

			AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 0, 0); // 底图添加
			imageView.setImageBitmap(desBitmap);
			imageView.setLayoutParams(params);
			changGuan.addView(imageView);

			View view = inflater.inflate(R.layout.changguan_tag_layout, null);

			TextView text = (TextView) view.findViewById(R.id.tag_text);
			ImageView rarrow = (ImageView) view.findViewById(R.id.rarrow);
			text.setText(brandInfo.getTitle());
			rarrow.setVisibility(View.VISIBLE);

			// Converts the point into crop coordinates and anchors the marker at its bottom
			// centre: x 900, clip_x 600 and tag_w 40 give 280.
			int coor_x = x - tag_w / 2 - clip_x;
			int coor_y = y - tag_h - clip_y;

			AbsoluteLayout.LayoutParams params1 = new AbsoluteLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					coor_x, coor_y);
			view.setLayoutParams(params1);

			// Only brand markers are clickable; a tap opens that brand's venue.
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					pinPaiTagClickProcess(brandInfo);
				}
			});

			changGuan.addView(view);
		}
	}

	/**
	 * 添加场馆底图及多个Tag的mark
	 * 
	 * @param coorList
	 *            坐标点击后得到的信息
	 * */
	private void AddMarkImage(ArrayList<Coordinate> coorList) {
		// Draws the whole map stretched over the view and places one marker per coordinate. It
		// removes the old crop and markers first.
		if (srcBitmap != null && left_scrollView != null) {
			AbsoluteLayout changGuan = (AbsoluteLayout) left_scrollView
					.findViewWithTag("ChangGuan");

			if (changGuan != null) {

				changGuan.removeAllViews();

				int view_w = changGuan.getWidth();
				int view_h = changGuan.getHeight();
				// The view-to-bitmap ratio; together with scale it takes XML coordinates into view
				// pixels. For example, scale 0.5, scr_w 1000 and view_w 500 give desScaleX 0.5, so
				// x 800 maps to 200.
				float desScaleX = (float) view_w / scr_w;
				float desScaleY = (float) view_h / scr_h;

				ImageView imageView = new ImageView(this);
				imageView.setScaleType(ScaleType.FIT_XY);
				imageView.setImageBitmap(srcBitmap);
				AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 0,
						0); // 底图添加
				imageView.setLayoutParams(params);
				changGuan.addView(imageView);

				int size = coorList.size();
				for (int i = 0; i < size; i++) {
					// 此处为mark的坐标
					Coordinate coordinate = coorList.get(i);

					float x = coordinate.getX() * scale * desScaleX;
					float y = coordinate.getY() * scale * desScaleY;

					View view = inflater.inflate(R.layout.changguan_tag_layout,
							null);

					TextView text = (TextView) view.findViewById(R.id.tag_text);
					ImageView rarrow = (ImageView) view
							.findViewById(R.id.rarrow);
					text.setText(coordinate.getName());
					// Venue markers show no arrow and get no click listener.
					rarrow.setVisibility(View.GONE);
					int coor_x = (int) x - tag_w / 2;
					int coor_y = (int) y - tag_h;

					AbsoluteLayout.LayoutParams params1 = new AbsoluteLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT, coor_x, coor_y);
					view.setLayoutParams(params1);
					changGuan.addView(view);
				}
			}
		}
	}

	/**
	 * 添加场馆图层并异步下载场馆底图
	 * */
	private void TestAddMaskImage() {
		// Inflates a fresh map layer tagged "ChangGuan". The marker methods find the layer through
		// this tag, and the layer is attached only if row 1 already built its frame.
		AbsoluteLayout changGuan = (AbsoluteLayout) inflater.inflate(
				R.layout.changguan_layout, null);
		final ImageView imageView_cg = (ImageView) changGuan.findViewById(R.id.image_bg);
		imageView_cg.setScaleType(ScaleType.FIT_XY);

		changGuan.setTag("ChangGuan");
		if (changGuanFrameLayout != null) {
			changGuanFrameLayout.addView(changGuan); // 将自定义View添加到FrameLayout中

			int width = changGuanFrameLayout.getWidth();
			int height = changGuanFrameLayout.getHeight();
		}

		image = data.getBoothImage();
		if (image != null) {
			boothImageFile = ImageSdCache.getCachePath(image.getUrl());
			final AsyncDownLoadImage imgDownload = new AsyncDownLoadImage();
			imgDownload
					.setAsynDownLoadImageResult(new AsynDownLoadImageListen() {

						@Override
						public void AsynDownloadImgResult(int netStatus) {
							// Skips all UI work if the screen was destroyed before the download
							// finished.
							if (activity != null) {
								if (netStatus == 200) {
									Bitmap bitmap = imgDownload.getBitmap();
									if (bitmap != null) { // 得到数据后，进行宽高等对应
										int oldW = bitmap.getWidth();
										Log.i("liuwei", "chezhan1");
										scr_w = Integer
												.parseInt(C_SYSTEM_SETTING.SCREENWIDTH);
										scr_h = Integer
												.parseInt(C_SYSTEM_SETTING.SCREENHEIGHT);

										// The zoom targets the configured screen size; scr_w and
										// scr_h are then replaced by the result's real size, and
										// scale is derived from the old width.
										srcBitmap = Util.zoomBitmap(
												bitmap, scr_w, scr_h);
										scr_w = srcBitmap.getWidth();
										scr_h = srcBitmap.getHeight();
										scale = (float) scr_w / oldW;
										imageView_cg.setImageBitmap(srcBitmap);
										left_scrollView.invalidate();
										System.gc();
									} else {
										Log.i("liuwei", "chezhan2");
										if (changGuanLayout != null) {
											changGuanLayout
													.setVisibility(View.GONE);
										}
										Util.displayToast(CheZhan.this,
												"加载场馆图片失败！");
										left_scrollView.invalidate();
									}
									// The downloaded bitmap is recycled once it has been scaled;
									// only srcBitmap is kept.
									if (bitmap != null && !bitmap.isRecycled()) {
										bitmap.recycle();
									}
								} else {
									Log.i("liuwei", "chezhan3");
									if (changGuanLayout != null) {
										changGuanLayout.setVisibility(View.GONE);
									}
									Util.displayToast(CheZhan.this, "加载场馆图片失败！");
									left_scrollView.invalidate();
								}
							}
						}
					});
			// No target view is passed; the callback sets the bitmap itself after scaling it.
			imgDownload.execute(null, image.getUrl());
		}
	}

	/**
	 * 展馆事件
	 * 
	 * @param index
	 *            展馆下标
	 */
	private void CheZhanCoordinateImageProcess(int index) {

		// The index matches the right menu order. The whole map is redrawn with every coordinate
		// of that entry, the marker list is rebuilt, and the column scrolls to the top where the
		// map row is.
		ArrayList<Coordinate> coorList = ((Menu) data.getRightList().get(index))
				.getCoordinateList();
		AddMarkImage(coorList);

		CreatTagInfoList(coorList);
		left_scrollView.scrollTo(0, 0);

	}

	/**
	 * 创建单个tag信息实体
	 * 
	 * @param brandInfo
	 *            相应的tag所得到的页面数据
	 */
	private void CreatTagInfoList(BrandInfo brandInfo) {
		// Leaves one clickable entry that holds raw XML coordinates. The brand's venue and the
		// venue's image must be non-null.
		tagInfoList.clear();
		TagInfo info = new TagInfo();
		info.setX(brandInfo.getX());
		info.setY(brandInfo.getY());

		info.setClickFlag(true);
		info.setDescription(brandInfo.getTitle());
		info.setImageUrl(brandInfo.getVenues().getImage().getUrl());
		info.setId(brandInfo.getVenues().getId());
		tagInfoList.add(info);
	}

	/**
	 * 创建多个tag信息实体
	 * 
	 * @param coorList
	 *            一组相应的tag所得到的页面数据
	 */
	private void CreatTagInfoList(ArrayList<Coordinate> coorList) {
		// One non-clickable entry per coordinate, with raw XML coordinates and no image URL or id.
		tagInfoList.clear();

		int size = coorList.size();
		for (int i = 0; i < size; i++) {
			TagInfo info = new TagInfo();

			info.setX(coorList.get(i).getX());
			info.setY(coorList.get(i).getY());

			info.setClickFlag(false); // 馆的flag为false
			info.setDescription(coorList.get(i).getName());
			tagInfoList.add(info);
		}
	}

	/**
	 * 点击展馆图标后的处理
	 * */
	private void changGuanImageClickProcess() {
		// Downloads the venue list into its backup file. If the download fails, an existing backup
		// is used with a no-response toast; only when there is no backup does the error dialog
		// appear.
		asyncDown = new AsyncDownLoadXml();
		NetUtil.CreatNetWaiting(this, asyncDown);
		asyncDown.setAsynDownLoadResult(new AsynDownLoadListen() {
			@Override
			public void AsynDownloadResult(int netStatus) {

				NetUtil.destroyNetWaiting();

				if (netStatus == 200) {
					getCheZhanChangGuanDate();
				} else {
					String filePathString = XmlSdBackup
							.getBackUpFile(C_SYSTEM_SETTING.CHANGGUAN_FILE);
					if (filePathString != null) {
						Util.displayToast(CheZhan.this,
								res.getString(R.string.connect_no_response));
						getCheZhanChangGuanDate();
					} else {
						Util.showNetErrDialog(CheZhan.this);
					}
				}
			}
		});
		asyncDown.execute("http://test.expo-data.example/api/venueslist.php?siteid="
				+ siteId, C_SYSTEM_SETTING.CHANGGUAN_FILE);
	}

	private void PinPaiImageClickProcess() {
		// Same download-or-fallback flow as the venue list, for the brand list.
		asyncDown = new AsyncDownLoadXml();
		NetUtil.CreatNetWaiting(this, asyncDown);
		asyncDown.setAsynDownLoadResult(new AsynDownLoadListen() {
			@Override
			public void AsynDownloadResult(int netStatus) {

				NetUtil.destroyNetWaiting();
				if (netStatus == 200) {
					getCheZhanPinPaiDate();
				} else {
					String filePathString = XmlSdBackup
							.getBackUpFile(C_SYSTEM_SETTING.PINPAI_FILE);
					if (filePathString != null) {
						Util.displayToast(CheZhan.this,
								res.getString(R.string.connect_no_response));
						getCheZhanPinPaiDate();
					} else {
						Util.showNetErrDialog(CheZhan.this);
					}
				}
			}
		});
		Log.i("liuwei", "chezhan pinpai:http://test.expo-data.example/api/autoshowbrandlist.php?siteid=" + siteId);
		asyncDown.execute("http://test.expo-data.example/api/autoshowbrandlist.php?siteid=" + siteId,
				C_SYSTEM_SETTING.PINPAI_FILE);
	}

	/**
	 * 读取车展品牌数据
	 */
	private void getCheZhanPinPaiDate() {
		String filePathString = XmlSdBackup
				.getBackUpFile(C_SYSTEM_SETTING.PINPAI_FILE);
		// Does nothing if no backup file exists. Once parsed, the list stays in letterInfoList, so
		// later icon clicks skip the download.
		if (filePathString != null) {
			InputStream is;
			try {
				is = new FileInputStream(filePathString);
				letterInfoList = CheZhanPinPaiParser.XMLParser(is);
				is.close();
				Log.i("liuwei", "changguan pinpai:" + letterInfoList.size());
				handler.sendMessage(handler.obtainMessage(SHOW_DETIAL,
						letterInfoList));

			} catch (IOException e) {
				e.printStackTrace();
				Log.v("renwy", "error=" + e.toString());
			}
		}
	}

	/**
	 * 车展车系动态生成list
	 * 
	 * @param menuView
	 *            菜单窗口View
	 * */
	private void dispPinPaiPopUpWindow(View menuView,
			ArrayList<LetterInfo> _letterInfo) {

		pinPaiList = (ListView) menuView.findViewById(R.id.list);

		PopUpListAdapter adapter = new PopUpListAdapter(this, _letterInfo);
		adapter.setItemClickCallBack(new ItemClickCallBackInterface() {

			@Override
			public void callBack(BrandInfo brandInfo) {
				// 由于把车系别的dialog 放在固定的一个layout界面中 此处操作设置一下界面状态
				if (chezhanContainer.getVisibility() == View.VISIBLE) {
					chezhanContainer.setVisibility(View.GONE);
				}
				handler.sendEmptyMessage(HIDE); // 选择了以后dialog隐藏

				// Brand coordinates are raw XML values. Multiplying by scale gives srcBitmap
				// pixels: with scale 0.5, x 1200 becomes 600.
				int x = brandInfo.getX();// 此处单独计算
				int y = brandInfo.getY();// 此处单独计算

				changx = brandInfo.getVenues().getX();
				changy = brandInfo.getVenues().getY();

				actionwidth = brandInfo.getVenues().getW();
				actionheight = brandInfo.getVenues().getH();

				float x_new = x * scale;
				float y_new = y * scale;
				// Draws the cropped map with this brand's marker, then sets the marker list to
				// that brand alone.
				CreatOneMarkZoomImage((int) x_new, (int) y_new, brandInfo); // 换新的
				CreatTagInfoList(brandInfo);

				left_scrollView.scrollTo(0, 0); // 跳转滑到顶端
			}
		});
		pinPaiList.setAdapter(adapter);
		pinPaiList.setDividerHeight(0);

	}

	// 展馆dialog
	private void dispChangGuanPopUpWindow(View menuView,
			ArrayList<Content> changGuanList) {

		int size = changGuanList.size();
		popUpData.clear();

		// Titles are added in list order, so the clicked position indexes changGuanList directly.
		for (int i = 0; i < size; i++) { // 添加到数组中
			popUpData.add(changGuanList.get(i).getTitle());
		}

		pinPaiList = (ListView) menuView.findViewById(R.id.list);
		pinPaiList.setAdapter(new PopUpList1Adapter(this, popUpData));
		pinPaiList.setDividerHeight(0);
		pinPaiList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				changGuanItemClickProcess(arg2);
			}
		});

		int titleAreaHeigth = findViewById(R.id.rsrcoll).getHeight();
	}

	/**
	 * 读取场馆列表数据
	 */
	private void getCheZhanChangGuanDate() {
		String filePathString = XmlSdBackup
				.getBackUpFile(C_SYSTEM_SETTING.CHANGGUAN_FILE);
		InputStream is;

		if (filePathString != null) {
			try {
				Log.i("liuwei", "chuangguan:" + filePathString);
				is = new FileInputStream(filePathString);

				changGuanList = CheZhanChangGuanParser.XMLParser(is);
				handler.sendMessage(handler.obtainMessage(SHOW_GUIDE,
						changGuanList));

			} catch (IOException e) {
				e.printStackTrace();
				Log.v("renwy", "error=" + e.toString());
			}
		}
	}

	/**
	 * 点击场馆列表中的某一项
	 * 
	 * @param index
	 *            点击索引
	 * */
	private void changGuanItemClickProcess(final int index) {
		Log.v("renwy", "index=" + index);
		// 由于把馆系别的dialog 放在固定的一个layout界面中 此处操作设置一下界面状态
		if (chezhanContainer.getVisibility() == View.VISIBLE) {
			chezhanContainer.setVisibility(View.GONE);
		}

		final Content content = changGuanList.get(index); // 得到当前展馆

		// A venue without a map URL shows a toast and sends no request.
		if (content.getImage().getUrl() == null || content.getImage().getUrl().equals("")) {
			Toast.makeText(this, "没有找到展馆图", Toast.LENGTH_SHORT).show();
		} else {
			asyncDown = new AsyncDownLoadXml();

			NetUtil.CreateNetWaiting(this);
			asyncDown.setAsynDownLoadResult(new AsynDownLoadListen() {
				@Override
				public void AsynDownloadResult(int netStatus) {
					// On success opens the venue screen with isIndexIntentState false. On failure
					// it still opens the screen if that venue's backup file exists; otherwise it
					// shows the error dialog.
					if (netStatus == 200) {
						NetUtil.DestroyNetWaiting();
						// isIndexIntentState 页面跳转是否首页进入
						Intent intent = new Intent(getApplicationContext(),
								ChangGuanContentActivity.class);
						intent.putExtra("url", content.getImage().getUrl());
						intent.putExtra("id", content.getId());
						intent.putExtra("isIndexIntentState", false);
						startActivity(intent);
					} else {
						NetUtil.DestroyNetWaiting();
						String conpath = XmlSdBackup
								.getBackUpFile("changguan" + content.getId()
										+ ".xml");
						if (conpath != null) {
							Intent intent = new Intent(getApplicationContext(),
									ChangGuanContentActivity.class);
							intent.putExtra("url", content.getImage().getUrl());
							intent.putExtra("id", content.getId());
							intent.putExtra("isIndexIntentState", false);
							startActivity(intent);
						} else {
							Util.showNetErrDialog(CheZhan.this);
						}
					}
				}
			});
			String path = "http://test.expo-data.example/api/exhibitorslist.php?siteid=" + siteId
					+ "&venuesid=" + content.getId();
			Log.i("liuwei", "chezhan pinpai:" + path);
			// The venue's exhibitor list is saved as "changguan" + id + ".xml", the same name the
			// failure branch looks for.
			asyncDown.execute(path, "changguan" + content.getId() + ".xml");
		}

	}

	private void chanKanQuanTuClickProcess() {
		Intent it = new Intent(this, BirdView.class);
		// SINGLE_TOP reuses a bird-view screen that is already on top instead of stacking another
		// one.
		it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		it.putExtra("siteId", siteId);
		startActivity(it);
	}

	/**
	 * 点击某一车系tag跳转
	 */
	private void pinPaiTagClickProcess(final BrandInfo brandInfo) {

		// Only a brand whose venue has an id starts a request. The flow matches the venue-list
		// click but passes isIndexIntentState true.
		if (brandInfo.getVenues().getId() != null) {
			asyncDown = new AsyncDownLoadXml();
			NetUtil.CreatNetWaiting(this, asyncDown);
			asyncDown.setAsynDownLoadResult(new AsynDownLoadListen() {
				@Override
				public void AsynDownloadResult(int netStatus) {
					if (netStatus == 200) {
						NetUtil.destroyNetWaiting();
						Intent intent = new Intent(CheZhan.this,
								ChangGuanContentActivity.class);
						intent.putExtra("url", brandInfo.getVenues().getImage()
								.getUrl());
						intent.putExtra("id", brandInfo.getVenues().getId());
						intent.putExtra("isIndexIntentState", true);
						Log.i("jingdq","chezhan url : "+brandInfo.getVenues().getImage()
								.getUrl());
						Log.i("jingdq","chezhan id : "+brandInfo.getVenues().getId());
						startActivity(intent);
					} else {
						NetUtil.destroyNetWaiting();
						String conpath = XmlSdBackup
								.getBackUpFile("changguan"
										+ brandInfo.getVenues().getId() + ".xml");
						if (conpath != null) {
							Intent intent = new Intent(getApplicationContext(),
									ChangGuanContentActivity.class);
							intent.putExtra("url", brandInfo.getVenues()
									.getImage().getUrl());
							intent.putExtra("id", brandInfo.getVenues().getId());
							intent.putExtra("isIndexIntentState", true);
							startActivity(intent);
						} else {
							Util.showNetErrDialog(CheZhan.this);
						}
					}
				}
			});
			String path = "http://test.expo-data.example/api/exhibitorslist.php?siteid=" + siteId
					+ "&venuesid=" + brandInfo.getVenues().getId();
			asyncDown
					.execute(path, "changguan" + brandInfo.getVenues().getId() + ".xml");
		}
	}

	/**
	 * <p>
	 * 下载广告
	 * </p>
	 */
	public void downloadAdImage() {
		// Downloads the ad image into the image cache. The dialog opens only after a successful
		// download while the screen is still alive.
		Image adImage = data.getAdImage();
		if (adImage != null) {
			AsyncDownLoadImage imgDownload = new AsyncDownLoadImage();
			imgDownload
					.setAsynDownLoadImageResult(new AsynDownLoadImageListen() {
						@Override
						public void AsynDownloadImgResult(int netStatus) {
							if (netStatus == 200 && activity != null) {
								displayAdvImage();
							}
						}
					});
			imgDownload.execute(null, adImage.getUrl());
		}
	}

	/**
	 * <p>
	 * 此方法用于显示广告
	 * </p>
	 */
	private void displayAdvImage() {
		String url = data.getAdImage().getUrl();
		String link = data.getAdImage().getLink();
		// The cache name is the last path segment of the URL: a URL ending "/ads/banner.jpg" gives
		// "banner.jpg". A null result means the file isn't cached, and no dialog is shown.
		String imgName = url.substring(url.lastIndexOf('/') + 1);
		String filename = ImageSdCache.getImageCacheFile(imgName);
		if (filename != null) {

			advDialog = Util.dispAdvImage(this, filename, link);

			// Binds to the looper of the thread that calls this method. The timer thread sends it
			// a message, so the dismissal runs there and not on the timer thread.
			mHandler = new Handler() {

				@Override
				public void handleMessage(android.os.Message msg) {

					advDialog.dismiss();

					mTimer.cancel();
					mTimer = null;
				}

			};
			mTimerTask = new TimerTask() {

				@Override
				public void run() {
					mHandler.sendMessage(new android.os.Message());
				}
			};
			mTimer = new Timer();
			// Closes the ad dialog after 3500 ms; the handler then cancels and drops the timer.
			mTimer.schedule(mTimerTask, 3500);

		}
	}

	/**
	 * 手势触摸处理
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Feeds touches from the arrow handle into the gesture detector and reports its result as
		// consumed or not.
		return detector.onTouchEvent(event);
	}

	/**
	 * 手势部分处理
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A fling counts only when both the horizontal distance and the x velocity pass their
		// thresholds. A rightward fling hides the popup and a leftward one shows it: down at 50
		// and up at 200 travels 150 ≥ 105, so it sends HIDE if the velocity also passes.
		boolean result = false;
		// 获取e1e2的x\y坐标
		float e1_x = e1.getX();
		float e1_y = e1.getY();
		float e2_x = e2.getX();
		float e2_y = e2.getY();

		// 滑动超过规定距离以及相应的速度后进行处理
		if (Math.abs(e2_x - e1_x) >= HIDEDISTANCE
				&& Math.abs(velocityX) >= HIDEMINVELOCITY) {// 从左向右滑
			if (e2_x - e1_x >= HIDEDISTANCE) {
				handler.sendEmptyMessage(HIDE);
			} else if (e2_x - e1_x <= -HIDEDISTANCE) {// 从右向左滑
				handler.sendEmptyMessage(SHOW); 
			}
			// Once the distance check has passed, one of the two directions always applies, so the
			// fling is reported as consumed.
			result = true;
		}
		return result;
	}

	/**
	 * The remaining gesture callbacks take no action and don't consume the event.
	 */
	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

}
