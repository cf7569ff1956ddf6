/*
 * Robolectric tests of the rules the user centre keeps: phone, nickname and password checks in
 * StringHelper, the thirty-minute life of a verification code, RSA encryption of request
 * parameters, where the app goes after a login that a user-centre item or the community page asked
 * for, and delivery of a sync-login answer across a garbage collection. Screens are built or
 * started through the app, type, start and logIn helpers shared with UcenterJobsTest. Network
 * calls are answered by one StubServer started for the whole class, and the last test watches its
 * POSTED list to know when a request has gone out.
 */
package com.norrilor.ucenter;

import static com.norrilor.ucenter.UcenterJobsTest.PHONE;
import static com.norrilor.ucenter.UcenterJobsTest.app;
import static com.norrilor.ucenter.UcenterJobsTest.broadcast;
import static com.norrilor.ucenter.UcenterJobsTest.logIn;
import static com.norrilor.ucenter.UcenterJobsTest.start;
import static com.norrilor.ucenter.UcenterJobsTest.toast;
import static com.norrilor.ucenter.UcenterJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.norrilor.activity.R;
import com.norrilor.config.Url;
import com.norrilor.modules.home.SynLoginManager;
import com.norrilor.modules.ucenter.activity.LoginActivity;
import com.norrilor.modules.ucenter.activity.RegisterVerifyActivity;
import com.norrilor.modules.ucenter.activity.SetNickPwdActivity;
import com.norrilor.modules.ucenter.activity.UcenterActivity;
import com.norrilor.modules.ucenter.manager.BaseRequest;
import com.norrilor.modules.ucenter.manager.UserManager;
import com.norrilor.modules.ucenter.util.EncryptUtil;
import com.norrilor.modules.ucenter.webview.JavaScriptinterface;
import com.norrilor.modules.ucenter.webview.WebViewActivityNoDialog;
import com.norrilor.util.StringHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.time.Duration;
import java.util.Base64;

import javax.crypto.Cipher;

import stubserver.StubServer;

