package com.norrilor.tools;

import android.graphics.Bitmap;

import com.norrilor.activity.AutoApplication;
import com.weibo.android.R;

public interface ImageCache 
{

	/**
	 * Interface fields are static constants built on first use, so AutoApplication.mContext must
	 * be set by then.
	 */
	static Bitmap mDefaultBitmap = Util.drawableToBitmap(AutoApplication.mContext.
			getResources().getDrawable(R.drawable.icon));;
	void put(String url, Bitmap bitmap);

	Bitmap get(String url);
	
}
