/*
 * Pull-to-refresh list that adds nothing to MyListView beyond its two constructors.
 */
package com.norrilor.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 下拉刷新的列表，同 MyListView
 */
public class ShuaListView extends MyListView {

	public ShuaListView(Context context) {
		super(context);
	}

	public ShuaListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
