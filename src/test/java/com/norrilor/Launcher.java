/*
 * Robolectric test that plays the part of the device. It starts a screen, then loops until the
 * deadline: it advances the main looper, launches each started screen onto stack, closes finished
 * ones, and photographs and presses dialogs. launch and closeFinished keep stack and stopped in
 * step, so each screen passes through pause, stop, restart, resume and destroy in the system's
 * order.
 */
package com.norrilor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, as the README's start command does: the launcher intent of LoadingPage
 * (or -Dactivity with -Dextras=key=value,…, key:int=5 for a number) under Robolectric, with the
 * server replacement running and the SD card in. It lets the main looper run for -Dseconds, starts
 * each screen the app opens (pausing the one below, bringing it back when the top one finishes),
 * presses the dialog buttons named in -Dclick=text,… when they show, and saves a PNG of each screen
 * and dialog under target/screens/. -Dstarts=N starts the app N times in the same install.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
	private final File dir = new File("target/screens");
	private final List<String> clicks = new ArrayList<>();
	/**
	 * Dialogs already photographed, so each is saved once however long it stays up.
	 */
	private final Set<Object> saved = new LinkedHashSet<>();
	/**
	 * Controllers from bottom to top; the last one is the screen on top.
	 */
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	/**
	 * Screens moved to stopped, so closing skips stopping them again, and a screen coming back
	 * restarts before it resumes.
	 */
	private final Set<Object> stopped = new HashSet<>();
	private int count;

	@Test
	public void start() throws Exception {
		dir.mkdirs();
		// a phone with its SD card in (-Dsdcard=removed: without)
		ShadowEnvironment.setExternalStorageState(System.getProperty("sdcard", Environment.MEDIA_MOUNTED));
		String click = System.getProperty("click", "");
		if (!click.isEmpty()) {
			// Each text is spent on one press; repeat it to press twice.
			clicks.addAll(Arrays.asList(click.split(",")));
		}
		StubServer server = StubServer.start();
		try {
			for (int i = Integer.getInteger("starts", 1); i > 0; i--) {
				run(firstIntent());
			}
		} finally {
			server.stop();
		}
	}

	private Intent firstIntent() {
		Application app = RuntimeEnvironment.getApplication();
		String name = System.getProperty("activity", "");
		Intent intent;
		if (name.isEmpty()) {
			intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		} else {
			intent = new Intent().setClassName(app, name);
		}
		// For example, id:int=5,name=x puts the number 5 under id and the text x under name. Pairs
		// without a key before = are skipped, so an empty property adds nothing; a non-number
		// after :int throws.
		for (String pair : System.getProperty("extras", "").split(",")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && pair.substring(0, eq).endsWith(":int")) {
				intent.putExtra(pair.substring(0, eq - 4), Integer.parseInt(pair.substring(eq + 1)));
			} else if (eq > 0) {
				intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		return intent;
	}

	private void run(Intent first) throws Exception {
		long end = System.currentTimeMillis() + 1000L * Integer.getInteger("seconds", 10);
		launch(first);
		Application app = RuntimeEnvironment.getApplication();
		while (System.currentTimeMillis() < end) {
			// The sleep gives background threads real time; idleFor moves the looper clock 100 ms
			// and runs what falls due.
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent next;
			while ((next = shadowOf(app).getNextStartedActivity()) != null) {
				// An intent without a component cannot be turned into a class, so it is dropped.
				if (next.getComponent() != null) {
					launch(next);
				}
			}
			closeFinished();
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				if (dialog.isShowing() && saved.add(dialog)) {
					save(dialog.getWindow().getDecorView(), "dialog");
				}
				if (dialog.isShowing() && dialog instanceof AlertDialog) {
					press((AlertDialog) dialog);
				}
			}
		}
		// A last picture of every screen still open, bottom first, named with -end.
		for (ActivityController<? extends Activity> screen : stack) {
			save(screen.get().getWindow().getDecorView(), screen.get().getClass().getSimpleName() + "-end");
		}
		stack.clear();
	}

	/** As the system does: the screen below a new one pauses, and stops unless the new one floats. */
	@SuppressWarnings("unchecked")
	private void launch(Intent intent) throws Exception {
		ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (below != null) {
			below.pause();
		}
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// setup takes the new screen through create, start, resume and becoming visible.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
		if (below != null && !controller.get().getWindow().isFloating()) {
			below.stop();
			stopped.add(below);
		}
		stack.add(controller);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		save(controller.get().getWindow().getDecorView(), type.getSimpleName());
	}

	/** Finished screens are destroyed, and the one below the top comes back. */
	private void closeFinished() {
		// Iterates over a copy because finished screens are removed from stack inside the loop.
		for (ActivityController<? extends Activity> screen : new ArrayList<>(stack)) {
			if (screen.get().isFinishing()) {
				// Decided before removal: only closing the top screen brings another one back.
				boolean top = screen == stack.get(stack.size() - 1);
				// A screen not stopped earlier is paused and stopped first, so destroy follows the
				// usual order.
				if (!stopped.remove(screen)) {
					screen.pause().stop();
				}
				screen.destroy();
				stack.remove(screen);
				if (top && !stack.isEmpty()) {
					ActivityController<? extends Activity> back = stack.get(stack.size() - 1);
					if (stopped.remove(back)) {
						back.restart();
					}
					back.resume();
				}
			}
		}
	}

	private void press(AlertDialog dialog) {
		// Buttons are tried positive, negative, then neutral, and only the first whose text is
		// still in clicks is pressed.
		for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
			Button button = dialog.getButton(which);
			if (button != null && clicks.remove(String.valueOf(button.getText()))) {
				button.performClick();
				return;
			}
		}
	}

	private void save(View view, String name) throws Exception {
		// A view that was never laid out has size 0, and a bitmap needs at least 1 by 1.
		int width = Math.max(view.getWidth(), 1);
		int height = Math.max(view.getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// count rises before use, so the first file is 01-LoadingPage.png when the default screen
		// opens.
		File file = new File(dir, String.format("%02d-%s.png", ++count, name));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + file);
	}
}
