/*
 * Grid that measures its full content height so it can sit inside a scrolling row.
 */
package com.norrilor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在列表行中的表格：不滚动，按全部内容的高度显示
 */
public class BrandGridView extends GridView {

	public BrandGridView(Context context) {
		super(context);
	}

	public BrandGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting by two keeps the size within the 30 bits a MeasureSpec holds beside its mode.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
