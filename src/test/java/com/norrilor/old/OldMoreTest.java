/*
 * Drives the older settings screen (More), the two share flows and the push poller against
 * StubServer, which the class hook starts once. Each test builds a fresh OldHost, builds
 * activities directly with Robolectric and clicks their views. Background work is awaited through
 * waitFor, and outcomes are read from toasts, dialogs, preferences, recorded starts and the
 * request list StubServer keeps. chooseFont, submit and confirm script the font dialog and the
 * feedback confirmation. poller and polls start the push service with its wait zeroed and count
 * its requests.
 */
package com.norrilor.old;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norrilor.activity.AuthPage;
import com.norrilor.activity.More;
import com.norrilor.activity.NewsContent;
import com.norrilor.activity.QQActivity;
import com.norrilor.activity.QQWeiboOauth;
import com.norrilor.activity.R;
import com.norrilor.activity.SinaWeiboOauth;
import com.norrilor.activity.WriteActivity;
import com.norrilor.config.C_HTTP_SETTING;
import com.norrilor.config.C_SYSTEM_SETTING;
import com.norrilor.data.AppRecData;
import com.norrilor.net.AsyncDownLoadXml;
import com.norrilor.recerver.App_receiver;
import com.norrilor.service.AlertDialog;
import com.norrilor.service.App_service;
import com.norrilor.tools.XmlSdBackup;
import com.norrilor.util.SettingUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older settings tab, sharing to Sina and Tencent Weibo, and the push poller. */
@RunWith(RobolectricTestRunner.class)
public class OldMoreTest {

