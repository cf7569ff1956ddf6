/*
 * Builds a Weibo post from text chosen by the share setting, keeps it within 140 characters and
 * shows a live counter. Sending runs SendTask, which posts either text only or text with the image
 * saved on the SD card. The task listener shows a progress dialog, then reports the result with a
 * toast and, on success, closes this screen together with the OAuth screen kept in a static field.
 */
package com.norrilor.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrilor.config.C_SYSTEM_SETTING;
import com.norrilor.task.GenericTask;
import com.norrilor.task.TaskAdapter;
import com.norrilor.task.TaskListener;
import com.norrilor.task.TaskParams;
import com.norrilor.task.TaskResult;
import com.norrilor.core.util.FileUtil;
import com.norrilor.tools.NetUtil;
import com.norrilor.util.SettingUtil;
import com.norrilor.tools.Util;
import com.umeng.analytics.MobclickAgent;
import com.weibo.net.Weibo;
import com.weibo.net.WeiboException;
import com.weibo.net.WeiboParameters;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class WriteActivity extends BaseActivity {
	private static final String TAG = "WriteActivity";
	/**
	 * Set again on every send by doSend, based on the share setting.
	 */
	private boolean withPic = false;
	String info = null;
	/**
	 * Image that is both previewed and uploaded.
	 */
	String img_path = null;// 图片的路径地址

	public static final String EXTRA_TEXT = "text";
	public static final String EXTRA_REPOST_ID = "repost_status_id";
	public static final String EXTRA_REPLY_ID = "reply_id";

	private EditText mTweetEditText;
	private TextView chars_text;// 输入框的最大字数显示
	private TextView tv_share2;// 分享到

	/**
	 * Enforced by the text watcher below; the counter shows how many characters are left.
	 */
	private final int MAX_LENGTH = 140;// 最大输入长度
	private ImageView mPreview;// 预览图片
	private Button mSendButton; // "发送"按钮

	private GenericTask mSendTask;
	private File mFile;// 要上传到网络的文件

	private ProgressDialog dialog; // 发送状态对话框

	/**
	 * Its access token is used for every request in upload and updateweibo.
	 */
	Weibo mWeibo = Weibo.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 根据分享来源取得要分享的内容
		if (SettingUtil.getSharePre(this).equals("1")) {
			// 咨询内容详细
			info = NewsContent.info
					+ "\n\n我下载了车展中国，欢迎大家下载使用http://www.carfair.example/";
		} else if (SettingUtil.getSharePre(this).equals("2")) {
			// Setting "1" takes the news text, "2" this content, and anything else the main text;
			// each gets the same download line appended.
			info = KuTuConentActivity.getContent()
					+ "\n\n我下载了车展中国，欢迎大家下载使用http://www.carfair.example/";
		} else {
			info = Main.mainInfo
					+ "\n\n我下载了车展中国，欢迎大家下载使用http://www.carfair.example/";
		}

		setContentView(R.layout.write);
		// 设置标题
		((TextView) findViewById(R.id.title)).setText("新浪微博");

		if (info == null || info.equals("")) {
			info = "数据为空\n\n我下载了车展中国，欢迎大家下载使用http://www.carfair.example/";
		}

		mTweetEditText = (EditText) findViewById(R.id.tweet_edit);
		tv_share2 = (TextView) findViewById(R.id.tv_share2);
		tv_share2.setText("分享到"+"新浪微博");
		mPreview = (ImageView) findViewById(R.id.preview);

		chars_text = (TextView) findViewById(R.id.chars_text);
		// The counter starts at 140 minus the prefilled length, for example 40 for a 100-character
		// text, and goes negative if the text is longer.
		chars_text.setText("" + (140 - info.length()));

		img_path = FileUtil.getSdDir() + "/lweibo.jpg";

		mTweetEditText.setText(info);
		// Puts the cursor at the end of the prefilled text.
		mTweetEditText.setSelection(info.length());

		// 文字改变后监听
		mTweetEditText.addTextChangedListener(new TextWatcher() {

			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Keeps the current text so afterTextChanged can check its length.
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				selectionStart = mTweetEditText.getSelectionStart();
				selectionEnd = mTweetEditText.getSelectionEnd();
				// Over the limit, the character just before the cursor is removed; for example,
				// 141 characters with the cursor at the end runs delete(140, 141), leaving 140.
				if (temp.length() > MAX_LENGTH) {

					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart;
					mTweetEditText.setText(s);
					mTweetEditText.setSelection(tempSelection);
				} else {
					// Remaining count; for example, 120 characters shows 20.
					int length = MAX_LENGTH - mTweetEditText.length();
					chars_text.setText("" + length);
				}
			}
		});

		// 按钮事件，发送
		mSendButton = (Button) findViewById(R.id.send_button);
		mSendButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The network is checked before anything is sent.
				if (!NetUtil.isNetOK(WriteActivity.this)) {
					Util.showNetErrDialog(WriteActivity.this);
				} else {
					// Text that is blank after trimming is rejected with a toast and not sent.
					if (mTweetEditText.getText().toString().trim().length() != 0) {
						doSend();
					} else {
						Toast.makeText(getApplicationContext(), "数据不能为空",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back while the progress dialog shows dismisses it and cancels the task. Because the
			// dialog is now null, onPostExecute shows no result and the screen stays open.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;

				mSendTask.cancel(false);

			} else {
				// Otherwise this screen closes, along with the OAuth screen held in the static
				// field.
				finish();
				if(SinaWeiboOauth.sinaOauth != null){
					SinaWeiboOauth.sinaOauth.finish();
					SinaWeiboOauth.sinaOauth = null;
				}
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Cleared on pause and stop; onResume fills it again from the news content.
		info = null;
	}

	@Override
	protected void onStop() {
		super.onStop();
		info = null;
	}

	@Override
	protected void onResume() {

		super.onResume();
		MobclickAgent.onResume(this);
		// A global exit flag closes this screen as soon as it returns to the foreground.
		if (C_SYSTEM_SETTING.exitApp) {
			finish();
		} else {
			// Setting "3" means text only: the preview is hidden here, and doSend sends no
			// picture.
			if (SettingUtil.getSharePre(this).equals("3")) {
				mPreview.setVisibility(View.GONE);
			} else {
				Bitmap thumb_img = null;

				// Decodes a thumbnail of at most 50 pixels per side; it is null if the file cannot
				// be read.
				thumb_img = createThumbnailBitmap(Uri.parse("file://"
						+ img_path), 50);

				if (img_path == null) {
					// 获得图片的地址
					img_path = Environment.getExternalStorageDirectory()
							.getPath() + "/lweibo.jpg";
					thumb_img = BitmapFactory.decodeFile(img_path);
				}

				BitmapDrawable bitmapDrawable = new BitmapDrawable(thumb_img);

				if (info == null) {
					info = NewsContent.getInfo();
				}

				mPreview.setBackgroundDrawable(bitmapDrawable);
			}
		}

	}

	@Override
	protected void onDestroy() {
		// Only a task that is still running is cancelled, and with interruption.
		if (mSendTask != null && mSendTask.getStatus() == AsyncTask.Status.RUNNING) {
			mSendTask.cancel(true);
		}

		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
		super.onDestroy();
	}

	/**
	 * Chooses photo or normal mode from the share setting and starts SendTask. The status string
	 * here only gates the send; the task reads the edit field again when it runs.
	 */
	private void doSend() {
		// 是否带图片发送
		if (SettingUtil.getSharePre(this).equals("3")) {
			withPic = false;
		} else {
			withPic = true;
		}
		mFile = new File(img_path);

		String status = mTweetEditText.getText().toString();
		if (status.equals("")) {
			status = "发表微博";
		}
		if (!Util.isEmpty(status) || withPic) {
			int type = SendTask.TYPE_NORMAL;
			if (withPic) {
				type = SendTask.TYPE_PHOTO;
			}

			mSendTask = new SendTask();
			mSendTask.setListener(mSendTaskListener);
			TaskParams param = new TaskParams();
			// The mode travels in TaskParams and is read back with getInt inside the task.
			param.put("mode", type);
			mSendTask.execute(new TaskParams[] { param });
		}
	}

	/**
	 * Shows progress before the task runs and reports the result when it ends.
	 */
	private TaskListener mSendTaskListener = new TaskAdapter() {

		@Override
		public void onPreExecute(GenericTask task) {
			onSendBegin();
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// A result is reported only while the progress dialog is still showing, so a send
			// dismissed with back ends silently.
			if (WriteActivity.this.dialog != null
					&& WriteActivity.this.dialog.isShowing()) {
				WriteActivity.this.dialog.dismiss();

				if (result == TaskResult.OK) {
					onSendSuccess();
				} else {
					onSendFailure();
				}
			}
		}

		@Override
		public String getName() {
			return "SendTask";
		}
	};

	/**
	 * Returns OK, AUTH_ERROR when photo mode has no token, or IO_ERROR when a WeiboException is
	 * thrown.
	 */
	private class SendTask extends GenericTask {

		public static final int TYPE_NORMAL = 0;
		public static final int TYPE_REPLY = 1;
		public static final int TYPE_REPOST = 2;
		public static final int TYPE_PHOTO = 3;

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			TaskParams param = params[0];
			try {
				final String status = mTweetEditText.getText().toString();
				int mode = param.getInt("mode");
				Log.i(TAG, "Send Status. Mode : " + mode);
				Weibo weibo;
				switch (mode) {
				case TYPE_NORMAL:
					weibo = Weibo.getInstance();
					updateweibo(weibo, Weibo.getAppKey(), status, "", "");
					break;
				case TYPE_PHOTO:
					weibo = Weibo.getInstance();
					// Photo mode needs a non-empty token; otherwise a toast is posted to the UI
					// thread and AUTH_ERROR is returned.
					if (!TextUtils.isEmpty(weibo.getAccessToken().getToken())) {
						// An empty path falls back to a text-only update.
						if (!TextUtils.isEmpty(mFile.getPath())) {
							upload(weibo, Weibo.getAppKey(), mFile.getPath(),
									status, "", "");
						} else {
							updateweibo(weibo, Weibo.getAppKey(), status, "",
									"");
						}
					} else {
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(getApplicationContext(), "请重新登陆",
										Toast.LENGTH_LONG).show();
							}
						});
						return TaskResult.AUTH_ERROR;
					}

					break;
				case TYPE_REPLY:
					break;
				case TYPE_REPOST:
					break;
				}
			} catch (WeiboException e) {
				Log.e(TAG, e.getMessage(), e);
				return TaskResult.IO_ERROR;
			}
			return TaskResult.OK;
		}
	}

	/**
	 * Posts the status with the image at the given path to statuses/upload.json; lon and lat are
	 * added only when non-empty. Returns the response text.
	 */
	private String upload(Weibo weibo, String source, String file, String word,
			String lon, String lat) throws WeiboException {
		WeiboParameters bundle = new WeiboParameters();
		bundle.add("source", source);
		bundle.add("pic", file);
		bundle.add("status", word);
		if (!TextUtils.isEmpty(lon)) {
			bundle.add("lon", lon);
		}
		if (!TextUtils.isEmpty(lat)) {
			bundle.add("lat", lat);
		}
		String url = Weibo.SERVER + "statuses/upload.json";
		try {
			String rlt = weibo.request(this, url, bundle, "POST",
					mWeibo.getAccessToken());
			Log.i("aaa", rlt);
			return rlt;
		} catch (WeiboException e) {
			// A request failure is wrapped in a new WeiboException and passed on to SendTask.
			throw new WeiboException(e);
		}
	}

	/**
	 * Text-only counterpart of upload, posting to statuses/update.json.
	 */
	private String updateweibo(Weibo weibo, String source, String word,
			String lon, String lat) throws WeiboException {
		WeiboParameters bundle = new WeiboParameters();
		bundle.add("source", source);
		bundle.add("status", word);
		if (!TextUtils.isEmpty(lon)) {
			bundle.add("lon", lon);
		}
		if (!TextUtils.isEmpty(lat)) {
			bundle.add("lat", lat);
		}

		String url = Weibo.SERVER + "statuses/update.json";
		String rlt = weibo.request(this, url, bundle, "POST",
				mWeibo.getAccessToken());
		return rlt;
	}

	private void onSendBegin() {
		// An indeterminate, cancelable dialog, kept in a field so the back key and the listener
		// can check and dismiss it.
		dialog = ProgressDialog.show(this, "",
				getString(R.string.page_status_updating), true, true);
	}

	private void onSendSuccess() {

		Toast.makeText(this, R.string.send_weibo_success, Toast.LENGTH_SHORT)
				.show();
		finish();
		if(SinaWeiboOauth.sinaOauth != null){
			SinaWeiboOauth.sinaOauth.finish();
			SinaWeiboOauth.sinaOauth = null;
		}

	}

	private void onSendFailure() {
		Toast.makeText(this, R.string.send_weibo_failed, Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1000 with RESULT_OK shows a login-success toast.
		if (requestCode == 1000 && resultCode == RESULT_OK) {
			Toast.makeText(this, "登陆成功 返回", Toast.LENGTH_SHORT).show();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 判断是否为空对象
	 * 
	 * @param str
	 * @return true,不为空, false,为空.
	 */
	boolean isAvailable(String str) {
		if (null == str) {
			return false;
		}
		if ("".equals(str)) {
			return false;
		}
		return true;
	}

	/**
	 * Two-pass decode: the first pass reads only the image size, and the second decodes it
	 * downsampled.
	 */
	private Bitmap createThumbnailBitmap(Uri imageUri, int size) {
		Bitmap bm = null;
		InputStream is = null;
		try {
			is = getContentResolver().openInputStream(imageUri);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(is, null, options);
			// The first decode uses up the stream, so it is closed here and opened again for the
			// real decode.
			is.close();

			// 宽和高都不超过size时的缩放比例
			int ratio = 1;
			// The ratio doubles until both sides fit; for example, 400x300 with size 50 goes
			// through 1, 2, 4 and stops at 8, giving 50x37.
			while (true) {
				if ((options.outWidth / ratio) <= size
						&& (options.outHeight / ratio) <= size) {
					break;
				}
				ratio *= 2;
			}

			options.inJustDecodeBounds = false;
			options.inSampleSize = ratio;
			is = getContentResolver().openInputStream(imageUri);
			bm = BitmapFactory.decodeStream(is, null, options);
		} catch (IOException e) {
			Log.w(TAG, e);
		} finally {
			// Closes the second stream; any IOException, such as a missing file, only logs and
			// leaves bm null.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					Log.w(TAG, e);
				}
			}
		}
		return bm;
	}
}
