/*
 * Builds a share screen whose text is prefilled from one of three sources chosen by
 * SettingUtil.getSharePre ("1", "2", or anything else), with a fixed line appended, and keeps a
 * remaining-character counter against a 140 limit. onCreate also prepares the OAuth credentials.
 * If the screen was opened by the authorization redirect, getToken exchanges the verifier for an
 * access token using the objects QQWeiboOauth left in its static fields. Otherwise setToken loads
 * the saved token and secret into the source screen's OAuth object. The send button starts a
 * worker thread that posts either plain text (mode "3") or text plus an image, stores the reply in
 * JSONString and signals UIHandler with what 1 or 2. The handler then reads the reply's "ret"
 * value and shows the outcome.
 */
package com.norrilor.activity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrilor.config.C_SYSTEM_SETTING;
import com.norrilor.net.AsyncDownLoadXml;
import com.norrilor.util.SettingUtil;
import com.tencent.weibo.api.T_API;
import com.tencent.weibo.beans.OAuth;
import com.tencent.weibo.utils.Configuration;
import com.tencent.weibo.utils.OAuthClient;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;

public class QQActivity extends BaseActivity
{
	/**
	 * Editing limit enforced by the text watcher; the counter code uses the literal 140 directly,
	 * so both must change together.
	 */
	private final int MAX_LENGTH = 140;
	private Button mSendButton;
	private ImageView mPreview;
	private EditText mTweetEditText;
	private String clientIp;
	/**
	 * Credentials used by the send thread; onCreate fills this through getToken or setToken before
	 * the button is wired.
	 */
	private OAuth oauth;
	private OAuthClient auth;
	private TextView chars_text;
	private T_API tapi;
	private AsyncDownLoadXml asyncDown;
	private String picPath;
	private Thread thread;
	private Uri uri;
	private String info;
	/**
	 * Written by the worker thread before it sends message 1 and read by UIHandler when it handles
	 * that message, so the write always happens before the read.
	 */
	private String JSONString;
	private ProgressDialog progressDialog;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.write);
		TextView title_text = (TextView) findViewById(R.id.title);
		title_text.setText("腾讯微博");
		TextView tv_share2 = (TextView) findViewById(R.id.tv_share2);
		
		mTweetEditText = (EditText) findViewById(R.id.tweet_edit);
		mPreview = (ImageView) findViewById(R.id.preview);
		 chars_text = (TextView) findViewById(R.id.chars_text);
		
		// The same "1"/"2"/other selector also picks the OAuth object in setToken, so the
		// prefilled text and the credentials come from the same source screen.
		if(SettingUtil.getSharePre(QQActivity.this).equals("1"))
			 {
				 info = NewsContent.info+"\n\n我下载了车展中国，欢迎大家下载使用http://www.expo-share.example/";
			 }else if(SettingUtil.getSharePre(QQActivity.this).equals("2"))
			 {
				 info = KuTuConentActivity.getContent()+"\n\n我下载了车展中国，欢迎大家下载使用http://www.expo-share.example/";
			 }else {
				 info = Main.mainInfo+"\n\n我下载了车展中国，欢迎大家下载使用http://www.expo-share.example/";
			}
		
		// An empty or null source still gets placeholder text, so info is never null below.
		if(info == null || info.equals("")){
			info = "数据为空\n\n我下载了车展中国，欢迎大家下载使用http://www.expo-share.example/";
		}
		
		// Remaining count is 140 minus the prefilled length; for example, a 60-character info
		// shows 80.
		chars_text.setText(""+(140-info.length()));
		tv_share2.setText("分享到腾讯微博");
		mTweetEditText.setText(info);
		mTweetEditText.setSelection(info.length());
		
		mTweetEditText.addTextChangedListener(new TextWatcher()
		{
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void afterTextChanged(Editable s)
			{
				selectionStart = mTweetEditText.getSelectionStart();
				selectionEnd = mTweetEditText.getSelectionEnd();
				// temp is the full text captured in onTextChanged. Past 140, the character just
				// before the cursor is deleted and the text is reset with the cursor restored.
				// setText fires this watcher again, so a paste that is still too long keeps being
				// trimmed one character per pass.
				if (temp.length() > MAX_LENGTH)
				{
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart;
					mTweetEditText.setText(s);
					mTweetEditText.setSelection(tempSelection);
				} else
				{
					int length = 140 - mTweetEditText.length();
					chars_text.setText("" + length);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{
				// Kept so afterTextChanged can measure the whole new text.
				temp = s;

			}
		});

		mSendButton = (Button) findViewById(R.id.send_button);

		// Intent data is present only when the screen was opened through the authorization
		// redirect that carries oauth_verifier and oauth_token.
		uri = getIntent().getData();
		// Fixed image file used both for the upload in add_pic and for the preview thumbnail in
		// onResume.
		picPath = Environment.getExternalStorageDirectory().getPath()
				+ "/lweibo.jpg";

		if (uri == null)
		{
			// An empty string is returned for each key when no account has been saved yet.
			SharedPreferences preferences = this.getSharedPreferences(
					"Setting", 0);
			String oauth_token = preferences.getString("tecentToken", "");
			String oauth_token_secret = preferences.getString(
					"tecenttokenSecret", "");
			setToken(oauth_token, oauth_token_secret);

		} else
		{
			// oauth_verifier
			String oauth_verifier = uri.getQueryParameter("oauth_verifier");
			// oauth_token
			String oauth_token = uri.getQueryParameter("oauth_token");

			getToken(oauth_verifier, oauth_token);

		}
		mSendButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg)
			{
				progressDialog = ProgressDialog.show(QQActivity.this,
						getResources().getString(R.string.qqsend),
						getResources().getString(R.string.page_status_updating),
						true, true);
				// The network call runs off the main thread, and the result goes back through the
				// handler so that the UI is only touched on the main thread.
				new Thread(new Runnable()
				{
					public void run()
					{
						T_API tapi = new T_API();
						String content = mTweetEditText.getText()
								.toString();
						try
						{
							// An empty post is replaced with a default text instead of being sent
							// blank.
							if (content.equals(""))
							{
								content = "发表微博";
							}

							// Mode "3" posts text only and passes empty strings for the optional
							// arguments; other modes upload the picture at picPath along with
							// clientIp.
							if (SettingUtil.getSharePre(getApplicationContext()).equals(
							"3")) {
								JSONString = tapi.add(oauth, "json",
										content, "", "", "");
							} else {
							
								JSONString = tapi.add_pic(oauth, "json",
										content, clientIp, picPath);
							}
							// Message 1 means only that the call returned; UIHandler decides
							// success from the "ret" field.
							Message msg = new Message() ;
							msg.what = 1 ;
							handler.sendMessage(msg);
						} catch (Exception e)
						{
									e.printStackTrace();
									Message msg = new Message() ;
									msg.what = 2 ;
									handler.sendMessage(msg);
						}

						
					}
				}).start();
				
			}
		});
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean flag = false;
		// The first Back press while sending only closes the dialog and nulls it. The worker
		// thread keeps running, but UIHandler ignores its message because progressDialog is then
		// null. A later Back press closes this screen and the authorization screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
				progressDialog = null;
			}else{
				finish();	
				// Closes the authorization screen through its static self-reference and clears
				// that reference.
				if(QQWeiboOauth.qqOauth != null){
					QQWeiboOauth.qqOauth.finish();
					QQWeiboOauth.qqOauth  = null ;
				}
			}
    		flag = true;
    	}else{
    		flag = super.onKeyDown(keyCode, event);	
    	}
		return flag;
	}
	
	/**
	 * @param JSONString
	 *            请求返回的结果字符串
	 * @return "ret"字段值的第一个字符
	 */
	public static String parseCityJSON(String JSONString)
	{
		
		// Takes the first character after the last "ret": marker; for a reply like
		// {"ret":0,"msg":"ok"}, the piece after the split is 0,"msg":"ok"}, so "0" is returned.
		String[] c = JSONString.split("\"ret\":");  
		String d = c[c.length-1].substring(0, 1);
		return d;
	}

		public void onResume() {
			super.onResume();
			MobclickAgent.onResume(this);
			// A global exit flag closes this screen whenever it comes back to the foreground.
			if (C_SYSTEM_SETTING.exitApp) {
				finish();
			} else {	
				if (SettingUtil.getSharePre(QQActivity.this).equals(
						"3"))
				{
					mPreview.setVisibility(View.GONE);
				} else
				{
					// The thumbnail is limited to 50 pixels per side; in text-only mode the
					// preview is hidden instead.
					Bitmap thumb_img = createThumbnailBitmap(
							Uri.parse("file://" + picPath), 50);
					BitmapDrawable bmd = new BitmapDrawable(thumb_img);
					mPreview.setBackgroundDrawable(bmd);
				}
			}
		}



	/**
	 * Decodes in two passes. The first reads only the dimensions, and the stream is then reopened
	 * because that pass consumed it. The scale doubles until both sides fit; for example, 400x300
	 * with a limit of 50 goes 1, 2, 4, 8, since 400/8 = 50 is no longer greater. Returns null when
	 * the file cannot be opened.
	 */
	private Bitmap createThumbnailBitmap(Uri uri, int limitedSemension)
	{
		Bitmap bitmap = null;
		InputStream inputStream = null;

		try
		{
			inputStream = getContentResolver().openInputStream(uri);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(inputStream, null, options);
			inputStream.close();
			inputStream = null;
			int scale = 1;
			while (options.outWidth / scale > limitedSemension
					|| options.outHeight / scale > limitedSemension)
			{
				scale *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = scale;
			inputStream = getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(inputStream, null, options);
		} catch (IOException e)
		{
			// no thumbnail; null is returned
		} finally
		{
			if (inputStream != null)
			{
				try
				{
					inputStream.close();
				} catch (IOException e)
				{
				}
			}
		}

		return bitmap;
	}

	public void getToken(String oauth_verifier, String oauth_token)
	{
		// Depends on QQWeiboOauth's request-token task having set these static objects first, so
		// it only works after that screen's flow.
		oauth = QQWeiboOauth.oauth;
		auth = QQWeiboOauth.auth;

		oauth.setOauth_verifier(oauth_verifier);
		oauth.setOauth_token(oauth_token);
		// Only this path sets clientIp; on the saved-token path it stays null when add_pic is
		// called.
		clientIp = Configuration.wifiIp;
		try
		{
			oauth = auth.accessToken(oauth);
		} catch (Exception e)
		{
			e.printStackTrace();
			System.out.println("Get Access Token failed!");
			return;
		}
		// Status 2 is treated as failure and nothing is saved. Otherwise the new token pair is
		// stored for later launches without a redirect.
		if (oauth.getStatus() == 2)
		{
			System.out.println("Get Access Token failed!");
		} else
		{
			// 保存后续发送微博所需的 oauth_token 和 oauth_token_secret
			SettingUtil.saveTecentAccount(QQActivity.this,
					oauth.getOauth_token(), oauth.getOauth_token_secret());

		}
	}

	public void setToken(String oauth_token, String oauth_token_secret)
	{
		
			 // Reuses the OAuth object owned by the source screen and overwrites its token and
			 // secret in place.
			 if(SettingUtil.getSharePre(QQActivity.this).equals("1"))
			 {
				 oauth = NewsContent.oauth;
			 }else if(SettingUtil.getSharePre(QQActivity.this).equals("2"))
			 {
				 oauth = KuTuConentActivity.oauth;
			 }else {
				oauth = Main.oauth;
			}
		
		oauth.setOauth_token(oauth_token);
		oauth.setOauth_token_secret(oauth_token_secret);
	}
	
	/**
	 * Created during field initialization on the main thread, so handleMessage runs on the UI
	 * thread.
	 */
	private Handler handler = new UIHandler() ;
	public class UIHandler extends Handler 
	{
		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			// Results are only acted on while the dialog is still showing; see onKeyDown.
			if (progressDialog != null) 
			{
				if (progressDialog.isShowing()) 
				{ 
					progressDialog.dismiss() ;
					switch(msg.what) 
					{
						case 1:
							{
							// A "ret" of "0" counts as success and closes both this screen and the
							// authorization screen.
							if (QQActivity.parseCityJSON(JSONString).equals("0")) {
								Toast.makeText(QQActivity.this.getApplicationContext(), "发布微博成功", 1).show();
								QQActivity.this.finish();
								if(QQWeiboOauth.qqOauth != null){
									QQWeiboOauth.qqOauth.finish();
									QQWeiboOauth.qqOauth  = null ;
								}
							} else {
								Toast.makeText(QQActivity.this.getApplicationContext(), "发布微博失败", 1).show();
							}
						}
						break;	
					case 2:
						Toast.makeText(QQActivity.this.getApplicationContext(), "你的网络不太给力！请检查网络链接！", 1).show();
						break;
					}
				}
			}
		}
	}
}
