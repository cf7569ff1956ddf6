package com.norrilor.view;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * LinearLayout holding one flag: whether its category's list has been loaded, false until
 * setLoaded is called.
 */
public class MyLinearLayout extends LinearLayout {
	
	private boolean loaded = false;

	public MyLinearLayout(Context context) {
		super(context);
	}
	
	public boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}
}
