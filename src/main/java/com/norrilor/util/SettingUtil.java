/*
 * Stores and reads small app settings in the private "Setting" preferences file, with one save/get
 * pair per setting; only the list marker uses a separate file. Each save builds an editor and
 * calls commit, which writes synchronously before it returns. When nothing has been saved, the
 * getters return defaults: guide and push default to true, auto refresh and pay result default to
 * false, strings default to null, and font size defaults to C_SYSTEM_SETTING.FONT_SIZE.
 */
package com.norrilor.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.norrilor.config.C_SYSTEM_SETTING;

public class SettingUtil {

	/**
	 * 存储显示引导的标记
	 * 
	 * @param cxt
	 * @param name
	 * @param isGuide
	 */
	public static void saveShowGuide(Context cxt,String name, boolean isGuide) {
		SharedPreferences preferences = cxt.getSharedPreferences("Setting",Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		// The key is the caller's name plus "_isGuide", so each name keeps its own flag. For
		// example, "home" is stored under "home_isGuide".
		edit.putBoolean(name+"_isGuide", isGuide);
		edit.commit();
	}

	public static boolean getShowGuide(Context cxt,String name) {
		SharedPreferences preferences = cxt.getSharedPreferences("Setting",Context.MODE_PRIVATE);
		// Defaults to true, so the guide keeps showing until saveShowGuide stores false for that
		// name.
		boolean isGuide = preferences.getBoolean(name+"_isGuide", true);
		return isGuide;
	}

	/**
	 * 存储新闻推送的标记
	 * 
	 * @param cxt
	 * @param isPush
	 */
	public static void saveNewsPush(Context cxt, boolean isPush) {
		SharedPreferences preferences = cxt.getSharedPreferences("Setting",Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putBoolean("push", isPush);
		edit.commit();
	}

	public static boolean getNewsPush(Context cxt) {
		SharedPreferences preferences = cxt.getSharedPreferences("Setting",Context.MODE_PRIVATE);
		// If push has never been saved, it defaults to on.
		boolean isPush = preferences.getBoolean("push", true);
		return isPush;
	}

	/**
	 * 自动刷新
	 * 
	 * @param cxt
	 * @param autoflush
	 */
	public static void saveAutoFlush(Context cxt, boolean autoflush) {
		SharedPreferences preferences = cxt.getSharedPreferences("Setting",Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putBoolean("autoflush", autoflush);
		edit.commit();
	}

	public static boolean getAutoFlush(Context cxt) {
		SharedPreferences preferences = cxt.getSharedPreferences("Setting",Context.MODE_PRIVATE);
		// If auto refresh has never been saved, it defaults to off.
		boolean autoflush = preferences.getBoolean("autoflush", false);
		return autoflush;
	}

	/**
	 * 存储新浪的帐号信息
	 * 
	 * @param cxt
	 * @param token
	 * @param tokenSecret
	 */
	public static void saveSinaAccount(Context cxt, String token,
			String tokenSecret) {
		SharedPreferences preferences = cxt.getSharedPreferences("Setting",Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		// The token and the secret are stored under two separate keys. No method in this class
		// reads them back.
		edit.putString("sinaToken", token);
		edit.putString("sinatokenSecret", tokenSecret);
		edit.commit();
	}

	/**
	 * 清空新浪的帐号信息
	 */
	public static void loginOutSinaAct(Context cxt) {
		SharedPreferences preferences = cxt.getSharedPreferences("Setting",Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		// Blanks the token with an empty string rather than removing it, and writes 0 to
		// "localExpiresIn". The saved secret is not touched.
		edit.putString("sinaToken", "");
		edit.putLong("localExpiresIn", 0l);
		edit.commit();
	}

	/**
	 * 存储腾讯微博的值
	 * 
	 * @param cxt
	 * @param token
	 * @param tokenSecret
	 */
	public static void saveTecentAccount(Context cxt, String token,
			String tokenSecret) {
		SharedPreferences preferences = cxt.getSharedPreferences("Setting",Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString("tecentToken", token);
		edit.putString("tecenttokenSecret", tokenSecret);
		edit.commit();
	}

	/**
	 * 清空腾讯微博的帐号信息
	 */
	public static void loginOutTecentAct(Context cxt) {
		SharedPreferences preferences = cxt.getSharedPreferences("Setting",Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		// Both keys are set to empty strings rather than removed, so a later read sees "" instead
		// of a missing value.
		edit.putString("tecentToken", "");
		edit.putString("tecenttokenSecret", "");
		edit.commit();
	}

	/**
	 * 保存loading引导图名称
	 * 
	 * @param cxt
	 * @param name
	 */
	public static void saveLoadingImgName(Context cxt, String name) {
		SharedPreferences preferences = cxt.getSharedPreferences("Setting",Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString("imgname", name);
		edit.commit();
	}

	/**
	 * 获取loading引导图名称
	 * 
	 * @param cxt
	 * @return
	 */
	public static String getLoadingImgName(Context cxt) {
		SharedPreferences preferences = cxt.getSharedPreferences("Setting",Context.MODE_PRIVATE);
		// null means no name has been saved yet.
		String name = preferences.getString("imgname", null);
		return name;
	}

	/**
	 * 保存微博列表标识
	 * 
	 * @param cxt
	 * @param biaoshi
	 */
	public static void setSharePre(Context cxt, String biaoshi) {
		// This setting uses its own preferences file, separate from "Setting", under the key
		// "biaoshi".
		SharedPreferences sp = cxt.getSharedPreferences("weibo",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("biaoshi", biaoshi);
		editor.commit();
	}

	/**
	 * 获取微博列表标识
	 * 
	 * @param cxt
	 * @return
	 */
	public static String getSharePre(Context cxt) {
		SharedPreferences sp = cxt.getSharedPreferences("weibo",Context.MODE_PRIVATE);
		String biaoshi = sp.getString("biaoshi", null);
		return biaoshi;
	}

	/**
	 * 保存文章字号
	 * 
	 * @param cxt
	 * @param size
	 */
	public static void saveFontSize(Context cxt, int size) {
		SharedPreferences preferences = cxt.getSharedPreferences("Setting",Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putInt("fontsize", size);
		edit.commit();
	}

	/**
	 * 获取文章字号，未保存时为默认字号
	 * 
	 * @param cxt
	 * @return
	 */
	public static int getFontSize(Context cxt) {
		SharedPreferences preferences = cxt.getSharedPreferences("Setting",Context.MODE_PRIVATE);
		// Returns C_SYSTEM_SETTING.FONT_SIZE until saveFontSize has been called.
		return preferences.getInt("fontsize", C_SYSTEM_SETTING.FONT_SIZE);
	}

	/**
	 * 保存购票结果与门票的支付key
	 * 
	 * @param cxt
	 * @param result
	 * @param payKey
	 */
	public static void savePayResult(Context cxt, boolean result, String payKey) {
		SharedPreferences preferences = cxt.getSharedPreferences("Setting",Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		// The result and the key are committed together in one edit, so getPayResult and
		// getPayKeyStr both see values from the same save.
		edit.putBoolean("payresult", result);
		edit.putString("paykey", payKey);
		edit.commit();
	}

	/**
	 * 是否已购票
	 * 
	 * @param cxt
	 * @return
	 */
	public static boolean getPayResult(Context cxt) {
		SharedPreferences preferences = cxt.getSharedPreferences("Setting",Context.MODE_PRIVATE);
		return preferences.getBoolean("payresult", false);
	}

	/**
	 * 获取门票的支付key，未购票时为null
	 * 
	 * @param cxt
	 * @return
	 */
	public static String getPayKeyStr(Context cxt) {
		SharedPreferences preferences = cxt.getSharedPreferences("Setting",Context.MODE_PRIVATE);
		// Returns null until savePayResult runs. Saving a result of false still stores whatever
		// key was passed.
		return preferences.getString("paykey", null);
	}

}
