/*
 * Shows one car brand's page: it reads the brand's cached XML, parses it, and builds rows of
 * animated image tiles inside an elastic scroll view, with a side list of the brand's car series.
 * Picking a series loads that series' model list (from the network or the cache) and shows it in a
 * slide-in panel. A horizontal fling shows or hides that panel. A refresh button and a
 * pull-to-refresh both download the brand XML again, reparse it and rebuild the rows. Network
 * callbacks and the ad timer change views only by posting messages to Handlers, and the page can
 * also show a first-run guide overlay and a timed ad dialog.
 */
package com.norrilor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrilor.adapter.CarSeriesAdapter;
import com.norrilor.adapter.CarsAdapter;
import com.norrilor.config.C_SYSTEM_SETTING;
import com.norrilor.data.BrandList;
import com.norrilor.data.CarModel;
import com.norrilor.data.Cars;
import com.norrilor.data.CarsImageList;
import com.norrilor.data.Image;
import com.norrilor.data.MainBlock;
import com.norrilor.data.MainContent;
import com.norrilor.data.MainRow;
import com.norrilor.data.SingleBrandData;
import com.norrilor.net.AsyncDownLoadImage;
import com.norrilor.net.AsyncDownLoadXml;
import com.norrilor.parser.BrandListParser;
import com.norrilor.parser.SingleBrandParser;
import com.norrilor.tools.ImageSdCache;
import com.norrilor.tools.NetUtil;
import com.norrilor.util.SettingUtil;
import com.norrilor.tools.Util;
import com.norrilor.tools.XmlSdBackup;
import com.norrilor.view.AnimFrame;
import com.norrilor.view.AnimImageView;
import com.norrilor.view.ElasticScrollView;
import com.umeng.analytics.MobclickAgent;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 单一品牌
 */
