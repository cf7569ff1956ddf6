package com.norrilor.old;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.norrilor.activity.Info;
import com.norrilor.activity.InfoTotalActivity;
import com.norrilor.activity.NewsContent;
import com.norrilor.activity.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TryOld {
	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	static void save(Activity a, String name) throws Exception {
		View view = a.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		new File("/tmp/shots16").mkdirs();
		try (FileOutputStream out = new FileOutputStream("/tmp/shots16/" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void news() throws Exception {
		OldHost host = new OldHost();
		host.download("http://api.carnews.example/api/informationlist.php?pageid=1&catid=4", "info4.xml");
		InfoTotalActivity total = Robolectric.buildActivity(InfoTotalActivity.class, new Intent().putExtra("infoid", 4)).setup().get();
		Intent tab = shadowOf(shadowOf(total.getTabHost()).getSpecByTag("picture")).getContentAsIntent();
		System.out.println("TAB " + tab + " " + tab.getExtras());
		Info info = Robolectric.buildActivity(Info.class, tab).setup().get();
		host.waitFor(() -> false);
		save(info, "info");
		ListView list = info.findViewById(R.id.info_listview);
		System.out.println("ROWS " + list.getCount() + " toast=" + ShadowToast.getTextOfLatestToast());
		list.performItemClick(list.getChildAt(list.getCount() - 1), list.getCount() - 1, list.getAdapter().getItemId(list.getCount() - 1));
		host.waitFor(() -> list.getCount() > 6);
		System.out.println("ROWS2 " + list.getCount());
		save(info, "info2");
		list.performItemClick(list.getChildAt(1), 1, list.getAdapter().getItemId(1));
		Intent art = host.opened(NewsContent.class);
		System.out.println("ART " + art + " " + (art == null ? null : art.getExtras()));
		NewsContent nc = Robolectric.buildActivity(NewsContent.class, art).setup().get();
		host.waitFor(() -> false);
		save(nc, "news");
		nc.findViewById(R.id.save_text).performClick();
		System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void baike() throws Exception {
		OldHost host = new OldHost();
		host.download("http://test.service-host.example/api/baikelist.php?", "baike_list.xml");
		com.norrilor.activity.BaikeTotalActivity total = Robolectric.buildActivity(com.norrilor.activity.BaikeTotalActivity.class).setup().get();
		save(total, "baike_total");
		((android.widget.RadioButton) total.findViewById(R.id.baike_zuixin)).performClick();
		host.waitFor(() -> "follow".equals(total.getTabHost().getCurrentTabTag()));
		System.out.println("CURTAB " + total.getTabHost().getCurrentTabTag());
		Intent follow = shadowOf(shadowOf(total.getTabHost()).getSpecByTag("follow")).getContentAsIntent();
		com.norrilor.activity.Baike baike = Robolectric.buildActivity(com.norrilor.activity.Baike.class, follow).setup().get();
		host.waitFor(() -> false);
		save(baike, "baike");
		ListView list = baike.findViewById(R.id.listview);
		System.out.println("BROWS " + list.getCount());
		((android.widget.TextView) list.getChildAt(list.getCount() - 1).findViewById(R.id.text_item)).performClick();
		host.waitFor(() -> list.getCount() > 3);
		System.out.println("BROWS2 " + list.getCount());
		((android.widget.EditText) baike.findViewById(R.id.et_keyword)).setText("ABS");
		baike.findViewById(R.id.ib_search).performClick();
		host.waitFor(() -> list.getCount() == 1);
		System.out.println("SEARCH " + list.getCount() + " " + ShadowToast.getTextOfLatestToast());
		save(baike, "baike_search");
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent art = host.opened(NewsContent.class);
		System.out.println("BART " + art.getExtras());
		NewsContent nc = Robolectric.buildActivity(NewsContent.class, art).setup().get();
		save(nc, "baike_news");
		Intent picture = shadowOf(shadowOf(total.getTabHost()).getSpecByTag("picture")).getContentAsIntent();
		com.norrilor.activity.BaiKeTwo two = Robolectric.buildActivity(com.norrilor.activity.BaiKeTwo.class, picture).setup().get();
		host.waitFor(() -> false);
		save(two, "baike_two");
		ListView grid = two.findViewById(R.id.gridview);
		System.out.println("CATS " + grid.getCount());
		android.widget.GridView g = (android.widget.GridView) grid.getChildAt(0).findViewById(R.id.baike_brandlist);
		g.performItemClick(g.getChildAt(0), 0, 0);
		Intent sub = host.opened(com.norrilor.activity.SubCategory.class);
		System.out.println("SUB " + sub.getExtras());
		com.norrilor.activity.SubCategory sc = Robolectric.buildActivity(com.norrilor.activity.SubCategory.class, sub).setup().get();
		host.waitFor(() -> false);
		save(sc, "sub");
		ListView sl = sc.findViewById(R.id.sub_cateogry_listview);
		System.out.println("SROWS " + sl.getCount());
		sl.performItemClick(sl.getChildAt(1), 1, 1);
		host.waitFor(() -> false);
		System.out.println("SUBFAIL " + ShadowToast.getTextOfLatestToast() + " dialog=" + org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog());
	}
}
