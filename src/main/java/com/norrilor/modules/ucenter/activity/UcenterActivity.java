/*
 * Shows the user-center screen with an avatar and nickname, and sends each tap to login, profile
 * editing, a web page or settings, depending on the login and isAuoth flags read from UserManager.
 * A broadcast receiver, registered in init and unregistered in onDestroy, refreshes the avatar and
 * nickname whenever an "update_users_info" intent arrives. onResume reloads both from UserManager
 * if the nickname still shows the login prompt. A new avatar comes back from ChangeIconActivity:
 * onActivityResult fills the imagePath, code and userId fields, then uploadIconTask reads those
 * fields on a background thread to post the file and, on success, shows and stores the encoded
 * image.
 */
package com.norrilor.modules.ucenter.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norrilor.activity.R;
import com.norrilor.config.Url;
import com.norrilor.core.datasource.ResourceRequest;
import com.norrilor.core.listener.ImageLoadingRoundListener;
import com.norrilor.core.page.ClientBasePageAdapter;
import com.norrilor.core.util.NetUtil;
import com.norrilor.modules.setting.activity.SettingActivity;
import com.norrilor.modules.ucenter.manager.BaseRequest;
import com.norrilor.modules.ucenter.manager.UserManager;
import com.norrilor.modules.ucenter.util.Decodeutil;
import com.norrilor.modules.ucenter.util.EncryptUtil;
import com.norrilor.modules.ucenter.webview.WebViewActivityNoDialog;
import com.norrilor.util.ImageUtil;
import com.norrilor.util.LogUtil;
import com.norrilor.util.StringUtil;
import com.norrilor.util.ToastUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class UcenterActivity extends ClientBasePageAdapter implements
		View.OnClickListener {
	/**
	 * Static marker that updateIcon sets to "ucenteractivity" just before the activity finishes;
	 * it is empty until then and nothing here resets it.
	 */
	public static String UCENTERACTIVITY = "";
	/**
	 * Used only as the log tag, and assigned in init.
	 */
	private Class<UcenterActivity> mClazz;
	// View声明
	private ImageView back, iconImage;
	private TextView nickName, myTickets, ownSpace, photoWall, setting;
	/**
	 * The last avatar and nickname values applied; the receiver, onResume and a successful upload
	 * overwrite them.
	 */
	public String iconString, nickNameString;
	// 变量声明
	private Bitmap iconBitmap;
	/**
	 * These three fields hand data from onActivityResult to uploadIconTask, so they are assigned
	 * before the task is started.
	 */
	private String imagePath = null;
	private String code = null;// 图片的转码string
	private String userId = null;
	private boolean isLogin, isAuoth;

	/**
	 * Assigned in init, which runs after findViews; the click handlers and dialogs all use it.
	 */
	private Context context;
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@SuppressLint("NewApi")
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			LogUtil.info(mClazz, "action:" + action);
			if (!action.isEmpty()) {
				if (action.equals("update_users_info")) {
					// 用户登录或者注销之后 刷新个人中心页面
					String icon = intent.getStringExtra("head");

					LogUtil.info(mClazz, "icon: " + icon);
					// An available value counts as an encoded bitmap string unless it is "default"
					// or starts with http: or https:. URLs load through ResourceRequest with a
					// rounded 160x160 listener, and "default" shows the chezhan_icon placeholder.
					if (StringUtil.isAvailable(icon)) {
						if (!icon.equals("default")
								&& !icon.startsWith("http:")
								&& !icon.startsWith("https:")) {
							// A string that cannot be decoded is caught and only logged, so the
							// old image stays.
							try {
								iconImage.setImageBitmap(ImageUtil
										.roundCorners(
												Decodeutil.stringtoBitmap(icon),
												500.0F));
							} catch (Exception e) {
								e.printStackTrace();
								LogUtil.info(mClazz, "bitmap is recycle");
							}
						} else {
							if (icon.startsWith("http:")
									|| icon.startsWith("https:")) {
								ResourceRequest.setImageViewDrawable(icon,
										R.drawable.chezhan_icon, iconImage,
										new ImageLoadingRoundListener(
												160,
												160,
												500), true);
							} else {
								iconImage
										.setImageResource(R.drawable.chezhan_icon);
							}

						}
					}
					// Assigned even when the icon was not available, so iconString follows the
					// intent extra, not what is displayed.
					iconString = icon;
					nickNameString = intent.getStringExtra("name");
					LogUtil.info(mClazz, "name:" + nickNameString);
					if (StringUtil.isAvailable(nickNameString)) {
						// "default" marks the logged-out state, so the login/register prompt text
						// is shown instead of a name.
						if (!nickNameString.equals("default")) {
							nickName.setText(nickNameString);
						} else {
							nickName.setText(R.string.loginregister);
						}
					}
				}
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ucenter);
		// Views must be found before init registers the receiver, because onReceive writes
		// straight into iconImage and nickName.
		findViews();
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 防止第三方登录获取不到头像和昵称
		isLogin = new UserManager(context).isLogin();
		if (isLogin) {
			// The prompt text still showing while logged in means no update broadcast was applied,
			// so the stored values are used instead.
			if (nickName.getText().toString()
					.equals(getString(R.string.loginregister))) {
				LogUtil.info(mClazz, "解决微信传不过来值的bug");
				String icon = new UserManager(context).getIcon();
				iconString = icon;
				LogUtil.info(mClazz, "icon:" + icon);
				// Unlike the receiver, this path decodes every value other than "default" as an
				// encoded bitmap string, with no URL branch.
				if (!icon.equals("default")) {
					try {
						iconImage.setImageBitmap(ImageUtil.roundCorners(
								Decodeutil.stringtoBitmap(icon), 500.0F));
					} catch (Exception e) {
						e.printStackTrace();
						LogUtil.info(mClazz, "bitmap is recycle");
					}
				}

				LogUtil.info(mClazz, "name:" + nickNameString);
				nickNameString = new UserManager(context).getNickName();
				if (StringUtil.isAvailable(nickNameString)) {
					nickName.setText(nickNameString);
				}
			}
		}
	}

	@SuppressLint("NewApi")
	private void init() {
		context = this;
		mClazz = UcenterActivity.class;
		// 注册广播接收器，接收登录或注销时发送的通知
		IntentFilter filter = new IntentFilter();
		filter.addAction("update_users_info");
		UcenterActivity.this.registerReceiver(receiver, filter);
	}

	private void findViews() {
		back = (ImageView) findViewById(R.id.iv_back_ucenter);
		iconImage = (ImageView) findViewById(R.id.iv_icon_ucenter);

		nickName = (TextView) findViewById(R.id.tv_ucenter);
		myTickets = (TextView) findViewById(R.id.tv_mytickets);
		ownSpace = (TextView) findViewById(R.id.tv_ownspace);
		photoWall = (TextView) findViewById(R.id.tv_photowall);
		setting = (TextView) findViewById(R.id.tv_setting);
		setListeners();
	}

	private void setListeners() {
		back.setOnClickListener(this);
		iconImage.setOnClickListener(this);
		nickName.setOnClickListener(this);
		myTickets.setOnClickListener(this);
		ownSpace.setOnClickListener(this);
		photoWall.setOnClickListener(this);
		setting.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {

		// Both flags are read again on every click, so login changes made in other screens take
		// effect at once; when logged in with isAuoth true, taps on the avatar and nickname do
		// nothing.
		isLogin = new UserManager(context).isLogin();
		isAuoth = new UserManager(context).isAuoth();

		switch (view.getId()) {
		case R.id.iv_back_ucenter:

			updateIcon();
			break;
		case R.id.iv_icon_ucenter:
			if (!isLogin) {
				startActivity(new Intent(context, LoginActivity.class));
			} else {
				if (!isAuoth) {
					Intent intentIcon = new Intent(context,
							ChangeIconActivity.class);
					// onActivityResult checks resultCode 200 and ignores this request code.
					startActivityForResult(intentIcon, 200);
					overridePendingTransition(R.anim.dialog_enter,
							R.anim.dialog_exit);
				}
			}
			break;
		case R.id.tv_ucenter:

			if (!isLogin) {
				startActivity(new Intent(context, LoginActivity.class));
			} else {
				if (!isAuoth) {
					startActivity(new Intent(context, ChangeNickNameActivity.class));
				}
			} 
			break;
		case R.id.tv_mytickets:

			if (!isLogin) {
				// The flags choose the extras sent to LoginActivity: tickets (true,false) sends
				// order "list"; own space (false,true) sends order "web" and isOwnSpace "true";
				// photo wall (false,false) sends order "web" and isOwnSpace "false".
				showLoginDialog(true, false);
			} else {
				// The ticket page uses getUserId and has no network check, unlike the two space
				// pages, which use getUid.
				goWebView(context, Url.MY_TICKET
						+ new UserManager(context).getUserId(),
						getString(R.string.myticket));
			}
			break;
		case R.id.tv_ownspace:
			if (!isLogin) {
				showLoginDialog(false, true);
			} else {
				if (!NetUtil.isNetWorkAvailable(context)) {
					ToastUtil.show(getString(R.string.connect_no_response));
				} else {
					goWebView(context, Url.OWNSPACE
							+ new UserManager(context).getUid()
							+ "&do=profile&from=space", getString(R.string.own));
				}
			}
			break;
		case R.id.tv_photowall:
			if (!isLogin) {
				showLoginDialog(false, false);
			} else {
				if (!NetUtil.isNetWorkAvailable(context)) {
					ToastUtil.show(getString(R.string.connect_no_response));
				} else {
					goWebView(context, Url.PHOTOWALL
							+ new UserManager(context).getUid()
							+ "&do=album&view=me&from=space",
							getString(R.string.photowall));
				}
			}
			break;
		case R.id.tv_setting:
			startActivity(new Intent(UcenterActivity.this, SettingActivity.class));
			break;
		}
	}

	/**
	 * Opens WebViewActivityNoDialog, passing the page as the "url" extra and the screen title as
	 * the "title" extra.
	 */
	private void goWebView(Context context, String url, String title) {
		Intent intent = new Intent(context, WebViewActivityNoDialog.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		startActivity(intent);
	}

	/**
	 * Shared by the back icon and the system back key, so the static marker is always set before
	 * the screen closes.
	 */
	private void updateIcon() {
		UCENTERACTIVITY = "ucenteractivity";
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.info(mClazz, "" + (requestCode + resultCode));
		LogUtil.info(mClazz, "" + requestCode);
		// Result code 200 from ChangeIconActivity means an image was picked; its path arrives in
		// the "imagePath" extra.
		if (resultCode == 200) {
			LogUtil.info(mClazz, "data:" + data);
			LogUtil.info(mClazz, "extras:" + data.getExtras());
			if (data != null) {
				if (data.getExtras() != null) {
					imagePath = data.getExtras().getString("imagePath");
					LogUtil.info(mClazz, "imagePath:" + imagePath);
					File headIcon = new File(imagePath);
					if (headIcon.exists()) {
						LogUtil.info(mClazz, "exists!");
						iconBitmap = BitmapFactory.decodeFile(imagePath);
						// The same filtered string is decoded again to display the avatar after a
						// successful upload, and it is saved as the user's icon.
						code = Decodeutil.filter(Decodeutil
								.bitmaptoString(iconBitmap));
						userId = new UserManager(context).getUserId();
						LogUtil.info(mClazz, "iconCode:" + code);

						if (NetUtil.isNetWorkAvailable(context)) {
							// This waiting dialog is closed in onPostExecute, whatever the result.
							showWaitingDialog();
							new uploadIconTask()
									.execute(Url.UPLOADICON
											+ "auto-china");
						} else {
							ToastUtil
									.show(getString(R.string.connect_no_response));
						}

					}
				}
			}
		}
	}

	/**
	 * Runs the upload on a worker thread using the fields filled in onActivityResult. It returns
	 * the response body, "server error" for a status other than 200, or null if an exception was
	 * thrown.
	 */
	class uploadIconTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			File file = new File(imagePath);
			// Each parameter value is an array, and the map is serialized to JSON. EncryptUtil
			// then encrypts it with the embedded key to make the "sign" text part.
			Map<String, String[]> map = new HashMap<String, String[]>();
			map.put("method", new String[] { "uploadHeadIcon" });
			map.put("storeChannel", new String[] { "localStore" });
			map.put("userId", new String[] { userId });
			String encodeSign = null;
			try {
				encodeSign = EncryptUtil.encryptParam(
						JSON.toJSONString(map),
						"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCWr2/tka+p"
								+ "+vmkrtEcBHrkjtkRDqYS6DPEwRtaQi0qn2bt2SuqpKxlnn4K0XZw5tqC3J2fSZszloR6JPZHTv5JgxTzlsBPAkoluaZ"
								+ "r8m50e0n2ESdIDOyn6LKAocRDpkrSD9NsJtDCqdwQ+RHc6T4yzrewpmIPtnOf+1RVHb7V+wIDAQAB");
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			// The form carries the raw image file as "filedatas" next to the encrypted sign.
			HttpEntity multiPartEntity = MultipartEntityBuilder.create()
					.addBinaryBody("filedatas", file)
					.addTextBody("sign", encodeSign).build();

			HttpClient client = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(params[0]);

			httpPost.setEntity(multiPartEntity);
			String result = null;
			try {
				HttpResponse response = client.execute(httpPost);
				// A status of 0 leaves result null; any other status other than 200 gives "server
				// error".
				if (response.getStatusLine().getStatusCode() != 0) {
					if (response.getStatusLine().getStatusCode() == 200) {
						result = EntityUtils.toString(response.getEntity(),
								"utf-8");
						LogUtil.info(mClazz, "jsonString " + result);
					} else {
						LogUtil.info(mClazz,
								"httpstatus : "
										+ response.getStatusLine()
												.getStatusCode());
						LogUtil.info(
								mClazz,
								"throwable"
										+ response.getEntity().getContent());
						result = "server error";
					}

				}
			} catch (Exception e) {
				LogUtil.info(mClazz, "exception : " + e.toString());
				e.printStackTrace();
			} finally {
				// The connection manager is shut down in finally, so every path releases the
				// client.
				client.getConnectionManager().shutdown();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			closeWaitingDialog(null);
			LogUtil.info(mClazz, "s: " + result);
			// a null result means the request failed before any response
			if (result == null || "server error".equals(result)) {
				ToastUtil.show(getResources().getString(R.string.server_error));
			} else if (result.contains("error")) {
				BaseRequest.showFailedErrorDes(result);
			} else {
				ToastUtil.show("头像上传成功");
				try {
					iconImage
							.setImageBitmap(ImageUtil.roundCorners(
									Decodeutil.stringtoBitmap(code),
									500.0F));
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.info(mClazz, "bitmap is recycle");
				}
				// On success the encoded string is saved through UserManager, so onResume can show
				// it later.
				UserManager instance = new UserManager(context);
				instance.setIcon(code);
				iconString = code;
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in init; the receiver lives for exactly this activity's
		// lifetime.
		UcenterActivity.this.unregisterReceiver(receiver);
	}

	// 未登陆状态下的弹出框,tag标记是从哪里跳过来
	private void showLoginDialog(final boolean isList, final boolean isOwnSpace) {
		// The dialog cannot be dismissed outside its buttons; only "yes" goes on to LoginActivity.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.friendly_reminder);
		builder.setMessage(R.string.not_login);
		builder.setCancelable(false);
		builder.setPositiveButton(getResources().getString(R.string.yes),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(context,
								LoginActivity.class);
						if (isList) {
							intent.putExtra("order", "list");
						} else {
							intent.putExtra("order", "web");
							if (isOwnSpace) {
								intent.putExtra("isOwnSpace", "true");
							} else {
								intent.putExtra("isOwnSpace", "false");
							}
						}
						startActivity(intent);
					}
				});
		builder.setNegativeButton(getResources().getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					// Cancel only closes the dialog.
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		builder.create().show();
	}

	@Override
	public void onBackPressed() {
		// Replaces the default back behaviour so the static marker is set before finishing.
		updateIcon();
	}

}
