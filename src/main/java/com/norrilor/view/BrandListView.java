/*
 * List that reports the height of all its rows so an outer scroll view can scroll it.
 */
package com.norrilor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在滚动视图中的列表：不滚动，按全部内容的高度显示
 */
public class BrandListView extends ListView {

	public BrandListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with the largest size a MeasureSpec fits makes the list measure every row
		// instead of one screen.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
