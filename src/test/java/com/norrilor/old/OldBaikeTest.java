/*
 * Drives the older encyclopedia screens under Robolectric against a stub server that is started
 * once for the class. Each test makes a fresh OldHost and first repeats, through host.download,
 * the download the launching screen would make. It then builds the activities directly from the
 * intents the host captured, polling with host.waitFor whenever work finishes later on the main
 * thread. The first test follows the whole path: category tab, latest-entries tab with paging and
 * search, a category's entries, then the article. The other tests cover the failing-article path
 * and the back key.
 */
package com.norrilor.old;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norrilor.activity.BaiKeTwo;
import com.norrilor.activity.Baike;
import com.norrilor.activity.BaikeTotalActivity;
import com.norrilor.activity.NewsContent;
import com.norrilor.activity.R;
import com.norrilor.activity.SubCategory;
import com.norrilor.core.util.FileUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import stubserver.StubServer;

import static com.norrilor.old.OldNewsTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older encyclopedia: categories and latest entries in a tab host, search, paging, a category's entries. */
@RunWith(RobolectricTestRunner.class)
public class OldBaikeTest {

	/**
	 * Runs once before any test, so every test in the class reads its responses from the same
	 * running server.
	 */
	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	@Test
	public void encyclopediaCategoriesLatestSearchAndACategorysEntries() throws Exception {
		OldHost host = new OldHost();
		// the host downloads the list before opening the encyclopedia
		host.download("http://test.service-host.example/api/baikelist.php?", "baike_list.xml");
		BaikeTotalActivity total = Robolectric.buildActivity(BaikeTotalActivity.class).setup().get();
		// host.tab returns the activity behind the "picture" tab, cast to BaiKeTwo; the category
		// tab is the one showing when the tab host starts.
		BaiKeTwo categories = host.tab(total, "picture", BaiKeTwo.class);
		// Despite its id this is a ListView; each row holds a nested grid of child categories,
		// which is read further down.
		ListView rows = categories.findViewById(R.id.gridview);
		assertEquals(2, rows.getCount());
		((RadioButton) total.findViewById(R.id.baike_zuixin)).performClick();
		// The radio click switches tabs later rather than at once, so the test polls until the
		// current tag is "follow".
		assertTrue(host.waitFor(() -> "follow".equals(total.getTabHost().getCurrentTabTag())));

		Baike latest = host.tab(total, "follow", Baike.class);
		ListView list = latest.findViewById(R.id.listview);
		assertEquals(Arrays.asList("ABS", "ESP"), titles(list));
		// text_item is the load-more footer; its click fetches the next page in the background.
		latest.findViewById(R.id.text_item).performClick(); // load more
		assertTrue(host.waitFor(() -> titles(list).size() == 3));
		// The count equals the three titles, so no footer row is left: the footer is dropped once
		// the last page arrives.
		assertEquals(3, list.getCount()); // the last page: the "load more" row is gone
		((EditText) latest.findViewById(R.id.et_keyword)).setText("ABS");
		latest.findViewById(R.id.ib_search).performClick();
		// The search runs in the background, so the test polls until the list holds only the
		// single "ABS" match.
		assertTrue(host.waitFor(() -> titles(list).equals(Arrays.asList("ABS"))));

		// getChildAt only reaches rows that are laid out, so this reads the first category row's
		// grid of children.
		GridView children = rows.getChildAt(0).findViewById(R.id.baike_brandlist);
		children.performItemClick(null, 0, 0);
		// host.opened returns the intent the click tried to start; the extra "catid" carries the
		// child category's id.
		Intent open = host.opened(SubCategory.class);
		assertEquals("11", open.getStringExtra("catid"));
		// Building SubCategory from the captured intent stands in for the launch; its title text
		// comes from that intent.
		SubCategory entries = Robolectric.buildActivity(SubCategory.class, open).setup().get();
		assertEquals("底盘", ((TextView) entries.findViewById(R.id.title)).getText().toString());
		ListView entryList = entries.findViewById(R.id.sub_cateogry_listview);
		assertEquals(Arrays.asList("麦弗逊悬架", "多连杆悬架"), titles(entryList));
		entryList.performItemClick(null, 0, 0);
		Intent article = host.opened(NewsContent.class);
		// NewsContent receives the entry's article as a file name plus a "biaoshi" extra of "a".
		assertEquals("baike_info_51.xml", article.getStringExtra("contentid"));
		assertEquals("a", article.getStringExtra("biaoshi"));
		NewsContent content = Robolectric.buildActivity(NewsContent.class, article).setup().get();
		assertEquals("麦弗逊悬架", ((TextView) content.findViewById(R.id.content_title)).getText().toString());
	}

	@Test
	public void anEntryTheServerCannotGiveOpensFromTheCacheElseTheErrorDialog() throws Exception {
		OldHost host = new OldHost();
		// Only category 11's list is served, so the first click on the second row finds no article
		// to fetch.
		host.download("http://test.baike-api.example/api/baikelist.php?catid=11", "baike_category_list11.xml");
		SubCategory entries = Robolectric.buildActivity(SubCategory.class,
				new Intent().putExtra("catid", "11").putExtra("title", "底盘")).setup().get();
		ListView list = entries.findViewById(R.id.sub_cateogry_listview);
		// the server has no article 52
		list.performItemClick(null, 1, 1);
		// The failure is shown as an alert dialog after the background request ends, so the test
		// polls for it.
		assertTrue(host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(host.app.getString(R.string.connect_no_response), shadowOf(error).getMessage().toString());

		// saved by an earlier visit, where articles go: the cache folder
		Files.write(Paths.get(FileUtil.getSdDir() + "/norrilor/cache/baike_info_52.xml"),
				"<content><id>52</id><title>多连杆悬架</title></content>".getBytes("UTF-8"));
		// The same click now falls back to the file just written under the cache folder, opens
		// NewsContent, and still toasts the no-response message.
		list.performItemClick(null, 1, 1);
		Intent article = host.opened(NewsContent.class);
		assertEquals(host.app.getString(R.string.connect_no_response), ShadowToast.getTextOfLatestToast());
		NewsContent content = Robolectric.buildActivity(NewsContent.class, article).setup().get();
		assertEquals("多连杆悬架", ((TextView) content.findViewById(R.id.content_title)).getText().toString());
	}

	@Test
	public void theLatestEntriesOpenedFromAHomeTileAskBeforeClosingOnBack() throws Exception {
		OldHost host = new OldHost();
		host.download("http://test.service-host.example/api/baikelist.php?", "baike_list.xml");
		// the home tile opens it on its own, not as a tab
		Baike latest = Robolectric.buildActivity(Baike.class, new Intent().putExtra("data", 0)).setup().get();
		// A true result means the back key was consumed: the screen stays open and asks with a
		// confirm dialog instead.
		assertTrue(latest.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("确定退出程序？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
