package com.norrilor.tools;

import java.net.URLEncoder;

/**
 * URL 参数编码（UTF-8）
 */
public class URLEncodeUtils {

	public static String encodeURL(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}
}
