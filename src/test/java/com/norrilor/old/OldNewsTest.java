/*
 * Robolectric tests drive the older news screens against a stub server that is started once for
 * the class. They cover the tab host that switches categories, a category list that pages through
 * a "load more" row and reloads after a downward drag, the article screen with its font size and
 * favourites, and a list read from a saved file. Each test makes a fresh OldHost, seeds the
 * downloads or files it needs, builds the activity, then checks views, intent extras, requests
 * recorded by the stub and database rows. Background work is awaited with host.waitFor and a
 * condition, so each assertion after a wait relies on that condition having become true.
 */
package com.norrilor.old;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norrilor.activity.Info;
import com.norrilor.activity.InfoTotalActivity;
import com.norrilor.activity.NewsContent;
import com.norrilor.activity.R;
import com.norrilor.config.C_SYSTEM_SETTING;
import com.norrilor.core.util.FileUtil;
import com.norrilor.data.Collect;
import com.norrilor.data.Content;
import com.norrilor.db.DB;
import com.norrilor.net.AsyncDownLoadXml;
import com.norrilor.tools.NetUtil;
import com.norrilor.tools.XmlSdBackup;
import com.norrilor.util.SettingUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older news: the tab host of categories, a category's paged list, and the article with favourites. */
@RunWith(RobolectricTestRunner.class)
public class OldNewsTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	/**
	 * Counts only rows whose item is a Content; any other row, such as the "load more" row, is
	 * skipped, which is why titles can be shorter than getCount.
	 */
	static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i) instanceof Content) {
				titles.add(((Content) list.getItemAtPosition(i)).getTitle());
			}
		}
		return titles;
	}

	/**
	 * Tabs, paging, reload and the article intent, all in one category run.
	 */
	@Test
	public void newsTabsPagesRefreshesAndOpensTheArticle() throws Exception {
		OldHost host = new OldHost();
		// the host downloads the first category before opening the news
		host.download("http://api.carnews.example/api/informationlist.php?pageid=1&catid=4", "info4.xml");
		InfoTotalActivity total = Robolectric.buildActivity(InfoTotalActivity.class, new Intent().putExtra("infoid", 4)).setup().get();
		assertEquals("周边", ((RadioButton) total.findViewById(R.id.info_zhoubian)).getText().toString());
		((RadioButton) total.findViewById(R.id.info_hangye)).performClick();
		// The tab switch is awaited, and then the intent behind the "follow" tab must carry
		// category 5.
		assertTrue(host.waitFor(() -> "follow".equals(total.getTabHost().getCurrentTabTag())));
		assertEquals(5, shadowOf(shadowOf(total.getTabHost()).getSpecByTag("follow")).getContentAsIntent().getIntExtra("infoid", 0));

		// host.tab hands back the Info activity hosted in the "picture" tab, whose list and header
		// are checked next.
		Info info = host.tab(total, "picture", Info.class);
		ListView list = info.findViewById(R.id.info_listview);
		assertEquals("新款轿车亮相春季车展", ((TextView) info.findViewById(R.id.info_image_title)).getText().toString());
		assertEquals(Arrays.asList("紧凑型SUV上市", "你最期待哪款新车", "电动车续航再提升"), titles(list));
		// The last position is the "load more" row, so clicking it asks for page 2.
		int more = list.getCount() - 1;
		list.performItemClick(null, more, list.getItemIdAtPosition(more));
		// Page 2 adds two titles to the three of page 1, which gives 5.
		assertTrue(host.waitFor(() -> titles(list).size() == 5));
		assertEquals("跑车限量发售", titles(list).get(4));
		assertEquals(6, list.getCount()); // page 2 was the last: no "load more" row

		// A press at y=10 and a release at y=200, 300 ms later, is a 190-pixel downward drag. The
		// list then reloads page 1, so it shows three titles again.
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, 200, 0));
		assertTrue(host.waitFor(() -> titles(list).size() == 3));

		// Position 1 is the first article row. Its click must start NewsContent with the id, the
		// category text and the biaoshi extra taken from the list.
		list.performItemClick(null, 1, list.getItemIdAtPosition(1));
		Intent article = host.opened(NewsContent.class);
		assertEquals("101", article.getStringExtra("contentid"));
		assertEquals("新车", article.getStringExtra("infocontent"));
		assertEquals("b", article.getStringExtra("biaoshi"));
	}

	/**
	 * A siteid extra on Info must follow every tab. Tapping the second tab requests catid 5 with
	 * &siteid=7 appended.
	 */
	@Test
	public void aShowsNewsAsksForThatShowsListOnEveryTab() throws Exception {
		OldHost host = new OldHost();
		// as a show's news tile opens it, with the show's first category saved
		host.download("http://api.carnews.example/api/informationlist.php?pageid=1&catid=4", "info74.xml");
		Info info = Robolectric.buildActivity(Info.class, new Intent().putExtra("infoid", 4).putExtra("siteid", "7")).setup().get();
		((ViewGroup) info.findViewById(R.id.tab_layout)).getChildAt(1).performClick();
		// REQUESTED holds URLs without their scheme, hence the bare host in the string.
		assertTrue(host.waitFor(() -> StubServer.REQUESTED.contains("carnews.example/api/informationlist.php?pageid=1&catid=5&siteid=7")));
	}

	/**
	 * Two tabs tapped in quick succession: the dialog shown by the first tap is captured before
	 * the second tap can replace it.
	 */
	@Test
	public void twoTabsTappedBeforeTheirListsArriveLeaveNoWaitingShown() throws Exception {
		OldHost host = new OldHost();
		host.download("http://api.carnews.example/api/informationlist.php?pageid=1&catid=4", "info4.xml");
		InfoTotalActivity total = Robolectric.buildActivity(InfoTotalActivity.class, new Intent().putExtra("infoid", 4)).setup().get();
		((RadioButton) total.findViewById(R.id.info_hangye)).performClick();
		Dialog waiting = ShadowDialog.getLatestDialog();
		((RadioButton) total.findViewById(R.id.info_cheshang)).performClick();
		// Both the captured dialog and NetUtil's own progress flag must be cleared once both loads
		// end.
		assertTrue(host.waitFor(() -> !waiting.isShowing() && !NetUtil.isProgressDialogShow()));
	}

	@Test
	public void articleShowsItsFileInTheStoredFontSizeAndIsAddedToFavourites() throws Exception {
		OldHost host = new OldHost();
		SettingUtil.saveFontSize(host.app, C_SYSTEM_SETTING.FONT_BIG_SIZE);
		// as the news list downloads it before opening the article
		AsyncDownLoadXml down = new AsyncDownLoadXml();
		// With cacheXml set, the download is written where XmlSdBackup.getCacheXmlFile finds it,
		// and the wait below holds until that file exists.
		down.cacheXml = true;
		down.execute("http://carnews.example/api/information.php?id=101", "101.xml", "1");
		assertTrue(host.waitFor(() -> XmlSdBackup.getCacheXmlFile("101.xml") != null));
		NewsContent article = Robolectric.buildActivity(NewsContent.class, new Intent()
				.putExtra("contentid", "101").putExtra("infocontent", "新车").putExtra("biaoshi", "b")).setup().get();
		assertEquals("紧凑型SUV上市", ((TextView) article.findViewById(R.id.content_title)).getText().toString());
		// The body text is the first child of content_layout, so its text and size are checked
		// there.
		TextView text = (TextView) ((LinearLayout) article.findViewById(R.id.content_layout)).getChildAt(0);
		assertTrue(text.getText().toString().startsWith("这款紧凑型SUV"));
		assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, article.getResources().getDisplayMetrics()), text.getTextSize(), 0.01);
		// contentIds is a static collection, so the viewed id stays in it after the activity.
		assertTrue(NewsContent.contentIds.contains("101"));

		article.findViewById(R.id.save_text).performClick();
		// A second tap on save must not add a second favourite. Only one row is expected, with the
		// id, title and biaoshi of the article.
		article.findViewById(R.id.save_text).performClick();
		assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
		List<Collect> rows = DB.getInstance(host.app).fetchAll();
		assertEquals(1, rows.size());
		assertEquals("101", rows.get(0).getContent_id());
		assertEquals("紧凑型SUV上市", rows.get(0).getTitle());
		assertEquals("b", rows.get(0).getShibie());
		// Saving also keeps the article's XML under the collected files.
		assertNotNull(XmlSdBackup.getCollectFile("101.xml"));
	}

	@Test
	public void aListWithoutAMoreElementShowsItsItemsWithoutALoadMoreRow() throws Exception {
		OldHost host = new OldHost();
		// a category's list saved by an earlier visit, whose server sent no "more" element
		Files.write(Paths.get(FileUtil.getSdDir() + C_SYSTEM_SETTING.DIR_BACKUP_XML + "info9.xml"), ("<main><categorylist/>"
				+ "<channelID>9</channelID><contentlist><content vote=\"0\"><id>201</id><title>新能源车型上市</title>"
				+ "<description>续航六百公里。</description></content></contentlist>"
				+ "<adimage url=\"http://test.expo-app.example/img/ad1.png\" width=\"320\" height=\"480\" link=\"\"/></main>").getBytes("UTF-8"));
		// The category 9 file written just above is the list source: one item and no "more"
		// element.
		Info info = Robolectric.buildActivity(Info.class, new Intent().putExtra("infoid", 9)).setup().get();
		ListView list = info.findViewById(R.id.info_listview);
		assertEquals(Arrays.asList("新能源车型上市"), titles(list));
		// Subtracting the header rows from the adapter count leaves 1, the single item, so no
		// footer row was added.
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount());
	}
}
