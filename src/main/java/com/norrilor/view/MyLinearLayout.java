package com.norrilor.view;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * LinearLayout holding one boolean flag, false until setB is called.
 */
public class MyLinearLayout extends LinearLayout {
	
	private boolean b = false;

	public MyLinearLayout(Context context) {
		super(context);
	}
	
	public boolean isB() {
		return b;
	}

	public void setB(boolean b) {
		this.b = b;
	}
}
