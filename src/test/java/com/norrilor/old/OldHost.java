/*
 * Gives each Robolectric test a new install of the older app: a mounted SD card with the system
 * folders, no kept database instance and no kept waiting task. waitFor drives everything else.
 * Each pass drains the activities the app started, sets up a WaitingDialog when one is requested
 * and tears it down once it finishes, and keeps every other start in started. It then idles the
 * main looper and polls the condition. opened and download block through waitFor, so started only
 * grows while waitFor runs, and tab starts a tab's screen by hand.
 */
package com.norrilor.old;

import android.app.Activity;
import android.app.Application;
import android.app.TabActivity;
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
	/**
	 * The application every test reads preferences, started activities and the main looper from.
	 */
	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Every activity start other than WaitingDialog, in the order waitFor drained them; never
	 * cleared, so opened scans it from the end for the newest match.
	 */
	final List<Intent> started = new ArrayList<>();
	/**
	 * The waiting screen currently set up, or null; waitFor sets it when a WaitingDialog start
	 * arrives and clears it after destroying a finishing one.
	 */
	private ActivityController<WaitingDialog> waiting;

	OldHost() throws Exception {
		// The card is marked mounted before creatSystemDir runs, so the folders are made on a
		// mounted card.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		C_SYSTEM_SETTING.creatSystemDir();
		// each test is a new install: no database or waiting task kept from an earlier test's app
		Field db = DB.class.getDeclaredField("instance");
		db.setAccessible(true);
		// Field.set with a null target writes the static field, so the next DB.getInstance builds
		// a new instance for this test.
		db.set(null, null);
		WaitingDialog.asyncDownLoad = null;
	}

	/** Runs the main looper until the condition holds or 15 s pass. */
	boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		// A wall-clock deadline of 15000 ms; the loop always makes at least one pass, even when
		// the condition already holds.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			Intent next;
			// Drains every queued start on each pass. A WaitingDialog start is set up as a real
			// activity so its own code can run and finish it, and any other start, including one
			// with no component, is recorded.
			while ((next = shadowOf(app).getNextStartedActivity()) != null) {
				if (next.getComponent() != null && WaitingDialog.class.getName().equals(next.getComponent().getClassName())) {
					waiting = Robolectric.buildActivity(WaitingDialog.class, next).setup();
				} else {
					started.add(next);
				}
			}
			// Idling runs the tasks posted to the main looper so far, such as results handed back
			// from background work, so the condition sees their effects.
			shadowOf(app.getMainLooper()).idle();
			// Once the waiting screen finishes itself, it is driven through pause, stop and
			// destroy, ending its lifecycle as the host would close it.
			if (waiting != null && waiting.get().isFinishing()) {
				waiting.pause().stop().destroy();
				waiting = null;
			}
			// On timeout the condition is evaluated once more and its value returned, so callers
			// get false rather than an exception and assert on it.
			if (condition.getAsBoolean() || System.currentTimeMillis() > end) {
				return condition.getAsBoolean();
			}
			// The 50 ms sleep gives background threads time to progress between passes.
			Thread.sleep(50);
		}
	}

	/** The last screen of this class the app opened, or null. */
	Intent opened(Class<? extends Activity> type) throws InterruptedException {
		// Waits until a start of this class is recorded, at most 15 s; the scan below then returns
		// the newest match, or null if none came in time.
		waitFor(() -> started.stream().anyMatch(i -> i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())));
		for (int i = started.size() - 1; i >= 0; i--) {
			if (started.get(i).getComponent() != null && type.getName().equals(started.get(i).getComponent().getClassName())) {
				return started.get(i);
			}
		}
		return null;
	}

	/**
	 * Starts the screen of a tab of the tab host as the host does: from the tab's intent, with the tab
	 * host as its parent (Robolectric's TabHost records the tabs without starting them).
	 */
	<T extends Activity> T tab(TabActivity parent, String tag, Class<T> type) {
		Intent intent = shadowOf(shadowOf(parent.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		// The parent is set before setup, so the tab's screen already sees the tab host as its
		// parent while it is created.
		shadowOf(controller.get()).setParent(parent);
		return controller.setup().get();
	}

	/** Downloads through the app's pipeline, as the screen's caller does before opening it. */
	void download(String url, String name) throws InterruptedException {
		// A one-element array lets the callback lambda write the status; -1 means no result yet.
		int[] status = {-1};
		AsyncDownLoadXml down = new AsyncDownLoadXml();
		down.setAsynDownLoadResult(s -> status[0] = s);
		down.execute(url, name, "1");
		// Returns once the result callback fires or 15 s pass; the status value itself is not
		// checked.
		waitFor(() -> status[0] != -1);
	}
}
