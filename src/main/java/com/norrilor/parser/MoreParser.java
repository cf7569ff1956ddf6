/*
 * Parses a recommendations XML stream into a MoreData whose list holds one Recommend per content
 * element, with id, title, image and link. Start tags do all the work; the content end tag only
 * clears the current entry. Errors are logged and the partly filled MoreData is returned.
 */
package com.norrilor.parser;

import android.util.Log;
import android.util.Xml;

import com.norrilor.data.Image;
import com.norrilor.data.MoreData;
import com.norrilor.data.Recommend;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class MoreParser {
	private static final String TAG = "jingdq";

	public static MoreData XMLParser(InputStream is) {

		MoreData Moredata = null;
		ArrayList<Recommend> recommendlist = null;
		Recommend recommend = null;

		XmlPullParser pullParser = Xml.newPullParser();
		try {
			pullParser.setInput(is, "utf-8");// 设置输入流 并指明编码方式

			int eventCode = pullParser.getEventType();

			while (eventCode != XmlPullParser.END_DOCUMENT) {

				switch (eventCode) {

				case XmlPullParser.START_DOCUMENT:
					Moredata = new MoreData();
					break;

				case XmlPullParser.START_TAG:

					if ("contentlist".equals(pullParser.getName())) {
						recommendlist = new ArrayList<Recommend>();
						// The list is attached as soon as it is created, so entries added later
						// show up in MoreData without an end-tag step.
						Moredata.setRecommendlist(recommendlist);
					} else if ("content".equals(pullParser.getName())) {
						recommend = new Recommend();

					} else if ("id".equals(pullParser.getName())) {
						// id is converted with Integer.valueOf, so non-numeric text throws and
						// stops the parse through the catch below.
						recommend.setId(Integer.valueOf(pullParser.nextText()));
					} else if ("title".equals(pullParser.getName())) {
						recommend.setTitle(pullParser.nextText());
					} else if ("image".equals(pullParser.getName())) {
						Image image = new Image();
						image.setUrl(pullParser.getAttributeValue(0));
						image.setWidth(pullParser.getAttributeValue(1));
						image.setHeight(pullParser.getAttributeValue(2));// 保存属性
						recommend.setImage(image);
					} else if ("linkurl".equals(pullParser.getName())) {
						recommend.setLink_url(pullParser.nextText());
						// The entry joins the list when linkurl is read, so id, title and image
						// should come before it. A field after linkurl still changes the
						// already-added object, until the content end tag clears the reference.
						recommendlist.add(recommend);
					}
					break;

				case XmlPullParser.END_TAG:

					if ("content".equals(pullParser.getName())) {
						recommend = null;
					} else if ("contentlist".equals(pullParser.getName())) {
					}
					break;

				default:
					break;
				}

				eventCode = pullParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.v(TAG, "error");
		}
		return Moredata;
	}
}
