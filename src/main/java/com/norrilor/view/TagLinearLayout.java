/*
 * LinearLayout whose toString returns its tag's string form. It fails with a NullPointerException
 * when no tag is set.
 */
package com.norrilor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class TagLinearLayout extends LinearLayout {

	public TagLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TagLinearLayout(Context context) {
		super(context);
	}

	@Override
	public String toString() {
		return getTag().toString();
	}
	
}