public class Brand extends BaseActivity implements OnTouchListener,
		OnGestureListener {
	
	private Resources res;
	private LayoutInflater inflater;	
	private ElasticScrollView scrollView;
	private LinearLayout ll_handler;
	private LinearLayout panelContainer;
	private ImageView brand_iv_refresh, brand_guide, brand_funk_view;
	ImageView handler_bt;
	ImageView mask_view; // 将底部区域遮住，使得此区域上view不可点击.
	private Intent intent;
	private Bundle bundle;
	private String brandId;
	private String brandID;
	/**
	 * Read from the "isfullscreen" extra; when true, onCreate clears the fullscreen and no-limits
	 * window flags.
	 */
	private boolean isfullscreen;
	/**
	 * Gallery id and type of the series last bound in setUpdateBrand. The image click listener
	 * reads these fields when it is clicked, not when it is built, so binding another series
	 * changes which gallery opens.
	 */
	private String id = null, type = null;
	/**
	 * Picture count as a string, taken from the gallery list; setUpdateBrand parses it to decide
	 * whether the header image is clickable.
	 */
	private String number;

	/**
	 * The inflated car_series panel view. It is null until the first SHOW_DETIAL message, and
	 * after that it is reused and rebound, so SHOW can only reveal the panel once a series has
	 * been opened.
	 */
	private View carSeriesTemplate = null;
	
	private GestureDetector detector;

	
	/**
	 * Fling thresholds for onFling: the horizontal travel must be at least this distance, and the
	 * horizontal speed must be at least HIDEMINVELOCITY.
	 */
	private static final float HIDEDISTANCE = 105;
	private static final float HIDEMINVELOCITY = 179;
	/**
	 * Message codes for the main Handler below; each case changes panel or guide views on the
	 * thread that owns the Handler.
	 */
	private static final int SHOW = 222;
	private static final int HIDE = 333;	
	private static final int REFRESH = 444;	
	private static final int SHOW_DETIAL = 111;
	
	private static final int SHOW_GUIDE = 555;
	private static final int SHUAXIN = 666;
	
	private SingleBrandData brandData = null;
	/**
	 * Rows of the current brandData. It stays null until the first build in initData, which tells
	 * initData whether old row views need to be removed.
	 */
	private ArrayList<MainRow> rowsList = null;
    
	/**
	 * Static holder for the car model picked in the series list. The intent that opens
	 * PinpaiconfigActivity carries no extras, so the selection is left only in this field.
	 */
	public static CarModel carmodel;
	private int screenw;
	private Dialog advDialog;
	Activity activity;
	
	
	/**
	 * Every view change requested by a gesture, a download callback or a parse result comes
	 * through here. That way the work runs on the Handler's thread even when it is triggered from
	 * a callback.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {			
			switch(msg.what) {
			// Reveals the panel and turns on the mask and the close button, but only if a series
			// template already exists. A left fling before any series was picked shows only the
			// mask.
			case SHOW:
				mask_view.setVisibility(View.VISIBLE);	
				handler_bt.setClickable(true);
				if(carSeriesTemplate != null) {
					panelContainer.setVisibility(View.VISIBLE);					
				}
				break;
			// Makes the close button unclickable again and hides both the mask and the panel, so
			// the page underneath takes touches again.
			case HIDE:
				handler_bt.setClickable(false);
				mask_view.setVisibility(View.GONE);
				panelContainer.setVisibility(View.GONE);
				break;			
			// msg.obj is the parsed BrandList of one car series. The first time, the car_series
			// layout is inflated and added to panelContainer; later times reuse the same view and
			// only rebind it, so the container never holds more than one template.
			case SHOW_DETIAL: {
				final BrandList brandList = (BrandList) msg.obj;
				if(carSeriesTemplate != null) {
					setUpdateBrand(carSeriesTemplate, brandList);
					if(panelContainer.getVisibility() == View.GONE) {
						panelContainer.setVisibility(View.VISIBLE);
					}
				} else {
					carSeriesTemplate = inflater.inflate(R.layout.car_series, null);
					setUpdateBrand(carSeriesTemplate, brandList);					
					panelContainer.addView(carSeriesTemplate);
				
					if(panelContainer.getVisibility() == View.GONE) {
						panelContainer.setVisibility(View.VISIBLE);
					}		
				}
				mask_view.setVisibility(View.VISIBLE);	
				handler_bt.setClickable(true);
			}
				break;
			// msg.obj is freshly parsed brand data. The open panel is hidden, the rows are rebuilt
			// from the new data, and the scroll view returns to the top.
			case REFRESH:
				Log.i("BrandTrace", "resresh >>>>>>");
				if(panelContainer.getVisibility() == View.VISIBLE) {
					panelContainer.setVisibility(View.GONE);					
				}				
				brandData = (SingleBrandData) msg.obj;				
				initData();
				scrollView.scrollTo(0, 0);
				break;			
			// Shows the second guide image. Tapping it hides both views and stores false under the
			// guide key plus "_1", so this guide is offered only until it has been dismissed once.
			case SHOW_GUIDE:
				brand_guide.setVisibility(View.VISIBLE);				
				brand_guide.setImageResource(R.drawable.guide5);				
				brand_funk_view.setVisibility(View.VISIBLE);
				brand_funk_view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						arg0.post(new Runnable() {
							@Override
							public void run() {
								brand_guide.setVisibility(View.GONE);		
								brand_funk_view.setVisibility(View.GONE);
								
								SettingUtil.saveShowGuide(Brand.this, C_SYSTEM_SETTING.DANYIPINPAI_GUIDE + "_1", false);
							}
						});
					}
				});		
				break;
			case SHUAXIN:
				scrollView.onRefreshComplete();
				break;
			}
		}
	};
	
	/**
	 * Binds one series' BrandList to the panel view: the header image and picture count, the
	 * gallery click, the title, and a model list whose clicks open the configuration screen.
	 */
	private void setUpdateBrand(View view, final BrandList brandList) {
			ImageView default_brand_image = (ImageView) view.findViewById(R.id.default_brand_image);
			final TextView img_info = (TextView) view.findViewById(R.id.img_info);
			TextView title = (TextView) view.findViewById(R.id.car_series_title);
			ListView lv = (ListView) view.findViewById(R.id.car_series_listview);
			
			default_brand_image.setImageResource(R.drawable.main_img_default1);
			final AsyncDownLoadImage image = new AsyncDownLoadImage();			
			// Stays 0 when the series has no header image, and then the header image gets no click
			// listener.
			int number = 0;
			if(brandList.getCarsInfo().getCarsimage() != null) {
				Image i = brandList.getCarsInfo().getCarsimage();			
				Log.i("BrandTrace", "aaa>>>" + i.getUrl());				
				image.execute(default_brand_image, i.getUrl(), true);
				CarsImageList carsImageList = brandList.getCarsInfo().getCarsImageList();
				id = carsImageList.getId();				
				type = carsImageList.getType();
				this.number = carsImageList.getNumber();
				// Integer.parseInt throws NumberFormatException if the number string is not
				// numeric, for example if it is empty.
				number = Integer.parseInt(this.number);
				img_info.setText("共" + number + "张图片");
			}
			// With a count of 0, any listener left over from an earlier series is removed, so the
			// reused view does not open the old gallery.
			if(number == 0) {
				default_brand_image.setOnClickListener(null);
			} else {				
				default_brand_image.setOnClickListener(new OnClickListener() {		
					@Override
					public void onClick(View v) {
						final AsyncDownLoadXml asyncDownLoad = new AsyncDownLoadXml();						
						NetUtil.CreatNetWaiting(Brand.this, asyncDownLoad);
						asyncDownLoad.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen() {
							
							@Override
							public void AsynDownloadResult(int netStatus) {
								// On status 200 the gallery XML has been written under the
								// TUKU_DETAIL_FILE + type + "_" + id + ".xml" name, and only that
								// file name is passed to KuTuConentActivity.
								if(netStatus == 200) {
									NetUtil.destroyNetWaiting();
									Intent it = new Intent(Brand.this, KuTuConentActivity.class);
									it.putExtra("data", 0);
									it.putExtra("filename", C_SYSTEM_SETTING.TUKU_DETAIL_FILE + type + "_" + id + ".xml");
									startActivity(it);
								} else {
									// Any other status falls back to a backup copy of the same
									// file if one exists, and shows a toast first. With no backup,
									// the network error dialog is shown instead.
									NetUtil.destroyNetWaiting();
									String pathname = XmlSdBackup.getBackUpFile(C_SYSTEM_SETTING.TUKU_DETAIL_FILE + type + "_" + id + ".xml");
									if(pathname != null) {
										Util.displayToast(Brand.this, "你的网络不太给力！加载缓存文件！");
										try {
											Intent intent = new Intent();
											intent.setClass(Brand.this, KuTuConentActivity.class);
											intent.putExtra("data", 0);
											intent.putExtra("filename", C_SYSTEM_SETTING.TUKU_DETAIL_FILE + type + "_" + id + ".xml");
											intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											startActivity(intent);
										} catch (Exception e) {
											e.printStackTrace();
											Util.showNetErrDialog(Brand.this);
										}
									} else {
										Util.showNetErrDialog(Brand.this);
									}
								}
							}
						});							
						asyncDownLoad.execute("http://test.carportal.example/api/gallery.php?id=" + id + "&type=" + type, 
								C_SYSTEM_SETTING.TUKU_DETAIL_FILE + type + "_" + id + ".xml", "1");

					}
				});	
			}

			
			title.setText(brandList.getCarsInfo().getCarsName());		
			lv.setAdapter(new CarSeriesAdapter(Brand.this, brandList.getCarmodelList()));
			// Looks up the clicked row by position in the same model list the adapter was built
			// from. A null entry gives a toast instead of opening the configuration screen.
			lv.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					carmodel = brandList.getCarmodelList().get(position);
					if(carmodel != null) {
						intent = new Intent(Brand.this, PinpaiconfigActivity.class);
						startActivity(intent);						
					} else {
						Toast.makeText(getApplicationContext(), "没有找到配置参数", Toast.LENGTH_SHORT).show();
					}
				}
				
			});
	}

	@Override
	protected void onDestroy() {
		// Cleared here so that an ad download finishing after the page closes sees null and skips
		// showing the dialog.
		activity = null;
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (getIntent() != null) {
			bundle = getIntent().getExtras();
			if (bundle != null) {
				isfullscreen = bundle.getBoolean("isfullscreen");
				brandId = bundle.getString("brandId");
			}

			// Removes FLAG_FULLSCREEN from the window attributes and clears FLAG_LAYOUT_NO_LIMITS,
			// so this page is laid out with the status bar.
			if (isfullscreen) {
				WindowManager.LayoutParams attr = getWindow().getAttributes();
				Log.i("BrandTrace", "attr.flags : " + attr.flags);
				attr.flags = attr.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
				getWindow().setAttributes(attr);
				getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			}
		}
		
		// SCREENWIDTH is stored as a string and is parsed here. initData compares it with 320 to
		// pick a smaller title margin.
		screenw = Integer.parseInt(C_SYSTEM_SETTING.SCREENWIDTH);
		
		setContentView(R.layout.brand);
		
		activity = this;
		
		res = getResources();
		// Runs after setContentView, because initWidgetAndData looks up views by id and would get
		// null earlier.
		initWidgetAndData();

		setupWidget();

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	
	public LinearLayout[] linear;
	private AnimFrame frameLayout;
	private ListView panelHandle;
	private LinearLayout rightPanel2;
	
	private void setupWidget() {
		
	}

	/**
	 * Loads the cached brand data first, then wires the views, and finally builds the rows.
	 * getData must come first because downloadAdImage and initData both return early while
	 * brandData is null.
	 */
	private void initWidgetAndData() {
		getData();
		
		mask_view = (ImageView)findViewById(R.id.mask_view);
		// Consuming every touch makes the mask block taps on the views under it while the panel is
		// open.
		mask_view.setOnTouchListener(new OnTouchListener() {			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return true;
			}
		});
		mask_view.setVisibility(View.GONE);
		
		handler_bt = (ImageView) findViewById(R.id.handler_bt);
		// Starts unclickable and is switched on only by SHOW or SHOW_DETIAL, so taps before a
		// panel exists do nothing.
		handler_bt.setClickable(false);
		handler_bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Log.i("BrandTrace", "handler_bt  onClick >>>> ");
				handler.sendEmptyMessage(HIDE);
			}
		});
		
		brand_guide = (ImageView) findViewById(R.id.brand_guide);
		brand_guide.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		brand_funk_view = (ImageView) findViewById(R.id.brand_funk_view);		
		brand_funk_view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				arg0.post(new Runnable() {					
					@Override
					public void run() {
						brand_guide.setVisibility(View.GONE);			
						brand_funk_view.setVisibility(View.GONE);
						SettingUtil.saveShowGuide(Brand.this, C_SYSTEM_SETTING.DANYIPINPAI_GUIDE, false);
					}
				});
			}
		});
		// Hides the first guide when its flag is already false.
		if(!SettingUtil.getShowGuide(this, C_SYSTEM_SETTING.DANYIPINPAI_GUIDE)) {		
			brand_guide.setVisibility(View.GONE);
			brand_funk_view.setVisibility(View.GONE);
		}
		// Always stores false right after the check, so the first guide appears on the first visit
		// only, whether or not the user taps it.
		SettingUtil.saveShowGuide(this, C_SYSTEM_SETTING.DANYIPINPAI_GUIDE, false);
		// Called after the guide visibility is settled, because the ad callback shows the ad only
		// when the guide is not visible.
		downloadAdImage();
		
		detector = new GestureDetector(Brand.this, Brand.this);

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		ll_handler = (LinearLayout) findViewById(R.id.ll_handler);
		brand_iv_refresh = (ImageView) findViewById(R.id.brand_iv_refresh);
		brand_iv_refresh.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.i("BrandTrace", "brand_iv_refresh onClick ");
				Log.i("BrandTrace", "brand_iv_refresh  brandId : " + brandId);
				if(mask_view.getVisibility() == View.VISIBLE) {
					mask_view.setVisibility(View.GONE);
				}
				final AsyncDownLoadXml asyncDownLoad = new AsyncDownLoadXml();
				
				NetUtil.CreatNetWaiting(Brand.this, asyncDownLoad);
				asyncDownLoad.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen() {					
					@Override
					public void AsynDownloadResult(int netStatus) {
						if(netStatus == 200) {
							NetUtil.destroyNetWaiting();
							
							// After a 200, the downloader has written the XML to the backup
							// location. It is read back from there, parsed, and handed to the
							// Handler as a REFRESH message. If no backup path is returned, nothing
							// is rebuilt.
							String pathname = XmlSdBackup.getBackUpFile(C_SYSTEM_SETTING.DAIYI_PINPAI + brandId + ".xml");
							if(pathname != null) {
								try {
									InputStream is = new FileInputStream(pathname);
									SingleBrandData singleBrandData = SingleBrandParser.XMLParser(is);	
									handler.sendMessage(handler.obtainMessage(REFRESH, singleBrandData));
								} catch (FileNotFoundException e) {
									e.printStackTrace();
								}
							} 
						}else if(netStatus!=200){
							NetUtil.destroyNetWaiting();
							Util.displayToast(Brand.this, "你的网络不太给力！请检查网络链接！");	
						}
					}
				});		
				asyncDownLoad.execute("http://test.carportal.example/api/brandinfo.php?brandid=" + brandId, C_SYSTEM_SETTING.DAIYI_PINPAI + brandId + ".xml");
			}
		});
		// Touches on the handle strip and on the series list go to the GestureDetector through
		// onTouch, which is how flings open or close the panel.
		ll_handler.setOnTouchListener(Brand.this);

		panelHandle = (ListView) findViewById(R.id.panelHandle);
		rightPanel2 = (LinearLayout) findViewById(R.id.rightPanel2);

		scrollView = (ElasticScrollView) findViewById(R.id.brand_srcoll);
		// Pull-to-refresh follows the same download, parse and REFRESH path as the refresh button,
		// without creating the waiting dialog first.
		scrollView.setonRefreshListener(new ElasticScrollView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if(mask_view.getVisibility() == View.VISIBLE) {
					mask_view.setVisibility(View.GONE);
				}
				final AsyncDownLoadXml asyncDownLoad = new AsyncDownLoadXml();
				asyncDownLoad.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen() {
					
					@Override
					public void AsynDownloadResult(int netStatus) {
						// Ends the pull animation on every outcome, before the status is checked,
						// so a failed download does not leave the view stuck refreshing.
						scrollView.onRefreshComplete();
						if(netStatus == 200) {
							NetUtil.destroyNetWaiting();
							
							String pathname = XmlSdBackup.getBackUpFile(C_SYSTEM_SETTING.DAIYI_PINPAI + brandId + ".xml");
							if(pathname != null) {
								try {
									InputStream is = new FileInputStream(pathname);
									SingleBrandData singleBrandData = SingleBrandParser.XMLParser(is);	
									handler.sendMessage(handler.obtainMessage(REFRESH, singleBrandData));
								} catch (FileNotFoundException e) {
									e.printStackTrace();
								}
							}							
						}else if(netStatus!=200){
							NetUtil.destroyNetWaiting();
							Util.displayToast(Brand.this, "你的网络不太给力！请检查网络链接！");	
						}
					}
				});
				asyncDownLoad.execute("http://test.carportal.example/api/brandinfo.php?brandid=" + brandId, C_SYSTEM_SETTING.DAIYI_PINPAI + brandId + ".xml");
			}
		});
		panelContainer = (LinearLayout) findViewById(R.id.panelContainer);
		
		initData();	
	
	}	
	
	/**
	 * Does nothing while brandData is null or has no rows. Otherwise it removes the views of the
	 * previous rows and builds one LinearLayout per row.
	 */
	private void initData() {
		if(brandData != null) {
		
			int rowsSize = brandData.getRowsList().size();
			android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			if (rowsSize > 0) {
				// rowsList is non-null only after an earlier build, so on a refresh the old row
				// containers are emptied before the linear array is replaced.
				if(rowsList != null) {
					rowsList.clear();
					for(int r = 0; r < linear.length; r++) {
						if(linear[r] != null) {
							linear[r].removeAllViews();
						}						
					}					
				}
			
				linear = new LinearLayout[rowsSize];
				// Walks the rows from the last index down to 0. Because i starts at rowsSize - 1
				// and only decreases, the i < rowsSize check always holds.
				for (int i = rowsSize - 1; i >= 0 && i < rowsSize; i--) {

					linear[i] = new LinearLayout(Brand.this);
			
					rowsList = brandData.getRowsList();
					
					String s = rowsList.get(i).getSize();
					ArrayList<MainBlock> blockList = rowsList.get(i).getBlockList();
					LinearLayout ll = null;
					
					
					// A row size of "1" uses one full-width AnimFrame filled from the first block.
					// Every other size uses the two-frame layout.
					if (s.equalsIgnoreCase("1")) {
						
						ll = (LinearLayout) inflater.inflate(R.layout.brand_layout_1, null);
						frameLayout = (AnimFrame) ll.getChildAt(0);

						ArrayList<MainContent> contentList = blockList.get(0).getContentList();
						int contentListSize = contentList.size();

						/************************* 向frameLayout中添加LinearLayout *************************/

						for (int count = 0; count < contentListSize; count++) {
							LinearLayout img_text = (LinearLayout) inflater.inflate(R.layout.brand_img_text1, null);
							AnimImageView image = (AnimImageView) img_text .findViewById(R.id.image);
							image.setBrandId(brandId);
							TextView text = (TextView) img_text.findViewById(R.id.text);

							image.setBackgroundResource(R.drawable.main_img_default2);

							// The content type must be an integer string; otherwise
							// Integer.parseInt throws and the build stops.
							int type = Integer.parseInt(contentList.get(count).getType());
							image.setImageType(type);
							image.setParamter(contentList.get(count).getParamter());

							image.setScaleType(ImageView.ScaleType.FIT_XY);
							Image iv = contentList.get(count).getImage();

							if (iv != null) {
								Log.i("BrandTrace", "brand >>> iv.getUrl() " + iv.getUrl());
								AsyncDownLoadImage asyncDownLoadImage = new AsyncDownLoadImage();	
								asyncDownLoadImage.execute(image, iv.getUrl(), true);
							}

							String t = contentList.get(count).getTitle();
							text.setShadowLayer(1, 1, 1, Color.GRAY);
							text.getPaint().setFakeBoldText(true);
							
							
							int w = getTextWidth(text.getPaint(), t);
							Log.i("BrandText", "text : " + t + "layout1 textw : " + w);
							Log.i("BrandText", "layout1 dimension : " + getResources().getDimension(R.dimen.brand_layout_1_width));
							
							// Short titles get one line and a fixed top margin. For example, a
							// title measuring 120 px against a 200 px dimension gets one line,
							// while one measuring 250 px gets two lines with an ellipsis at the
							// end.
							if(w < getResources().getDimension(R.dimen.brand_layout_1_width)) {
								Log.i("aaa", "setLines >>> 1");
								RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) text.getLayoutParams();
								// 320 is compared with the configured screen width, so 320-wide
								// screens get a 15 px margin and all others get 26 px.
								if(screenw == 320) {
									param.topMargin = 15;
								} else {
									param.topMargin = 26;
								}								
								text.setLayoutParams(param);
								text.setLines(1);
							} else {
								text.setMaxLines(2);
								text.setLines(2);
								text.setEllipsize(TextUtils.TruncateAt.END);
								
							}
							
							

							text.setText(t);
							frameLayout.addImageTextView(img_text);
						}

					} 
					else {

						String ss = blockList.get(0).getSize();
						Log.v("BlockTrace", "blockSize=" + ss);
						
						ll = (LinearLayout) inflater.inflate(R.layout.brand_layout_1_1, null);
						// Reads blocks 0 and 1 into the layout's first two AnimFrame children, so
						// a row of this kind must have at least two blocks, or get() throws
						// IndexOutOfBoundsException.
						for (int j = 0; j < 2; j++) {
							
							frameLayout = (AnimFrame) ll.getChildAt(j);

							ArrayList<MainContent> contentList = blockList.get(j).getContentList();
							int contentListSize = contentList.size();

							for (int count = 0; count < contentListSize; count++) {

								LinearLayout img_text = (LinearLayout) inflater.inflate(R.layout.brand_img_text1_1, null);

								AnimImageView image = (AnimImageView) img_text.findViewById(R.id.image);
								image.setBrandId(brandId);
								TextView text = (TextView) img_text.findViewById(R.id.text);

								image.setBackgroundResource(R.drawable.main_img_default1);

								int type = Integer.parseInt(contentList.get(count).getType());
								image.setImageType(type);
								image.setParamter(contentList.get(count).getParamter());

								image.setScaleType(ImageView.ScaleType.FIT_XY);
								Image iv = contentList.get(count).getImage();

								if (iv != null) {
									AsyncDownLoadImage asyncDownLoadImage = new AsyncDownLoadImage();
									asyncDownLoadImage.execute(image, iv.getUrl(), true);
								}

							
								String t = contentList.get(count).getTitle();
								text.setShadowLayer(1, 1, 1, Color.GRAY);
								text.getPaint().setFakeBoldText(true);
								
								int w = getTextWidth(text.getPaint(), t);
								Log.i("aaa", "text : " + t + " ,textw : " + w);
								Log.i("aaa", "textView.getMeasuredWidth() : " + text.getWidth());
								
								// A fixed 170 px threshold applies in the two-column layout
								// instead of a dimension resource. Titles at or above it get two
								// lines but no ellipsis.
								if(w < 170) {
									
									Log.i("aaa", "setLines >>> 1");
									RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) text.getLayoutParams();
									param.topMargin = 26;
									text.setLayoutParams(param);
									text.setLines(1);
								} else {								
									text.setLines(2);
								}
								text.setText(t);

								frameLayout.addImageTextView(img_text);
							}
						}
					}

					// Wraps the built row in its own LinearLayout and inserts it into the elastic
					// scroll view at index 1.
					linear[i].addView(ll, layoutParams);
					/*************************** 向ScrollView中添加LinearLayout ***************************/

					scrollView.addChild(linear[i], 1);

					scrollView.invalidate();
					
					// Binds the side list to the brand's car series and registers this activity as
					// its touch listener. This runs inside the row loop, so the last pass decides
					// the adapter.
					carsList = brandData.getCarsList();
					panelHandle.setAdapter(new CarsAdapter(carsList, Brand.this));
					panelHandle.setOnTouchListener(Brand.this);
					panelHandle.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
							final Cars car = carsList.get(position);
							
							// A series already marked downloaded is read straight from its cached
							// model-list file, with no network request.
							if(car.isDownloaded()) {
								getCarModeList(car);
							} else {								
								AsyncDownLoadXml asyncDownLoad = new AsyncDownLoadXml();
								
								Log.i("BrandTrace", "url :　http://test.carportal.example/api/api_carmodellist_new.php?carsid="
										+ car.getCarid());
								
								NetUtil.CreatNetWaiting(Brand.this, asyncDownLoad);							
								asyncDownLoad.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen() {

									@Override
									public void AsynDownloadResult(int netStatus) {

										if(netStatus == 200) {
											NetUtil.destroyNetWaiting();
											// After a successful first download, the second guide
											// is posted only while its stored flag is still true.
											if(SettingUtil.getShowGuide(Brand.this, C_SYSTEM_SETTING.DANYIPINPAI_GUIDE + "_1")) {
												handler.sendEmptyMessage(SHOW_GUIDE);
											}
											
											// Marking the series downloaded and stamping the time
											// makes later clicks take the cache-only path above.
											car.setDownloaded(true);
											car.setDownLoadTime(new Date());
											
											getCarModeList(car);
										} else if(netStatus!=200) {
											NetUtil.destroyNetWaiting();
											// On a failed download, the cached model list is used
											// if one exists, with a no-response toast. Otherwise
											// the error dialog is shown.
											String pathname = XmlSdBackup.getBackUpFile(C_SYSTEM_SETTING.CAR_MODEL_LIST + car.getCarid() + ".xml");
											if(pathname != null) {
												Util.displayToast(Brand.this, res.getString(R.string.connect_no_response));
												getCarModeList(car);
											} else {
												Util.showNetErrDialog(Brand.this);
											}
										}
									}							
								});
								asyncDownLoad.execute("http://test.carportal.example/api/api_carmodellist_new.php?carsid=" + car.getCarid(), C_SYSTEM_SETTING.CAR_MODEL_LIST + car.getCarid() + ".xml");
							}
						}
					});
				
				}					
			}			
		}		
	}
	
	/**
	 * Parses the cached model list for one series and posts it as SHOW_DETIAL. When no backup file
	 * exists, or it cannot be opened, no message is sent and the panel stays as it was.
	 */
	private void getCarModeList(Cars car) {
		String pathname = XmlSdBackup.getBackUpFile(C_SYSTEM_SETTING.CAR_MODEL_LIST + car.getCarid() + ".xml");
		if(pathname != null) {
			try {
				InputStream is = new FileInputStream(pathname);
				BrandList brandList = BrandListParser.XMLParser(is);
				handler.sendMessage(handler.obtainMessage(SHOW_DETIAL, brandList));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	ArrayList<Cars> carsList;
	
	/**
	 * Fills brandData from the backup XML for the brand id. brandData stays null if no backup
	 * exists, and every later builder then skips its work.
	 */
	private void getData() {
		
		// getExtras() is dereferenced directly here, so this page must be started with extras that
		// include "brandId".
		brandId = getIntent().getExtras().getString("brandId");
		
		String pathname = XmlSdBackup.getBackUpFile(C_SYSTEM_SETTING.DAIYI_PINPAI + brandId + ".xml");
		if(pathname != null) {
			try {
				InputStream is = new FileInputStream(pathname);
				brandData = SingleBrandParser.XMLParser(is);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always finishes this activity and consumes the key. All other keys go to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * Only flings are handled; the other gesture callbacks return false or do nothing.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean result = false;
		// 向左滑时位移为负数
		float e1_X = e1.getX();
		float e1_Y = e1.getY();
		float e2_X = e2.getX();
		float e2_Y = e2.getY();
		
		// Both limits must be met. For example, e1.x = 300, e2.x = 150 and velocityX = -400 give a
		// travel of -150, which is at least 105 in size, and a speed of 400, which is at least
		// 179, so SHOW is sent. A travel of 100 does nothing at any speed.
		if (Math.abs(e2_X - e1_X) >= HIDEDISTANCE
				&& Math.abs(velocityX) >= HIDEMINVELOCITY) {
			
			// A positive travel is a rightward swipe and hides the panel; a negative one of at
			// least the same size shows it.
			if ((e2_X - e1_X) >=  HIDEDISTANCE) {
				
				//向右滑
				handler.sendEmptyMessage(HIDE);
				
				result = true;
				
			} else if((e2_X - e1_X)<= -HIDEDISTANCE){			
				
				//向左滑
				handler.sendEmptyMessage(SHOW);
				
				result = true;
			}
			
		}
			return result;
	}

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

	/**
	 * Returns whatever the detector reports, so the touch is consumed only when onFling returned
	 * true for that gesture.
	 */
	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		return detector.onTouchEvent(arg1);
	}

	
	private Image adImage;
	private Timer mTimer = null;
	private TimerTask mTimerTask;
	private Handler mHandler;
	/**
	 * Downloads the brand's ad image if brandData has one, and shows it as a dialog on a 200
	 * response. The ad is skipped while the guide overlay is visible, or after onDestroy has
	 * cleared activity.
	 */
	public void downloadAdImage() {

		if(brandData == null) {
			return;
		}
		adImage = brandData.getAdimage();
		if(null != adImage)
		{
			AsyncDownLoadImage imgDownload = new AsyncDownLoadImage();		
			imgDownload.setAsynDownLoadImageResult(new AsyncDownLoadImage.AsynDownLoadImageListen() {
				
				@Override
				public void AsynDownloadImgResult(int netStatus) {					
					if(netStatus == 200) {
						//判断是否需要显示向导
						//如果向导页为隐藏的，则直接显示广告图
						if(brand_guide.getVisibility() != View.VISIBLE)
						{
							//判断当前对于的Activity是否已经被Kill掉
							if(activity != null)
								displayAdvImage(adImage);	
						}
						 				
					}
				}
			});
		
			// A null view is passed, so this download only fills the image cache, which
			// displayAdvImage then reads by file name.
			imgDownload.execute(null, adImage.getUrl(), true);
		}

	}
	/**
	 * Returns the drawn width in pixels of s under the given paint, including the fake-bold
	 * setting made just before the call. The float from measureText is truncated to an int.
	 */
	private int getTextWidth(Paint p, String s) { 
	    int textwidth = 0; 
	    Log.i("BrandTrace", "s : " + s);
        textwidth = (int)p.measureText(s);
	    return textwidth; 
	}
	
	 
	/**
	 * Finds the cached ad file and, if it is present, shows it as a dialog linked to the ad's
	 * link. The dialog closes itself after 3.5 seconds.
	 */
	private void displayAdvImage(Image adIamge) {
		
		String imageUrl = adIamge.getUrl();
		
		// The cache key is the last path segment of the URL. For example, ".../ads/a1.jpg" gives
		// "a1.jpg". A URL with no '/' gives lastIndexOf -1, so the whole string is used.
		String imgName = imageUrl.substring(imageUrl.lastIndexOf('/')+1);
		String filename = ImageSdCache.getImageCacheFile(imgName);
		String avdLink = adIamge.getLink();
		
		if(filename!=null)
		{
			advDialog = Util.dispAdvImage(this,filename ,avdLink);		
								
			//设置自动退出
			mHandler = new Handler() {
				// Timer runs its task on its own background thread, so the task only sends a
				// message. The dialog is then dismissed and the timer cancelled on the thread that
				// created this Handler.
				@Override
				public void handleMessage(Message msg) {
					advDialog.dismiss();
					mTimer.cancel();
					mTimer = null;
				}					
			};
			
			mTimerTask = new TimerTask(){
				@Override
				public void run() {
					mHandler.sendMessage(new Message());
				}
			};
			mTimer = new Timer();
			//3.5s后自动关闭提示框
			mTimer.schedule(mTimerTask, 3500);
			
		}
		
		
	}
	/**
	 * Converts full-width characters to their half-width ASCII forms. The ideographic space 12288
	 * becomes a normal space (32), and code points 65281 to 65374 are shifted down by 65248. For
	 * example, 65345 ('ａ') becomes 97 ('a'). All other characters are left unchanged.
	 */
	public static String ToDBC(String input) {   
        char[] c = input.toCharArray();   
        for (int i = 0; i < c.length; i++) {   
                        if (c[i] == 12288) {
                                c[i] = (char) 32;   
                                continue;   
                        }if (c[i]> 65280&& c[i]< 65375)   
                                c[i] = (char) (c[i] - 65248);   
                }   
        return new String(c);   
}
	/**
	 * Instance access to the static carmodel field. The setter writes the same static field, so
	 * the value is shared by every instance of this class.
	 */
	public CarModel getCarmodel() {
		return carmodel;
	}

	public void setCarmodel(CarModel carmodel) {
		Brand.carmodel = carmodel;
	}
}
