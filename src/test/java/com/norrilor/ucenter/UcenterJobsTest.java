/*
 * Walks each user-centre job the way a user would: logging in, registering through phone, code and
 * nickname screens, resetting a password, editing the nickname and head image, the login sync at
 * start-up, and the ticket list. Static helpers carry the flow. open() clicks a view and builds
 * whatever activity it started, type() fills text fields, and await() polls while idling the main
 * looper so StubServer replies can land. broadcast() searches the app's recorded broadcasts for an
 * action with one string extra. Results are read back through UserManager, which reads the user
 * data the screens store.
 */
package com.norrilor.ucenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norrilor.activity.LoadingPage;
import com.norrilor.activity.R;
import com.norrilor.modules.setting.activity.SettingActivity;
import com.norrilor.modules.ucenter.activity.LoginActivity;
import com.norrilor.modules.ucenter.activity.TicketListActivity;
import com.norrilor.modules.ucenter.activity.UcenterActivity;
import com.norrilor.modules.ucenter.manager.UserManager;
import com.norrilor.modules.ucenter.webview.WebViewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Each job of the user centre as a user goes through it, answered by the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class UcenterJobsTest {
	/**
	 * An 11-digit number the screens accept; the "13800" typed in login() is the rejected
	 * counterpart.
	 */
	static final String PHONE = "13800138000";

	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static void await(BooleanSupplier done) throws Exception {
		// Capped at 300 × 50 ms, about 15 s, with no failure of its own on timeout.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Clicks the view, then starts the screen it opened. */
	static Activity open(Activity a, int id) throws Exception {
		a.findViewById(id).performClick();
		// Waits because some screens start the next one only after a server reply.
		await(() -> shadowOf(app()).peekNextStartedActivity() != null);
		// Taking the intent removes it, so the next open() sees only later starts.
		return start(shadowOf(app()).getNextStartedActivity());
	}

	@SuppressWarnings("unchecked")
	static Activity start(Intent intent) throws Exception {
		// The class comes from the intent's component name, so one helper can build any screen;
		// hence the unchecked cast.
		Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static void logIn(Activity login) throws Exception {
		type(login, R.id.edt_phone, PHONE);
		type(login, R.id.edt_pwd, "abc123");
		login.findViewById(R.id.btn_login).performClick();
		// A successful login finishes the screen, and that is what ends the wait.
		await(login::isFinishing);
	}

	static boolean broadcast(String action, String key, String value) {
		for (Intent i : shadowOf(app()).getBroadcastIntents()) {
			// value.equals is called on the expected value, so it must not be null; a missing
			// extra simply doesn't match.
			if (action.equals(i.getAction()) && value.equals(i.getStringExtra(key))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void login() throws Exception {
		Application app = app();
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// no WeChat here: its button is hidden; QQ sign-in is cancelled and leaves the screen as it is
		assertEquals(View.GONE, login.findViewById(R.id.iv_weixin).getVisibility());
		login.findViewById(R.id.iv_qq).performClick();
		assertFalse(login.isFinishing());
		type(login, R.id.edt_phone, PHONE);
		// With a phone but no password, the password prompt comes before any phone check.
		login.findViewById(R.id.btn_login).performClick();
		assertEquals(app.getString(R.string.inputpwd), toast());
		type(login, R.id.edt_phone, "13800");
		type(login, R.id.edt_pwd, "abc123");
		// A too-short phone with a password gets the correct-phone prompt.
		login.findViewById(R.id.btn_login).performClick();
		assertEquals(app.getString(R.string.inputphone_corect), toast());
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network, the failure is toasted before any request, so no progress dialog
		// appears.
		shadowOf(cm).setActiveNetworkInfo(null);
		type(login, R.id.edt_phone, PHONE);
		login.findViewById(R.id.btn_login).performClick();
		assertEquals(app.getString(R.string.connect_no_response), toast());
		assertNull(ShadowDialog.getLatestDialog());

		// Restores the saved network info so the real login reaches the StubServer.
		shadowOf(cm).setActiveNetworkInfo(online);
		logIn(login);
		UserManager user = new UserManager(app);
		assertTrue(user.isLogin());
		// These values come from the StubServer's login reply.
		assertEquals("车友", user.getNickName());
		assertEquals("10001", user.getUserId());
		assertEquals("88", user.getUid());
		assertFalse("default".equals(user.getIcon()));
		assertTrue(broadcast("update_users_info", "name", "车友"));
		assertTrue(broadcast("LOGIN", "type", "0"));
		// Logging in from a bare LoginActivity opens no further screen.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void register() throws Exception {
		Application app = app();
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Activity reg = open(login, R.id.tv_register);
		type(reg, R.id.edt_phone_reg, PHONE);
		// The first click unticks the agreement, so Next is refused; the second click ticks it
		// again.
		reg.findViewById(R.id.check_box).performClick();
		reg.findViewById(R.id.btn_next).performClick();
		assertEquals(app.getString(R.string.no_agree), toast());
		reg.findViewById(R.id.check_box).performClick();
		Activity verify = open(reg, R.id.btn_next);
		// The code stored through UserManager is what the verification screen compares against.
		String code = new UserManager(app).getVerify();
		assertEquals(PHONE, ((TextView) verify.findViewById(R.id.phone_number_verify)).getText().toString());
		// The "x" prefix makes the typed code wrong while keeping the real digits.
		type(verify, R.id.et_verify, "x" + code);
		verify.findViewById(R.id.btn_next_verify).performClick();
		assertEquals(app.getString(R.string.verify_mistake), toast());
		type(verify, R.id.et_verify, code);
		Activity nick = open(verify, R.id.btn_next_verify);
		// This 11-character nickname is refused with the check_nickname toast; the 3-character one
		// below is accepted.
		type(nick, R.id.edt_setnickname, "十一个字的昵称太长了吧");
		type(nick, R.id.edt_setpwd, "abc123");
		nick.findViewById(R.id.btn_finish).performClick();
		assertEquals(app.getString(R.string.check_nickname), toast());
		type(nick, R.id.edt_setnickname, "新车友");
		nick.findViewById(R.id.btn_finish).performClick();
		await(nick::isFinishing);
		UserManager user = new UserManager(app);
		assertTrue(user.isLogin());
		assertEquals("新车友", user.getNickName());
		assertEquals(PHONE, user.getPhone());
		assertEquals("10001", user.getUserId());
		// A new account gets the head value "default".
		assertTrue(broadcast("update_users_info", "head", "default"));
		// Finishing the last step also closes the login, phone and code screens.
		assertTrue(login.isFinishing() && reg.isFinishing() && verify.isFinishing());
	}

	@Test
	public void resetPassword() throws Exception {
		Application app = app();
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Activity forget = open(login, R.id.tv_forgetPwd);
		type(forget, R.id.edt_forget_phone, PHONE);
		Activity set = open(forget, R.id.btn_forget_next);
		// Typed into the new-password screen, this is the code the forget step stored.
		type(set, R.id.edt_newpwd_verify, new UserManager(app).getVerify());
		type(set, R.id.edt_newpwd_newPwd, "new123");
		set.findViewById(R.id.btn_finish_newpwd).performClick();
		await(set::isFinishing);
		assertEquals(app.getString(R.string.change_pwd_success), toast());
		// Only the forget screen closes with it; login stays open.
		assertTrue(forget.isFinishing());
		assertFalse(login.isFinishing());
	}

	@Test
	public void userCentre() throws Exception {
		Application app = app();
		UserManager user = new UserManager(app);
		user.setLoginStatus(true);
		user.setNickName("车友");
		user.setUserId("10001");
		Activity uc = Robolectric.buildActivity(UcenterActivity.class).setup().get();
		TextView name = (TextView) uc.findViewById(R.id.tv_ucenter);
		assertEquals("车友", name.getText().toString());

		Activity change = open(uc, R.id.tv_ucenter);
		type(change, R.id.edt_changenickname, "改名");
		change.findViewById(R.id.btn_save).performClick();
		await(change::isFinishing);
		// The user centre's label updates without the screen being reopened.
		assertEquals("改名", name.getText().toString());
		assertEquals("改名", user.getNickName());

		uc.findViewById(R.id.iv_icon_ucenter).performClick();
		// The head image screen is started for a result, so its answer returns to the user centre.
		Intent iconRequest = shadowOf(uc).getNextStartedActivityForResult().intent;
		Activity icon = start(iconRequest);
		icon.findViewById(R.id.tv_fromAlbum).performClick();
		Intent pick = shadowOf(icon).getNextStartedActivityForResult().intent;
		// A gallery result with a content URI makes the icon screen ask for a crop.
		shadowOf(icon).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		Intent crop = shadowOf(icon).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap photo = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
		shadowOf(icon).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		// After the crop returns a 160 × 160 bitmap under "data", the icon screen sets result code
		// 200.
		assertEquals(200, shadowOf(icon).getResultCode());
		// Handing code 200 and the intent to the user centre starts the upload, which is confirmed
		// by the upload-success toast.
		shadowOf(uc).receiveResult(iconRequest, 200, shadowOf(icon).getResultIntent());
		await(() -> "头像上传成功".equals(toast()));
		assertEquals("头像上传成功", toast());
		assertFalse("default".equals(user.getIcon()));

		assertEquals(SettingActivity.class.getName(), open(uc, R.id.tv_setting).getClass().getName());
	}

	@Test
	public void loginSyncAtStart() throws Exception {
		UserManager user = new UserManager(app());
		user.setLoginStatus(true);
		user.setUserId("10001");
		// Built without the launcher intent. The stored login alone triggers the sync that ends in
		// a LOGIN broadcast with type "0".
		Robolectric.buildActivity(LoadingPage.class).setup();
		await(() -> broadcast("LOGIN", "type", "0"));
		assertTrue(broadcast("LOGIN", "type", "0"));
	}

	@Test
	public void ticketList() throws Exception {
		new UserManager(app()).setUserId("10001");
		Activity list = Robolectric.buildActivity(TicketListActivity.class).setup().get();
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.lv_ticketlist)).getRefreshableView();
		// The adapter count includes the pull-to-refresh header and footer views, so they are
		// subtracted to count 3 ticket rows.
		assertEquals(3, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
		// The position counts header views too; the title checked below is that of the row at this
		// position.
		rows.performItemClick(null, 3, 3);
		Intent page = shadowOf(app()).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("上海车展(正式)", page.getStringExtra("title"));
		assertTrue(page.getStringExtra("url").startsWith("http://ticket.expoticket.example/"));
		// The page URL ends with &userid= and the stored user id.
		assertTrue(page.getStringExtra("url").endsWith("&userid=10001"));
	}
}
