/*
 * Reads the venue regions of a hall map from XML. Each venues element becomes one ChangGuanVenues,
 * built entirely from its five positional attributes and appended at once, so no end-tag handling
 * is needed. On any exception, including a non-numeric coordinate, the stack trace is printed and
 * the venues parsed so far are returned.
 */
package com.norrilor.parser;

import android.util.Log;
import android.util.Xml;

import com.norrilor.data.ChangGuanVenues;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 展馆图、场区名称、坐标解析
 */
public class ChangGuanContentParser {

	private static final String TAG = "devC";

	public static ArrayList<ChangGuanVenues> XMLParser(InputStream is) {
		ArrayList<ChangGuanVenues> venuesContent = null;
		XmlPullParser xmlPullParser = Xml.newPullParser();
		try {
			// 设置输入流 并指明编码方式
			xmlPullParser.setInput(is, "utf-8");
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {

				case XmlPullParser.START_DOCUMENT:
					// 开始文档
					venuesContent = new ArrayList<ChangGuanVenues>();
					break;
				case XmlPullParser.START_TAG:
					// 开始元素
					String name = xmlPullParser.getName();
					// Tag names are matched without regard to case, so Venues or VENUES also
					// count.
					if ("venues".equalsIgnoreCase(name)) {
						ChangGuanVenues changGuanVenues = new ChangGuanVenues();
						changGuanVenues.setId(xmlPullParser
								.getAttributeValue(0));// 坐标所在图id
						// Integer.parseInt throws NumberFormatException for text such as "12.5" or
						// an empty value, and the catch below then ends the whole parse.
						changGuanVenues.setX((Integer.parseInt(xmlPullParser
								.getAttributeValue(1))));// 图上的x坐标
						changGuanVenues.setY((Integer.parseInt(xmlPullParser
								.getAttributeValue(2))));// 图上的y坐标
						changGuanVenues.setWidth((Integer.parseInt(xmlPullParser
								.getAttributeValue(3))));// 图上的width坐标
						changGuanVenues.setHeight((Integer.parseInt(xmlPullParser
								.getAttributeValue(4))));// 图上的height坐标
						venuesContent.add(changGuanVenues);
					}

					break;
				case XmlPullParser.END_TAG:
					// 结束元素
					break;

				default:
					break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.v(TAG, "error");
		}
		return venuesContent;
	}
}
