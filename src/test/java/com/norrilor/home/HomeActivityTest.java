/*
 * Robolectric tests drive HomeActivity and the screens it launches. Every screen fetches its data
 * from StubServer, so the expected names, urls and counts below depend on what StubServer returns.
 * Most tests build the activity through home() and then use await() to loop the main looper until
 * an asynchronous load shows up. opened() reads each launched intent and flattens its class name
 * and chosen extras into one string to compare. The location fix is passed through stub.location
 * system properties set by locate(). noFix clears those properties after each test.
 */
package com.norrilor.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.norrilor.activity.GuideActivity;
import com.norrilor.activity.R;
import com.norrilor.application.ClientApplication;
import com.norrilor.config.Config;
import com.norrilor.config.Url;
import com.norrilor.core.database.TinyStroe;
import com.norrilor.manager.AppManager;
import com.norrilor.modules.ad.AdManager;
import com.norrilor.modules.exhibition.ArticleActivity;
import com.norrilor.modules.exhibition.ExhibitionData;
import com.norrilor.modules.exhibition.ExhibitionManager;
import com.norrilor.modules.home.ExhibitionFragment;
import com.norrilor.modules.home.HomeActivity;
import com.norrilor.modules.ucenter.webview.WebViewActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home with its three tabs, the pages they open, the start-up ads it fetches and the guide. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	/**
	 * Shared Robolectric application; its shadow records started activities, and opened() takes
	 * them off that record one at a time.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void server() throws Exception {
		// Started once for the class, before any activity is built, since the home screens load
		// their exhibitions, ads and pages from it.
		StubServer.start();
	}

	@After
	public void noFix() {
		// All four values are null, so every stub.location property is removed and a fix set by
		// one test cannot reach the next.
		locate(null, null, null, null);
	}

	/**
	 * Pairs values[i] with keys[i]: a non-null value sets stub.location.<key>, and a null one
	 * clears it instead of storing it, e.g. locate("39.9", "116.4", "北京", "北京市") sets all four
	 * properties.
	 */
	private static void locate(String latitude, String longitude, String city, String province) {
		String[] values = {latitude, longitude, city, province};
		String[] keys = {"latitude", "longitude", "city", "province"};
		for (int i = 0; i < 4; i++) {
			if (values[i] == null) {
				System.clearProperty("stub.location." + keys[i]);
			} else {
				System.setProperty("stub.location." + keys[i], values[i]);
			}
		}
	}

	/**
	 * Polls at most 300 times, sleeping 50 ms and then draining the main looper each round, which
	 * gives background loads about 15 seconds; the closing assertTrue fails the test if the
	 * condition never became true.
	 */
	private static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			// Draining the looper runs results posted from worker threads; without it the views
			// would never show the loaded data.
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Extras are read as key, value pairs, so home("id", "12") puts extra id=12; an odd number of
	 * arguments throws on the missing value.
	 */
	private HomeActivity home(String... extras) throws InterruptedException {
		Intent intent = new Intent(app, HomeActivity.class);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		// setup() takes the activity through create, start and resume, and the idle right after
		// runs work those steps posted.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}

	private static String text(Activity root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Takes the next started activity and returns its simple class name followed by each present
	 * extra among url, title, id, name and time, in that order and space-separated. It throws
	 * NullPointerException when nothing was started.
	 */
	private String opened() {
		Intent next = shadowOf(app).getNextStartedActivity();
		// The pattern drops everything up to the last dot, so a name like
		// .modules.ucenter.webview.WebViewActivity becomes WebViewActivity.
		String extras = next.getComponent().getShortClassName().replaceAll(".*\\.", "");
		for (String key : new String[] {"url", "title", "id", "name", "time"}) {
			extras += next.hasExtra(key) ? " " + next.getStringExtra(key) : "";
		}
		return extras;
	}

	@Test
	public void exhibitionTabShowsTheExhibitionAndOpensItsArticlesAndTools() throws Exception {
		HomeActivity home = home("id", "12");
		// The name appears only after exhibition 12 has loaded, so the wait must come before the
		// other field checks.
		await(() -> "北京冬季车展".equals(text(home, R.id.name)));
		assertEquals("12.10-12.20", text(home, R.id.time));
		ViewGroup active = (ViewGroup) home.findViewById(R.id.active);
		// The active list holds two entries and the hot list one for exhibition 12; the refresh
		// below re-checks the active count against this two.
		assertEquals(2, active.getChildCount());
		assertEquals(1, ((ViewGroup) home.findViewById(R.id.hot)).getChildCount());
		ViewPager banner = (ViewPager) home.findViewById(R.id.focus_image);
		int first = banner.getCurrentItem();
		// Advancing the clock by exactly focus_interval_timer must turn the focus banner one page
		// forward.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(app.getResources().getInteger(R.integer.focus_interval_timer)));
		assertEquals(first + 1, banner.getCurrentItem());

		active.getChildAt(0).performClick();
		assertEquals("ArticleActivity http://test.expo-app.example/news/12-3.html 开幕式", opened());
		String tools = "";
		// Each tap is read at once with opened(), so the four launches are compared in click
		// order; CalendarActivity carries id, name and time where the web pages carry url and
		// title.
		for (int tool : new int[] {R.id.ticket, R.id.navigation, R.id.calendar, R.id.map}) {
			home.findViewById(tool).performClick();
			tools += opened() + "|";
		}
		assertEquals("TicketActivity http://test.expo-app.example/ticket/buy.html?id=12|"
				+ "WebViewActivity http://test.expo-app.example/guide/navigation.html?id=12 展馆导航|"
				+ "CalendarActivity 12 北京冬季车展 12.10-12.20|"
				+ "WebViewActivity http://test.expo-app.example/guide/traffic.html?id=12 交通指南|", tools);

		PullToRefreshScrollView pull = (PullToRefreshScrollView) home.findViewById(R.id.scrollView);
		// A drag at x 100 from y 10 down to 400, then a lift; the assertion right after expects it
		// to have started a refresh.
		for (int[] touch : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 70}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
			pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, touch[0], 100, touch[1], 0));
		}
		assertTrue(pull.isRefreshing());
		await(() -> !pull.isRefreshing());
		// Still two after the refresh: the reload must replace the entries, not append to them,
		// which would give four.
		assertEquals(2, active.getChildCount());

		// tapped while a refresh is under way
		ViewGroup pager = (ViewGroup) home.findViewById(R.id.viewpager);
		// Kept so the final wait can tell when the refresh has put a new page in its place.
		View shown = pager.getChildAt(0);
		((ExhibitionFragment) home.getSupportFragmentManager().findFragmentById(R.id.homepage)).refresh();
		// Even with the refresh pending, the calendar must open with the exhibition's id, name and
		// time.
		home.findViewById(R.id.calendar).performClick();
		assertEquals("CalendarActivity 12 北京冬季车展 12.10-12.20", opened());
		await(() -> pager.getChildAt(0) != shown);
	}

	@Test
	public void laterStartOffersTheLocatedExhibitionAndBackTwiceLeaves() throws Exception {
		// These two AppManager calls record that home was opened before and that exhibition 12 was
		// saved, which makes this start a later one.
		new AppManager(app).setFitstHome();
		new AppManager(app).saveExhibition("{\"id\":\"12\"}");
		// Loads the exhibitionlist.php file from the stub data and hands it to ExhibitionManager,
		// so the list is known before the location is checked.
		String list = new String(Files.readAllBytes(new File("stubs/server/data/test.expo-app.example/api/exhibitionlist.php").toPath()), "UTF-8");
		ExhibitionManager.getInstance().getAllExhibition(new Gson().<List<ExhibitionData>>fromJson(list, new TypeToken<List<ExhibitionData>>() {}.getType()));
		// A fix in 上海 is set, the location client is asked for it, and the looper is drained
		// before home starts.
		locate("31.2", "121.5", "上海", "上海市");
		ClientApplication.mLocationClient.requestLocation();
		shadowOf(Looper.getMainLooper()).idle();
		HomeActivity home = home("id", "12");
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		// The offer's message is the change_note string, then the exhibition matched to the
		// located city, then a question mark.
		assertEquals(app.getString(R.string.change_note) + "上海春季车展?", shadowOf(offer).getMessage().toString());
		// Accepting shows that exhibition and saves it, as the saved JSON with id 15 checks.
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> "上海春季车展".equals(text(home, R.id.name)));
		assertTrue(new AppManager(app).getExhibition().contains("\"id\":\"15\""));

		shadowOf(home).clickMenuItem(R.id.head);
		assertEquals("UcenterActivity", opened());
		// The first back press only toasts and leaves the activity running; the second one
		// finishes it.
		home.onBackPressed();
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}

	@Test
	public void notificationExtrasSaveThatExhibitionAsEnded() throws Exception {
		// These extras, with type 1, must be saved with the name as description and isend set to
		// 1.
		home("id", "15", "name", "上海春季车展", "time", "04.20-04.29", "type", "1");
		String saved = new AppManager(app).getExhibition();
		// The saved JSON is the failure message, so a mismatch shows the whole string.
		assertTrue(saved, saved.contains("\"id\":\"15\"") && saved.contains("\"description\":\"上海春季车展\"") && saved.contains("\"isend\":\"1\""));
	}

	@Test
	public void aNotificationOpenedOverTheForumShowsItsExhibition() throws Exception {
		new AppManager(app).setFitstHome();
		// With home marked as seen and no id extra, home opens on the group tab, titled 社区.
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup();
		HomeActivity home = controller.get();
		assertEquals("社区", ((Toolbar) home.findViewById(R.id.toolbar)).getTitle().toString());
		// newIntent hands the notification's extras to the running activity; the name view may not
		// exist yet, hence the null check in the wait.
		controller.newIntent(new Intent(app, HomeActivity.class).putExtra("id", "15").putExtra("name", "上海春季车展").putExtra("type", "1"));
		await(() -> home.findViewById(R.id.name) != null && "上海春季车展".equals(text(home, R.id.name)));
	}

	@Test
	public void rotatingTheHomeKeepsTheAppRunningAndClosingItEndsIt() throws Exception {
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class).putExtra("id", "12")).setup();
		// recreate rebuilds the activity as a rotation does, and the process must survive it; only
		// a finish followed by destroy kills it.
		controller.recreate();
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
		controller.get().finish();
		controller.pause().stop().destroy();
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void anArticleOffersTheAppsBridgeOnlyToTheAppsOwnSites() {
		// Starting on an outside site, no bridge named android is attached to the WebView.
		Intent intent = new Intent(app, ArticleActivity.class).putExtra("url", "http://www.carfair.example/news.html");
		WebView page = (WebView) Robolectric.buildActivity(ArticleActivity.class, intent).setup().get().findViewById(R.id.webView);
		assertEquals(null, shadowOf(page).getJavascriptInterface("android"));
		// Calling the client's shouldOverrideUrlLoading directly stands for a navigation inside
		// the page: an app page adds the bridge and the outside site removes it again.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://test.expo-app.example/news/12-3.html");
		assertNotNull(shadowOf(page).getJavascriptInterface("android"));
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://www.carfair.example/news.html");
		assertEquals(null, shadowOf(page).getJavascriptInterface("android"));
	}

	@Test
	public void groupTabLoadsTheForumWithTheBridgeAndFollowsLoginBroadcasts() throws Exception {
		HomeActivity home = home("id", "12");
		home.findViewById(R.id.rl_group).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("社区", ((Toolbar) home.findViewById(R.id.toolbar)).getTitle().toString());
		WebView group = (WebView) home.findViewById(R.id.group);
		assertEquals(Url.GROUP, shadowOf(group).getLastLoadedUrl());
		assertNotNull(shadowOf(group).getJavascriptInterface("android"));
		// Forcing canGoBack gives the goback broadcast history to go back through.
		shadowOf(group).setCanGoBack(true);
		// Across these three broadcasts the test expects two reloads and one goBack; idling for
		// 1000 ms lets delayed handlers run.
		app.sendBroadcast(new Intent("LOGOUT"));
		app.sendBroadcast(new Intent("goback"));
		app.sendBroadcast(new Intent("LOGIN"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(2, shadowOf(group).getReloadInvocations());
		assertEquals(1, shadowOf(group).getGoBackInvocations());
	}

	@Test
	public void findTabOpensOilPriceAtTheFixOrSaysTheFixFailed() throws Exception {
		HomeActivity home = home("id", "12");
		home.findViewById(R.id.rl_find).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// With no location properties set, the tap only shows locate_error and starts nothing.
		home.findViewById(R.id.oil_price).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.locate_error), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(app).getNextStartedActivity());

		// With a fix in 北京 the url is Config.OILPRICE plus lon and lat taken from the fix, e.g.
		// lon=116.4&lat=39.9.
		locate("39.9", "116.4", "北京", "北京市");
		home.findViewById(R.id.oil_price).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("WebViewActivity " + Config.OILPRICE + "lon=116.4&lat=39.9 今日油价", opened());
		// Each of the three car tools must open a WebViewActivity whose url starts with Url.DOMAIN
		// plus tools/car.
		for (int page : new int[] {R.id.car_evaluation, R.id.car_query, R.id.car_calculator}) {
			home.findViewById(page).performClick();
			assertTrue(opened().startsWith("WebViewActivity " + Url.DOMAIN + "tools/car"));
		}
	}

	@Test
	public void articleAndWebPagesShowTheUrlAndTitleTheyAreGiven() {
		// Both page types must show the given title in the toolbar and load the given url
		// unchanged.
		for (Class<?> page : new Class<?>[] {ArticleActivity.class, WebViewActivity.class}) {
			Intent intent = new Intent(app, page).putExtra("url", "http://test.expo-app.example/news/12-3.html").putExtra("title", "开幕式");
			Activity shown = Robolectric.buildActivity(page.asSubclass(Activity.class), intent).setup().get();
			assertEquals("开幕式", ((Toolbar) shown.findViewById(R.id.toolbar)).getTitle().toString());
			assertEquals("http://test.expo-app.example/news/12-3.html", shadowOf((WebView) shown.findViewById(R.id.webView)).getLastLoadedUrl());
		}
	}

	@Test
	public void homeReplacesTheSavedAdsWithTheServedOnesInOrder() throws Exception {
		// AdManager keeps its instance in the static field adManager; setting it to null makes
		// home create a new one that fetches the ads again.
		Field single = AdManager.class.getDeclaredField("adManager");
		single.setAccessible(true);
		single.set(null, null);
		// An old ad saved under key ad, which the served list must replace.
		TinyStroe.saveData(app).putString("ad", "http://test.expo-app.example/img/old.png").commit();
		home("id", "12");
		// Once the old url is gone, the value must hold the two served urls joined by a comma, in
		// served order.
		await(() -> !TinyStroe.getData(app).getString("ad", "").contains("old"));
		assertEquals("http://test.expo-app.example/img/ad1.png,http://test.expo-app.example/img/ad2.png", TinyStroe.getData(app).getString("ad", null));
	}

	@Test
	public void guideShowsItsEightImages() {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		ViewGroup images = (ViewGroup) guide.findViewById(R.id.sv_main);
		// Eight image children; the eighth, at index 7, must have a drawable too.
		assertEquals(8, images.getChildCount());
		assertNotNull(((android.widget.ImageView) images.getChildAt(7)).getDrawable());
	}
}
