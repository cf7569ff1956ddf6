package com.norrilor.modules.ucenter.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 头像图片与Base64字符串互转
 *
 */
public class Decodeutil {

	public static String bitmaptoString(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}

	public static Bitmap stringtoBitmap(String string) {
		byte[] bytes = Base64.decode(string, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	//去掉换行等空白字符
	public static String filter(String string) {
		return string.replaceAll("\\s", "");
	}
}
