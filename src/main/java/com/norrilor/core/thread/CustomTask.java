/*
 * Runs the three subclass steps in order on one thread, checking the cancel flag before each step.
 * Once cancel() has set the flag, the remaining steps are skipped and cancelExectue runs at the
 * end.
 */
package com.norrilor.core.thread;

public abstract class CustomTask implements Runnable {
	
	private boolean isCancel = false;
	
	/**
	 * 执行前的准备,具体要在子类中实现
	 */
	public abstract void preExecute();
	
	/**
	 * 获取网络数据,具体处理要在子类实现
	 */
	public abstract void  doExecute();

	/**
	 * 获取数据后的处理,具体处理要在子类实现
	 */
	public abstract  void postExecute();
	
	/**
	 * 取消此Task的执行后的处理
	 */
	public abstract void cancelExectue();
	
	
	public void  cancel(){
		this.isCancel=true;
	}
	
	@Override
	public void  run(){
		// 执行任务
		if (!isCancel) preExecute();
		
		if (!isCancel) doExecute();
		
		if (!isCancel) postExecute();
		
		if (isCancel) cancelExectue();
	}
}
