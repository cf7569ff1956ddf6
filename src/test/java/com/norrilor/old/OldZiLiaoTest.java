/*
 * Runs the older data library under Robolectric against a stub server. It covers the brand list
 * grouped by letter, with search and refresh, and a brand's file grid with the dialog that adds a
 * file to the download shelf. It also covers the shelf, which sizes, downloads, stops, resumes,
 * opens and deletes files. Each added file becomes a bookshelf row in DB keyed by its download
 * URL. status() reads that row while the downloader updates it, so tests wait on the values seen
 * here: "0" just added, "1" stopped, "3" complete and "5" for a file the server lacks. The static
 * DownloadManager.baoKanDownManager is shared by the shelf screens and cleared before each test.
 */
package com.norrilor.old;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.norrilor.activity.CollectZiliaoActivity;
import com.norrilor.activity.R;
import com.norrilor.activity.ZiLiao;
import com.norrilor.activity.ZiLiaoDialog;
import com.norrilor.activity.ZiLiaoLieBiao;
import com.norrilor.core.util.FileUtil;
import com.norrilor.db.DB;
import com.norrilor.net.DownloadManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older data library: brands, a brand's files, and the download shelf. */
@RunWith(RobolectricTestRunner.class)
public class OldZiLiaoTest {
	/**
	 * Download URLs of the two served files. They are also the keys of their shelf rows.
	 */
	static final String A4L = "http://test.autosite.example/datum/a4l.pdf";
	static final String Q5 = "http://test.autosite.example/datum/q5.pdf";

	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	@Before
	public void newInstall() {
		// The manager is a static field, so it would outlive the previous test's application.
		// Clearing it makes the shelf start without one.
		DownloadManager.baoKanDownManager = null;
	}

	static byte[] served(String name) throws Exception {
		// The bytes the stub server serves for that file, read relative to the working directory.
		return Files.readAllBytes(Paths.get("stubs/server/data/test.autosite.example/datum/" + name));
	}

	static String status(OldHost host, String url) {
		// Throws NullPointerException if no shelf row has that URL yet, so callers poll only after
		// the file was added.
		return DB.getInstance(host.app).getBookshelfDataByDownPath(url).getStatus();
	}

	/** Opens the brand's file list as ZiLiao does, taps file i and adds it in the dialog that opens. */
	static void add(OldHost host, int i) throws Exception {
		// The list file is saved under the name the file screen reads for site 1 and brand 12, so
		// it must exist before the screen is built.
		host.download("http://test.autosite.example/api/carmodeldatalist.php?brandid=12&siteid=1", "1_12_ziliao_list.xml");
		ZiLiaoLieBiao files = Robolectric.buildActivity(ZiLiaoLieBiao.class,
				new Intent().putExtra("siteId", "1").putExtra("brandInfo", "12")).setup().get();
		GridView grid = files.findViewById(R.id.GridView);
		// A null view and id 0 are enough here; the position picks file i.
		grid.performItemClick(null, i, 0);
		// The add button of the dialog that the tap opened puts file i on the shelf.
		Robolectric.buildActivity(ZiLiaoDialog.class, host.opened(ZiLiaoDialog.class)).setup().get().findViewById(R.id.download_text).performClick();
	}

	static int brands(ListView letters, int row) {
		// getChildAt returns only rows that are laid out, so the row must be on screen.
		return ((GridView) letters.getChildAt(row).findViewById(R.id.gv_brandlist)).getCount();
	}

	@Test
	public void theLibraryListsBrandsByLetterFindsOneRefreshesAndOpensABrandsFiles() throws Exception {
		OldHost host = new OldHost();
		// as its tile (AnimFrame) opens it: the brands downloaded, the site and first page set
		host.download("http://test.autoshow.example/api/carmodeldata.php?siteid=1", "1ziliao.xml");
		// These statics are what the tile sets before opening the library. Page 0 is the first
		// page.
		ZiLiao.siteId = "1";
		ZiLiao.page = 0;
		ZiLiao library = Robolectric.buildActivity(ZiLiao.class).setup().get();
		ListView letters = library.findViewById(R.id.ziliao_listview);
		assertEquals(2, letters.getCount());
		assertEquals("B", ((TextView) letters.getChildAt(1).findViewById(R.id.tv_letter)).getText().toString());
		// Before the refresh, the B row holds one brand.
		assertEquals(1, brands(letters, 1));

		EditText search = library.findViewById(R.id.search_edit);
		search.setText("宝");
		GridView found = library.findViewById(R.id.search_gridview);
		// Typing filters asynchronously, so the test waits for the search grid to appear. It holds
		// the single match.
		assertTrue(host.waitFor(() -> found.getVisibility() == View.VISIBLE));
		assertEquals(1, found.getCount());
		search.setText("");
		library.findViewById(R.id.shuaxing).performClick();
		// After the refresh the B row holds two brands, so the list is rebuilt from the newly
		// fetched data rather than the file downloaded above.
		assertTrue(host.waitFor(() -> letters.getVisibility() == View.VISIBLE && letters.getChildCount() == 2 && brands(letters, 1) == 2));

		((GridView) letters.getChildAt(0).findViewById(R.id.gv_brandlist)).performItemClick(null, 0, 0);
		// Tapping the first brand of the first letter opens its file list with the site and brand
		// ids.
		Intent files = host.opened(ZiLiaoLieBiao.class);
		assertEquals("1", files.getStringExtra("siteId"));
		assertEquals("12", files.getStringExtra("brandInfo"));

		library.findViewById(R.id.local_ziliao_un).performClick();
		// The local button flips the library to its second page.
		assertEquals(1, ((ViewFlipper) library.findViewById(R.id.flipper)).getDisplayedChild());
	}

