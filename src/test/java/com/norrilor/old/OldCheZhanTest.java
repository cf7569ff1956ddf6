/*
 * Robolectric tests cover the older auto-show screens, most of them through an OldHost that
 * pre-saves responses with download() as the older screens did before opening. The same OldHost
 * records started activities for opened() and polls with waitFor(). The helpers here read texts by
 * id, find the chosen category tab of a map screen, collect visible AnimImageView tiles
 * depth-first, and build one- and two-finger touches. Two tests share pickBrand, which opens show
 * 7, waits for its venue map and picks the first brand, so their later checks depend on that
 * choice. The last test feeds the XML parsers short documents built with OldPartsTest.xml.
 */
package com.norrilor.old;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.norrilor.adapter.PopUpList1Adapter;
import com.norrilor.activity.BirdView;
import com.norrilor.activity.Brand;
import com.norrilor.activity.ChangGuanContentActivity;
import com.norrilor.activity.CheZhan;
import com.norrilor.activity.CheZhanLieBiao;
import com.norrilor.activity.MapContentActivity;
import com.norrilor.activity.MapItemizedOverlay;
import com.norrilor.activity.MapTotalActivity;
import com.norrilor.activity.R;
import com.norrilor.activity.RoutePlan;
import com.norrilor.data.BrandInfo;
import com.norrilor.data.ChangGuanVenues;
import com.norrilor.data.CheZhanDetailData;
import com.norrilor.data.MainRow;
import com.norrilor.data.MapAddress;
import com.norrilor.parser.ChangGuanContentParser;
import com.norrilor.parser.CheZhanDetailParser;
import com.norrilor.parser.CheZhanPinPaiParser;
import com.norrilor.parser.MapParser;
import com.norrilor.view.AnimFrame;
import com.norrilor.view.AnimImageView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static com.norrilor.old.OldPartsTest.xml;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older auto-show screens: the show list, one show with its venue map, a hall, the bird's-eye map, the surroundings map. */
@RunWith(RobolectricTestRunner.class)
public class OldCheZhanTest {

	@BeforeClass
	public static void server() throws Exception {
		// Started once for the class; the screens here load their lists, images and places from
		// it.
		StubServer.start();
	}

	/**
	 * Casts the view found by id to TextView, so a missing view throws NullPointerException and a
	 * view of another type throws ClassCastException.
	 */
	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static String text(Activity screen, int id) {
		// Searches the whole decor view, so views outside the content area are found too.
		return text(screen.getWindow().getDecorView(), id);
	}

