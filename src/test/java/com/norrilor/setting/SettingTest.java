/*
 * Exercises the settings side against the StubServer: cache size display and clearing, FileUtil
 * size formatting, the update check from HomeActivity and SettingActivity, the content type of
 * user-centre posts, the push switch, About and logout. Network answers arrive off the main
 * thread, so waitFor polls a condition while idling the main looper. confirm() presses the
 * positive button of the latest dialog. offer() picks out the update dialog by its message,
 * letting the update tests wait until exactly that dialog appears.
 */
package com.norrilor.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.norrilor.activity.LoadingPage;
import com.norrilor.activity.R;
import com.norrilor.config.Config;
import com.norrilor.config.PlatformInfo;
import com.norrilor.config.Url;
import com.norrilor.core.cache.DataCache;
import com.norrilor.core.util.FileUtil;
import com.norrilor.modules.home.HomeActivity;
import com.norrilor.modules.setting.activity.AboutActivity;
import com.norrilor.modules.setting.activity.SettingActivity;
import com.norrilor.modules.setting.manager.UpdateManager;
import com.norrilor.modules.ucenter.activity.UcenterActivity;
import com.norrilor.modules.ucenter.manager.BaseRequest;
import com.norrilor.modules.ucenter.manager.UserManager;
import com.norrilor.util.SettingUtil;
import com.baidu.android.pushservice.PushManager;

