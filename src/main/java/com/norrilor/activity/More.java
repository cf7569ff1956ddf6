/*
 * Builds the settings screen: a font-size chooser, a feedback form, a grid of recommended apps and
 * entries that open the guide and auth pages. The font size is stored through SettingUtil, and
 * skinAdapter's selection (0, 1 or 2) always mirrors the stored size, both when initFont runs and
 * after skinListener saves a choice. Feedback goes to a server through AsyncDownLoadXml, and the
 * saved response file is parsed to decide success. The shared handler clears the feedback box once
 * a submit succeeds. initWidgetAndData must run after setContentView, because every view it
 * touches comes from that layout.
 */
package com.norrilor.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrilor.adapter.AppRecAdapter;
import com.norrilor.adapter.DialogAdapter;
import com.norrilor.config.C_SYSTEM_SETTING;
import com.norrilor.data.DialogBean;
import com.norrilor.data.MoreData;
import com.norrilor.data.Recommend;
import com.norrilor.net.AsyncDownLoadXml;
import com.norrilor.parser.AppRecParser;
import com.norrilor.parser.FeedBackParser;
import com.norrilor.parser.MoreParser;
import com.norrilor.tools.NetUtil;
import com.norrilor.util.SettingUtil;
import com.norrilor.tools.URLEncodeUtils;
import com.norrilor.tools.Util;
import com.norrilor.tools.XmlSdBackup;
import com.norrilor.view.BaseDialog;
import com.norrilor.view.PageControlView;
import com.norrilor.view.TagLinearLayout;
import com.umeng.analytics.MobclickAgent;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class More extends BaseActivity implements View.OnClickListener,
		ImageClickSingleTapUp {
	private TextView more_textziti;
	private LinearLayout more_ziti;
	private MoreData moreData;
	private DialogAdapter skinAdapter;
	private Button  feedSubmit;
	private EditText et_feed;
	private ScrollView scrollView;
	private PageControlView pageControlView;
	private LinearLayout recommand;
	Recommend infoItem;
	ImageView img;
	private LayoutInflater inflater;
	/**
	 * Caps feedback at 150 characters in three places: the LengthFilter, the TextWatcher and the
	 * second check inside the confirm button.
	 */
	private static final int MAX_TWEET_INPUT_LENGTH = 150;
	/**
	 * Message code the download callback posts so that the feedback box is emptied through
	 * handler.
	 */
	private static final int CLEAN_FEED_CONTENT = 0x6f;
	private LinearLayout rl_useguide;
    String xinlangtoken;
    Long xinlangExpiresIn;
    SharedPreferences xinlangpreferences;
    String oauth_token;
    String oauth_token_secret;
    SharedPreferences tencent_preferences;
	final int SUM =3;
	int preClickID=0;
	int curClickID=0;
	private Button tv_sina;
	private Button tv_tencent;
	/**
	 * Holds one DialogBean per skin_name entry, and its order must match the font indices used in
	 * initFont and skinListener: 0 is little, 1 is mid, 2 is big.
	 */
	private List<DialogBean> listData = new ArrayList<DialogBean>();	
	private List<Recommend> recommandlist;
	private boolean isAddFlag = true;
	/**
	 * Created while the activity object is built, so it handles messages on that thread; the
	 * feedback callback clears et_feed through it.
	 */
	private Handler handler = new Handler()

	{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CLEAN_FEED_CONTENT:
				et_feed.setText("");
				break;

			default:
				break;
			}
		};
	};

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);
		inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initWidgetAndData();

	}

	private void setupWidget() {

	}

	/**
	 * Reads the stored share tokens, builds the font list, then finds and wires the views; the
	 * order matters because initFont needs both skinAdapter and more_textziti to exist already.
	 */
	private void initWidgetAndData() {
		TextView tv = (TextView) findViewById(R.id.title);
		tv.setText("\u8bbe\u7f6e");
		// Both preference fields open the same private "Setting" file; an empty string or 0
		// default is what the login checks below treat as logged out.
		xinlangpreferences = getSharedPreferences("Setting", 0);
		xinlangtoken = xinlangpreferences.getString("sinaToken", "");
		xinlangExpiresIn = xinlangpreferences.getLong("localExpiresIn", 0);
		tencent_preferences = getSharedPreferences("Setting", 0);
		oauth_token = tencent_preferences.getString("tecentToken", "");
		oauth_token_secret = tencent_preferences.getString("tecenttokenSecret", "");

		
		String[] skinName = getResources().getStringArray(R.array.skin_name);
		// Clears the list first so a repeated call does not append a second copy of the skin
		// names.
		listData.clear();

		for (int i = 0; i < skinName.length; i++) {
			listData.add(new DialogBean(skinName[i]));
		}

		skinAdapter = new DialogAdapter(this, listData);
		
		more_textziti = (TextView) findViewById(R.id.more_textziti);
		initFont();
		getData();
		scrollView = (ScrollView) findViewById(R.id.scroll_view);
		pageControlView = (PageControlView) findViewById(R.id.pageControlView);
		more_ziti = (LinearLayout) findViewById(R.id.more_ziti);
		more_ziti.setOnClickListener(this);
		
		feedSubmit = (Button) findViewById(R.id.feed_submit);
		feedSubmit.setOnClickListener(this);
		recommand = new TagLinearLayout(this);
		et_feed = (EditText) findViewById(R.id.et_feed);
		// The LengthFilter stops typing past 150 characters, and it also cuts text set from code.
		et_feed.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				MAX_TWEET_INPUT_LENGTH) });
		et_feed.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					Log.i("appdbg", " edit view is  hasFocus" + hasFocus);
				} else {
					Log.i("appdbg", " edit view is hasFocus" + hasFocus);
				}
			}
		});
		et_feed.setOnKeyListener(onKey);
		et_feed.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// When the text already holds 150 or more characters, the cursor is pulled back
				// one place, e.g. to 149 for a full box.
				if (s.toString().length() >= MAX_TWEET_INPUT_LENGTH) {
					Selection.setSelection(et_feed.getEditableText(),
							s.length() - 1);
				}

			}

			@Override
			public void afterTextChanged(Editable s) {
				Log.i("appdbg", " text length : " + s.toString().length());
				// msgLength is the room left, e.g. 140 typed characters leave 10; only a negative
				// value enters the branch.
				int msgLength = MAX_TWEET_INPUT_LENGTH - s.length();
				if (msgLength < 0) {

					s.insert(0, et_feed.getText().toString()
							.substring(0, MAX_TWEET_INPUT_LENGTH));
					Selection.setSelection(s, s.length());
				}
			}
		});
		rl_useguide = (LinearLayout) findViewById(R.id.rl_useguide);
		rl_useguide.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent it = new Intent(More.this, GuideActivity.class);
				startActivity(it);
			}
		});
		
		tv_sina = (Button) findViewById(R.id.tv_sina);
		tv_sina.setOnClickListener(this);
		

		preClickID = 0;
		// Returning false leaves the touch unconsumed, so the scroll view still scrolls as usual.
		scrollView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return false;
			}
		});


	}
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause in onPause so the analytics SDK can time this page's
		// session.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	

	/**
	 * Reads the backed-up more file twice: once into moreData and once, through a second stream,
	 * into the app grid's adapter. A null path skips both. A missing file is only logged, and if
	 * the first open fails, neither parse runs.
	 */
	private void getData() {
		String filePathString = XmlSdBackup.getBackUpFile(C_SYSTEM_SETTING.MORE_FILE);
		if (filePathString != null) {
			try {
				InputStream is = new FileInputStream(filePathString);
				moreData = MoreParser.XMLParser(is);
				// 应用推荐：同一份 more.xml 列在设置页下方
				((GridView) findViewById(R.id.gv_apprec)).setAdapter(new AppRecAdapter(
						AppRecParser.XMLParser(new FileInputStream(filePathString)), this));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Maps the stored font size to the dialog index and the label; a size matching none of the
	 * three constants leaves both unchanged.
	 */
	private void initFont() {
		int fontSize = SettingUtil.getFontSize(this);

		if (C_SYSTEM_SETTING.FONT_BIG_SIZE == fontSize) {
			skinAdapter.setSelection(2);
			more_textziti.setText("\u5927");
		} else if (C_SYSTEM_SETTING.FONT_LITTLE_SIZE == fontSize) {
			skinAdapter.setSelection(0);
			more_textziti.setText("\u5c0f");
		} else if (C_SYSTEM_SETTING.FONT_MID_SIZE == fontSize) {
			skinAdapter.setSelection(1);
			more_textziti.setText("\u4e2d");
		}

	}

	


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.more_ziti:

			// The dialog lists skinAdapter's entries and routes taps to skinListener; back and
			// outside taps close it.
			BaseDialog base = new BaseDialog(this, this)
					.setTitle(getString(R.string.app_name)).setListAdapter(
							skinAdapter, skinListener);
			base.setOwnerActivity(this);
			base.setCancelable(true);
			base.setCanceledOnTouchOutside(true);
			base.show();
			break;
			
		case R.id.feed_submit:
			// The text is captured when the button is pressed, so edits made while the confirm
			// dialog is open do not change what is sent.
			final String feed = et_feed.getText().toString();

			// Only an empty box is refused here; text made only of spaces still reaches the
			// confirm dialog.
			if (feed == null || "".equals(feed)) {
				Toast.makeText(this, "\u8bf7\u586b\u5199\u610f\u89c1\u53cd\u9988\uff01", Toast.LENGTH_LONG)
						.show();
			} else {

				AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
				builder1.setTitle("\u610f\u89c1\u53cd\u9988");
				builder1.setMessage("\u786e\u5b9a\u63d0\u4ea4\u53cd\u9988\u4fe1\u606f\uff1f");
				builder1.setPositiveButton("\u786e\u5b9a",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								// Rechecks the trimmed text against the 150 limit before sending;
								// the limit shown in the toast text is not derived from the
								// constant.
								if (feed.trim().length() > MAX_TWEET_INPUT_LENGTH) {
									Toast.makeText(More.this,"\u5b57\u6570\u4e0a\u9650\u4e3a500\u5b57\uff0c\u8bf7\u4fee\u6539\u540e\u63d0\u4ea4\uff01", Toast.LENGTH_LONG).show();
								} else {
									AsyncDownLoadXml downLoadXml = new AsyncDownLoadXml();
									NetUtil.CreatNetWaiting(More.this,downLoadXml);
									downLoadXml
											.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen() {

												@Override
												public void AsynDownloadResult(
														int netStatus) {
													// Both branches call destroyNetWaiting, which closes
													// the waiting state opened by CreatNetWaiting.
													// Status 200 parses the saved response: result 0
													// shows a failure toast, and 1 clears the box and
													// shows success. Any other result, or a missing
													// file, shows nothing.
													if (netStatus == 200) {
														NetUtil.destroyNetWaiting();
														String filePathString = XmlSdBackup
																.getBackUpFile(C_SYSTEM_SETTING.FEED_BACK_FILE);
														if (filePathString != null) {
															try {
																InputStream is = new FileInputStream(
																		filePathString);
																int result = FeedBackParser
																		.XMLParser(is);
																if (result == 0) {
																	Util.displayToast(More.this,"\u63d0\u4ea4\u5931\u8d25\uff01");
																} else if (result == 1) {
																	handler.sendEmptyMessage(CLEAN_FEED_CONTENT);
																	Util.displayToast(More.this,"\u63d0\u4ea4\u6210\u529f\uff01");
																}
															} catch (FileNotFoundException e) {
																e.printStackTrace();
															}
														}
													} else {
														NetUtil.destroyNetWaiting();
														Util.displayToast(More.this,"\u4f60\u7684\u7f51\u7edc\u4e0d\u592a\u7ed9\u529b\uff01\u8bf7\u68c0\u67e5\u7f51\u7edc\u94fe\u63a5\uff01");
													}
												}

											});
									// The first argument is the request URL, with the URL-encoded
									// feedback as the content parameter. The second is the file
									// name the response is saved under, which the callback reads
									// back.
									downLoadXml
											.execute(
													"http://test.feedback-host.example/api/ideasubmit.php?content="
															+ URLEncodeUtils
																	.encodeURL(feed),
													C_SYSTEM_SETTING.FEED_BACK_FILE);
								}

							}
						});
				builder1.setNegativeButton("\u53d6\u6d88",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}

						});
				builder1.create().show();

			}

			break;
		case R.id.tv_sina:
			 intent = new Intent(More.this,AuthPage.class);
				System.out.println("share");
  				startActivity(intent);
			break;

		default:
			break;
		}

	}

	/**
	 * True for any non-null, non-empty string, including one made only of spaces.
	 */
	boolean isAvailable(String str)
	{
		if(str!=null &&(!"".equals(str)))
		{
			return true; 
		}else{
			return false;
		}
		
	}
	
	/**
	 * Unboxes its argument, so a null Long throws NullPointerException; only 0 counts as
	 * unavailable.
	 */
	boolean isAvailableLong(Long str)
	{
		if(!(str==0))
		{
			return true; 
		}else{
			return false;
		}
		
	}
	
	/**
	 * Tapping the entry already selected does nothing. Otherwise the index is saved as a font size
	 * and shown on the label, e.g. going from 1 to 2 stores FONT_BIG_SIZE and moves the selection
	 * to 2.
	 */
	DialogInterface.OnClickListener skinListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {

			if (skinAdapter.getSelection() != which) {
				if (which == 0) {
					SettingUtil.saveFontSize(More.this,
							C_SYSTEM_SETTING.FONT_LITTLE_SIZE);
					more_textziti.setText("\u5c0f");

				} else if (which == 1) {
					SettingUtil.saveFontSize(More.this,
							C_SYSTEM_SETTING.FONT_MID_SIZE);
					more_textziti.setText("\u4e2d");

				} else if (which == 2) {
					SettingUtil.saveFontSize(More.this,
							C_SYSTEM_SETTING.FONT_BIG_SIZE);

					more_textziti.setText("\u5927");

				}

				skinAdapter.setSelection(which);

			}

		}
	};

	

	@Override
	public void mainImageClick(int index) {

		// Taps are ignored while recommandlist is not filled. Blank or whitespace-only links are
		// ignored.
		if (recommandlist == null) {
			return;
		}
		// index must lie inside recommandlist, otherwise get throws IndexOutOfBoundsException.
		Recommend recommend = recommandlist.get(index);
		String link = recommend.getLink_url();
		Log.i("appdbg", "link : " + link);
		if (link != null && !"".equals(link.trim())) {
			// The link is handed to whatever app handles ACTION_VIEW for that URI.
			Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
			startActivity(it);
		}

	}

	// Enter key closes the soft keyboard instead of inserting a line break
	View.OnKeyListener onKey = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// The key action is not checked, so both the down and the up event of Enter are
			// consumed; other keys return false and reach the EditText as usual.
			boolean onKey = false;
			if(keyCode == KeyEvent.KEYCODE_ENTER)
			{
				 InputMethodManager im = (InputMethodManager) v.getContext().getSystemService(
			                Context.INPUT_METHOD_SERVICE);
				 // Hides the keyboard only while the input method is active for some view.
				 if (im.isActive())
		            {
		                im.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
		            }
				 
				 onKey = true;
			}
			return onKey;
		}
	};
	
	/**
	 * Logged in means a non-empty token and a non-zero expiry, e.g. token "abc" with expiry 0
	 * gives false. The parameters shadow the fields, so callers pass the values themselves.
	 */
	public boolean isXinlangLoggedIn(String xinlangtoken,long xinlangExpiresIn)
	{
		
		if(isAvailable(xinlangtoken)&&isAvailableLong(xinlangExpiresIn))
		{
			return true;
		}else{
			return false;
		}
		
	}

	/**
	 * Both the token and the secret must be non-empty; one empty value gives false.
	 */
	public boolean isTencentLoggedIn(String oauth_token,String oauth_token_secret)
	{
		
		if(isAvailable(oauth_token)&&isAvailable(oauth_token_secret))
		{
			return true;
		}else{
			return false;
		}
		
	}
	
	

}
