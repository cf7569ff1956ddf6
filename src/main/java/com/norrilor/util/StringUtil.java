/*
 * Standalone string helpers that keep no state. They split text into ints, check for blank
 * strings, copy to the clipboard, read streams into text, take the last segment of a url, strip
 * whitespace, and swap '-' for '.'.
 */
package com.norrilor.util;

import android.content.Context;
import android.text.ClipboardManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

	/**
	 * 将字符串数据转化为整型数组
	 * 
	 * @param str
	 * @param token
	 * @return
	 */
	public static int[] StringToIntArray(String str, String token) {
		// split treats token as a regular expression and drops trailing empty pieces. For example,
		// "1,,x,3," split on "," gives [1, 0, 0, 3].
		String[] stemp = str.split(token);
		int[] ret = new int[stemp.length];
		for (int i = 0; i < ret.length; i++) {
			int itemp = 0;
			if (stemp[i].length() > 0) {
				try {
					// NumberFormatException is a subclass of IllegalArgumentException, so a
					// non-number such as "x" is caught and stays 0, the same as an empty piece.
					itemp = Integer.parseInt(stemp[i]);
				} catch (IllegalArgumentException pe) {
				}
			}
			ret[i] = itemp;
		}
		return ret;
	}

	/**
	 * 判断字符串是否有效 true 有效 false 无效
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isAvailable(String str) {
		return (str != null && str.trim().length() > 0);
	}

	/**
	 * 复制文本到剪贴板
	 * 
	 * @param content
	 * @param context
	 */
	public static void copy(String content, Context context) {
		// 得到剪贴板管理器
		ClipboardManager cmb = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// The content is trimmed before it is copied. This android.text ClipboardManager takes
		// plain text only.
		cmb.setText(content.trim());
	}

	/**
	 * 获取流string
	 * 
	 * @param iStream
	 * @return
	 */
	public static String getStringFromIO(InputStream iStream) {
		byte[] buffer = new byte[2048];
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		StringBuilder stringBuilder = new StringBuilder();
		int len = 0;
		try {
			// Reads 2048-byte chunks until read returns no bytes. If an IOException occurs, the
			// bytes read so far are still returned. The stream is not closed here.
			while ((len = iStream.read(buffer)) > 0) {
				byteStream.write(buffer, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// byteStream.toString() decodes the bytes with the platform default charset.
		stringBuilder.append(byteStream.toString());
		LogUtil.info(StringUtil.class, "stringBuilder: "
				+ stringBuilder.toString());
		return stringBuilder.toString();
	}

	/**
	 * 从一个url字符串中获取文件名
	 * 
	 * @param url
	 * @return
	 */
	public static String getFileName(String url) {
		int start = url.lastIndexOf("/");
		// With no '/', lastIndexOf gives -1 and the whole string is returned. A url such as "a/b/"
		// gives "".
		String fileName = url.substring(start + 1);
		return fileName;
	}

	/**
	 * 将inputStream 变成String
	 * 
	 * @param is
	 * @return
	 */
	public static String convertStreamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			// Line endings are dropped, so lines are joined with no separator. The stream is
			// closed in finally, even after a read error.
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return sb.toString();
	}

	/**
	 * 去除字符串的特殊字符
	 * 
	 * @param str
	 * @return
	 */
	public static String replaceBlank(String str) {
		String destStr = "";
		if (isAvailable(str)) {
			// "\\s*" already matches every whitespace character, so all spaces, tabs and line
			// breaks are removed. For example, " a b\n" gives "ab". Null or blank input returns
			// "".
			String regEx = "\\s*|\t|\r|\n";
			Pattern pattern = Pattern.compile(regEx);
			Matcher matcher = pattern.matcher(str);
			destStr = matcher.replaceAll("");
		}
		return destStr;
	}

	/**
	 * 将字符串的"-"替换为"."
	 * 
	 * @param str
	 * @return
	 */
	public static String replaceCharacter(String str) {
		// replaceAll takes a regex, but "-" has no special meaning there. For example, "1-2-3"
		// gives "1.2.3".
		String destStr = str.replaceAll("-", ".");
		return destStr;
	}
}