import org.apache.http.Header;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, About, the update check and push, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
	/**
	 * A field initialiser runs for each test instance, so every test reads the application
	 * Robolectric made for it.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Capped at 300 × 50 ms, about 15 s. It returns quietly on timeout, so each caller's next
		// assertion or click is what fails.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			// Runs the main-thread work that background HTTP callbacks posted, such as toasts and
			// dialogs.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static void confirm() {
		// Needs a dialog on screen, or this throws. The idle afterwards lets the click's posted
		// work finish.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static AlertDialog offer() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Only a dialog whose message is exactly "1.1" counts. Any other dialog gives null, so
		// waitFor keeps polling.
		return d != null && "1.1".equals(shadowOf(d).getMessage().toString()) ? d : null;
	}

	@Test
	public void clearCacheShowsSizeEmptiesBothCachesThenSaysNoCache() throws Exception {
		// Settings measures the caches on the SD card: an app start with one mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DataCache.init(app);
		// The 1024-character entry counts as 1024 bytes. Together with the 512-byte image that
		// makes 1536 bytes, and 1536 / 1024 shows as 1.50KB.
		DataCache.saveToCache("list", new String(new char[1024]));
		// The image cache under the SD directory is measured and cleared along with DataCache.
		File image = new File(FileUtil.getSdDir() + Config.DIR_IMG_CACHE, "1");
		image.getParentFile().mkdirs();
		Files.write(image.toPath(), new byte[512]);
		SettingActivity a = Robolectric.setupActivity(SettingActivity.class);
		TextView size = (TextView) a.findViewById(R.id.tv_cachesize);
		assertEquals("1.50KB", size.getText().toString());
		// Nobody is logged in, so the logout button stays hidden.
		assertEquals(View.GONE, a.findViewById(R.id.btn_logout).getVisibility());

		a.findViewById(R.id.rl_cleancache).performClick();
		// Clearing asks first, and only the positive button starts it.
		confirm();
		// Clearing finishes off the main thread, so the test waits for its toast before checking
		// the size and the file.
		waitFor(() -> "清理完成".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("清理完成", ShadowToast.getTextOfLatestToast());
		assertEquals("0.0B", size.getText().toString());
		assertFalse(image.exists());
		// With nothing cached, the click toasts straight away without asking, which is why no
		// confirm() follows.
		a.findViewById(R.id.rl_cleancache).performClick();
		assertEquals("没有缓存", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void formatSizeCountsBytesThenKilobytesMegabytesGigabytes() {
		// Below 1024 bytes the size is shown in bytes with one decimal; from 1024 up it uses two
		// decimals in the next unit.
		assertEquals("0.0B", FileUtil.getFormatSize(0));
		assertEquals("1023.0B", FileUtil.getFormatSize(1023));
		assertEquals("1.00KB", FileUtil.getFormatSize(1024));
		// 3L << 19 is 1,572,864 bytes, 1.5 × 1024², so it shows as 1.50MB. 2L << 30 is 2 × 1024³,
		// so it shows as 2.00GB.
		assertEquals("1.50MB", FileUtil.getFormatSize(3L << 19));
		assertEquals("2.00GB", FileUtil.getFormatSize(2L << 30));
	}

	@Test
	public void homeOffersANewerBuildThreeSecondsAfterOpening() throws Exception {
		Intent intent = new Intent(app, HomeActivity.class).putExtra("id", "12");
		Robolectric.buildActivity(HomeActivity.class, intent).setup();
		// Advancing the looper clock 3 s lets HomeActivity's delayed check start; waitFor then
		// covers the network reply.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		waitFor(() -> offer() != null);
		assertEquals("发现新版本", shadowOf(offer()).getTitle().toString());
	}

	@Test
	public void settingsUpdateCheckOpensTheOfferedUrl() throws Exception {
		SettingActivity a = Robolectric.setupActivity(SettingActivity.class);
		// From Settings the check starts on the click itself, with no delay.
		a.findViewById(R.id.tv_updateversion).performClick();
		waitFor(() -> offer() != null);
		confirm();
		// Confirming starts an ACTION_VIEW intent carrying the offered download URL, which the app
		// shadow records.
		Intent view = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://test.expo-app.example/download/index.html", view.getDataString());
	}

	@Test
	public void noNewerBuildIsToldOnlyFromSettings() throws Exception {
		// With build code 2, the installed build is not older than the offer, so neither check
		// shows a dialog.
		PlatformInfo.setBUILDCODE(2);
		// The check built with an empty second argument stays silent, and the one built with "b"
		// toasts. A toast count of 1 proves the silent one added nothing.
		new UpdateManager(app, "").checkUpdate();
		new UpdateManager(app, "b").checkUpdate();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// Gives the slower of the two replies time to toast if it were going to.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShadowToast.shownToastCount());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void userCentrePostAfterUpdateCheckIsStillAForm() throws Exception {
		// Reads BaseRequest's static client, hence get(null), to reach the underlying
		// DefaultHttpClient.
		Field f = BaseRequest.class.getDeclaredField("client");
		f.setAccessible(true);
		DefaultHttpClient http = (DefaultHttpClient) ((AsyncHttpClient) f.get(null)).getHttpClient();
		List<String> types = new CopyOnWriteArrayList<>();
		// Records Content-Type values only for requests whose request-line URI Url.HOST ends with,
		// which is the post below.
		HttpRequestInterceptor spy = (request, context) -> {
			for (Header h : request.getHeaders("Content-Type")) {
				if (Url.HOST.endsWith(request.getRequestLine().getUri())) {
					types.add(h.getValue());
				}
			}
		};
		http.addRequestInterceptor(spy);
		// The update check runs first; the assertion then shows that the later user-centre post
		// still goes out form-encoded.
		new UpdateManager(app, "").checkUpdate();
		// A one-element array so the anonymous handler can set a flag that the lambda passed to
		// waitFor reads.
		boolean[] done = {false};
		BaseRequest.getResponse(Url.HOST, new RequestParams("client_id", "auto-china"), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String s) {
				done[0] = true;
			}
		});
		waitFor(() -> done[0]);
		// The spy is removed before asserting, because the static client outlives this test.
		http.removeRequestInterceptorByClass(spy.getClass());
		// Exactly one value: a single Content-Type header on the single matching request.
		assertEquals(Arrays.asList("application/x-www-form-urlencoded; charset=UTF-8"), types);
	}

	@Test
	public void pushStartsAtLoadingAndTheSwitchStopsAndStartsIt() throws Exception {
		// Push is stopped first, so the true that follows proves LoadingPage started it.
		PushManager.stopWork(app);
		Robolectric.setupActivity(LoadingPage.class);
		assertTrue(PushManager.isPushEnabled(app));
		SettingActivity a = Robolectric.setupActivity(SettingActivity.class);
		ImageView push = (ImageView) a.findViewById(R.id.iv_push);
		// Each click asks for confirmation. The first turns push off in SettingUtil and
		// PushManager and shows chezhan26_3; the second restores both and shows chezhan26_03.
		push.performClick();
		confirm();
		assertFalse(SettingUtil.getNewsPush(app));
		assertFalse(PushManager.isPushEnabled(app));
		assertEquals(R.drawable.chezhan26_3, shadowOf(push.getDrawable()).getCreatedFromResId());
		push.performClick();
		confirm();
		assertTrue(SettingUtil.getNewsPush(app));
		assertTrue(PushManager.isPushEnabled(app));
		assertEquals(R.drawable.chezhan26_03, shadowOf(push.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void aboutShowsAppNameAndVersion() {
		SettingActivity a = Robolectric.setupActivity(SettingActivity.class);
		a.findViewById(R.id.tv_about).performClick();
		Intent about = shadowOf(a).getNextStartedActivity();
		Activity b = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
		assertEquals("车展 V1.0", ((TextView) b.findViewById(R.id.notice)).getText().toString());
	}

	@Test
	public void logoutClearsEveryUserKeyAndTheUserCentreAsksToLogIn() {
		// Every user key is filled, so the loop below can show that logout cleared each one.
		UserManager user = new UserManager(app);
		user.setLoginStatus(true);
		user.setAuoth(true);
		user.setNickName("Li");
		user.setIcon("abc");
		user.setUserId("7");
		user.setOpenId("o");
		user.setPhone("13800000000");
		user.setUnionid("u");
		user.setVerify("1234");
		user.setUid("9");
		UcenterActivity centre = Robolectric.setupActivity(UcenterActivity.class);
		TextView name = centre.findViewById(R.id.tv_ucenter);
		assertEquals("Li", name.getText().toString());
		centre.findViewById(R.id.tv_setting).performClick();
		// Settings is opened from the live user centre, so the centre can react to the logout
		// broadcast and reset its name label.
		Intent open = shadowOf(centre).getNextStartedActivity();
		SettingActivity a = Robolectric.buildActivity(SettingActivity.class, open).setup().get();
		View logout = a.findViewById(R.id.btn_logout);
		logout.performClick();
		confirm();

		SharedPreferences prefs = app.getSharedPreferences("NewNorriLor", 0);
		for (String key : new String[] {"isLogin", "isAuoth", "icon", "nickname", "verify", "phone", "openId", "unionid", "userId", "uid"}) {
			// A key passes if it was removed or is stored as Boolean false, since flags such as
			// isLogin may be written false rather than deleted.
			assertTrue(key, !prefs.contains(key) || Boolean.FALSE.equals(prefs.getAll().get(key)));
		}
		List<String> sent = new ArrayList<>();
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			sent.add(i.getAction());
		}
		// containsAll lets other broadcasts be present; only the two logout ones are required.
		assertTrue(sent.containsAll(Arrays.asList("LOGOUT", "update_users_info")));
		assertTrue(a.isFinishing());
		assertEquals(View.GONE, logout.getVisibility());
		// The label falls back to the login/register prompt after logout.
		assertEquals("登录/注册", name.getText().toString());
	}
}
