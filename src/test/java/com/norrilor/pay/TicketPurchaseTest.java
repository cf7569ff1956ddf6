/*
 * Drives TicketActivity's ticket page under Robolectric. open() builds the activity with a page
 * URL and keeps its WebView, and android() fetches the object registered on that WebView as
 * "android". pay() calls that object's pay method and pumps the main looper until the WebView
 * loads a new script or a result-expecting activity starts. For UnionPay orders, unionPay() runs
 * the started plugin screen and feeds its answer back, and the outcome shows up as a getResult
 * script loaded into the page. The last two tests check the Alipay order text and PayResult
 * parsing without any payment flow.
 */
package com.norrilor.pay;

import android.content.Intent;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.norrilor.activity.R;
import com.norrilor.modules.pay.JavaScriptInterface;
import com.norrilor.modules.pay.PayResult;
import com.norrilor.modules.pay.TicketActivity;
import com.norrilor.modules.pay.data.AliOrder;
import com.norrilor.modules.ucenter.manager.UserManager;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Ticket purchase: the ticket page in TicketActivity, its android.pay(order) and the result it gets back. */
@RunWith(RobolectricTestRunner.class)
public class TicketPurchaseTest {
	/**
	 * Set by open(), so every test that touches the page must call open() first.
	 */
	private TicketActivity ticket;
	private WebView web;

	@BeforeClass
	public static void server() throws Exception {
		// Runs once before any test, so all tests in the class share one StubServer.
		StubServer.start();
	}

