/*
 * Starts LoadingPage the way the launcher does, inside ClientApplication, and checks where it goes
 * next. On first start it asks for location and then opens the guide. A changed stored version
 * shows the guide again. Otherwise it waits two seconds and opens the exhibition list, or
 * HomeActivity for a saved exhibition, or it first shows the saved ads in order. Each test
 * prepares AppManager's stored flags before starting the page. The transitions are posted with
 * delays, so the tests drive the main looper with idleFor or with next(), which polls in
 * wall-clock time.
 */
package com.norrilor.start;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.norrilor.activity.GuideActivity;
import com.norrilor.activity.LoadingPage;
import com.norrilor.activity.R;
import com.norrilor.application.ClientApplication;
import com.norrilor.core.database.TinyStroe;
import com.norrilor.manager.AppManager;
import com.norrilor.modules.ad.AdManager;
import com.norrilor.modules.exhibition.ExhibitionListActivity;
import com.norrilor.modules.home.HomeActivity;
import com.norrilor.view.ScrollViewGroup;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: LoadingPage from the launcher intent, in ClientApplication as the manifest joins them. */
@RunWith(RobolectricTestRunner.class)
public class LoadingPageTest {
	/**
	 * Reassigned in setUp for every test.
	 */
	private Application app;
	private AppManager manager;

	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	@Before
	public void setUp() throws Exception {
		// each start is a new process: no AdManager kept from an earlier test's app
		Field kept = AdManager.class.getDeclaredField("adManager");
		kept.setAccessible(true);
		// The target is null because the field is static.
		kept.set(null, null);
		app = RuntimeEnvironment.getApplication();
		// Uses the same application, so whatever the test saves here is what LoadingPage reads.
		manager = new AppManager(app);
	}

	private Intent launch() {
		// The package manager resolves the manifest's launcher entry, which the tests expect to be
		// LoadingPage.
		return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
	}

	private LoadingPage start() {
		return Robolectric.buildActivity(LoadingPage.class, launch()).setup().get();
	}

	private Intent next(long millis) throws InterruptedException {
		// Polls every 50 ms until an activity starts or millis of real time pass. Returning null
		// on timeout lets the ad test assert that nothing has opened yet.
		long end = System.currentTimeMillis() + millis;
		Intent next;
		// getNextStartedActivity consumes the intent, so each call sees only starts newer than the
		// last one taken.
		while ((next = shadowOf(app).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(app.getMainLooper()).idle();
		}
		return next;
	}

	@Test
	public void firstStartAsksForLocationThenOpensTheGuide() throws Exception {
		assertTrue(app instanceof ClientApplication);
		LoadingPage page = start();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.location_permission), shadowOf(dialog).getTitle().toString());
		// Nothing starts while the permission dialog is still unanswered.
		assertNull(shadowOf(app).getNextStartedActivity());

