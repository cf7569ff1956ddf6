/*
 * Contract for a task AsyncDownLoadPool accepts: it can be run, cancelled and polled, and a URL
 * and a file name identify it.
 */
package com.norrilor.net;

public interface AsyncDownLoadExecutor {
	/**
	 * 当前异步任务是否执行完成
	 */
  boolean isDone();
  /**
   * 当前异步任务是否正在执行
   */
  boolean isDoing();
  /**
   * 执行任务
   */
  void execute();
  /**
   * 取消任务
   */
  void cancel();
  /**
   * 任务第一个特征参数
   */
  String getURL();
  /**
   * 任务第二个特征参数
   */
  String getFileName();
}
