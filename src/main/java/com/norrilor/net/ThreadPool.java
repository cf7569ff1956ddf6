package com.norrilor.net;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载线程池：size 个线程执行排队的下载任务（AsyncDownLoadPool 使用）
 */
public class ThreadPool {
	private ExecutorService pool;
	// 池中还未执行完的任务
	private ArrayList<AsyncDownLoadExecutor> tasks = new ArrayList<AsyncDownLoadExecutor>();

	public ThreadPool(int size) {
		pool = Executors.newFixedThreadPool(size);
	}

	/**
	 * 池中是否已有同一任务：两个特征参数（URL 与文件名）都相同
	 */
	public synchronized boolean isExistTask(AsyncDownLoadExecutor task) {
		for (AsyncDownLoadExecutor t : tasks) {
			if (t.getURL().equals(task.getURL())
					&& t.getFileName().equals(task.getFileName())) {
				return true;
			}
		}
		return false;
	}

	public synchronized void execute(final AsyncDownLoadExecutor task) {
		tasks.add(task);
		pool.execute(new Runnable() {
			public void run() {
				task.execute();
				synchronized (ThreadPool.this) {
					tasks.remove(task);
				}
			}
		});
	}

	/**
	 * 取消池中所有任务
	 */
	public synchronized void stopTask() {
		for (AsyncDownLoadExecutor t : tasks) {
			t.cancel();
		}
		tasks.clear();
	}
}
