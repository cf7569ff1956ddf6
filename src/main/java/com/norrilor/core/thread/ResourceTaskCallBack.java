/*
 * Receives a download result: callback gets the body stream from ResourceDownloadPool, and
 * setBitmap and setDrawable take image forms of the result.
 */
package com.norrilor.core.thread;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

public interface ResourceTaskCallBack {
	
	//由署名事件 交给返回接口 并不知道任务类和后续操作时如何结合的，只由一个方法用于返回结果，再由回调类将其以私有化方法的形式放入到队列中
	//虽然系统只是一版 但是不同的方法噢执行的内容不同，但是不知道它具体做什么，可以通过不断地向队列中提新的任务来执行

	public void callback(InputStream s);
	public  void setBitmap(Bitmap bitmap);
	public void setDrawable(Drawable drawable);
}
