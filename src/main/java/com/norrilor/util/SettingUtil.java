package com.norrilor.util;

import android.content.Context;
import android.content.SharedPreferences;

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
		edit.putBoolean(name+"_isGuide", isGuide);
		edit.commit();
	}

	public static boolean getShowGuide(Context cxt,String name) {
		SharedPreferences preferences = cxt.getSharedPreferences("Setting",Context.MODE_PRIVATE);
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

}