		// Refusing stores a false permission, opens the guide and saves the running version, 1
		// here.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(app.getMainLooper()).idle();
		assertEquals(false, manager.getLocatePermission());
		assertEquals(GuideActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, manager.getVersionCode());
		assertTrue(page.isFinishing());
	}

	@Test
	public void knownVersionWithoutAdsWaitsTwoSecondsThenOpensTheListOrTheSavedExhibition() {
		// A stored first-enter flag plus a matching version 1 skips both the dialog and the guide.
		manager.setFitstEnter();
		manager.saveVersionCode(1);
		start();
		// At 1900 ms nothing has opened; after another 200 ms (2100 ms in all) the list has, so
		// the delay lies between 1.9 and 2.1 s.
		shadowOf(app.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertNull(shadowOf(app).getNextStartedActivity());
		shadowOf(app.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(ExhibitionListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// With a saved exhibition, the next start goes to HomeActivity carrying the id "12" from
		// that JSON.
		manager.saveExhibition("{\"id\":\"12\",\"description\":\"北京车展\"}");
		start();
		shadowOf(app.getMainLooper()).idleFor(Duration.ofMillis(2100));
		Intent home = shadowOf(app).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("12", home.getStringExtra("id"));
	}

	@Test
	public void leavingBeforeTheDelayEndsOpensNothingLater() {
		manager.setFitstEnter();
		manager.saveVersionCode(1);
		// The page is destroyed before the delay ends. Nothing starts 2100 ms later, so the
		// pending start is dropped when the page goes away.
		Robolectric.buildActivity(LoadingPage.class, launch()).setup().pause().stop().destroy();
		shadowOf(app.getMainLooper()).idleFor(Duration.ofMillis(2100));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void aVersionChangeShowsTheGuideOnceEvenDownwards() {
		manager.setFitstEnter();
		// A stored 2 against a running 1 still shows the guide and rewrites the version to 1, so
		// the guide appears only once.
		manager.saveVersionCode(2);
		start();
		assertEquals(GuideActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, manager.getVersionCode());
	}

	@Test
	public void savedAdsShowInOrderEachForAdTimeThenTheNextScreen() throws Exception {
		manager.setFitstEnter();
		manager.saveVersionCode(1);
		// Two comma-separated ad image URLs are saved, so two ads show.
		TinyStroe.saveData(app).putString("ad", "http://test.expo-app.example/img/ad1.png,http://test.expo-app.example/img/ad2.png").commit();
		// created only: the first screen laid out in a test run can take longer than an ad shows
		LoadingPage page = Robolectric.buildActivity(LoadingPage.class, launch()).create().get();
		View bottom = page.findViewById(R.id.loading_bottom);
		// Timing follows the ad_time resource rather than a fixed number.
		int adTime = app.getResources().getInteger(R.integer.ad_time);

		// Half an adTime in, the first ad shows with the bar. After another adTime the second ad
		// hides the bar. The list opens within a further adTime plus 1 s.
		assertNull(next(adTime / 2));
		assertEquals("the first ad shows the bottom bar", View.VISIBLE, bottom.getVisibility());
		assertNull(next(adTime));
		assertEquals("later ads hide it", View.GONE, bottom.getVisibility());
		Intent list = next(adTime + 1000);
		assertEquals(ExhibitionListActivity.class.getName(), list.getComponent().getClassName());
		assertTrue("the list is told this is the first choice", list.getBooleanExtra("first", false));
	}

	private static void touch(ScrollViewGroup view, int action, float x) {
		// Each event is sent at y = 100 and the given x. The 50 ms of looper time lets the group's
		// scrolling advance.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 100, 0));
		shadowOf(view.getContext().getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	@Test
	public void theGuideGoesOnToTheListFromItsLastPageOrOnBack() throws Exception {
		start();
		// Granting permission also leads to the guide; its intent is kept so the guide can be
		// rebuilt from it further down.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent toGuide = shadowOf(app).getNextStartedActivity();
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, toGuide).setup().get();
		ScrollViewGroup pages = guide.findViewById(R.id.sv_main);
		float w = pages.getWidth();
		// On each page a centre tap is tried first, then a swipe from the right edge to the left
		// moves on one page.
		for (int page = 0; page < pages.getChildCount(); page++) {
			touch(pages, MotionEvent.ACTION_DOWN, w / 2);
			touch(pages, MotionEvent.ACTION_UP, w / 2);
			// Only a tap on page index 7, the eighth page, finishes the guide; this assumes the
			// group holds eight children.
			assertEquals("a tap before the last page does nothing", page == 7, guide.isFinishing());
			touch(pages, MotionEvent.ACTION_DOWN, w - 1);
			touch(pages, MotionEvent.ACTION_MOVE, w / 2);
			touch(pages, MotionEvent.ACTION_MOVE, 0);
			touch(pages, MotionEvent.ACTION_UP, 0);
		}
		// The final tap started LoadingPage again, and about 2 s later it opens the list marked as
		// the first choice.
		Intent again = shadowOf(app).getNextStartedActivity();
		assertEquals(LoadingPage.class.getName(), again.getComponent().getClassName());
		Robolectric.buildActivity(LoadingPage.class, again).setup();
		shadowOf(app.getMainLooper()).idleFor(Duration.ofMillis(2100));
		Intent list = shadowOf(app).getNextStartedActivity();
		assertEquals(ExhibitionListActivity.class.getName(), list.getComponent().getClassName());
		assertTrue(list.getBooleanExtra("first", false));

		guide = Robolectric.buildActivity(GuideActivity.class, toGuide).setup().get();
		// Back is consumed (true): it finishes the guide and starts LoadingPage.
		assertTrue(guide.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(guide.isFinishing());
		assertEquals(LoadingPage.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
