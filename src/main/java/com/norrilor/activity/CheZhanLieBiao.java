/*
 * Shows the exhibition list as a scrolling grid of image tiles, three per row, with a search box,
 * a refresh action and a timed ad popup. The list comes from an XML backup file parsed into data
 * and list. creatSearchFilterList copies the matching items into filterList, and initCheZhanData
 * rebuilds the grid from filterList alone, so filtering must come first. Typing in the search box
 * refilters and rebuilds the grid. A refresh downloads the file again, rereads it and puts the
 * search text back, which makes the text watcher rebuild the grid from the new list. Once the ad
 * image has downloaded, it is shown in a dialog that a timer closes.
 */
package com.norrilor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrilor.config.C_SYSTEM_SETTING;
import com.norrilor.data.CheZhanContent;
import com.norrilor.data.CheZhanData;
import com.norrilor.data.Image;
import com.norrilor.net.AsyncDownLoadImage;
import com.norrilor.net.AsyncDownLoadXml;
import com.norrilor.parser.CheZhanParser;
import com.norrilor.tools.ImageSdCache;
import com.norrilor.tools.NetUtil;
import com.norrilor.tools.Util;
import com.norrilor.tools.XmlSdBackup;
import com.norrilor.view.AnimFrame;
import com.norrilor.view.AnimImageView;
import com.norrilor.view.ElasticScrollView;
import com.umeng.analytics.MobclickAgent;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/*
 * 车展列表页面
 * 
 */
public class CheZhanLieBiao extends BaseActivity {
	/**
	 * Set in onCreate and cleared in onDestroy; the ad download callback checks it to learn
	 * whether the screen is still open.
	 */
	Activity activity;
	private LayoutInflater inflater;

	/**
	 * 最上面显示标题文字
	 */
	private TextView title;

	private ElasticScrollView scrollView;
	/** 车展列表XML文件数据 */
	private CheZhanData data;
	/**
	 * All items parsed from the last file read; it stays unfiltered so every search starts from
	 * the full set.
	 */
	private ArrayList<CheZhanContent> list;
	/**
	 * Items currently shown: all of list when the search is empty, otherwise only those whose
	 * keyword contains the search text. It is reused across calls by clearing it.
	 */
	private ArrayList<CheZhanContent> filterList;

	/**
	 * Row containers from the last grid build, indexed by row; the next build empties them before
	 * it makes a new array.
	 */
	private LinearLayout[] linear;
	private LinearLayout layout;

	private AnimFrame frameLayout;
	private ImageView shuaXin;
	private Dialog advDialog;
	/**
	 * Closes the ad dialog after a delay; the handler sets it back to null once it has run.
	 */
	private Timer mTimer = null;
	private TimerTask mTimerTask;
	private Handler mHandler;

	@Override
	protected void onDestroy() {
		activity = null;

		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chezhan_liebiao);
		activity = this;

		inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		scrollView = (ElasticScrollView) findViewById(R.id.srcoll);
		scrollView.setonRefreshListener(new ElasticScrollView.OnRefreshListener() {
			public void onRefresh() {
				CheZhanLieBiaoShuaXinProcess();
			}
		});

		title = (TextView) findViewById(R.id.title);
		title.setText("车展专区");

		// Order matters here: the file must be read before filtering, and filtering must happen
		// before the grid is built, since each step reads the result of the one before.
		getCheZhanLieBiaoDate();

		creatSearchFilterList(null);
		initCheZhanData();
		downloadAdImage();

