/*
 * Robolectric tests cover the older picture gallery, with StubServer started once and a new
 * OldHost in each test to pre-save list files and record started activities. The first test walks
 * the tabbed gallery through its category labels, loads pages by dragging to the bottom, and opens
 * a gallery from one picture. Another test pages through one gallery, stores a favourite in
 * norrilor.db and under collect, and hands off to the full-screen pager on rotation and back. It
 * also opens the thumbnail list. The remaining tests cover the waiting screen, a gallery with no
 * saved file, the splash ad save and the back key prompt.
 */
package com.norrilor.old;

import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.norrilor.activity.KuTu;
import com.norrilor.activity.KuTuBigActivity;
import com.norrilor.activity.KuTuConentActivity;
import com.norrilor.activity.KuTuList;
import com.norrilor.activity.KutuTotalActivity;
import com.norrilor.activity.LogImageActivity;
import com.norrilor.activity.R;
import com.norrilor.activity.WaitingDialog;
import com.norrilor.core.util.FileUtil;
import com.norrilor.tools.MemoryImageCache;
import com.norrilor.tools.NetUtil;
import com.norrilor.view.FlowView;
import com.norrilor.view.LazyScrollView;
import com.norrilor.view.ScrollViewGroup;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubserver.StubServer;

import static com.norrilor.old.OldBrandTest.all;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older picture gallery: tabs and categories of pictures with paging, a gallery's pictures, its list, pager and favourites; the splash ad. */
@RunWith(RobolectricTestRunner.class)
public class OldGalleryTest {

	@BeforeClass
	public static void server() throws Exception {
		// Started once for the class; the gallery lists and pictures are fetched from it.
		StubServer.start();
	}

	/** A finger drawn up the view, as to scroll it down. */
	static void dragUp(View view) {
		// Down at y 200, moves to 120 and 40, then up, 20 ms apart with one shared down time, so
		// the view sees a single 160 px upward gesture.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 200, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, 120, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 50, 40, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 50, 40, 0));
	}

