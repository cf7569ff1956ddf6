/*
 * Shows a short Android toast with the given text in the given context.
 */
package com.norrilor.util;

import android.content.Context;
import android.widget.Toast;

public class Util {

	/**
	 * 显示提示信息
	 * 
	 * @param context
	 * @param msg
	 */
	public static void displayToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