		shuaXin = (ImageView) findViewById(R.id.shuaxing);
		shuaXin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CheZhanLieBiaoShuaXinProcess();
			}
		});

		search_edit = (EditText) findViewById(R.id.search_edit);

		search_edit.addTextChangedListener(mTextWatcher);

		search_edit.setOnKeyListener(new View.OnKeyListener() {

			@SuppressWarnings("static-access")
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean click = false;
				// Enter only hides the soft keyboard; returning true consumes the key, so the
				// field does not receive it.
				if (keyCode == event.KEYCODE_ENTER) {
					InputMethodManager imm = (InputMethodManager) (v
							.getContext()
							.getSystemService(v.getContext().INPUT_METHOD_SERVICE));
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0); // 关闭键盘
					}
					click = true;
				}
				return click;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the onPause call below, so the analytics library records this screen's
		// session.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/** 搜索框 */
	private EditText search_edit;
	/**
	 * Last text read from the search box; it is null until the user first edits the box.
	 */
	private String searchText = null;
	/** 搜索框字符改变进行动作 */
	private TextWatcher mTextWatcher = new TextWatcher() {
		public void afterTextChanged(Editable s) {
			searchText = search_edit.getText().toString();
			// An empty box is passed on as a null key, which restores the full list.
			if("".equals(searchText)){
				creatSearchFilterList(null);
			}else{
				creatSearchFilterList(s.toString());
			}
			
			updataCheZhanLiebiao();
		}

	

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	};
	private void updataCheZhanLiebiao(){
		initCheZhanData();
		// Returns the list to the top after each rebuild.
		scrollView.scrollTo(0, 0);
	}

	private void creatSearchFilterList(String key) {
		int num = 0;
		if (filterList != null) {
			filterList.clear();
		} else {
			filterList = new ArrayList<CheZhanContent>();
		}
		// With no list loaded, num stays 0 and filterList ends up empty.
		if (list != null) {
			num = list.size();
		}
		// A null or empty key copies the whole list. Matching uses indexOf, so it is a
		// case-sensitive substring test: key "A" matches keyword "BAC" but not "bac".
		if (key != null && !key.equalsIgnoreCase("")) {
			for (int i = 0; i < num; i++) {
				CheZhanContent con = list.get(i);
				String keyWord = con.getKeyWord();
				if (keyWord.indexOf(key) != -1) {
					filterList.add(list.get(i));
				}
			}
		} else if (list != null) {
			filterList.addAll(list);
		}
	}

	/**
	 * 读取车展列表信息
	 */
	private void getCheZhanLieBiaoDate() {
		String filePathString = XmlSdBackup  
				.getBackUpFile(C_SYSTEM_SETTING.CHEZHAN_LIEBIAO_FILE);

		// A null path means no backup exists, and data and list are left unchanged.
		if (filePathString != null) {
			InputStream is;
			try {
				is = new FileInputStream(filePathString);
				// If the parser throws, data stays null while list keeps its previous items.
				data = null;
				data = CheZhanParser.XMLParser(is);
				list = data.getContentList();
			} catch (IOException e) {
				e.printStackTrace();
				Log.v("renwy", "error=" + e.toString());
			}
		}
	}

	/**
	 * 将车展列表信息放入图片
	 */
	private void initCheZhanData() {
		int num, fullRows;

		num = filterList.size();
		// Empties the rows from the previous build so their old tiles no longer show.
		if (linear != null)
			for (int i = 0; i < linear.length; i++) {
				if (linear[i] != null)
					linear[i].removeAllViews();
			}
		ArrayList<CheZhanContent> list = filterList;
		// Three items per row: fullRows full rows, then leftover items. For example, 7 items give
		// fullRows 2 and leftover 1, so three rows, where the last row holds item 6 and hides its
		// other two cells.
		fullRows = num / 3;
		int leftover = num % 3;

		// With no items nothing is built, and linear keeps the emptied rows.
		if (fullRows > 0 || leftover != 0) {
			// The array always has one slot beyond the full rows, even when leftover is 0.
			linear = new LinearLayout[fullRows + 1];
			// Rows are built from the last to the first, and each one is passed to addChild with
			// position 1.
			for (int i = fullRows; i >= 0 && i < fullRows + 1; i--) {
				linear[i] = new LinearLayout(this);

				if (i == fullRows) {
					// Null marks a row with no partial content. For example, 6 items give fullRows
					// 2 and leftover 0, so slot 2 gets no layout and nothing is added for it.
					layout = null;
					if (leftover != 0) {
						layout = (LinearLayout) inflater.inflate(
								R.layout.chezhan_layout_3, null);

						frameLayout = (AnimFrame) layout.getChildAt(0);
						LinearLayout img_text = (LinearLayout) inflater
								.inflate(R.layout.main_img_text, null);
						AnimImageView imageView = (AnimImageView) img_text
								.findViewById(R.id.image);
						TextView view = (TextView) img_text
								.findViewById(R.id.text);
						imageView
								.setBackgroundResource(R.drawable.main_img_default1);
						imageView.setScaleType(ImageView.ScaleType.FIT_XY);
						imageView.setImageType(9);
						// The partial row starts at index i*3, the first item after the full rows.
						imageView.setParamter(list.get(i * 3).getSiteId());

						frameLayout.addImageTextView(img_text);
						Image image = list.get(i * 3).getImage();
						if (image != null) {
							AsyncDownLoadImage imgDownload = new AsyncDownLoadImage();
							imgDownload.execute(imageView, image.getUrl());
						}
						leftover--;
						// With two leftover items, the first two cells are filled and the third is
						// hidden. With one, cells 1 and 2 are hidden. INVISIBLE keeps their space
						// in the row.
						if (leftover != 0) {
							frameLayout = (AnimFrame) layout.getChildAt(1);
							img_text = (LinearLayout) inflater.inflate(
									R.layout.main_img_text, null);
							imageView = (AnimImageView) img_text
									.findViewById(R.id.image);
							view = (TextView) img_text.findViewById(R.id.text);
							imageView
									.setBackgroundResource(R.drawable.main_img_default1);
							imageView.setScaleType(ImageView.ScaleType.FIT_XY);
							imageView.setImageType(9);
							imageView.setParamter(list.get(i * 3 + 1)
									.getSiteId());

							frameLayout.addImageTextView(img_text);
							image = list.get(i * 3 + 1).getImage();
							if (image != null) {
								AsyncDownLoadImage imgDownload = new AsyncDownLoadImage();
								imgDownload.execute(imageView, image.getUrl());
							}

							frameLayout = (AnimFrame) layout.getChildAt(2);
							frameLayout.setVisibility(View.INVISIBLE);

						} else {
							frameLayout = (AnimFrame) layout.getChildAt(1);
							frameLayout.setVisibility(View.INVISIBLE);
							frameLayout = (AnimFrame) layout.getChildAt(2);
							frameLayout.setVisibility(View.INVISIBLE);
						}

					}

				} else {
					layout = (LinearLayout) inflater.inflate(
							R.layout.chezhan_layout_3, null);
					// Full row i shows the items at i*3 through i*3+2.
					for (int j = 0; j < 3; j++) {
						frameLayout = (AnimFrame) layout.getChildAt(j);
						LinearLayout img_text = (LinearLayout) inflater
								.inflate(R.layout.main_img_text, null);
						AnimImageView imageView = (AnimImageView) img_text
								.findViewById(R.id.image);
						TextView view = (TextView) img_text
								.findViewById(R.id.text);
						imageView
								.setBackgroundResource(R.drawable.main_img_default1);
						imageView.setScaleType(ImageView.ScaleType.FIT_XY);
						imageView.setImageType(9);
						imageView.setParamter(list.get(i * 3 + j).getSiteId());

						frameLayout.addImageTextView(img_text);

						Image image = list.get(i * 3 + j).getImage();
						// Items without an image keep the default background.
						if (image != null) {
							AsyncDownLoadImage imgDownload = new AsyncDownLoadImage();
							imgDownload.execute(imageView, image.getUrl());
						}
					}

				}
				// Only rows that received a layout are attached to the scroll view.
				if (layout != null) {
					linear[i].addView(layout);
					scrollView.addChild(linear[i], 1);
				}
			}
		}

	}

	public void downloadAdImage() {
		// Without parsed data there is no ad to fetch.
		Image adImg = data != null ? data.getAdImage() : null;
		if (adImg != null) {
			AsyncDownLoadImage imgDownload = new AsyncDownLoadImage();
			imgDownload.setAsynDownLoadImageResult(new AsyncDownLoadImage.AsynDownLoadImageListen() {

				@Override
				public void AsynDownloadImgResult(int state) {
					// Only a 200 status shows the ad.
					if (state == 200) {
						if (activity != null) { // activity 在 onDestroy 中置空,避免窗体退出后仍执行回调
							displayAdvImage();
						}
					}
				}
			});
			// No target view is given; on success, displayAdvImage looks the image up in the SD
			// cache.
			imgDownload.execute(null, adImg.getUrl());
		}
	}

	private void displayAdvImage() {
		String imageUrl = data.getAdImage().getUrl();
		String imageLink = data.getAdImage().getLink();

		// The cache file name is the part of the URL after the last slash; for example, a URL
		// ending in /ad/top.jpg gives top.jpg. With no slash, lastIndexOf returns -1 and the whole
		// URL is used.
		int startIndex = imageUrl.lastIndexOf('/');
		String iamgeName = imageUrl.substring(startIndex + 1);
		String imageSDCardPath = ImageSdCache.getImageCacheFile(iamgeName);
		// If the image is not in the cache, no dialog or timer is created.
		if (imageSDCardPath != null) {
			advDialog = Util.dispAdvImage(this, imageSDCardPath, imageLink);

			// The handler is created on the UI thread, so the dismiss runs there even though the
			// timer fires on its own thread.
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
			// One-shot: the dialog closes 3500 ms after it is shown, and the handler then cancels
			// the timer.
			mTimer.schedule(mTimerTask, 3500);
		}
	}

	

	/** 刷新车展相关文件处理 */
	private void CheZhanLieBiaoShuaXinProcess() {
		AsyncDownLoadXml asyncDown = new AsyncDownLoadXml();
		asyncDown.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen() {
			
			@Override
			public void AsynDownloadResult(int status) {
				
				// These two calls run for every status, so the waiting indicator and the
				// pull-to-refresh state also end on failure.
				NetUtil.destroyNetWaiting();
				scrollView.onRefreshComplete();

				if (status == 200) {

					// Rereads the file named by CHEZHAN_LIEBIAO_FILE, the same name passed to the
					// download.
					getCheZhanLieBiaoDate();
					
				// Setting the text fires the TextWatcher, which refilters the new list and
				// rebuilds the grid; the cursor is then placed at the end.
				search_edit.setText(searchText);				
                search_edit.setSelection(searchText.length());
					
				} else {
					// On any status other than 200, the current grid stays as it is and an error
					// dialog is shown.
					Util.showNetErrDialog(CheZhanLieBiao.this);
				}
			}
		});
		asyncDown.execute("http://test.exhibit-site.example/api/sitelist.php",
				C_SYSTEM_SETTING.CHEZHAN_LIEBIAO_FILE, "0");
	}

	
	/* 刷新完成处理 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Ends the pull-to-refresh state whenever this handler receives a message.
			scrollView.onRefreshComplete();
		}
	};

}
