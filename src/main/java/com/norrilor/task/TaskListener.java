/*
 * Receives a GenericTask's start, progress, TaskResult outcome and cancellation, each through its
 * own callback.
 */
package com.norrilor.task;

/**
 * 系统任务监听器
 */
public interface TaskListener {

	// 返回监听器名称
	String getName();
	
	void onPreExecute(GenericTask task);

	void onProgressUpdate(GenericTask task, Object param);

	void onPostExecute(GenericTask task, TaskResult result);
	
	void onCancelled(GenericTask task);
}
