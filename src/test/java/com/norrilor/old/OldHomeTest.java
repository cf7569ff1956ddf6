/*
 * Covers the older app start: Loading fetches the home XML from the stub server, then chooses
 * between the ad pager and the home and records the next splash image. The home then shows tabs
 * and a list of tiles that MainParser builds from the same XML. start clears the recorded intents,
 * runs Loading and builds whichever screen it opened, so tests chain screens through OldHost's
 * intents. After each test the home XML's answer goes back to the stub's default and exitApp is
 * set again, since Loading clears it. The two tile helpers either find a list tile by its title or
 * build a bare AnimFrame of a given type.
 */
package com.norrilor.old;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.norrilor.activity.AdvImage;
import com.norrilor.activity.Baike;
import com.norrilor.activity.BaikeTotalActivity;
import com.norrilor.activity.Brand;
import com.norrilor.activity.GouPiaoDispErWeiMa;
import com.norrilor.activity.GouPiaoNotice;
import com.norrilor.activity.Info;
import com.norrilor.activity.InfoTotalActivity;
import com.norrilor.activity.KutuTotalActivity;
import com.norrilor.activity.Loading;
import com.norrilor.activity.MediaNotice;
import com.norrilor.activity.More;
import com.norrilor.activity.R;
import com.norrilor.activity.ShouyeMainActivity;
import com.norrilor.activity.SurveyMainActivity;
import com.norrilor.config.C_SYSTEM_SETTING;
import com.norrilor.data.MainContent;
import com.norrilor.data.MainData;
import com.norrilor.parser.MainParser;
import com.norrilor.tools.ImageSdCache;
import com.norrilor.util.SettingUtil;
import com.norrilor.view.AnimFrame;
import com.norrilor.view.AnimImageView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older start (Loading), its ad pager, the older home's tabs and the home list's tiles. */
@RunWith(RobolectricTestRunner.class)
public class OldHomeTest {
	/**
	 * The key StubServer.answer uses to override the home XML: null restores the default answer,
	 * and an empty string stands for a failed fetch.
	 */
	static final String MAIN = "test.carsite.example/api/index_new.php";
	static final String AD1 = "http://test.expo-app.example/img/ad1.png";
	static final String AD2 = "http://test.expo-app.example/img/ad2.png";

	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	@After
	public void reset() {
		StubServer.answer(MAIN, null);
		C_SYSTEM_SETTING.exitApp = true; // Loading clears it
	}

	/** Starts the older start, as the user does, and opens the screen it leads to. */
	static <T extends Activity> T start(OldHost host, Class<T> next) throws Exception {
		// Cleared so that opened(next) can only match an intent started by this Loading.
		host.started.clear();
		Robolectric.buildActivity(Loading.class).setup();
		// If Loading did not start next, opened fails here and the test stops.
		return Robolectric.buildActivity(next, host.opened(next)).setup().get();
	}

	/**
	 * Depth-first search for the first TextView whose text equals text exactly; it returns null if
	 * none matches.
	 */
	static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		// The instanceof check in the loop condition ends the loop at once for leaf views, so the
		// cast never runs on them.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The home list's tile titled text (its AnimFrame). */
	static View tile(Activity home, String text) {
		// A tile title's parent's parent is its AnimFrame. An unknown title gives null from find
		// and throws here.
		return (View) find(home.findViewById(R.id.listview), text).getParent().getParent();
	}

