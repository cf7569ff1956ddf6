package com.norrilor.tools;

import android.graphics.Bitmap;

import com.norrilor.application.ClientApplication;
import com.weibo.android.R;

public interface ImageCache 
{

	/**
	 * Interface fields are static constants built on first use, so ClientApplication.mContext must
	 * be set by then.
	 */
	static Bitmap mDefaultBitmap = Util.drawableToBitmap(ClientApplication.mContext.
			getResources().getDrawable(R.drawable.icon));;
	void put(String url, Bitmap bitmap);

	Bitmap get(String url);
	
}
