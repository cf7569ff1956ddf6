/*
 * Drives the older favourites screens under Robolectric against the stub server, which starts once
 * for the class. Each test builds a fresh OldHost and seeds favourites the way the app does: it
 * downloads an article or gallery into the cache, opens its screen and presses save. Then it opens
 * CollectTotalActivity, whose biaoshi extra picks the first tab, and reaches that tab's activity
 * through host.tab. The static exitApp flag is cleared before each test and set again after it, so
 * every test runs between those two steps. save and titles are shared by the article cases.
 */
package com.norrilor.old;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norrilor.activity.CollectActivity;
import com.norrilor.activity.CollectKutuActivity;
import com.norrilor.activity.CollectTotalActivity;
import com.norrilor.activity.CollectZiliaoActivity;
import com.norrilor.activity.KuTuConentActivity;
import com.norrilor.activity.NewsContent;
import com.norrilor.activity.R;
import com.norrilor.config.C_SYSTEM_SETTING;
import com.norrilor.data.Collect;
import com.norrilor.db.DB;
import com.norrilor.net.AsyncDownLoadXml;
import com.norrilor.net.DownloadManager;
import com.norrilor.tools.ImageSdCache;
import com.norrilor.tools.XmlSdBackup;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The older favourites: saved articles, saved pictures and the data shelf, as tabs. */
@RunWith(RobolectricTestRunner.class)
public class OldCollectTest {
	/**
	 * The thumbnail every stub article and gallery points at. The collect folder keeps it by its
	 * last path part, thumb.png, which the tests look up.
	 */
	static final String THUMB = "http://test.expo-app.example/img/thumb.png";

	@BeforeClass
	public static void server() throws Exception {
		// Every download and picture fetched below is answered by this server, so it must be
		// running before any activity is built.
		StubServer.start();
	}

	@Before
	public void olderStart() {
		C_SYSTEM_SETTING.exitApp = false; // as the older start (Loading) leaves it; else the lists close on resume
		// A static that outlives a test within the same process; nulling it keeps each test from
		// starting with a manager left by another.
		DownloadManager.baoKanDownManager = null;
	}

	@After
	public void newerStart() {
		// Set back after every test because the flag is static and shared with the other test
		// classes in the run.
		C_SYSTEM_SETTING.exitApp = true;
	}

	/** Opens an article as its list does (downloaded into the cache) and saves it once its picture is in. */
	static void save(OldHost host, String url, String file, String contentid, String biaoshi) throws Exception {
		// With cacheXml set, the file goes to the XML cache, where NewsContent reads it by
		// contentid. The test then polls for the file rather than for the task.
		AsyncDownLoadXml down = new AsyncDownLoadXml();
		down.cacheXml = true;
		down.execute(url, file, "1");
		assertTrue(host.waitFor(() -> XmlSdBackup.getCacheXmlFile(file) != null));
		// NewsContent is built only after the cache file exists, so its content is on screen
		// before saving.
		NewsContent article = Robolectric.buildActivity(NewsContent.class, new Intent()
				.putExtra("contentid", contentid).putExtra("infocontent", "新车").putExtra("biaoshi", biaoshi)).setup().get();
		// Save is pressed only once the thumbnail is cached, because saving also puts the picture
		// into the collect folder, which is checked right after both saves.
		assertTrue(host.waitFor(() -> ImageSdCache.getImageCacheFile(THUMB) != null));
		article.findViewById(R.id.save_text).performClick();
	}