	@Test
	public void secondStartShowsTheSecondAdThenTheHomeListOfMainXml() throws Exception {
		OldHost host = new OldHost();
		// first start: the ads are not cached yet, so the home opens at once; the first ad is the next splash
		start(host, ShouyeMainActivity.class);
		// After the first start, the saved splash name is the first ad's cache file name.
		assertEquals(ImageSdCache.convertUrlToFileName(AD1), SettingUtil.getLoadingImgName(host.app));
		// The second ad is cached in the background; the next start needs it cached.
		assertTrue(host.waitFor(() -> ImageSdCache.getImageCacheFile(AD2) != null));

		AdvImage ads = start(host, AdvImage.class);
		// The pager holds one ad, not both.
		assertEquals(1, ((ViewFlipper) ads.findViewById(R.id.adv_flipper)).getChildCount());
		host.started.clear();
		// Running the looper forward 3.5 s lets the pager's timer move on to the home; started was
		// cleared just before so that only that intent is matched.
		shadowOf(ads.getMainLooper()).idleFor(Duration.ofMillis(3500));
		ShouyeMainActivity home = Robolectric.buildActivity(ShouyeMainActivity.class, host.opened(ShouyeMainActivity.class)).setup().get();
		// The pager finishes once it has started the home.
		assertTrue(ads.isFinishing());
		for (String text : new String[] {"春季车展开幕", "车展导航", "新车资讯", "奥迪", "酷图", "参与问卷调查"}) {
			assertNotNull(text, find(home.findViewById(R.id.listview), text));
		}
	}

	@Test
	public void homeTilesOpenTheNewsOfTheirCategoryTheBrandTheGalleryAndTheSurvey() throws Exception {
		OldHost host = new OldHost();
		ShouyeMainActivity home = start(host, ShouyeMainActivity.class);
		// Waits for the ad cache so that later tile screens run after the start's downloads have
		// settled.
		assertTrue(host.waitFor(() -> ImageSdCache.getImageCacheFile(AD1) != null));
		tile(home, "新车资讯").performClick();
		Info news = Robolectric.buildActivity(Info.class, host.opened(Info.class)).setup().get();
		assertTrue(host.waitFor(() -> find(news.getWindow().getDecorView(), "紧凑型SUV上市") != null));
		assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the list's ad image
		tile(home, "奥迪").performClick();
		// The brand id comes from main.xml, as a string.
		assertEquals("1", host.opened(Brand.class).getStringExtra("brandId"));
		tile(home, "酷图").performClick();
		// The gallery is started with FLAG_ACTIVITY_CLEAR_TOP and no other flag.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, host.opened(KutuTotalActivity.class).getFlags());
		// main.xml lists it as type 17, the first of its group: MainParser makes it the survey
		tile(home, "参与问卷调查").performClick();
		assertNotNull(host.opened(SurveyMainActivity.class));
	}

	@Test
	public void eachHomeTabOpensItsContainerOnceItsFirstPageIsDownloaded() throws Exception {
		OldHost host = new OldHost();
		ShouyeMainActivity home = start(host, ShouyeMainActivity.class);
		// radios, tags and screens are parallel: index i is one home tab.
		int[] radios = {R.id.main_cixun, R.id.main_ketu, R.id.main_baike, R.id.main_gongneng};
		String[] tags = {"cixun", "ketu", "baike", "gongneng"};
		List<Class<? extends Activity>> screens = List.of(InfoTotalActivity.class, KutuTotalActivity.class, BaikeTotalActivity.class, More.class);
		for (int i = 0; i < tags.length; i++) {
			String tag = tags[i];
			home.findViewById(radios[i]).performClick();
			// The tab switches only after its first page downloads, so the test waits for the tag.
			assertTrue(tag, host.waitFor(() -> tag.equals(home.getTabHost().getCurrentTabTag())));
			// the news container closes when its first category is not there
			assertFalse(tag, host.tab(home, tag, screens.get(i)).isFinishing());
		}
	}

	@Test
	public void backOnATabAsksWhetherToLeaveTheApp() throws Exception {
		OldHost host = new OldHost();
		ShouyeMainActivity home = start(host, ShouyeMainActivity.class);
		home.findViewById(R.id.main_ketu).performClick();
		assertTrue(host.waitFor(() -> "ketu".equals(home.getTabHost().getCurrentTabTag())));
		KutuTotalActivity gallery = host.tab(home, "ketu", KutuTotalActivity.class);
		gallery.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定退出程序？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the finish posted by the dialog's positive button.
		shadowOf(home.getMainLooper()).idle();
		assertTrue(gallery.isFinishing()); // on a device a tab's finish closes its tab host too
	}

