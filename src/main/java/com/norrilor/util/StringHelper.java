package com.norrilor.util;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.Random;
import java.util.regex.Pattern;

public class StringHelper {

	/**
	 * 读出StringReader中的全部字符
	 */
	public static String StringReaderToString(StringReader reader) throws IOException {
		StringBuilder sb = new StringBuilder();
		char[] buffer = new char[1024];
		int len;
		while ((len = reader.read(buffer)) != -1) {
			sb.append(buffer, 0, len);
		}
		return sb.toString();
	}

	/**
	 * 按指定编码转为字节
	 */
	public static byte[] StringToByte(String str, String charset) throws UnsupportedEncodingException {
		return str.getBytes(charset);
	}

	/**
	 * 是否为手机号：1开头的11位数字
	 */
	public static boolean isMobilePhone(String phone) {
		return Pattern.matches("^1[3-9]\\d{9}$", phone);
	}

	/**
	 * 生成6位数字验证码
	 */
	public static String getVerify() {
		Random random = new Random();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 6; i++) {
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}

	/**
	 * 昵称只能由中文、字母、数字和下划线组成
	 */
	public static boolean validateNickName(String nickName) {
		return Pattern.matches("^[\\u4e00-\\u9fa5A-Za-z0-9_]+$", nickName);
	}

	/**
	 * 密码只能由字母和数字组成
	 */
	public static boolean validatePassword(String pwd) {
		return Pattern.matches("^[A-Za-z0-9]+$", pwd);
	}
}