	private void open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TicketActivity.class);
		intent.putExtra("url", "http://test.expo-app.example/ticket/buy.html");
		// setup() takes the activity through create, start and resume, so the WebView has already
		// been handed the url extra.
		ticket = Robolectric.buildActivity(TicketActivity.class, intent).setup().get();
		web = (WebView) ticket.findViewById(R.id.webView);
	}

	private JavaScriptInterface android() {
		// The shadow records each object added with addJavascriptInterface; a missing "android"
		// entry would be null here and fail at the first call.
		return (JavaScriptInterface) shadowOf(web).getJavascriptInterface("android");
	}

	/** The page's android.pay(order); then the page's last script, once a new one came (each is a new String) or a plugin opened. */
	private String pay(String order) throws InterruptedException {
		// The wait is capped at 300 × 50 ms, about 15 s. On timeout the unchanged URL is returned,
		// and the caller's assertion then fails.
		String before = shadowOf(web).getLastLoadedUrl();
		android().pay(order);
		for (int i = 0; i < 300 && shadowOf(web).getLastLoadedUrl() == before
				&& shadowOf(ticket).peekNextStartedActivityForResult() == null; i++) {
			Thread.sleep(50);
			// Runs main-thread tasks that the pay code posted, so their loadUrl calls land before
			// the next check.
			shadowOf(ticket.getMainLooper()).idle();
		}
		return shadowOf(web).getLastLoadedUrl();
	}

	/** Runs the UnionPay plugin screen TicketActivity opened and hands its answer back. */
	private String unionPay() {
		// get removes the recorded start, unlike the peek in pay(), so a later pay() waits on
		// newer starts only.
		IntentForResult started = shadowOf(ticket).getNextStartedActivityForResult();
		assertEquals(PayActivity.class.getName(), started.intent.getComponent().getClassName());
		PayActivity plugin = Robolectric.buildActivity(PayActivity.class, started.intent).setup().get();
		// receiveResult delivers the plugin's code and intent to TicketActivity's
		// onActivityResult, which loads the getResult script.
		shadowOf(ticket).receiveResult(started.intent, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
		return shadowOf(web).getLastLoadedUrl();
	}

	@Test
	public void loggedInUserPaysByUnionPayAndStaysUnpaid() throws Exception {
		// Stored before open() so the activity finds a logged-in user when the page finishes.
		UserManager user = new UserManager(RuntimeEnvironment.getApplication());
		user.setLoginStatus(true);
		user.setUserId("5821");
		open();
		// The shadow WebView never finishes a page on its own, so the activity's callback is fired
		// by hand; it answers with getUserid and the stored id.
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		assertEquals("javascript:getUserid('5821')", shadowOf(web).getLastLoadedUrl());

		pay("{\"type\":\"1\",\"orderno\":\"202612150001\"}");
		// No plugin answer is set in this test, and the default maps to '0', the same as the fail
		// case.
		assertEquals("javascript:getResult('0')", unionPay());
	}

	@Test
	public void unionPayAnswerReachesThePage() throws Exception {
		open();
		try {
			// Sets what the plugin screen returns in this environment: "success" becomes '1' and
			// "fail" becomes '0'.
			UPPayAssistEx.setPayResult("success");
			pay("{\"type\":\"1\",\"orderno\":\"202612150001\"}");
			assertEquals("javascript:getResult('1')", unionPay());
			UPPayAssistEx.setPayResult("fail");
			pay("{\"type\":\"1\",\"orderno\":\"202612150002\"}");
			assertEquals("javascript:getResult('0')", unionPay());
		} finally {
			// Restored even when an assertion fails, so later tests see the usual answer.
			UPPayAssistEx.setPayResult("cancel");
		}
	}

	@Test
	public void orderTypePicksTheChannel() throws Exception {
		open();
		// Type "3" fails at once with an unquoted 0 and a toast saying WeChat is missing or
		// outdated. The UnionPay path quotes its argument instead.
		assertEquals("javascript:getResult(0)", pay("{\"type\":\"3\",\"orderno\":\"202612150003\"}"));
		assertEquals("没有安装微信或微信版本未更新", ShadowToast.getTextOfLatestToast());
		// 支付宝：占位私钥无法签名，即使支付宝答已付，页面也只得到失败
		try {
			// Fixes the raw string the Alipay task hands back; the finally puts the 6001 status
			// back for other tests.
			PayTask.setPayResult("resultStatus={9000};memo={};result={}");
			assertEquals("javascript:getResult(2)", pay("{\"type\":\"2\",\"orderno\":\"202612150004\"}"));
		} finally {
			PayTask.setPayResult("resultStatus={6001};memo={};result={}");
		}
		// Only UnionPay starts a screen for a result; the WeChat and Alipay paths here started
		// none.
		assertNull(shadowOf(ticket).getNextStartedActivityForResult());
	}

	@Test
	public void brokenOrderGivesTheFailureResult() throws Exception {
		open();
		// Both truncated JSON and empty text end in getResult(2), the same value as the failed
		// Alipay path, so no channel is reached.
		assertEquals("javascript:getResult(2)", pay("{\"type\":"));
		assertEquals("javascript:getResult(2)", pay(""));
	}

	@Test
	public void alipayOrderText() {
		open();
		AliOrder order = new Gson().fromJson("{\"out_trade_no\":\"201612150001\",\"subject\":\"门票\",\"body\":\"车展门票一张\","
				+ "\"total_fee\":\"0.01\",\"notify_url\":\"http://test.expo-app.example/api/notify.php\"}", AliOrder.class);
		// getOrderInfo gives key="value" pairs joined by &: partner and seller_id first, then the
		// order's five fields, then service, payment_type and _input_charset.
		String info = android().getOrderInfo(order);
		assertEquals("partner=\"ALIPAY_PARTNER_ID_PLACEHOLDER\"&seller_id=\"ALIPAY_PARTNER_ID_PLACEHOLDER\""
				+ "&out_trade_no=\"201612150001\"&subject=\"门票\"&body=\"车展门票一张\"&total_fee=\"0.01\""
				+ "&notify_url=\"http://test.expo-app.example/api/notify.php\"&service=\"mobile.securitypay.pay\""
				+ "&payment_type=\"1\"&_input_charset=\"utf-8\"", info);
		assertNull(android().sign(info));
	}

	@Test
	public void payResultStatus() {
		// resultStatus is found wherever it sits among the fields, and its value is the text
		// inside the braces.
		assertEquals("9000", new PayResult("resultStatus={9000};memo={};result={success=\"true\"}").getResultStatus());
		assertEquals("4000", new PayResult("memo={系统繁忙};resultStatus={4000}").getResultStatus());
		// Empty text, or a status without braces, gives null rather than an exception.
		assertNull(new PayResult("").getResultStatus());
		assertNull(new PayResult("resultStatus=9000").getResultStatus());
	}
}
