/*
 * Shows a short toast through the application context while currentStage is DEVELOP. When
 * currentStage is PUBLISH, every call to show does nothing.
 */
package com.norrilor.util;

import android.widget.Toast;

import com.norrilor.application.ClientApplication;

/**
 * Toast工具
 * 
 */
public class ToastUtil {
	private static final int DEVELOP = 0;
	private static final int PUBLISH = 1;

	private static int currentStage = DEVELOP;

	public static void show(String s) {
		switch (currentStage) {
		case DEVELOP:
			Toast.makeText(ClientApplication.getInstance().context, s,
					Toast.LENGTH_SHORT).show();
			break;
		case PUBLISH:

			break;
		}
	}
}
