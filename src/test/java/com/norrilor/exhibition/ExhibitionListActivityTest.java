/*
 * Robolectric tests for ExhibitionListActivity opened as on a first run. open() builds the
 * activity with the first extra and waits until the list, filled from StubServer, holds the
 * expected number of rows. rows() reads the data adapter behind any header wrapping. A location
 * fix comes from stub.location system properties, which a test sets before asking
 * ClientApplication's location client for a fix, then idles and clears.
 */
package com.norrilor.exhibition;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norrilor.activity.R;
import com.norrilor.application.ClientApplication;
import com.norrilor.manager.AppManager;
import com.norrilor.modules.exhibition.ExhibitionListActivity;
import com.norrilor.modules.home.HomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The exhibition list as LoadingPage opens it on a first run, with the list from the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class ExhibitionListActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private ExhibitionListActivity list;
	private ListView rows;

	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Ends with an assertion, so a timeout fails here rather than at some later read.
		assertTrue(done.getAsBoolean());
	}

	private void open(int count) throws InterruptedException {
		list = Robolectric.buildActivity(ExhibitionListActivity.class,
				new Intent(app, ExhibitionListActivity.class).putExtra("first", true)).setup().get();
		rows = ((PullToRefreshListView) list.findViewById(R.id.listView)).getRefreshableView();
		// Waits for the exact count, not just a non-null adapter, so the test sees the fetched
		// list and not an earlier, shorter one.
		await(() -> rows() != null && rows().getCount() == count);
	}

	private Adapter rows() {
		Adapter adapter = rows.getAdapter();
		// A ListView with header or footer views, as the pull-to-refresh list has, wraps its
		// adapter; unwrapping keeps position 0 on the first data row.
		return adapter instanceof WrapperListAdapter ? ((WrapperListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	private View row(int position) {
		return rows().getView(position, null, rows);
	}

	private String text(int position, int id) {
		return ((TextView) row(position).findViewById(id)).getText().toString();
	}

	@Test
	public void locatedExhibitionIsLocalAndChoosingAnotherAsksFirst() throws Exception {
		new AppManager(app).setPermission(true);
		String[][] fix = {{"latitude", "39.9"}, {"longitude", "116.4"}, {"city", "北京"}, {"province", "北京市"}};
		for (String[] value : fix) {
			System.setProperty("stub.location." + value[0], value[1]);
		}
		// Idling delivers the fix before the properties are cleared below, so the next test in
		// this class sees no location.
		ClientApplication.mLocationClient.requestLocation();
		shadowOf(Looper.getMainLooper()).idle();
		for (String[] value : fix) {
			System.clearProperty("stub.location." + value[0]);
		}
		open(4);
		// The fix is in Beijing, so row 0 is the local exhibition, row 1 the recommended one, and
		// then comes one row per letter group.
		assertEquals("本地车展 北京冬季车展 推荐车展 北京冬季车展 B 北京冬季车展 S 上海春季车展",
				text(0, R.id.index) + " " + text(0, R.id.name) + " " + text(1, R.id.index) + " " + text(1, R.id.name)
						+ " " + text(2, R.id.index) + " " + text(2, R.id.name) + " " + text(3, R.id.index) + " " + text(3, R.id.name));
		assertTrue(new AppManager(app).getExhibition().contains("\"id\":\"12\""));

		PullToRefreshListView pull = (PullToRefreshListView) list.findViewById(R.id.listView);
		// Touches down at y 10, moves down to 400 and releases: a pull long enough to start a
		// refresh, as the next assertion checks.
		for (int[] touch : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 70}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
			pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, touch[0], 100, touch[1], 0));
		}
		assertTrue(pull.isRefreshing());
		await(() -> !pull.isRefreshing());
		// The refresh rebuilds the list rather than appending to it, so it still has four rows.
		assertEquals(4, rows().getCount());

		row(0).findViewById(R.id.view).performClick();
		assertEquals("12", shadowOf(app).getNextStartedActivity().getStringExtra("id"));
		row(3).findViewById(R.id.view).performClick();
		// Choosing an exhibition other than the located one starts nothing until the confirm
		// dialog is accepted; accepting saves 15, opens Home on it and closes the list.
		assertEquals(null, shadowOf(app).getNextStartedActivity());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent home = shadowOf(app).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("15", home.getStringExtra("id"));
		assertTrue(new AppManager(app).getExhibition().contains("\"id\":\"15\""));
		assertTrue(list.isFinishing());
	}

	@Test
	public void withoutLocationSearchFiltersAndBackShowsTheNote() throws Exception {
		open(4);
		// With no fix, the local row shows the failure text and hides its button.
		assertEquals("本地车展：定位失败", text(0, R.id.index));
		assertEquals(View.GONE, row(0).findViewById(R.id.view).getVisibility());

		list.onBackPressed();
		// On a first run, back shows exhibition_note and keeps the list open instead of leaving
		// without a choice.
		assertEquals(app.getString(R.string.exhibition_note),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertTrue(!list.isFinishing());

		EditText search = (EditText) list.findViewById(R.id.search);
		search.setText("上海");
		// Filtering happens as the text changes, with no idle needed: 上海 keeps one row and 广州
		// none.
		assertEquals(1, rows().getCount());
		assertEquals("上海春季车展", text(0, R.id.name));
		search.setText("广州");
		assertEquals(0, rows().getCount());
	}
}
