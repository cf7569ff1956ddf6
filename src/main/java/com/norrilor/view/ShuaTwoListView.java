/*
 * Another subclass of MyListView with only its constructors, so it behaves exactly like
 * MyListView.
 */
package com.norrilor.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 下拉刷新的列表，同 MyListView
 */
public class ShuaTwoListView extends MyListView {

	public ShuaTwoListView(Context context) {
		super(context);
	}

	public ShuaTwoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