/**
 * The rules the user centre's jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class UcenterRulesTest {

	@BeforeClass
	public static void server() throws Exception {
		// Started once before any test, since the sync-login test waits for a request to reach it.
		StubServer.start();
	}

	@Test
	public void phoneNicknameAndPasswordRules() {
		assertTrue(StringHelper.isMobilePhone(PHONE));
		// Each is rejected for one reason: 5 digits, 12 digits, a leading 2, and a letter in the
		// eleventh place.
		for (String bad : new String[] {"13800", "138001380001", "23800138000", "1380013800a"}) {
			assertFalse(bad, StringHelper.isMobilePhone(bad));
		}
		// Chinese characters, an underscore, Latin letters and digits are accepted; a space or a
		// '!' is not.
		assertTrue(StringHelper.validateNickName("车友_Car1"));
		assertFalse(StringHelper.validateNickName("车 友"));
		assertFalse(StringHelper.validateNickName("车友!"));
		assertTrue(StringHelper.validatePassword("abc123"));
		assertFalse(StringHelper.validatePassword("abc 123"));
		assertFalse(StringHelper.validatePassword("密码123"));
		// A generated code is always exactly six digits, which is the form typed into the verify
		// screen below.
		assertTrue(StringHelper.getVerify().matches("\\d{6}"));
	}

	@Test
	public void codeExpiresAfterThirtyMinutes() throws Exception {
		Activity verify = Robolectric.buildActivity(RegisterVerifyActivity.class,
				new Intent(app(), RegisterVerifyActivity.class).putExtra("phone", PHONE)).setup().get();
		// The code the screen checks against is put into UserManager directly, so no SMS round
		// trip is needed.
		new UserManager(app()).setVerify("123456");
		type(verify, R.id.et_verify, "123456");
		// Moves the main looper clock 29 minutes past setup, so the code is still inside its
		// thirty minutes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(29));
		verify.findViewById(R.id.btn_next_verify).performClick();
		// getNextStartedActivity removes the intent it returns, so the null check at the end sees
		// only what the second click started.
		assertEquals(SetNickPwdActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
		// Two more minutes makes 31 in all, past the limit, so the same code now gives the
		// out-of-date toast and opens nothing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
		type(verify, R.id.et_verify, "123456");
		verify.findViewById(R.id.btn_next_verify).performClick();
		assertEquals(app().getString(R.string.already_outofdate), toast());
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void encryptionRoundTrip() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		// With a 1024-bit key each RSA block is 128 bytes, and PKCS#1 padding leaves room for at
		// most 117 bytes of plain text per block.
		generator.initialize(1024);
		KeyPair pair = generator.generateKeyPair();
		// This JSON is 121 UTF-8 bytes (each of the two Chinese characters takes 3), more than
		// 117, so encryptParam must split it into two blocks: 2 × 128 = 256 bytes.
		String plain = "[{\"phone\":\"13800138000\",\"template_param\":{\"param1\":\"123456\"},\"template\":\"true\",\"template_id\":\"91004029\",\"nick\":\"车友\"}]";
		String sign = EncryptUtil.encryptParam(plain, Base64.getEncoder().encodeToString(pair.getPublic().getEncoded()));
		// The MIME decoder skips line breaks, so Base64 text wrapped into lines still decodes.
		byte[] data = Base64.getMimeDecoder().decode(sign);
		assertEquals(256, data.length);
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Each 128-byte block is decrypted on its own and appended in order, which rebuilds the
		// plain text only if encryptParam chunked it the same way.
		for (int i = 0; i < data.length; i += 128) {
			out.write(cipher.doFinal(data, i, 128));
		}
		assertEquals(plain, out.toString("UTF-8"));
		// the project's own keys work too: the method name never travels in clear
		assertFalse(BaseRequest.getLoginRegisterParams(PHONE, "abc123", "login", null).toString().contains("login"));
		assertTrue(BaseRequest.getSendSmsParams(PHONE, "123456").toString().contains("data="));
	}

	@Test
	public void orderDecidesWhereLoginGoes() throws Exception {
		UserManager user = new UserManager(app());
		Activity uc = Robolectric.buildActivity(UcenterActivity.class).setup().get();
		// items[i] and pages[i] pair by index: an item and the page it must open once the login it
		// asked for finishes.
		int[] items = {R.id.tv_mytickets, R.id.tv_ownspace, R.id.tv_photowall};
		String[] pages = {Url.MY_TICKET + "10001", Url.OWNSPACE + "88&do=profile&from=space",
				Url.PHOTOWALL + "88&do=album&view=me&from=space"};
		for (int i = 0; i < items.length; i++) {
			// Logged out again in every round, so each click shows the not-logged-in reminder.
			user.setLoginStatus(false);
			uc.findViewById(items[i]).performClick();
			AlertDialog reminder = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(app().getString(R.string.not_login), shadowOf(reminder).getMessage().toString());
			reminder.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// Runs the work the button click posted, so the login screen's intent has been started
			// before it is read.
			shadowOf(Looper.getMainLooper()).idle();
			logIn(start(shadowOf(app()).getNextStartedActivity()));
			Intent page = shadowOf(app()).getNextStartedActivity();
			assertEquals(WebViewActivityNoDialog.class.getName(), page.getComponent().getClassName());
			// The whole URL, user ids included, must match, so a login sent from a different item
			// would fail here.
			assertEquals(pages[i], page.getStringExtra("url"));
		}
		// the community page's bridge asks for a login that only returns
		Activity web = start(new Intent(app(), WebViewActivityNoDialog.class).putExtra("url", Url.GROUP));
		WebView view = (WebView) web.findViewById(R.id.webView);
		((JavaScriptinterface) shadowOf(view).getJavascriptInterface("android")).goLoginActivity();
		// The bridge's goLoginActivity starts LoginActivity with order "community".
		Intent login = shadowOf(app()).getNextStartedActivity();
		assertEquals("community", login.getStringExtra("order"));
		logIn(start(login));
		// Nothing is started after this login, so it does not go on to any page.
		assertNull(shadowOf(app()).getNextStartedActivity());
		assertEquals("ucenteractivity", LoginActivity.UCENTERACTIVITY);
		// The static field keeps its value between tests, so it is cleared to let later tests
		// start without it.
		LoginActivity.UCENTERACTIVITY = "";
	}

	@Test
	public void anAnswerWaitingForTheMainThreadOutlivesAGarbageCollection() throws Exception {
		UserManager user = new UserManager(app());
		// Logged in with a user id, so synLogin has a user to sync.
		user.setLoginStatus(true);
		user.setUserId("10001");
		int before = StubServer.POSTED.size();
		SynLoginManager.getInstance().synLogin(app());
		// Waits up to 300 × 50 ms = 15 s for StubServer to record a new POST, since the request
		// goes out off the main thread.
		for (int i = 0; i < 300 && StubServer.POSTED.size() == before; i++) {
			Thread.sleep(50);
		}
		// One more second lets the answer arrive and wait for the main looper before the
		// collection runs.
		Thread.sleep(1000);
		// The collection runs while the answer is still queued, so the broadcast checked below
		// shows the pending answer was not lost with it.
		System.gc();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(broadcast("LOGIN", "type", "0"));
	}
}
