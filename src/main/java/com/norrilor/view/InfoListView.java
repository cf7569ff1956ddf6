/*
 * Pull-to-refresh list that can show one header of recommended news, inflated once and reused
 * across adds and removes.
 */
package com.norrilor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.weibo.android.R;

/**
 * 资讯的下拉刷新列表，列表头部是推荐新闻（info_head）
 */
public class InfoListView extends MyListView {

	private LinearLayout infoLayout;

	public InfoListView(Context context) {
		super(context);
	}

	public InfoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 推荐新闻的布局，第一次取时创建
	 */
	public LinearLayout getInfoLayout() {
		if (infoLayout == null) {
			// Inflated without a parent; the same instance is returned on every later call.
			infoLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.info_head, null);
		}
		return infoLayout;
	}

	/**
	 * 把推荐新闻加到列表头部
	 */
	public void flushInfoView() {
		// Only adds when the list has no header at all, so repeated calls never stack copies.
		if (getHeaderViewsCount() == 0) {
			addHeaderView(getInfoLayout());
		}
	}

	public void removeInfoView() {
		removeHeaderView(infoLayout);
	}
}
