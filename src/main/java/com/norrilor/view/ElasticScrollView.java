/*
 * Scroll view whose pull-to-refresh is detected from raw touch positions, not from any drawn
 * header. dispatchTouchEvent notes where a press starts when the view is at the top. On release it
 * calls the listener once if the finger moved far enough down, and isRefreshing then blocks new
 * refreshes until onRefreshComplete.
 */
package com.norrilor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 下拉刷新的滚动视图：内容放在一个竖直的 LinearLayout 里，第 0 个是下拉头部，
 * 内容用 addChild 插在它后面。在顶部向下拉过 REFRESH_DISTANCE 后松手即刷新，
 * 刷新完成前不会再次触发。
 */
public class ElasticScrollView extends ScrollView {

	public interface OnRefreshListener {
		public void onRefresh();
	}

	// 触发刷新的下拉距离（像素）
	private static final int REFRESH_DISTANCE = 80;

	private OnRefreshListener refreshListener;
	/**
	 * Set when a refresh fires and cleared only by onRefreshComplete; if that is never called, no
	 * later pull refreshes.
	 */
	private boolean isRefreshing = false;
	// 按下时在顶部才记录起点，-1 表示不在下拉
	private float startY = -1;
	private LinearLayout inner;

	public ElasticScrollView(Context context) {
		super(context);
		init(context);
	}

	public ElasticScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		inner = new LinearLayout(context);
		inner.setOrientation(LinearLayout.VERTICAL);
		// 下拉头部
		inner.addView(new View(context), new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		// A ScrollView takes one direct child, so all content goes into inner.
		addView(inner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** 把内容插到第 position 个（0 是下拉头部） */
	public void addChild(View child, int position) {
		inner.addView(child, position);
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void onRefreshComplete() {
		isRefreshing = false;
	}

	// 内容里的图块会先拿到按下事件，所以在分发时判断下拉
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = getScrollY() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			// A press at y 100 and a release at y 190 give 90 > 80, so it refreshes; a release at
			// 170 does not.
			if (startY >= 0 && ev.getY() - startY > REFRESH_DISTANCE
					&& !isRefreshing && refreshListener != null) {
				isRefreshing = true;
				refreshListener.onRefresh();
			}
			startY = -1;
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
