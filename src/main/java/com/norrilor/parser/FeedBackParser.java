package com.norrilor.parser;

import android.util.Xml;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * 意见反馈结果解析：<r><result>1</result></r>，1 为提交成功，0 为失败
 */
public class FeedBackParser {

	public static int XMLParser(InputStream is) {
		int result = 0;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(is, "utf-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG
						&& "result".equals(parser.getName())) {
					result = Integer.parseInt(parser.nextText().trim());
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
