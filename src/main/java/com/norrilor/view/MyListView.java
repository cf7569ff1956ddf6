/*
 * List with pull-to-refresh decided in onTouchEvent. A press counts only while the first row is
 * visible, and a release far enough below it calls the listener once, until onRefreshComplete
 * clears isRefreshing.
 */
package com.norrilor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 下拉刷新的列表：在列表顶部向下拉过 REFRESH_DISTANCE 后松手即刷新，
 * 刷新完成前不会再次触发。
 */
public class MyListView extends ListView {

	public interface OnRefreshListener {
		public void onRefresh();
	}

	// 触发刷新的下拉距离（像素）
	private static final int REFRESH_DISTANCE = 80;

	private OnRefreshListener refreshListener;
	private boolean isRefreshing = false;
	// 按下时列表在顶部才记录起点，-1 表示不在下拉
	private float startY = -1;

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void onRefreshComplete() {
		isRefreshing = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// First visible position 0 means the first row shows, not that the list is scrolled
			// fully to its top.
			startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			if (startY >= 0 && ev.getY() - startY > REFRESH_DISTANCE
					&& !isRefreshing && refreshListener != null) {
				isRefreshing = true;
				refreshListener.onRefresh();
			}
			startY = -1;
			break;
		}
		// The event still reaches ListView, so scrolling and clicks work as usual during a pull.
		return super.onTouchEvent(ev);
	}
}