	@Test
	public void withoutAdsOrWithOneTheStartGoesStraightHome() throws Exception {
		OldHost host = new OldHost();
		// With no adlist, no next splash is saved.
		StubServer.answer(MAIN, "<main><menulist></menulist></main>");
		start(host, ShouyeMainActivity.class);
		assertNull(SettingUtil.getLoadingImgName(host.app));
		// one ad is only the next splash, even when it is cached
		StubServer.answer(MAIN, "<main><adlist><adimage url=\"" + AD2 + "\" width=\"9\" height=\"16\"/></adlist><menulist></menulist></main>");
		start(host, ShouyeMainActivity.class);
		// Waits until that ad is cached so the third start sees it.
		assertTrue(host.waitFor(() -> ImageSdCache.getImageCacheFile(AD2) != null));
		start(host, ShouyeMainActivity.class);
		assertEquals(ImageSdCache.convertUrlToFileName(AD2), SettingUtil.getLoadingImgName(host.app));
		// Even cached, one ad leaves just one started screen, the home, and no pager.
		assertEquals(1, host.started.size());
	}

	@Test
	public void offlineTheStartGoesOnFromTheSavedMainXmlElseSaysSoAndCloses() throws Exception {
		OldHost host = new OldHost();
		// An empty answer, with no main.xml saved yet, makes the start fail.
		StubServer.answer(MAIN, "");
		Loading loading = Robolectric.buildActivity(Loading.class).setup().get();
		assertTrue(host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("网络连接不可用，请检查网络设置", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(loading.getMainLooper()).idle();
		// Confirming the dialog closes Loading without starting anything.
		assertTrue(loading.isFinishing());
		assertTrue(host.started.isEmpty());

		StubServer.answer(MAIN, null);
		start(host, ShouyeMainActivity.class); // saves main.xml
		// The next start fails its fetch but falls back to the main.xml just saved.
		StubServer.answer(MAIN, "");
		ShouyeMainActivity home = start(host, ShouyeMainActivity.class);
		// The toast says the network is unavailable and the local cache was read.
		assertEquals("网络连接不可用，已读取本地缓存", ShadowToast.getTextOfLatestToast());
		assertNotNull(find(home.findViewById(R.id.listview), "奥迪"));
	}

	@Test
	public void mainParserReadsAttributesByPlaceAndMakesAGroupsLeadingType17TheSurvey() throws Exception {
		// A group of one row and one block with two type-17 entries, to see how each is typed.
		MainData data = MainParser.XMLParser(new ByteArrayInputStream(("<main>"
				+ "<adlist><adimage url=\"http://h/a.png\" width=\"1\" height=\"2\"/></adlist>"
				+ "<focuslist><fcimage url=\"http://h/f.png\" width=\"3\" height=\"4\" title=\"焦点\" id=\"9\"/></focuslist>"
				+ "<menulist><groups id=\"1\" title=\"组\"><row size=\"1:1:1\"><block size=\"1\"><contentlist>"
				+ "<content><title>甲</title><thumb url=\"http://h/t.png\" width=\"1\" height=\"1\"/><type parameter=\"7\">17</type></content>"
				+ "<content><title>乙</title><thumb url=\"http://h/u.png\" width=\"1\" height=\"1\"/><type parameter=\"8\">17</type></content>"
				+ "</contentlist></block></row></groups></menulist></main>").getBytes("UTF-8")));
		assertEquals("http://h/a.png", data.getAdList().get(0).getUrl());
		assertEquals("焦点", data.getFocusImageList().get(0).getTitle());
		assertEquals("组", data.getMainGroupList().get(0).getTitle());
		assertEquals("1:1:1", data.getMainGroupList().get(0).getRowsList().get(0).getSize());
		List<MainContent> contents = data.getMainGroupList().get(0).getRowsList().get(0).getBlockList().get(0).getContentList();
		// The group's first type-17 entry comes back as type 100.
		assertEquals("100", contents.get(0).getType());
		// The second keeps 17 and its own parameter 8.
		assertEquals("17", contents.get(1).getType()); // only the group's first
		assertEquals("8", contents.get(1).getParamter());
		assertEquals("http://h/u.png", contents.get(1).getImage().getUrl());
	}

	@Test
	public void offlineTheSiteTilesOpenWhatTheirSiteSaved() throws Exception {
		OldHost host = new OldHost();
		ShouyeMainActivity home = start(host, ShouyeMainActivity.class);
		// The media notice file is named by the site id followed by the shared constant.
		host.download("http://test.autoshow.example/api/medianotes.php?siteid=1", "1" + C_SYSTEM_SETTING.MEITI_ZHUCE_XZ);
		host.download("http://test.autoshow.example/api/informationlist.php?pageid=1&catid=4&siteid=1", "info14.xml");
		// Empty answers make both live fetches fail, so the tiles must open what the site saved.
		StubServer.answer("test.autoshow.example/api/medianotes.php", "");
		StubServer.answer("test.autoshow.example/api/informationlist.php", "");
		// The finally block restores both answers even if an assertion fails, since the stub is
		// shared by every test in the run.
		try {
			// A type-25 tile built apart from the home list, with the site id set on its image.
			AnimFrame media = tile(home, 25);
			((AnimImageView) media.findViewById(R.id.image)).setSiteId("1");
			media.performClick();
			assertEquals("1", host.opened(MediaNotice.class).getStringExtra("siteid"));
			AnimFrame news = tile(home, 1);
			((AnimImageView) news.findViewById(R.id.image)).setSiteId("1");
			((AnimImageView) news.findViewById(R.id.image)).setParamter("4");
			news.performClick();
			// The tile's parameter string 4 becomes the int extra infoid.
			assertEquals(4, host.opened(Info.class).getIntExtra("infoid", 0));
		} finally {
			StubServer.answer("test.autoshow.example/api/medianotes.php", null);
			StubServer.answer("test.autoshow.example/api/informationlist.php", null);
		}
	}

	/**
	 * Builds a standalone AnimFrame holding one main_img_text page whose image has the given type,
	 * outside the home list; a click then runs that type's action from activity.
	 */
	static AnimFrame tile(Activity activity, int type) {
		AnimFrame frame = new AnimFrame(activity);
		LinearLayout page = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.main_img_text, null);
		((AnimImageView) page.findViewById(R.id.image)).setImageType(type);
		frame.addImageTextView(page);
		return frame;
	}

	@Test
	public void encyclopediaTileGivesBaikeItsTabAndTheTicketTileKeepsThePurchaseCheck() throws Exception {
		OldHost host = new OldHost();
		ShouyeMainActivity home = start(host, ShouyeMainActivity.class);
		// offline, from the list an earlier visit saved
		host.download("http://test.service-host.example/api/baikelist.php?", C_SYSTEM_SETTING.BAIKE_LIST);
		// The type-11 tile opens Baike at index 0, which builds from the saved list without
		// finishing.
		tile(home, 11).performClick();
		Intent baike = host.opened(Baike.class);
		assertEquals(0, baike.getIntExtra("data", -1));
		assertFalse(Robolectric.buildActivity(Baike.class, baike).setup().get().isFinishing());

		// With no pay result saved, the type-27 tile opens the purchase notice.
		tile(home, 27).performClick();
		assertNotNull(host.opened(GouPiaoNotice.class));
		host.started.clear();
		// Once a successful pay result is saved, the same tile opens the QR code screen instead.
		SettingUtil.savePayResult(host.app, true, "T20240001K7");
		tile(home, 27).performClick();
		assertNotNull(host.opened(GouPiaoDispErWeiMa.class));
	}
}