	@Test
	public void aBrandsFileIsAddedOnceAndTheShelfSizesDownloadsAndOpensIt() throws Exception {
		OldHost host = new OldHost();
		host.download("http://test.autosite.example/api/carmodeldatalist.php?brandid=12&siteid=1", "1_12_ziliao_list.xml");
		ZiLiaoLieBiao files = Robolectric.buildActivity(ZiLiaoLieBiao.class,
				new Intent().putExtra("siteId", "1").putExtra("brandInfo", "12")).setup().get();
		assertEquals("奥迪", ((TextView) files.findViewById(R.id.title)).getText().toString());
		GridView grid = files.findViewById(R.id.GridView);
		assertEquals(2, grid.getCount());
		grid.performItemClick(null, 0, 0);
		Intent open = host.opened(ZiLiaoDialog.class);
		// The dialog receives the file's URL as its download extra.
		assertEquals(A4L, open.getStringExtra("download"));
		ZiLiaoDialog dialog = Robolectric.buildActivity(ZiLiaoDialog.class, open).setup().get();
		assertEquals("A4L 用户手册", ((TextView) dialog.findViewById(R.id.title_text)).getText().toString());
		// Opening the dialog caches the file's cover on the card.
		assertTrue(host.waitFor(() -> new File(FileUtil.getSdDir() + "/norrilor/cache/a4l.png").exists()));
		dialog.findViewById(R.id.download_text).performClick();
		assertEquals("请到收藏里查看下载内容!", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isFinishing());
		// Adding finishes the dialog and creates a shelf row with status "0".
		assertEquals("0", status(host, A4L));
		Robolectric.buildActivity(ZiLiaoDialog.class, open).setup().get().findViewById(R.id.download_text).performClick();
		// A second add of the same URL is refused, so the shelf still holds one row.
		assertEquals("已经收藏过此资料！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, DB.getInstance(host.app).CountBookshelfData());

		CollectZiliaoActivity shelf = Robolectric.buildActivity(CollectZiliaoActivity.class).setup().get();
		ListView list = shelf.findViewById(R.id.list_baokan);
		// The shelf starts the queued download by itself. It is done when the row reaches "3" and
		// the progress bar is hidden.
		assertTrue(host.waitFor(() -> "3".equals(status(host, A4L))
				&& list.getChildAt(0).findViewById(R.id.downloadbar1).getVisibility() == View.INVISIBLE));
		byte[] pdf = served("a4l.pdf");
		// The stored size equals the length of the bytes served.
		assertEquals(String.valueOf(pdf.length), DB.getInstance(host.app).getBookshelfDataByDownPath(A4L).getFilesize());
		assertArrayEquals(pdf, Files.readAllBytes(Paths.get(FileUtil.getSdDir() + "/norrilor/datum/a4l.pdf")));
		View row = list.getChildAt(0);
		assertNotNull(((ImageView) row.findViewById(R.id.book1)).getDrawable()); // its cover
		// A row holds two slots. With one file, only the first slot shows.
		assertEquals(View.VISIBLE, row.findViewById(R.id.img_layout1).getVisibility());
		assertEquals(View.INVISIBLE, row.findViewById(R.id.img_layout2).getVisibility());

		row.findViewById(R.id.book1).performClick(); // no pdf viewer on this device
		// With no activity able to view PDFs, the tap shows this message instead of starting
		// anything.
		assertEquals("你没有安装pdf阅读工具！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ResolveInfo viewer = new ResolveInfo();
		viewer.activityInfo = new ActivityInfo();
		viewer.activityInfo.packageName = viewer.activityInfo.name = "pdf.viewer";
		// Registering a PDF viewer makes the same tap start an ACTION_VIEW intent for the
		// downloaded file.
		shadowOf(host.app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW).setType("application/pdf"), viewer);
		row.findViewById(R.id.book1).performClick();
		Intent view = shadowOf(shelf).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		assertEquals(FileUtil.getSdDir() + "/norrilor/datum/a4l.pdf", view.getData().getPath());
	}

	@Test
	public void aFileStoppedWhileSizingKeepsItsSizeAndLoadsOnATapAndOneTheServerLacksFailsItsSize() throws Exception {
		OldHost host = new OldHost();
		// The shelf is built before the file is added, so the new row appears while its size is
		// still being fetched.
		CollectZiliaoActivity shelf = Robolectric.buildActivity(CollectZiliaoActivity.class).setup().get();
		add(host, 1);
		shelf.pdfDatumClick(0); // the newest cover, tapped before its size came: stops it
		// The stop leaves status "1" with the size already known and no file written.
		assertTrue(host.waitFor(() -> "1".equals(status(host, Q5))));
		assertEquals(String.valueOf(served("q5.pdf").length), DB.getInstance(host.app).getBookshelfDataByDownPath(Q5).getFilesize());
		assertFalse(new File(FileUtil.getSdDir() + "/norrilor/datum/q5.pdf").exists());
		// A second tap starts the download and runs it to completion.
		shelf.pdfDatumClick(0);
		assertTrue(host.waitFor(() -> "3".equals(status(host, Q5))));
		assertArrayEquals(served("q5.pdf"), Files.readAllBytes(Paths.get(FileUtil.getSdDir() + "/norrilor/datum/q5.pdf")));

		String gone = "http://test.autosite.example/datum/gone.pdf";
		// The dialog is built directly with the extras it reads. The extra key is spelled massage,
		// and the cover URL is empty.
		Robolectric.buildActivity(ZiLiaoDialog.class, new Intent().putExtra("name", "旧手册").putExtra("download", gone)
				.putExtra("massage", "").putExtra("imageUrl", "")).setup().get().findViewById(R.id.download_text).performClick();
		// The server does not serve this URL, so sizing fails and the row ends at "5".
		assertTrue(host.waitFor(() -> "5".equals(status(host, gone))));
	}

	@Test
	public void aPausedDownloadResumesWhereItStoppedAndADeletedOneLeavesTheShelf() throws Exception {
		OldHost host = new OldHost();
		byte[] pdf = served("q5.pdf");
		String file = FileUtil.getSdDir() + "/norrilor/datum/q5.pdf";
		// as a pause left it in an earlier run: 2048 bytes on the card, the row stopped at 2048
		Files.write(Paths.get(file), Arrays.copyOf(pdf, 2048));
		// The row records 2048 of pdf.length bytes, which the progress bar below shows as its
		// progress and max.
		DB.getInstance(host.app).saveBookshelf(0, Q5, 2048, pdf.length, "q5.png", "q5.pdf", 1, "Q5 用户手册", "20130420120000");
		CollectZiliaoActivity shelf = Robolectric.buildActivity(CollectZiliaoActivity.class).setup().get();
		View row = ((ListView) shelf.findViewById(R.id.list_baokan)).getChildAt(0);
		ProgressBar bar = row.findViewById(R.id.downloadbar1);
		// A stopped row shows its stop text.
		assertEquals(View.VISIBLE, row.findViewById(R.id.stop_text1).getVisibility());
		assertEquals(pdf.length, bar.getMax());
		assertEquals(2048, bar.getProgress());

		row.findViewById(R.id.book1).performClick(); // resume
		row.findViewById(R.id.book1).performClick(); // and stop again: the part it got is kept
		// The length grows past 2048, so the download resumed from the bytes already on the card.
		assertTrue(host.waitFor(() -> Integer.parseInt(DB.getInstance(host.app).getBookshelfDataByDownPath(Q5).getDownlength()) > 2048));
		// The second tap stopped it again.
		assertEquals("1", status(host, Q5));
		row.findViewById(R.id.book1).performClick();
		assertTrue(host.waitFor(() -> "3".equals(status(host, Q5))));
		// The finished file equals the served bytes, so the resumed part was appended after the
		// first 2048.
		assertArrayEquals(pdf, Files.readAllBytes(Paths.get(file)));

		// A long press asks before deleting. Confirming removes the row and the file and hides the
		// slot.
		row.findViewById(R.id.book1).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(host.waitFor(() -> row.findViewById(R.id.img_layout1).getVisibility() == View.INVISIBLE));
		assertEquals(0, DB.getInstance(host.app).CountBookshelfData());
		assertFalse(new File(file).exists());
	}
}