	/**
	 * Reads the adapter's items, not its child views, so it sees the filtered list as soon as the
	 * search text changes.
	 */
	static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			titles.add(((Collect) list.getItemAtPosition(i)).getTitle());
		}
		return titles;
	}

	@Test
	public void savedArticlesAreListedFoundOpenedAndDeletedWithTheirFiles() throws Exception {
		OldHost host = new OldHost();
		// The news article is saved with biaoshi b. The encyclopedia entry is saved with biaoshi a
		// and passes its file name as contentid.
		save(host, "http://carnews.example/api/information.php?id=101", "101.xml", "101", "b");
		save(host, "http://test.carsite.example/api/baike.php?id=42", "baike_info_42.xml", "baike_info_42.xml", "a");
		assertNotNull(XmlSdBackup.getCollectFile("thumb.png"));
		// biaoshi b opens on the picture tag, which here holds the saved articles, not pictures.
		CollectTotalActivity total = Robolectric.buildActivity(CollectTotalActivity.class, new Intent().putExtra("biaoshi", "b")).setup().get();
		assertEquals("picture", total.getTabHost().getCurrentTabTag());
		CollectActivity articles = host.tab(total, "picture", CollectActivity.class);
		ListView list = articles.findViewById(R.id.collect_listview);
		// ABS, saved last, is listed before the earlier article.
		assertEquals(Arrays.asList("ABS", "紧凑型SUV上市"), titles(list));
		// The second row shows the article's summary under its title.
		assertEquals("这款紧凑型SUV提供1.5T和2.0T两种动力，四月底开始交付。",
				((TextView) list.getChildAt(1).findViewById(R.id.info_adtext2)).getText().toString());
		EditText search = articles.findViewById(R.id.search_edit);
		// 防抱死 is not in the title ABS, yet that row stays, so the search matches more than titles.
		search.setText("防抱死");
		assertEquals(Arrays.asList("ABS"), titles(list));
		// Cleared so that child 0 and child 1 below are again the two full rows.
		search.setText("");

		// The row opens NewsContent with infocontent collect; building it from that intent shows
		// the saved title.
		list.getChildAt(0).performClick();
		Intent open = host.opened(NewsContent.class);
		assertEquals("baike_info_42.xml", open.getStringExtra("contentid"));
		assertEquals("collect", open.getStringExtra("infocontent"));
		NewsContent article = Robolectric.buildActivity(NewsContent.class, open).setup().get();
		assertEquals("ABS", ((TextView) article.findViewById(R.id.content_title)).getText().toString());

		// A long click on the older article asks to delete it; the positive button confirms.
		list.getChildAt(1).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The list shrinks only after the deletion completes, hence the wait.
		assertTrue(host.waitFor(() -> list.getCount() == 1));
		// The remaining entry stores 42, though it was saved with contentid baike_info_42.xml.
		assertEquals("42", DB.getInstance(host.app).fetchAll().get(0).getContent_id());
		assertEquals(1, DB.getInstance(host.app).countCollect());
		assertNull(XmlSdBackup.getCollectFile("101.xml"));
		assertNull(XmlSdBackup.getCollectFile("thumb.png")); // its picture goes too
	}

	@Test
	public void aSavedPictureIsListedOpenedAndDeleted() throws Exception {
		OldHost host = new OldHost();
		// as a gallery picture opens its detail, which saves it
		host.download("http://test.example/api/gallery.php?id=55&type=1", "tuku_detail_1_55.xml");
		// The detail needs the gallery file downloaded first. urlname names the picture that
		// saving copies, and width and height go along with it.
		KuTuConentActivity detail = Robolectric.buildActivity(KuTuConentActivity.class, new Intent()
				.putExtra("filename", "tuku_detail_1_55.xml").putExtra("id", 55).putExtra("data", 0)
				.putExtra("urlname", THUMB).putExtra("width", 80).putExtra("height", 60)).setup().get();
		// kutu_data saves the gallery and copies its picture into the collect folder in the
		// background, so the test waits for the file.
		detail.findViewById(R.id.kutu_data).performClick();
		assertTrue(host.waitFor(() -> XmlSdBackup.getCollectFile("thumb.png") != null));

		// biaoshi a starts on the follow tag, the saved pictures.
		CollectTotalActivity total = Robolectric.buildActivity(CollectTotalActivity.class, new Intent().putExtra("biaoshi", "a")).setup().get();
		assertEquals("follow", total.getTabHost().getCurrentTabTag());
		CollectKutuActivity pictures = host.tab(total, "follow", CollectKutuActivity.class);
		// Saved pictures are laid out in columns; with one saved, the first column holds it alone.
		LinearLayout column = pictures.findViewById(R.id.kutucoll_casecade1);
		assertEquals(1, column.getChildCount());
		ImageView picture = (ImageView) column.getChildAt(0);
		assertNotNull(picture.getDrawable());
		// A tap reopens the detail with the saved file name.
		picture.performClick();
		assertEquals("tuku_detail_1_55.xml", host.opened(KuTuConentActivity.class).getStringExtra("filename"));

		// Confirming the delete finishes this tab and starts the container again with the same
		// biaoshi, which is how the tab is shown afresh.
		picture.performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(host.waitFor(() -> pictures.isFinishing()));
		assertEquals("a", host.opened(CollectTotalActivity.class).getStringExtra("biaoshi"));
		// Both the table row and the copied picture are gone.
		assertTrue(DB.getInstance(host.app).kutufetchAll().isEmpty());
		assertNull(XmlSdBackup.getCollectFile("thumb.png"));
	}

	@Test
	public void emptyFavouritesTabsListNothing() throws Exception {
		OldHost host = new OldHost();
		CollectTotalActivity total = Robolectric.buildActivity(CollectTotalActivity.class, new Intent().putExtra("biaoshi", "b")).setup().get();
		CollectActivity articles = host.tab(total, "picture", CollectActivity.class);
		// With nothing saved, each tab still opens without finishing and lists nothing.
		assertEquals(0, ((ListView) articles.findViewById(R.id.collect_listview)).getCount());
		CollectKutuActivity pictures = host.tab(total, "follow", CollectKutuActivity.class);
		assertEquals(0, ((LinearLayout) pictures.findViewById(R.id.kutucoll_casecade1)).getChildCount());
		// The vote tag is the data shelf.
		CollectZiliaoActivity shelf = host.tab(total, "vote", CollectZiliaoActivity.class);
		ListView rows = shelf.findViewById(R.id.list_baokan);
		assertEquals(4, rows.getCount()); // four empty shelf rows
		// Empty shelf rows keep their slots but hide the image layout as INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, rows.getChildAt(0).findViewById(R.id.img_layout1).getVisibility());
	}

	@Test
	public void favouritesOpenedOnThePicturesGoBackToTheArticlesTab() throws Exception {
		OldHost host = new OldHost();
		CollectTotalActivity total = Robolectric.buildActivity(CollectTotalActivity.class, new Intent().putExtra("biaoshi", "a")).setup().get();
		// The checked radio follows the tab chosen by biaoshi, not the default one.
		assertEquals("follow", total.getTabHost().getCurrentTabTag());
		assertTrue(((RadioButton) total.findViewById(R.id.new_follow)).isChecked());
		((RadioButton) total.findViewById(R.id.new_pic)).performClick();
		// Clicking new_pic switches back to the picture tag, the articles.
		assertEquals("picture", total.getTabHost().getCurrentTabTag());
	}
}
