/*
 * Tests ExhibitionManager's rules with no network. load() parses group JSON and hands it to the
 * singleton manager. The manager's state then backs the local, recommended and grouped lists that
 * ExhibitionAdapter turns into rows. The singleton keeps whatever the last load() gave it, so each
 * test loads its own data before asking.
 */
package com.norrilor.exhibition;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norrilor.activity.R;
import com.norrilor.modules.exhibition.Exhibition;
import com.norrilor.modules.exhibition.ExhibitionAdapter;
import com.norrilor.modules.exhibition.ExhibitionData;
import com.norrilor.modules.exhibition.ExhibitionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The rules the exhibition list rests on: local choice, grouping with recommended rows, date label. */
@RunWith(RobolectricTestRunner.class)
public class ExhibitionRulesTest {
	private final ExhibitionManager manager = ExhibitionManager.getInstance();

	private static String e(String id, String city, String province, String active, String start, String end) {
		// Builds one exhibition as JSON. Ids starting with b also get pos 1, which puts them in
		// the recommended list, as the row test shows.
		return "{\"id\":\"" + id + "\",\"description\":\"展" + id + "\",\"cityname\":\"" + city + "\",\"provincename\":\"" + province
				+ "\",\"isactive\":\"" + active + "\",\"start\":\"" + start + "\",\"end\":\"" + end + "\"" + (id.startsWith("b") ? ",\"pos\":\"1\"" : "") + "}";
	}

	private List<Exhibition> load(String json) {
		List<ExhibitionData> groups = new Gson().fromJson(json, new TypeToken<List<ExhibitionData>>() {}.getType());
		return manager.getAllExhibition(groups);
	}

	@Test
	public void localChoiceGoesCityActiveProvinceActiveCityEndedProvinceEnded() {
		load("[{\"groupname\":\"A\",\"exhibitionlist\":[" + e("1", "北京", "北京市", "1", "2027-01-10", "2027-01-20") + ","
				+ e("2", "北京", "北京市", "1", "2026-12-10", "2026-12-20") + "," + e("3", "延庆", "北京市", "1", "2027-03-01", "2027-03-05") + ","
				+ e("4", "上海", "上海市", "0", "2026-04-20", "2026-05-01") + "," + e("5", "上海", "上海市", "0", "2026-09-20", "2026-10-01") + ","
				+ e("6", "嘉定", "上海市", "1", "2027-04-01", "2027-04-05") + "," + e("7", "广州", "广东省", "0", "2026-04-20", "2026-05-01") + ","
				+ e("8", "广州", "广东省", "0", "2026-09-20", "2026-10-01") + "," + e("9", "深圳", "广东省", "0", "2026-10-20", "2026-11-01") + "]}]");
		String picks = "";
		for (String[] place : new String[][] {{"北京", "北京市"}, {"延庆", "北京市"}, {"上海", "上海市"}, {"广州", "广东省"}, {"佛山", "广东省"}}) {
			Exhibition local = manager.getLocationExhibition(place[0], place[1]);
			picks += local.getId() + local.getFirstLetter() + " ";
		}
		// For 北京, 2 and 1 are both active city matches and 2, starting 2026-12-10, wins. 延庆 has
		// its own active 3. 上海's entries are inactive, so the province's active 6 in 嘉定 is taken.
		// Nothing in 广东省 is active, so 广州 takes its later-dated ended entry 8, and 佛山, with no
		// city match, takes the latest province entry 9.
		assertEquals("2本地车展 3本地车展 6本地车展 8本地车展 9本地车展 ", picks);
		// Asking for local choices leaves group header A at position 1 of the grouped list.
		assertEquals("A", manager.getExhibitionList().get(1).getFirstLetter());
		// An unknown place, or an empty city even in a known province, gives an exhibition with no
		// id, labelled as a failed fix.
		for (Exhibition none : new Exhibition[] {manager.getLocationExhibition("杭州", "浙江省"), manager.getLocationExhibition("", "北京市")}) {
			assertNull(none.getId());
			assertEquals("本地车展：定位失败", none.getFirstLetter());
		}
	}

	private List<View> rows() {
		String json = "[{\"groupname\":\"B\",\"exhibitionlist\":[" + e("b1", "北京", "北京市", "1", "2026-12-10", "2026-12-20") + ","
				+ e("2", "北京", "北京市", "0", "2026-01-10", "2026-01-20").replace("}", ",\"isend\":\"1\"}") + "]},{\"groupname\":\"S\",\"exhibitionlist\":["
				+ e("b3", "上海", "上海市", "1", "2027-04-20", "2027-04-29").replace("}", ",\"isend\":\"0\"}") + "]}]";
		// Loaded twice to show that a reload replaces earlier data: each exhibition appears only
		// once per section in the rows below.
		load(json);
		load(json);
		List<Exhibition> shown = new ArrayList<>(manager.getRecommendList());
		shown.addAll(manager.getExhibitionList());
		ExhibitionAdapter adapter = new ExhibitionAdapter(RuntimeEnvironment.getApplication(), shown, false);
		List<View> rows = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			rows.add(adapter.getView(i, null, new FrameLayout(RuntimeEnvironment.getApplication())));
		}
		return rows;
	}

	private static String text(View row, int id) {
		TextView view = (TextView) row.findViewById(id);
		// Hidden views read as -, so the expected string records visibility as well as text.
		return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "-";
	}

	@Test
	public void recommendedCopiesComeFirstThenEachGroupUnderOneHeader() {
		String shown = "";
		for (View row : rows()) {
			shown += text(row, R.id.index) + "/" + text(row, R.id.name) + "/" + text(row, R.id.city)
					+ "/" + (row.findViewById(R.id.line).getVisibility() == View.VISIBLE) + " ";
		}
		// Recommended rows come first under one 推荐车展 header with no city shown. Each group's
		// letter shows only on its first row, and the divider line is visible only where the next
		// row is in the same section.
		assertEquals("推荐车展/展b1/-/true -/展b3/-/false B/展b1/北京/true -/展2/北京/false S/展b3/上海/false ", shown);
	}

	@Test
	public void dateLabelShowsDottedDatesUntilTheExhibitionHasEnded() {
		List<View> rows = rows();
		// Row 1 is b3, not ended, with both dates dotted in full; row 3 is exhibition 2, which has
		// isend 1.
		assertEquals("2027.04.20-2027.04.29", text(rows.get(1), R.id.time));
		assertEquals("已结束", text(rows.get(3), R.id.time));
	}
}
