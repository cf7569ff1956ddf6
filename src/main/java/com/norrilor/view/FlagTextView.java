/*
 * TextView that carries one boolean flag, contentDownload, which callers set and read; the view
 * itself never reads it or changes its display with it.
 */
package com.norrilor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class FlagTextView extends TextView {
	private boolean contentDownload;

	public boolean isContentDownload() {
		return contentDownload;
	}

	public void setContentDownload(boolean contentDownload) {
		this.contentDownload = contentDownload;
	}

	public FlagTextView(Context context) {
		super(context);
	}

	public FlagTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FlagTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
