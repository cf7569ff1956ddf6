package com.norrilor.util;

import android.util.Log;

/**
 * 日志工具，以类名为TAG
 * 
 */
public class LogUtil {
	private static final int DEVELOP = 0;
	private static final int PUBLISH = 1;

	private static int currentStage = DEVELOP;

	public static void info(Class<?> clazz, String msg) {
		switch (currentStage) {
		case DEVELOP:
			Log.i(clazz.getSimpleName(), "" + msg);
			break;
		case PUBLISH:

			break;
		}
	}

	public static void er(Class<?> clazz, String msg) {
		switch (currentStage) {
		case DEVELOP:
			Log.e(clazz.getSimpleName(), "" + msg);
			break;
		case PUBLISH:

			break;
		}
	}
}
