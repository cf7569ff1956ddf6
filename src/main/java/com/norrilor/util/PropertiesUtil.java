/*
 * Looks up one key in assets/url.properties, reloading the file on every call. It returns null
 * when the key is absent or the file cannot be read.
 */
package com.norrilor.util;

import android.content.Context;

import java.io.IOException;
import java.util.Properties;

public class PropertiesUtil {
	public static String getUrl(Context context,String arg) {
		Properties props = new Properties();
		String url = null;
		try {
			props.load(context.getAssets().open("url.properties"));
			url = props.getProperty(arg);
			
		} catch (IOException e) {
			LogUtil.er(PropertiesUtil.class, "load url properties exception");
		}
		return url;
	}
}
