package com.norrilor.task;

/**
 * 系统任务执行结果
 */
public enum TaskResult {
	OK,				// 执行成功
	FAILED,			// 执行失败
	CANCELLED,		// 执行被取消
	
	/**
	 * Separate error kinds let listeners react to a specific cause.
	 */
	NOT_FOLLOWED_ERROR,	//用户未关注
	IO_ERROR,		// I/O错误
	AUTH_ERROR,		// 身份验证错误
}