	@Test
	public void galleryCategoriesPagesAndAPictureOpensItsGallery() throws Exception {
		OldHost host = new OldHost();
		// the first page of the first type, as the older home downloaded it before opening the gallery
		host.download("http://test.autogallery.example/api/gallerylist.php?page_id=1&type=1&siteid=null", "tuku_1.xml");
		KutuTotalActivity total = Robolectric.buildActivity(KutuTotalActivity.class).setup().get();
		// host.tab fetches the KuTu activity shown under the picture tab.
		KuTu kutu = host.tab(total, "picture", KuTu.class);
		ViewGroup labels = kutu.findViewById(R.id.kutu_linearLayout);
		// Three category labels; the second, 車模 aside, is 车模, whose tap switches the flipper to
		// its page.
		assertEquals(3, labels.getChildCount());
		assertEquals("车模", ((TextView) labels.getChildAt(1)).getText().toString());
		ViewFlipper flipper = kutu.findViewById(R.id.flipper);
		LazyScrollView cars = (LazyScrollView) flipper.getChildAt(0);
		// Waits until the first page's three pictures are laid out.
		assertTrue(host.waitFor(() -> all(cars, FlowView.class).size() == 3));
		// the two columns take the pictures in turn by height: the tall one alone on the right
		assertEquals(2, ((ViewGroup) ((ViewGroup) cars.getChildAt(0)).getChildAt(0)).getChildCount());

		// at the bottom the next page is added; it is the last
		dragUp(cars);
		assertTrue(host.waitFor(() -> all(cars, FlowView.class).size() == 4));
		dragUp(cars);
		// A condition that is never true lets the full wait pass, so a further page would have had
		// time to arrive; the result is ignored on purpose.
		host.waitFor(() -> false);
		assertEquals(4, all(cars, FlowView.class).size());

		// The 车模 label shows flipper page 1 with its two pictures.
		labels.getChildAt(1).performClick();
		assertTrue(host.waitFor(() -> flipper.getDisplayedChild() == 1 && all(flipper.getChildAt(1), FlowView.class).size() == 2));

		// The picture's intent names its saved detail file tuku_detail_1_55.xml, with id 55 and
		// width 160 from the list.
		all(cars, FlowView.class).get(0).performClick();
		Intent detail = host.opened(KuTuConentActivity.class);
		assertEquals("tuku_detail_1_55.xml", detail.getStringExtra("filename"));
		assertEquals(55, detail.getIntExtra("id", 0));
		assertEquals(160, detail.getIntExtra("width", 0));

		// the other tabs not on the server: 壁纸 never saved gives the error dialog (the first type's file does not count),
		// 车模 saved by the category visit above opens with the network message; 酷车 from the server
		((RadioButton) total.findViewById(R.id.kutu_bizi)).performClick();
		// 壁纸 shows the error dialog and leaves the tab on picture.
		assertTrue(host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		assertEquals("picture", total.getTabHost().getCurrentTabTag());
		((RadioButton) total.findViewById(R.id.kutu_chemo)).performClick();
		assertTrue(host.waitFor(() -> "follow".equals(total.getTabHost().getCurrentTabTag())));
		// 车模 switches to follow but still toasts connect_no_response, since only the saved copy is
		// read.
		assertEquals(total.getString(R.string.connect_no_response), ShadowToast.getTextOfLatestToast());
		((RadioButton) total.findViewById(R.id.kutu_kuche)).performClick();
		assertTrue(host.waitFor(() -> "picture".equals(total.getTabHost().getCurrentTabTag())));
	}

	@Test
	public void aShowsGalleryAsksForThatShowsPictures() throws Exception {
		OldHost host = new OldHost();
		// as a show's gallery tile opens it
		KutuTotalActivity total = Robolectric.buildActivity(KutuTotalActivity.class, new Intent().putExtra("type", 2).putExtra("siteid", "7")).setup().get();
		// The siteid extra is passed on into the follow tab's content intent.
		assertEquals("7", shadowOf(shadowOf(total.getTabHost()).getSpecByTag("follow")).getContentAsIntent().getStringExtra("siteid"));
		((RadioButton) total.findViewById(R.id.kutu_chemo)).performClick();
		// REQUESTED records the urls StubServer received; the list request must carry type 2 and
		// siteid 7.
		assertTrue(host.waitFor(() -> StubServer.REQUESTED.contains("test.autogallery.example/api/gallerylist.php?page_id=1&type=2&siteid=7")));
	}

	@Test
	public void theWaitingScreenPausedAndResumedStillClosesWhenItsListArrives() {
		ActivityController<WaitingDialog> waiting = Robolectric.buildActivity(WaitingDialog.class).setup();
		// A pause and resume before destroyNetWaiting must not keep the waiting screen from
		// finishing; the last line tears the controller down.
		waiting.pause().resume();
		NetUtil.destroyNetWaiting();
		assertTrue(waiting.get().isFinishing());
		waiting.pause().stop().destroy();
	}

	@Test
	public void aGalleryNextPreviousItsListThePagerAndFavourites() throws Exception {
		OldHost host = new OldHost();
		// Clearing the image cache makes the picture load again instead of coming from an earlier
		// test.
		MemoryImageCache.getInstance().clear();
		host.download("http://test.example/api/gallery.php?id=55&type=1", "tuku_detail_1_55.xml");
		// data is the starting picture index, 0 for the first.
		Intent intent = new Intent().putExtra("filename", "tuku_detail_1_55.xml").putExtra("id", 55).putExtra("data", 0)
				.putExtra("urlname", "http://test.expo-app.example/img/banner1.png").putExtra("width", 160).putExtra("height", 90);
		ActivityController<KuTuConentActivity> controller = Robolectric.buildActivity(KuTuConentActivity.class, intent).setup();
		KuTuConentActivity detail = controller.get();
		TextView caption = detail.findViewById(R.id.look_subtext);
		assertEquals("酷车", ((TextView) detail.findViewById(R.id.kutu_catname)).getText().toString());
		// The caption is the title, two spaces, then position over count.
		assertEquals("红色跑车  1/3", caption.getText().toString());
		// Previous at the first picture stays at 1/3, and three nexts stop at 3/3, so paging holds
		// at both ends.
		detail.findViewById(R.id.kutu_up).performClick();
		assertEquals("红色跑车  1/3", caption.getText().toString());
		detail.findViewById(R.id.kutu_bottom).performClick();
		detail.findViewById(R.id.kutu_bottom).performClick();
		detail.findViewById(R.id.kutu_bottom).performClick();
		assertEquals("红色跑车  3/3", caption.getText().toString());
		detail.findViewById(R.id.kutu_up).performClick();
		assertEquals("红色跑车  2/3", caption.getText().toString());
		ImageView picture = detail.findViewById(R.id.look_adv);
		assertTrue(host.waitFor(() -> picture.getDrawable() instanceof BitmapDrawable));
		// getContent returns the current picture's title.
		assertEquals("红色跑车", KuTuConentActivity.getContent());

		// The first click stores the favourite, the second only reports it as already stored.
		detail.findViewById(R.id.kutu_data).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		detail.findViewById(R.id.kutu_data).performClick();
		assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
		SQLiteDatabase db = SQLiteDatabase.openDatabase(host.app.getDatabasePath("norrilor.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor rows = db.rawQuery("select kutuid, url, width, filename from kutucollect", null);
		assertTrue(rows.moveToFirst());
		assertEquals("55 http://test.expo-app.example/img/banner1.png 160 tuku_detail_1_55.xml",
				rows.getInt(0) + " " + rows.getString(1) + " " + rows.getInt(2) + " " + rows.getString(3));
		// A single row shows the second click added nothing.
		assertEquals(1, rows.getCount());
		db.close();
		// The picture is also written under norrilor/collect, named after the last part of its
		// url.
		assertTrue(host.waitFor(() -> new File(FileUtil.getSdDir() + "/norrilor/collect/banner1.png").exists()));

		// turned sideways: the full-screen pager at the same picture; back upright: the gallery at the pager's page
		Configuration landscape = new Configuration(host.app.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// Turning to landscape opens KuTuBigActivity at the current picture, index 1 (2/3).
		controller.configurationChange(landscape);
		Intent big = host.opened(KuTuBigActivity.class);
		assertEquals(1, big.getIntExtra("imageid", -1));
		ActivityController<KuTuBigActivity> pagerController = Robolectric.buildActivity(KuTuBigActivity.class, big).setup();
		ScrollViewGroup pager = pagerController.get().findViewById(R.id.kutu_big_look);
		// One pager page for each of the three pictures.
		assertEquals(3, pager.getChildCount());
		assertEquals(1, pager.getCurrentScreenIndex());
		Configuration portrait = new Configuration(landscape);
		portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
		// Back upright reopens the gallery at the pager's page, index 1.
		pagerController.configurationChange(portrait);
		assertEquals(1, host.opened(KuTuConentActivity.class).getIntExtra("data", -1));

		// the list of thumbnails in two columns: a tap opens the gallery at that picture
		detail.findViewById(R.id.kutu_list).performClick();
		KuTuList list = Robolectric.buildActivity(KuTuList.class, host.opened(KuTuList.class)).setup().get();
		LinearLayout left = list.findViewById(R.id.casecade1);
		LinearLayout right = list.findViewById(R.id.casecade3);
		// The three thumbnails are split two on the left and one on the right.
		assertEquals("2 1", left.getChildCount() + " " + right.getChildCount());
		// The left column's second child opens picture 2, so the columns alternate: 0 and 2 on the
		// left, 1 on the right.
		left.getChildAt(1).performClick();
		assertEquals(2, host.opened(KuTuConentActivity.class).getIntExtra("data", -1));
	}

	@Test
	public void aGalleryNotDownloadedClosesWithTheNetworkMessage() throws Exception {
		new OldHost();
		// Nothing is pre-saved for gallery 99, so the screen finishes at once with the
		// connect_no_response toast.
		KuTuConentActivity detail = Robolectric.buildActivity(KuTuConentActivity.class,
				new Intent().putExtra("filename", "tuku_detail_1_99.xml")).setup().get();
		assertTrue(detail.isFinishing());
		assertEquals(detail.getString(R.string.connect_no_response), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void splashAdShownAndSavedOnce() throws Exception {
		OldHost host = new OldHost();
		MemoryImageCache.getInstance().clear();
		// as the older home's tile (AnimFrame type 16) does before opening it
		host.download("http://test.autoshow.example/api/index_new.php", "main.xml");
		LogImageActivity ad = Robolectric.buildActivity(LogImageActivity.class).setup().get();
		ImageView image = ad.findViewById(R.id.log_image);
		// Waits for the ad picture from main.xml to load.
		assertTrue(host.waitFor(() -> image.getDrawable() instanceof BitmapDrawable));
		// The first save writes ad1.png under /norrilor/image and toasts success; the second finds
		// the file and only reports that it is already saved.
		ad.findViewById(R.id.log_button).performClick();
		assertEquals("成功保存到/norrilor/image/文件内", ShadowToast.getTextOfLatestToast());
		assertTrue(new File(FileUtil.getSdDir() + "/norrilor/image/ad1.png").exists());
		ad.findViewById(R.id.log_button).performClick();
		assertEquals("图片已经保存到/norrilor/image/", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aGalleryOpenedFromAHomeTileAsksBeforeClosingOnBack() throws Exception {
		OldHost host = new OldHost();
		host.download("http://test.autogallery.example/api/gallerylist.php?page_id=1&type=1&siteid=null", "tuku_1.xml");
		// the home tile opens it on its own, not as a tab
		KuTu kutu = Robolectric.buildActivity(KuTu.class, new Intent().putExtra("type", 1)).setup().get();
		// Opened on its own with type 1, KuTu handles back itself: onKeyDown returns true and
		// shows an exit confirmation.
		assertTrue(kutu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("确定退出程序？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
