/*
 * Robolectric plugin that runs at each environment setup after the first. It repeatedly scans all
 * threads for stacks that hold app code or listed library code. It drains the main looper and
 * sleeps 20 ms until no such thread remains or the wait runs out, then marks the survivors so they
 * are skipped from then on.
 */
package com.norrilor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Lets the work that an ended test left running finish under that test's own environment, before the
 * next one is built. A page's loading thread (or a request or image load) posts its result to the
 * screens of the test that started it; posted while Robolectric builds the next environment, it lays
 * out an old window with no application and fails that test's setup. Named in
 * META-INF/services/org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin.
 */
public class EarlierTestsWork implements TestEnvironmentLifecyclePlugin {

	/**
	 * The whole wait per setup, in milliseconds.
	 */
	private static final long LONGEST_WAIT = 20000;

	/** Code whose thread, while it runs, will post to the main thread. */
	private static final String[] POSTING = {"com.norrilor.", "com.loopj.android.http.AsyncHttpRequest",
			"com.android.volley.toolbox.BasicNetwork", "com.nostra13.universalimageloader.core.LoadAndDisplayImageTask"};

	/** Threads that outlived a whole wait once: they are not waited for again. */
	private static final Set<Thread> lasting = new HashSet<Thread>();

	/** Before the first test there is neither an environment nor work left. */
	private static boolean first = true;

	@Override
	public void onSetupApplicationState() {
		if (first) {
			first = false;
			return;
		}
		long end = System.currentTimeMillis() + LONGEST_WAIT;
		Set<Thread> working = working();
		while (!working.isEmpty() && System.currentTimeMillis() < end) {
			runPosted();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Keeps the interrupt flag and leaves without marking threads or draining again.
				Thread.currentThread().interrupt();
				return;
			}
			working = working();
		}
		// Survivors are never waited for again; one last drain runs what they have posted so far.
		lasting.addAll(working);
		runPosted();
	}

	private static void runPosted() {
		try {
			// Runs the tasks due now on the main looper. A failure from the ended test's work is
			// printed, not thrown, so the next test's setup goes on.
			shadowOf(Looper.getMainLooper()).idle();
		} catch (RuntimeException e) {
			System.out.println("An ended test's late work failed: " + e);
		}
	}

	private static Set<Thread> working() {
		Set<Thread> working = new HashSet<Thread>();
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			if (thread.getKey() == Thread.currentThread() || lasting.contains(thread.getKey())) {
				continue;
			}
			// An idle pool thread has no matching frame and is not waited for; one matching frame
			// is enough to count a thread.
			for (StackTraceElement frame : thread.getValue()) {
				if (posting(frame.getClassName())) {
					working.add(thread.getKey());
					break;
				}
			}
		}
		return working;
	}

	private static boolean posting(String className) {
		for (String prefix : POSTING) {
			if (className.startsWith(prefix)) {
				return true;
			}
		}
		return false;
	}
}
