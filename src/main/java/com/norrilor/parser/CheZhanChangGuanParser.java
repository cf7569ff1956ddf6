/*
 * Parses a list of show venues or exhibitions from XML into Content objects, each with an id, a
 * title and an image. A content start tag opens a new object, its child tags fill it, and the
 * closing content tag appends it to the list. Exceptions are printed and logged, and the list
 * built so far is returned.
 */
package com.norrilor.parser;

import android.util.Log;
import android.util.Xml;

import com.norrilor.data.Content;
import com.norrilor.data.Image;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 车展场馆/车展展会解析类
 */
public class CheZhanChangGuanParser {

	private static final String TAG = "devD";

	public static ArrayList<Content> XMLParser(InputStream is) {
		// There is no START_DOCUMENT case, so this list exists only once a contentlist tag has
		// been seen. A document without one returns null.
		ArrayList<Content> contentlist = null;
		Content content = null;

		XmlPullParser xmlPullParser = Xml.newPullParser();
		try {
			// 设置输入流 并指明编码方式
			xmlPullParser.setInput(is, "utf-8");

			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:

					String name = xmlPullParser.getName();
					if ("contentlist".equalsIgnoreCase(name)) {
						// 所有的产品
						contentlist = new ArrayList<Content>();
					} else if ("content".equalsIgnoreCase(name)) {
						// Tags such as id, title and image write to this object, so they must
						// appear inside an open content element.
						content = new Content();
					} else if ("id".equalsIgnoreCase(name)) {
						content.setId(xmlPullParser.nextText());
					} else if ("title".equalsIgnoreCase(name)) {
						content.setTitle(xmlPullParser.nextText());
					} else if ("image".equalsIgnoreCase(name)) {
						Image image = new Image();
						// Image attributes are read by position as url, width and height.
						String url = xmlPullParser.getAttributeValue(0);
						image.setUrl(url);

						String width = xmlPullParser.getAttributeValue(1);
						image.setWidth(width);

						String height = xmlPullParser.getAttributeValue(2);
						image.setHeight(height);
						content.setImage(image);
					}

					break;
				case XmlPullParser.END_TAG:
					String nameEND = xmlPullParser.getName();
					if ("content".equalsIgnoreCase(nameEND)) {
						contentlist.add(content);
						content = null;
					}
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
		return contentlist;

	}
}
