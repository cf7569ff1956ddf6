/*
 * ViewPager that only carries a directions value, 1 by default. Nothing in this class reads it, so
 * callers drive the stepping through the getter and setter.
 */
package com.norrilor.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 焦点图使用的ViewPager，directions为每次自动轮播前进的页数（1向右，-1向左）
 * 
 */
public class SlideViewPager extends ViewPager {

	private int directions = 1;

	public SlideViewPager(Context context) {
		super(context);
	}

	public SlideViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getDirections() {
		return directions;
	}

	public void setDirections(int directions) {
		this.directions = directions;
	}
}