	/** The category tabs of a map screen: which one is marked chosen. */
	static int chosenTab(MapItemizedOverlay screen) {
		// A tab counts as chosen when the first child of its LinearLayout is visible; -1 means no
		// tab is marked.
		LinearLayout tabs = screen.findViewById(R.id.map_titlename);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			if (((LinearLayout) tabs.getChildAt(i)).getChildAt(0).getVisibility() == View.VISIBLE) {
				return i;
			}
		}
		return -1;
	}

	/** The tiles shown under a view: each tile's picture, which carries its type and parameter. */
	static List<AnimImageView> tiles(View view) {
		List<AnimImageView> tiles = new ArrayList<>();
		// Only visible AnimImageViews count, and the search does not descend past a tile; children
		// are visited in index order, so tiles come out in layout order.
		if (view instanceof AnimImageView && view.isShown()) {
			tiles.add((AnimImageView) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				tiles.addAll(tiles(((ViewGroup) view).getChildAt(i)));
			}
		}
		return tiles;
	}

	static List<String> siteIds(View view) {
		List<String> ids = new ArrayList<>();
		for (AnimImageView tile : tiles(view)) {
			// In the show list each tile's parameter is its show's site id, which is what the
			// searches below compare.
			ids.add(tile.getParamter());
		}
		return ids;
	}

	static void touch(View view, int action, float x, float y) {
		// One-finger event with both times at zero and no meta state.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** A touch of two fingers, the second gap pixels right of the first at (x, y). */
	static void touch(View view, int action, float x, float y, float gap) {
		// Pointer ids are 0 and 1 and both share y; x is x and x + gap, e.g. x 300 and gap 5 give
		// 300 and 305.
		MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		for (int i = 0; i < 2; i++) {
			fingers[i].id = i;
			at[i].x = x + i * gap;
			at[i].y = y;
		}
		// Arguments after the arrays: no meta or button state, precision 1 on both axes, then
		// device, edge flags, source and flags all 0.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/** Opens show 7 as the list's tile does and picks the brand 奥迪 from the brand list. */
	static CheZhan pickBrand(OldHost host) throws Exception {
		// Pre-saves show 7's info as 7zhezhan.xml, so CheZhan finds it as if the list tile had
		// fetched it.
		host.download("http://test.autoshow.example/api/siteinfo.php?siteid=7", "7zhezhan.xml");
		CheZhan show = Robolectric.buildActivity(CheZhan.class, new Intent().putExtra("siteid", "7")).setup().get();
		ImageView venueMap = show.findViewById(R.id.image_bg);
		// Waits for the venue map image before any button is used.
		assertTrue(host.waitFor(() -> venueMap.getDrawable() != null));
		ViewGroup buttons = show.findViewById(R.id.container_right);
		buttons.getChildAt(0).findViewById(R.id.image).performClick(); // 品牌
		// The pop-up list shows after the brand data loads; two rows are expected, and the first
		// row's inner grid holds its brands.
		assertTrue(host.waitFor(() -> show.findViewById(R.id.list) != null
				&& ((ListView) show.findViewById(R.id.list)).getChildCount() == 2));
		ListView letters = show.findViewById(R.id.list);
		ListView brands = letters.getChildAt(0).findViewById(R.id.gv_brandlist);
		// Position 0 of the first letter's brands is 奥迪, whose tag and mark the later tests look
		// for.
		brands.performItemClick(null, 0, 0);
		return show;
	}

	@Test
	public void showListTilesSearchAndATileOpensItsShow() throws Exception {
		OldHost host = new OldHost();
		// the host downloads the list before opening it
		host.download("http://test.autoshow.example/api/sitelist.php", "chenzhanlist.xml");
		CheZhanLieBiao list = Robolectric.buildActivity(CheZhanLieBiao.class).setup().get();
		assertEquals("车展专区", text(list, R.id.title));
		View shows = list.findViewById(R.id.srcoll);
		// All four shows appear as tiles, in site id order.
		assertEquals(Arrays.asList("7", "8", "9", "10"), siteIds(shows));
		((EditText) list.findViewById(R.id.search_edit)).setText("2013");
		// three matches fill one row: no row of the earlier list is left below it
		assertEquals(Arrays.asList("7", "8", "10"), siteIds(shows));
		((EditText) list.findViewById(R.id.search_edit)).setText("广州");
		// Searching 广州 leaves show 7 alone.
		assertEquals(Arrays.asList("7"), siteIds(shows));

		((AnimFrame) tiles(shows).get(0).getParent().getParent()).performClick();
		// The tile's grandparent AnimFrame takes the click and opens CheZhan with siteid 7.
		assertEquals("7", host.opened(CheZhan.class).getStringExtra("siteid"));
	}

	@Test
	public void aShowsTilesVenueMapBrandTagAndVenueList() throws Exception {
		OldHost host = new OldHost();
		CheZhan show = pickBrand(host);
		// The schedule text comes from show 7's info.
		assertEquals("11.22-12.01", text(show, R.id.text2_1));
		// the logo and the schedule, then the tiles
		List<AnimImageView> tiles = tiles(show.findViewById(R.id.lsrcoll));
		// Five visible tiles; the third is 周边, with image type 24 and site id 7.
		assertEquals(5, tiles.size());
		assertEquals("周边", text((View) tiles.get(2).getParent(), R.id.text));
		assertEquals(24, tiles.get(2).getImageType());
		assertEquals("7", tiles.get(2).getSiteId());

		// the brand's tag on the venue map opens its hall, pointing at its booth
		AbsoluteLayout layer = show.findViewById(R.id.lsrcoll).findViewWithTag("ChangGuan");
		// The brand's tag is the last child of the ChangGuan layer, so it was added after the pick
		// in pickBrand.
		View tag = layer.getChildAt(layer.getChildCount() - 1);
		assertEquals("奥迪", text(tag, R.id.tag_text));
		tag.performClick();
		Intent hall = host.opened(ChangGuanContentActivity.class);
		// The hall image url comes from the picked brand's venue.
		assertEquals("http://test.expo-data.example/img/hall3.png", hall.getStringExtra("url"));
		ChangGuanContentActivity hallScreen = Robolectric.buildActivity(ChangGuanContentActivity.class, hall).setup().get();
		// Building the hall screen from that intent and waiting for imageId checks that it loads.
		assertTrue(host.waitFor(() -> hallScreen.findViewById(R.id.imageId).getVisibility() == View.VISIBLE));

		// the venue list: a venue without a map says so, one with a map opens its hall
		host.started.clear();
		ViewGroup buttons = show.findViewById(R.id.container_right);
		buttons.getChildAt(1).findViewById(R.id.image).performClick(); // 展馆
		// The venue pop-up reuses the list id of the brand pop-up, so it is recognised by its
		// PopUpList1Adapter and its two venues.
		assertTrue(host.waitFor(() -> show.findViewById(R.id.list) != null
				&& ((ListView) show.findViewById(R.id.list)).getAdapter() instanceof PopUpList1Adapter
				&& ((ListView) show.findViewById(R.id.list)).getCount() == 2));
		ListView venues = show.findViewById(R.id.list);
		// Venue 0 has no map and only toasts; venue 1 opens hall 3.
		venues.performItemClick(null, 0, 0);
		assertEquals("没有找到展馆图", ShadowToast.getTextOfLatestToast());
		venues.performItemClick(null, 1, 1);
		hall = host.opened(ChangGuanContentActivity.class);
		assertEquals("3", hall.getStringExtra("id"));
	}

	@Test
	public void hallTapInsideABoothOpensThatBrandAndOutsideEveryBoothNothing() throws Exception {
		OldHost host = new OldHost();
		// Pre-saves the exhibitor list of site 7, venue 3, from which the hall gets its booth
		// rectangles.
		host.download("http://test.expo-data.example/api/exhibitorslist.php?siteid=7&venuesid=3", "changguan3.xml");
		ChangGuanContentActivity hall = Robolectric.buildActivity(ChangGuanContentActivity.class, new Intent()
				.putExtra("url", "http://test.expo-data.example/img/hall3.png").putExtra("id", "3")
				.putExtra("isIndexIntentState", false)).setup().get();
		// Closes the guide overlay so later touches reach the hall image.
		hall.findViewById(R.id.changg_funk_view).performClick(); // past the guide
		ImageView image = hall.findViewById(R.id.changguang_image);
		assertTrue(host.waitFor(() -> image.getDrawable() != null));
		host.started.clear();
		// outside every booth, and on a booth's edge: nothing opens
		touch(image, MotionEvent.ACTION_DOWN, 150, 300);
		touch(image, MotionEvent.ACTION_DOWN, 20, 60);
		touch(image, MotionEvent.ACTION_DOWN, 150, 60);
		// Neither the point outside every booth nor the two edge points may open anything, so a
		// point must lie strictly inside a booth.
		assertNull(host.opened(Brand.class));
		assertTrue(host.started.isEmpty());
		// (200, 100) lies inside booth 56, which opens Brand full screen.
		touch(image, MotionEvent.ACTION_DOWN, 200, 100);
		Intent brand = host.opened(Brand.class);
		assertEquals("56", brand.getStringExtra("brandId"));
		assertTrue(brand.getBooleanExtra("isfullscreen", false));
	}

	@Test
	public void birdsEyeMapMarksThePickedBrandAndItsMarkOpensTheHall() throws Exception {
		OldHost host = new OldHost();
		pickBrand(host);
		// Clears the launches pickBrand recorded, so the checks below see only the bird's-eye
		// map's own.
		host.started.clear();
		// CheZhan's (uncalled) launcher: the same show
		BirdView bird = Robolectric.buildActivity(BirdView.class, new Intent().putExtra("siteId", "7")).setup().get();
		// The map view is the first child of the window's content view.
		View map = bird.getWindow().getDecorView().findViewById(android.R.id.content);
		View cg = ((ViewGroup) map).getChildAt(0);
		// A tap at (300, 300) hits no mark and starts nothing; a tap at (150, 460), on the picked
		// brand's mark, opens hall 3.
		touch(cg, MotionEvent.ACTION_DOWN, 300, 300);
		touch(cg, MotionEvent.ACTION_UP, 300, 300);
		assertTrue(host.started.isEmpty());
		touch(cg, MotionEvent.ACTION_DOWN, 150, 460);
		touch(cg, MotionEvent.ACTION_UP, 150, 460);
		Intent hall = host.opened(ChangGuanContentActivity.class);
		assertEquals("3", hall.getStringExtra("id"));

		// two fingers put down almost together and spread: still a drag, the map keeps its size
		Matrix shown = new Matrix(((ImageView) cg).getImageMatrix());
		touch(cg, MotionEvent.ACTION_DOWN, 300, 300);
		// The second pointer, index 1 as the shifted bits say, lands 5 px right of the first, then
		// the gap widens to 40; the matrix must still equal the copy, so the map neither scales
		// nor moves.
		touch(cg, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 300, 300, 5);
		touch(cg, MotionEvent.ACTION_MOVE, 300, 300, 40);
		assertEquals(shown, ((ImageView) cg).getImageMatrix());
	}

	@Test
	public void surroundingsMapPlacesByCategoryAPlacesDetailCallAndRoute() throws Exception {
		OldHost host = new OldHost();
		// the host downloads the first category before opening the map
		host.download("http://test.autoshow.example/api/roundinglist.php?siteid=7&catid=", "map0.xml");
		// The screen is a tab host; host.tab fetches the activity under tag picture as a
		// MapItemizedOverlay.
		MapTotalActivity total = Robolectric.buildActivity(MapTotalActivity.class,
				new Intent().putExtra("siteid", "7")).setup().get();
		MapItemizedOverlay food = host.tab(total, "picture", MapItemizedOverlay.class);
		// The food category is the first tab, index 0.
		assertEquals(0, chosenTab(food));
		MapView map = food.findViewById(R.id.bmapView);
		// The first overlay holds one marker per place with coordinates.
		ItemizedOverlay<?> places = (ItemizedOverlay<?>) map.getOverlays().get(0);
		assertEquals(2, places.size()); // the bakery has no coordinates: no marker
		// a tap on the second marker shows that place, not the second entry of the list
		places.onTap(places.getItem(1).getPoint(), map);
		// The title shows the tapped marker's place; because the bakery has no marker, marker 1
		// and list entry 1 are different places.
		assertEquals("海港海鲜酒家", text(map, R.id.view_title));
		map.findViewById(R.id.view_but).performClick();
		Intent open = host.opened(MapContentActivity.class);
		MapContentActivity detail = Robolectric.buildActivity(MapContentActivity.class, open).setup().get();
		assertEquals("餐饮", text(detail, R.id.title));
		assertEquals("阅江中路88号", text(detail, R.id.map_address));

		// The call button asks first; only the positive answer starts ACTION_CALL with the place's
		// number.
		detail.findViewById(R.id.map_bohao).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否拨打电话", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Draining the looper lets the dialog's click handler start the call.
		shadowOf(host.app.getMainLooper()).idle();
		Intent call = shadowOf(host.app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:020-8765 4321", call.getDataString());

		detail.findViewById(R.id.map_daohang).performClick();
		// RoutePlan receives the marker's latitude as getLatitudeE6 gives it, in millionths of a
		// degree.
		Intent route = host.opened(RoutePlan.class);
		assertEquals(places.getItem(1).getPoint().getLatitudeE6(), route.getIntExtra("lat", 0));
		// The current position uses the same stub.location properties, cleared in finally so later
		// tests start without a fix.
		System.setProperty("stub.location.latitude", "23.13");
		System.setProperty("stub.location.longitude", "113.33");
		try {
			Robolectric.buildActivity(RoutePlan.class, route).setup();
			// the map service stand-in finds no route
			assertTrue(host.waitFor(() -> "抱歉，未找到结果".equals(ShadowToast.getTextOfLatestToast())));
		} finally {
			System.clearProperty("stub.location.latitude");
			System.clearProperty("stub.location.longitude");
		}
	}

	@Test
	public void aBottomTabShowsItsCategoryAndACategoryTabLoadsAnother() throws Exception {
		OldHost host = new OldHost();
		host.download("http://test.autoshow.example/api/roundinglist.php?siteid=7&catid=", "map0.xml");
		MapTotalActivity total = Robolectric.buildActivity(MapTotalActivity.class,
				new Intent().putExtra("siteid", "7")).setup().get();
		((RadioButton) total.findViewById(R.id.map_stopcat)).performClick();
		// The parking radio button moves the tab host to follow, whose screen marks category tab
		// 1.
		assertTrue(host.waitFor(() -> "follow".equals(total.getTabHost().getCurrentTabTag())));
		MapItemizedOverlay parking = host.tab(total, "follow", MapItemizedOverlay.class);
		assertEquals(1, chosenTab(parking));
		MapView map = parking.findViewById(R.id.bmapView);
		ItemizedOverlay<?> places = (ItemizedOverlay<?>) map.getOverlays().get(0);
		// Tapping marker 0 shows the parking place in the pop-up.
		places.onTap(places.getItem(0).getPoint(), map);
		assertEquals("展馆地下停车场", text(map, R.id.view_title));

		// the fuel tab of this screen: its places come from the server for this show
		LinearLayout tabs = parking.findViewById(R.id.map_titlename);
		// Tab 2 loads its places for show 7; the map and its overlay are looked up again instead
		// of reusing the earlier references.
		tabs.getChildAt(2).performClick();
		assertTrue(host.waitFor(() -> chosenTab(parking) == 2));
		map = parking.findViewById(R.id.bmapView);
		places = (ItemizedOverlay<?>) map.getOverlays().get(0);
		places.onTap(places.getItem(0).getPoint(), map);
		// Reading the map's last child skips the pop-up left from the parking tap.
		assertEquals("新港东加油站", text(map.getChildAt(map.getChildCount() - 1), R.id.view_title));
	}

	@Test
	public void parsersReadSmallDocuments() throws Exception {
		// The detail parser reads the logo, the schedule attributes and image, the left menu rows
		// with their tiles, and the right menu halls with their coordinate points.
		CheZhanDetailData show = CheZhanDetailParser.XMLParser(xml("<siteinfo><autoshowlogo><title>车展</title></autoshowlogo>"
				+ "<autoshowschedule><title date=\"11.22\" week=\"周五\" text=\"9:00\"/><thumb url=\"s\" width=\"1\" height=\"1\"/></autoshowschedule>"
				+ "<leftmenulist><row size=\"1:1\"><block size=\"1\"><contentlist><content><title>图库</title><type parameter=\"2\">5</type>"
				+ "</content></contentlist></block></row></leftmenulist><rightmenulist><menu><title>1号馆</title><thumb url=\"m\" width=\"1\""
				+ " height=\"1\"/><coordinatelist><coordinate x=\"120\" y=\"340\" name=\"1.1馆\"/></coordinatelist></menu></rightmenulist></siteinfo>"));
		assertEquals("车展", show.getLogo().getTitle());
		assertEquals("周五", show.getSchedule().getWeek());
		assertEquals("s", show.getSchedule().getImage().getUrl());
		MainRow row = show.getLeftRowsList().get(0);
		assertEquals("2", row.getSize()); // "1:1": two tiles
		assertEquals("2", row.getBlockList().get(0).getContentList().get(0).getParamter());
		assertEquals("m", show.getRightList().get(0).getImage().getUrl());
		// Coordinates come from attributes and are read as ints.
		assertEquals(340, show.getRightList().get(0).getCoordinateList().get(0).getY());

		// Letter first, then brand list; get(0).getLists().get(0) is the first brand of the first
		// letter, whose venue keeps its image and rectangle from attributes.
		BrandInfo brand = CheZhanPinPaiParser.XMLParser(xml("<letterlist><letterinfo><lettername>A</lettername><brandlist><brandinfo>"
				+ "<brandid>12</brandid><title>奥迪</title><x>500</x><y>300</y><venues id=\"3\" name=\"3号馆\" url=\"h\" width=\"1\" height=\"1\""
				+ " x=\"10\" y=\"20\" w=\"100\" h=\"80\"/></brandinfo></brandlist></letterinfo></letterlist>")).get(0).getLists().get(0);
		assertEquals(500, brand.getX());
		assertEquals("h", brand.getVenues().getImage().getUrl());
		assertEquals(80, brand.getVenues().getH());
		// Booth rectangles are read from the attributes of each venues element.
		ChangGuanVenues booth = ChangGuanContentParser.XMLParser(xml("<root><venues id=\"55\" x=\"10\" y=\"20\" width=\"100\" height=\"80\"/></root>")).get(0);
		assertEquals(100, booth.getWidth());

		MapAddress map = MapParser.XMLParser(xml("<root><categorylist><category id=\"2\" title=\"停车\"/></categorylist><contentlist>"
				+ "<content><title>甲</title><longitude>113.1</longitude><latitude>23.1</latitude></content>"
				+ "<content><title>乙</title><longitude></longitude><latitude></latitude></content></contentlist></root>"));
		assertEquals("停车", map.getCategorys().get(0).getTitle());
		assertEquals(2, map.getAddressnames().size()); // a place without coordinates is kept
		// Latitude stays a string, as written in the XML.
		assertEquals("23.1", map.getAddressnames().get(0).getLatitude());
	}
}
