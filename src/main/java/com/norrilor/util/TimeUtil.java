/*
 * Turns the current time into text in fixed patterns, and turns date text back into epoch
 * milliseconds. Each call builds a fresh SimpleDateFormat with Locale.CHINA and the default time
 * zone. The getCurrent… methods all go through getTime, and getTodayData chains
 * getCurrentDateByDay into getLongFromString.
 */
package com.norrilor.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 * 
 */
public class TimeUtil {

	/**
	 * 按指定格式返回当前时间，如 "HH:mm:ss"
	 */
	public static String getTime(String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
	}

	/**
	 * "yyyy-MM-dd" 转为毫秒
	 */
	public static long getLongTime(String time) throws ParseException {
		// Unlike the two parsers below, a bad string here throws ParseException to the caller
		// instead of returning 0.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(time).getTime();
	}

	/**
	 * "yyyy-M-d" 转为毫秒，解析失败返回0
	 */
	public static long getLongFromString(String date) {
		try {
			return new SimpleDateFormat("yyyy-M-d", Locale.CHINA).parse(date).getTime();
		} catch (Exception e) {
			LogUtil.er(TimeUtil.class, "parse error:" + date);
			// Any exception lands here, not only a parse error, and the caller only sees 0.
			return 0;
		}
	}

	/**
	 * "yyyy-M-d H:mm" 转为毫秒，解析失败返回0
	 */
	public static long getLong(String date) {
		try {
			return new SimpleDateFormat("yyyy-M-d H:mm", Locale.CHINA).parse(date).getTime();
		} catch (Exception e) {
			LogUtil.er(TimeUtil.class, "parse error:" + date);
			return 0;
		}
	}

	/**
	 * 当前日期 "yyyy-MM-dd"
	 */
	public static String getCurrentDateByDay() {
		return getTime("yyyy-MM-dd");
	}

	/**
	 * 当前时间 "yyyy-MM-dd HH:mm"
	 */
	public static String getCurrentDateByMin() {
		return getTime("yyyy-MM-dd HH:mm");
	}

	/**
	 * 当前日期 "yyyy年M月d日"
	 */
	public static String getCurrentDate() {
		return getTime("yyyy年M月d日");
	}

	/**
	 * 当前时刻 "H:mm"
	 */
	public static String getDateByMin() {
		return getTime("H:mm");
	}

	/**
	 * 当前日期和星期 "M月d日 星期一"
	 */
	public static String getCurrentDateWithWeek() {
		return getTime("M月d日 EEEE");
	}

	/**
	 * 今天零点的毫秒
	 */
	public static long getTodayData() {
		// The "yyyy-MM-dd" text parses under "yyyy-M-d" because the numeric fields accept either
		// width, which gives local midnight of today.
		return getLongFromString(getCurrentDateByDay());
	}
}
