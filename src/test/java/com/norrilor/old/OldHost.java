package com.norrilor.old;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.norrilor.activity.WaitingDialog;
import com.norrilor.config.C_SYSTEM_SETTING;
import com.norrilor.db.DB;
import com.norrilor.net.AsyncDownLoadXml;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device the older screens ran on: an SD card with the folders the older start (Loading) makes,
 * and the waiting screen (WaitingDialog) shown and closed as the host does. Screens opened are kept.
 */
class OldHost {
	final Application app = RuntimeEnvironment.getApplication();
	final List<Intent> started = new ArrayList<>();
	private ActivityController<WaitingDialog> waiting;

	OldHost() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		C_SYSTEM_SETTING.creatSystemDir();
		Field db = DB.class.getDeclaredField("instance");
		db.setAccessible(true);
		db.set(null, null);
		WaitingDialog.asyncDownLoad = null;
	}

	/** Runs the main looper until the condition holds or 5 s pass. */
	boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(app.getMainLooper()).idle();
			Intent next;
			while ((next = shadowOf(app).getNextStartedActivity()) != null) {
				if (WaitingDialog.class.getName().equals(next.getComponent().getClassName())) {
					waiting = Robolectric.buildActivity(WaitingDialog.class, next).setup();
				} else {
					started.add(next);
				}
			}
			if (waiting != null && waiting.get().isFinishing()) {
				waiting.pause().stop().destroy();
				waiting = null;
			}
		}
		return condition.getAsBoolean();
	}

	/** The last screen of this class the app opened, or null. */
	Intent opened(Class<? extends Activity> type) throws InterruptedException {
		waitFor(() -> started.stream().anyMatch(i -> type.getName().equals(i.getComponent().getClassName())));
		for (int i = started.size() - 1; i >= 0; i--) {
			if (type.getName().equals(started.get(i).getComponent().getClassName())) {
				return started.get(i);
			}
		}
		return null;
	}

	/** Downloads through the app's pipeline, as the screen's caller does before opening it. */
	void download(String url, String name) throws InterruptedException {
		int[] status = {-1};
		AsyncDownLoadXml down = new AsyncDownLoadXml();
		down.setAsynDownLoadResult(s -> status[0] = s);
		down.execute(url, name, "1");
		waitFor(() -> status[0] != -1);
	}
}
