/*
 * Drives the older brand screens under Robolectric against a stub server, the way OldBaikeTest
 * does. Each test repeats the launcher's download through OldHost, builds the activity from intent
 * extras, and checks views found by id or type. Three static helpers are shared: touch sends a tap
 * at a given height, while texts and all walk the view tree depth-first to collect texts by id or
 * views by class. The later tests call the parser and the parameter table directly, with hand-made
 * input.
 */
package com.norrilor.old;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.norrilor.activity.Brand;
import com.norrilor.activity.KuTuConentActivity;
import com.norrilor.activity.ParameterConfig;
import com.norrilor.activity.PinPaiLieBiao;
import com.norrilor.activity.PinpaiconfigActivity;
import com.norrilor.activity.R;
import com.norrilor.data.BrandList;
import com.norrilor.data.CarParameter;
import com.norrilor.core.util.FileUtil;
import com.norrilor.parser.BrandListParser;
import com.norrilor.view.AnimFrame;
import com.norrilor.view.BaoBiao;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older brand screens: the A–Z directory, a brand's tiles and car series, a model's configuration, the parameter table. */
@RunWith(RobolectricTestRunner.class)
public class OldBrandTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	/**
	 * Sends a DOWN and then an UP 50 ms later at x=5 and height y. Both events carry the same down
	 * time, so the view sees them as one tap.
	 */
	static void touch(View view, float y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, y, 0));
	}

	/** The texts of the views with this id under root, in order. */
	static List<String> texts(View root, int id) {
		// Walks depth-first in pre-order and checks the parent before its children. Only children
		// that are attached count, so for a ListView only rows that have been laid out are read.
		List<String> texts = new ArrayList<>();
		if (root.getId() == id) {
			// Any view with a matching id must be a TextView, or the cast throws
			// ClassCastException.
			texts.add(((TextView) root).getText().toString());
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) root).getChildAt(i), id));
			}
		}
		return texts;
	}

	/** The views of this type under root, in order. */
	static <T> List<T> all(View root, Class<T> type) {
		// Unlike texts, it stops at a matching view and does not look inside it, so a match nested
		// within another match is not collected.
		List<T> found = new ArrayList<>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(all(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return found;
	}

	@Test
	public void directoryByLetterWithRulerAndSearchOpensABrand() throws Exception {
		OldHost host = new OldHost();
		// the older home's brand tile (AnimFrame type 13) downloads the list before opening the directory
		host.download("http://test.autoshow.example/api/brandlist.php", "pinpai_list.xml");
		PinPaiLieBiao directory = Robolectric.buildActivity(PinPaiLieBiao.class).setup().get();
		ListView list = directory.findViewById(R.id.pinpai_listview);
		// The letter headers list only letters that have brands, so C is missing between B and D.
		assertEquals("[A, B, D]", texts(list, R.id.tv_letter).toString());
		assertEquals(2, ((GridView) list.getChildAt(0).findViewById(R.id.gv_brandlist)).getCount());

		// a touch on the ruler at the height of "D" (the 4th of 26 letters) shows the letter and jumps to its row
		View ruler = directory.findViewById(R.id.kd);
		// The ruler splits its height into 26 equal bands, one per letter. D has index 3, so its
		// band runs from 3/26 to 4/26 of the height, and 3.5/26 is its middle. It jumps to row 2
		// because the rows are A, B and D.
		touch(ruler, ruler.getHeight() * 3.5f / 26);
		assertTrue(host.waitFor(() -> list.getSelectedItemPosition() == 2));
		// overlay is a private field read by reflection, so renaming it breaks this test.
		Field field = PinPaiLieBiao.class.getDeclaredField("overlay");
		field.setAccessible(true);
		TextView overlay = (TextView) field.get(directory);
		assertEquals("D", overlay.getText().toString());
		assertEquals(View.VISIBLE, overlay.getVisibility());
		// Running the main looper one second ahead executes the delayed hide that the touch
		// posted.
		shadowOf(directory.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, overlay.getVisibility());
		// a letter with no brands ("C") shows and hides the same way
		touch(ruler, ruler.getHeight() * 2.5f / 26);
		assertEquals("C", overlay.getText().toString());
		shadowOf(directory.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, overlay.getVisibility());

		EditText search = directory.findViewById(R.id.pinp_search_edit);
		GridView results = directory.findViewById(R.id.pinpai_gridview);
		// The search reacts to each text change: "宝" matches one brand and the results grid
		// replaces the letter list.
		search.setText("宝");
		assertTrue(host.waitFor(() -> results.getVisibility() == View.VISIBLE && results.getCount() == 1));
		search.setText("保时捷");
		assertTrue(host.waitFor(() -> results.getCount() == 0));
		// Clearing the text brings back the letter list and hides the results grid.
		search.setText("");
		assertTrue(host.waitFor(() -> list.getVisibility() == View.VISIBLE && results.getVisibility() == View.GONE));

		GridView letterA = list.getChildAt(0).findViewById(R.id.gv_brandlist);
		letterA.performItemClick(null, 0, 0);
		// Clicking the first brand under A sends its id in the "brandId" extra.
		assertEquals("1", host.opened(Brand.class).getStringExtra("brandId"));
	}

	@Test
	public void aBrandsTilesSeriesPanelGalleryAndModelConfiguration() throws Exception {
		OldHost host = new OldHost();
		// as the directory does before opening the brand
		host.download("http://test.brandhub.example/api/brandinfo.php?brandid=1", "danyi_pinpai_1.xml");
		Brand brand = Robolectric.buildActivity(Brand.class, new Intent().putExtra("brandId", "1")).setup().get();
		View tiles = brand.findViewById(R.id.brand_srcoll);
		// Tile captions are read in layout order from the brand's scroll area.
		assertEquals("[品牌专区, 奥迪新闻, 酷车, 开机广告]", texts(tiles, R.id.text).toString());
		// a tile acts by its type: 13 downloads the brand list and opens the directory
		all(tiles, AnimFrame.class).get(0).performClick();
		// A non-null captured intent shows the tile started the directory.
		assertTrue(host.opened(PinPaiLieBiao.class) != null);
		ListView series = brand.findViewById(R.id.panelHandle);
		assertEquals("[A4L, Q5]", texts(series, R.id.car_list).toString());

		// The series panel opens later, so the test waits for it to become visible.
		series.performItemClick(null, 0, 0);
		View panel = brand.findViewById(R.id.panelContainer);
		assertTrue(host.waitFor(() -> panel.getVisibility() == View.VISIBLE));
		assertEquals("[奥迪 A4L]", texts(panel, R.id.car_series_title).toString());
		// The picture count shown in the panel comes from the series' gallery data.
		assertEquals("[共3张图片]", texts(panel, R.id.img_info).toString());
		ListView models = panel.findViewById(R.id.car_series_listview);
		// The result is not asserted here; if the rows never appear, the next assertion fails.
		host.waitFor(() -> models.getChildCount() == 2);
		assertEquals("[2.0T 舒适型, 2.0T 豪华型]", texts(models, R.id.carmodelname).toString());
		// The handle button closes the panel, which again happens later.
		brand.findViewById(R.id.handler_bt).performClick();
		assertTrue(host.waitFor(() -> panel.getVisibility() == View.GONE));

		// the series picture opens its gallery
		panel.findViewById(R.id.default_brand_image).performClick();
		// The gallery file name is built from brand 1 and the series' gallery id 77.
		assertEquals("tuku_detail_1_77.xml", host.opened(KuTuConentActivity.class).getStringExtra("filename"));

		models.performItemClick(null, 0, 0);
		PinpaiconfigActivity config = Robolectric.buildActivity(PinpaiconfigActivity.class, host.opened(PinpaiconfigActivity.class)).setup().get();
		assertEquals("2.0T 舒适型", ((TextView) config.findViewById(R.id.config_title)).getText().toString());
		ExpandableListView groups = config.findViewById(R.id.config_expandable);
		// the first group open: its two rows, then the closed second group
		assertEquals(4, groups.getCount());
		assertEquals("[厂家指导价, 变速器]", texts(groups, R.id.child_onetext).toString());
		assertEquals("[30.5万, 7挡双离合]", texts(groups, R.id.child_twotext).toString());

		// a model without configuration groups
		models.performItemClick(null, 1, 1);
		// The second model has no configuration groups, so the activity finishes during setup and
		// shows a toast.
		PinpaiconfigActivity empty = Robolectric.buildActivity(PinpaiconfigActivity.class, host.opened(PinpaiconfigActivity.class)).setup().get();
		assertTrue(empty.isFinishing());
		assertEquals("配置参数为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void offlineASeriesGalleryOpensFromItsBackup() throws Exception {
		OldHost host = new OldHost();
		host.download("http://test.brandhub.example/api/brandinfo.php?brandid=1", "danyi_pinpai_1.xml");
		Brand brand = Robolectric.buildActivity(Brand.class, new Intent().putExtra("brandId", "1")).setup().get();
		// the server has no gallery 78; an earlier visit saved it
		Files.write(Paths.get(FileUtil.getSdDir() + "/norrilor/backup/tuku_detail_1_78.xml"), "<content/>".getBytes());
		((ListView) brand.findViewById(R.id.panelHandle)).performItemClick(null, 1, 1);
		// Series 78's gallery is not served; the panel still opens from the brand data already
		// loaded.
		View panel = brand.findViewById(R.id.panelContainer);
		assertTrue(host.waitFor(() -> panel.getVisibility() == View.VISIBLE));
		panel.findViewById(R.id.default_brand_image).performClick();
		assertEquals("tuku_detail_1_78.xml", host.opened(KuTuConentActivity.class).getStringExtra("filename"));
		// The picture click falls back to the backup file written above and toasts that it is
		// loading the cached file.
		assertEquals("你的网络不太给力！加载缓存文件！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void seriesPictureAddressComesFromTheFirstAttributeItIsStoredUnderHeight() throws Exception {
		// The input holds one series with an image and a gallery, plus one carmodel_group with a
		// model id and name.
		BrandList list = BrandListParser.XMLParser(new ByteArrayInputStream(("<data><carsinfo><carsid>5</carsid>"
				+ "<carsimage url=\"http://h/a.png\" width=\"160\" height=\"90\"/><carsimagelist number=\"3\" type=\"1\" id=\"77\"/></carsinfo>"
				+ "<carmodellist><carmodel_group><modelid>9</modelid><modelname>m</modelname></carmodel_group></carmodellist></data>").getBytes("UTF-8")));
		// Brand downloads getHeight(): the two swaps cancel out
		assertEquals("http://h/a.png", list.getCarsInfo().getCarsimage().getHeight());
		// The gallery id comes from the id attribute of carsimagelist.
		assertEquals("77", list.getCarsInfo().getCarsImageList().getId());
		// For this input the model entry's group is null even though a carmodel_group element is
		// present.
		assertNull(list.getCarmodelList().get(0).getCarmodelgroup());
	}

	@Test
	public void parameterTableFromItsExtras() throws Exception {
		CarParameter params = new CarParameter();
		// Every public method whose name starts with "set" is called with a single String, so each
		// such setter must take one String argument, or invoke throws.
		for (Method set : CarParameter.class.getMethods()) {
			if (set.getName().startsWith("set")) {
				set.invoke(params, "30.5");
			}
		}
		Intent intent = new Intent().putExtra("title", "奥迪 A4L").putExtra("params", params);
		ParameterConfig table = Robolectric.buildActivity(ParameterConfig.class, intent).setup().get();
		FrameLayout main = table.findViewById(R.id.fl_main);
		// The table view is the first child of fl_main and the close control is the second.
		assertTrue(main.getChildAt(0) instanceof BaoBiao);
		// Drawing onto a 480x800 bitmap runs the table's drawing code with every value filled; any
		// exception fails the test.
		main.getChildAt(0).draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
		main.getChildAt(1).performClick(); // close
		// The close happens on the main looper, so it is idled before checking isFinishing.
		shadowOf(table.getMainLooper()).idle();
		assertTrue(table.isFinishing());
	}
}
