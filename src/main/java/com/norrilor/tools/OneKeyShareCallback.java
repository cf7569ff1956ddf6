/*
 * Receives ShareSDK share outcomes and only prints them to standard output: the result map on
 * completion, or the platform class name on error or cancel.
 */
package com.norrilor.tools;

import cn.sharesdk.framework.AbstractWeibo;
import cn.sharesdk.framework.WeiboActionListener;

import java.util.HashMap;

/**
 * 任意一键分享都需要使用该回调，在回调中，将会接收到微博分享成功与否的消息
 */
public class OneKeyShareCallback implements WeiboActionListener {
	
	@Override
	public void onComplete(AbstractWeibo weibo, int action,
			HashMap<String, Object> res) {
		System.out.println(res.toString() + " Complete");
	}

	@Override
	public void onError(AbstractWeibo weibo, int action, Throwable t) {
		System.out.println(weibo.getClass().getName() + " Error");
	}

	@Override
	public void onCancel(AbstractWeibo weibo, int action) {
		System.out.println(weibo.getClass().getName() + " Cancel");
	}
}