	/**
	 * Starts the server once for the whole class, before any OldHost is built.
	 */
	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	/**
	 * Reads a view's text by id; a view that isn't a TextView throws ClassCastException, and a
	 * missing id gives NullPointerException.
	 */
	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Opens the font dialog and clicks a row of the ListView that is the first child of
	 * layout_body; in these tests row 1 gives 中 and row 2 gives 大.
	 */
	static void chooseFont(More more, int row) {
		more.findViewById(R.id.more_ziti).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) ((ViewGroup) dialog.findViewById(R.id.layout_body)).getChildAt(0);
		shadowOf(list).performItemClick(row);
	}

	@Test
	public void fontSizeChosenInSettingsIsTheArticleSize() throws Exception {
		OldHost host = new OldHost();
		More more = Robolectric.buildActivity(More.class).setup().get();
		// A new install with no stored size shows 小.
		assertEquals("设置", text(more, R.id.title));
		assertEquals("小", text(more, R.id.more_textziti));
		// Row 2 stores the big size and shows 大, and the dialog closes itself.
		chooseFont(more, 2);
		assertEquals("大", text(more, R.id.more_textziti));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		AsyncDownLoadXml down = new AsyncDownLoadXml();
		// cacheXml puts 101.xml in the cache folder, which NewsContent reads for contentid 101.
		down.cacheXml = true;
		down.execute("http://carnews.example/api/information.php?id=101", "101.xml", "1");
		assertTrue(host.waitFor(() -> XmlSdBackup.getCacheXmlFile("101.xml") != null));
		NewsContent article = Robolectric.buildActivity(NewsContent.class, new Intent()
				.putExtra("contentid", "101").putExtra("biaoshi", "b")).setup().get();
		TextView body = (TextView) ((LinearLayout) article.findViewById(R.id.content_layout)).getChildAt(0);
		// The big size chosen above shows as 18 sp; applyDimension turns that into pixels with
		// this screen's metrics, and 0.01 allows for float rounding.
		assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, article.getResources().getDisplayMetrics()), body.getTextSize(), 0.01);
	}

	@Test
	public void storedFontSizeIsShownCheckedAndOnlyAnotherRowIsStored() throws Exception {
		OldHost host = new OldHost();
		SettingUtil.saveFontSize(host.app, C_SYSTEM_SETTING.FONT_BIG_SIZE);
		More more = Robolectric.buildActivity(More.class).setup().get();
		assertEquals("大", text(more, R.id.more_textziti));
		// 99 is a size no row stands for, so it shows whether the next click writes anything.
		SettingUtil.saveFontSize(host.app, 99);
		chooseFont(more, 2); // the checked row: nothing stored
		assertEquals(99, SettingUtil.getFontSize(host.app));
		// Choosing another row writes its size over the 99 and updates the label.
		chooseFont(more, 1);
		assertEquals(C_SYSTEM_SETTING.FONT_MID_SIZE, SettingUtil.getFontSize(host.app));
		assertEquals("中", text(more, R.id.more_textziti));
	}

	static void submit(OldHost host, More more, String feed) {
		((EditText) more.findViewById(R.id.et_feed)).setText(feed);
		// Clicking submit checks the text first: empty text gives a toast and no dialog, anything
		// else raises a confirmation AlertDialog.
		more.findViewById(R.id.feed_submit).performClick();
	}

	static void confirm() {
		// Presses the positive button of the newest AlertDialog, which sends the feedback.
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void feedbackIsAskedForConfirmedAndPosted() throws Exception {
		OldHost host = new OldHost();
		More more = Robolectric.buildActivity(More.class).setup().get();
		submit(host, more, "");
		assertEquals("请填写意见反馈！", ShadowToast.getTextOfLatestToast());
		// No dialog has been made in this test yet, so getLatestAlertDialog is still null.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		submit(host, more, "展馆指示牌 太少");
		assertEquals("确定提交反馈信息？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		confirm();
		// The success toast comes only after the post completes, and the field is emptied
		// afterwards.
		assertTrue(host.waitFor(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("", text(more, R.id.et_feed));
		// The request must carry the text URL-encoded as UTF-8, with the space written as '+' as
		// URLEncoder does.
		assertTrue(StubServer.REQUESTED.contains("test.feedback-host.example/api/ideasubmit.php?content="
				+ URLEncoder.encode("展馆指示牌 太少", "UTF-8")));
	}

	@Test
	public void feedbackIsCutTo150Characters() throws Exception {
		OldHost host = new OldHost();
		More more = Robolectric.buildActivity(More.class).setup().get();
		// 151 copies of 'a': new char[151] is all '\0' chars, each replaced by 'a'.
		String feed = new String(new char[151]).replace('\0', 'a');
		submit(host, more, feed);
		// The field already holds only 150 characters before confirm, so the cut happens as the
		// text is set, not when it is sent.
		assertEquals(150, text(more, R.id.et_feed).length());
		confirm();
		assertTrue(host.waitFor(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast())));
		// feed.substring(1) is 150 'a's, the same text the field held; plain letters need no
		// encoding.
		assertTrue(StubServer.REQUESTED.contains("test.feedback-host.example/api/ideasubmit.php?content=" + feed.substring(1)));
	}

	@Test
	public void recommendedAppsAreListedFromTheServerData() throws Exception {
		OldHost host = new OldHost();
		// as the older home downloads it before opening the settings tab
		host.download(C_HTTP_SETTING.MORE_XML_URL, C_SYSTEM_SETTING.MORE_FILE);
		More more = Robolectric.buildActivity(More.class).setup().get();
		GridView apps = more.findViewById(R.id.gv_apprec);
		// The downloaded data lists two recommended apps, and the adapter's items are AppRecData.
		assertEquals(2, apps.getAdapter().getCount());
		AppRecData first = (AppRecData) apps.getAdapter().getItem(0);
		assertEquals("车展地图", first.getTitle());
		// getView with a null convertView inflates a new row, and the row's download button
		// carries the app's link as its tag.
		ViewGroup row = (ViewGroup) apps.getAdapter().getView(1, null, apps);
		assertEquals("新车报价", ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals("每天更新的新车价格", ((TextView) row.findViewById(R.id.info)).getText().toString());
		assertEquals("http://www.carfair.example/app/price", row.findViewById(R.id.iv_download).getTag());
	}

	@Test
	public void sinaSignInIsCancelledAndPostingFailsWhenNotSignedIn() throws Exception {
		OldHost host = new OldHost();
		C_SYSTEM_SETTING.exitApp = false; // as the older start (Loading) does
		More more = Robolectric.buildActivity(More.class).setup().get();
		more.findViewById(R.id.tv_sina).performClick();
		// The screen is built from the intent the Sina button started; here its setup ends with
		// the cancelled toast, and it finishes.
		AuthPage auth = Robolectric.buildActivity(AuthPage.class, host.opened(AuthPage.class)).setup().get();
		assertEquals("授权已取消", ShadowToast.getTextOfLatestToast());
		assertTrue(auth.isFinishing());
		// the share menu's sign-in: cancelled, so no share screen opens
		assertTrue(Robolectric.buildActivity(SinaWeiboOauth.class).setup().get().isFinishing());
		// opened already drained the queue, so this sees only starts made since, and the cancelled
		// sign-in must have made none.
		assertNull(shadowOf(host.app).getNextStartedActivity());

		// the share menu of an article: its title, with the picture
		NewsContent.info = "紧凑型SUV上市";
		// Share mode 1 makes WriteActivity show the Sina title and the article's title with the
		// picture.
		SettingUtil.setSharePre(host.app, "1");
		WriteActivity write = Robolectric.buildActivity(WriteActivity.class).setup().get();
		assertEquals("新浪微博", text(write, R.id.title));
		// Expected text: the title set in NewsContent.info, two newlines, then the app's download
		// line.
		String share = "紧凑型SUV上市\n\n我下载了车展中国，欢迎大家下载使用http://www.carfair.example/";
		assertEquals(share, text(write, R.id.tweet_edit));
		// The counter shows 140 minus the text length, the room left in a post.
		assertEquals("" + (140 - share.length()), text(write, R.id.chars_text));
		write.findViewById(R.id.send_button).performClick();
		// With no stored sign-in, the post fails with both toasts, and the screen stays open for
		// another try.
		assertTrue(host.waitFor(() -> "发送失败".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(ShadowToast.showedToast("请重新登陆"));
		assertFalse(write.isFinishing());
	}

	@Test
	public void tencentSignInFailsAndPostingReportsTheNetwork() throws Exception {
		OldHost host = new OldHost();
		C_SYSTEM_SETTING.exitApp = false;
		QQWeiboOauth oauth = Robolectric.buildActivity(QQWeiboOauth.class).setup().get();
		// no request token: no sign-in page, the screen says so and closes
		assertTrue(host.waitFor(oauth::isFinishing));
		assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
		// The WebView never loaded a URL, so no sign-in page was shown.
		assertNull(shadowOf((android.webkit.WebView) oauth.findViewById(R.id.advWebview)).getLastLoadedUrl());

		// the sign-in page's redirect opens the share screen
		Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse("autoweibo://QQActivity?oauth_token=t&oauth_verifier=v"));
		// The manifest must route this custom-scheme redirect to QQActivity, or the sign-in page
		// could not hand control back.
		assertEquals(QQActivity.class.getName(), host.app.getPackageManager().resolveActivity(back, 0).activityInfo.name);
		SettingUtil.setSharePre(host.app, "3"); // the older home's share: text only
		QQActivity qq = Robolectric.buildActivity(QQActivity.class, back).setup().get();
		// The stored token is still empty after the redirect, so posting below runs without one.
		assertEquals("", host.app.getSharedPreferences("Setting", Context.MODE_PRIVATE).getString("tecentToken", ""));
		assertEquals("分享到腾讯微博", text(qq, R.id.tv_share2));
		qq.findViewById(R.id.send_button).performClick();
		// Posting without a token ends in the network-failure toast, and the screen stays open.
		assertTrue(host.waitFor(() -> "你的网络不太给力！请检查网络链接！".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(qq.isFinishing());
	}

	static int polls() {
		synchronized (StubServer.REQUESTED) {
			// The count runs while holding REQUESTED's lock, so other code locking on it cannot
			// change the list mid-count; only exact matches of the poll path count.
			return (int) StubServer.REQUESTED.stream().filter("push-server.example/api/post.php"::equals).count();
		}
	}

	/** Starts the poller as its receiver does, polling without the five-minute wait. */
	static ServiceController<App_service> poller(OldHost host) throws Exception {
		// A boot broadcast to App_receiver is what queues the service start; the next lines check
		// that it targets App_service.
		new App_receiver().onReceive(host.app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		Intent start = shadowOf(host.app).getNextStartedService();
		assertEquals(App_service.class.getName(), start.getComponent().getClassName());
		ServiceController<App_service> service = Robolectric.buildService(App_service.class, start);
		// MinuteCount is set to 0 on the instance before create(), so the value is already in
		// place when the service begins polling.
		Field minutes = App_service.class.getDeclaredField("MinuteCount");
		minutes.setAccessible(true);
		minutes.setInt(service.get(), 0);
		return service.create();
	}

	static List<Intent> alerts(OldHost host) {
		List<Intent> alerts = new ArrayList<>();
		for (Intent i : host.started) {
			// Keeps only the AlertDialog starts, in order; a recorded start with no component
			// would throw NullPointerException here.
			if (AlertDialog.class.getName().equals(i.getComponent().getClassName())) {
				alerts.add(i);
			}
		}
		return alerts;
	}

	@Test
	public void newPushMessageAlertsOnceAndOpensItsArticle() throws Exception {
		OldHost host = new OldHost();
		ServiceController<App_service> service = poller(host);
		// Waits for the first alert start; polls are counted from that point.
		Intent alert = host.opened(AlertDialog.class);
		int seen = polls();
		// Three more polls after the alert show that the same message does not alert again.
		assertTrue(host.waitFor(() -> polls() > seen + 2));
		service.destroy();
		assertEquals(1, alerts(host).size());
		// The message id 12 is stored under push_info/id, and the next test shows a stored id
		// suppresses the alert.
		assertEquals("12", host.app.getSharedPreferences("push_info", 0).getString("id", ""));
		// The poller reports the shown message back to the server by its id.
		assertTrue(StubServer.REQUESTED.contains("push-server.example/api/postcount.php?id=12"));

		AlertDialog dialog = Robolectric.buildActivity(AlertDialog.class, alert).setup().get();
		assertEquals("新车上市：紧凑型SUV四月底交付", text(dialog, R.id.content));
		// Tapping the message text closes the alert and starts NewsContent with contentid
		// push_101.xml and biaoshi d.
		dialog.findViewById(R.id.content).performClick();
		assertTrue(dialog.isFinishing());
		Intent open = host.opened(NewsContent.class);
		assertEquals("push_101.xml", open.getStringExtra("contentid"));
		assertEquals("d", open.getStringExtra("biaoshi"));
		NewsContent article = Robolectric.buildActivity(NewsContent.class, open).setup().get();
		// The article loads from that push file and shows its title.
		assertEquals("紧凑型SUV上市", text(article, R.id.content_title));
	}

	@Test
	public void pushMessageAlreadySeenGivesNoAlert() throws Exception {
		OldHost host = new OldHost();
		// Seeding the id the server sends makes every poll a repeat; commit writes it before the
		// poller starts.
		host.app.getSharedPreferences("push_info", 0).edit().putString("id", "12").commit();
		int seen = polls();
		ServiceController<App_service> service = poller(host);
		// Three polls past the starting count give the poller every chance to alert before the
		// check.
		assertTrue(host.waitFor(() -> polls() > seen + 2));
		service.destroy();
		assertTrue(alerts(host).isEmpty());
	}
}
