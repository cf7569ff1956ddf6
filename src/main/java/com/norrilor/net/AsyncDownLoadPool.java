/*
 * Keeps one lazily created AsyncDownLoadPool whose ThreadPool, built with 10, runs the added
 * tasks.
 */
package com.norrilor.net;

import android.util.Log;

public class AsyncDownLoadPool {
	private static AsyncDownLoadPool asyncDownLoadpool = null;
	private static volatile ThreadPool threadPool = null;

	public static AsyncDownLoadPool getInstance() {
		synchronized (new Object()) {
			if (asyncDownLoadpool == null) {
				asyncDownLoadpool = new AsyncDownLoadPool();
			}
		}
		return asyncDownLoadpool;
	}

	private AsyncDownLoadPool() {
		threadPool = new ThreadPool(10);
	}

	synchronized public void add(AsyncDownLoadExecutor task) {
		// Tasks the pool reports as already present are not run again; the log line is written
		// either way.
		if (!threadPool.isExistTask(task))
			threadPool.execute(task);
		Log.i("threadpool", "task is added to pool>>>");
	}

	public void cancelAllTaskInPool() {
		threadPool.stopTask();
	}
}
