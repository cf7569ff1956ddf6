/*
 * Parses a brand directory XML stream into a list of LetterInfo. Each LetterInfo holds a letter
 * name and a list of BrandInfo entries with id, title and logo image. Start tags create and fill
 * the current letter, brand list, brand or logo. End tags attach each finished object to its
 * parent, from logo up to letterinfo. Errors are logged and the list built so far is returned.
 */
package com.norrilor.parser;

import android.util.Log;
import android.util.Xml;

import com.norrilor.data.BrandInfo;
import com.norrilor.data.Image;
import com.norrilor.data.LetterInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;

import org.xmlpull.v1.XmlPullParser;

public class NetZiLiaoParser {

	public static LinkedList<LetterInfo> XMLParser(InputStream inputStream) {
		// list is created on START_DOCUMENT, so it stays null only if setInput fails.
		LinkedList<LetterInfo> list = null;
		LetterInfo letterInfo = null;
		ArrayList<BrandInfo> brandInfos = null;
		BrandInfo brand = null;
		Image image = null;

		XmlPullParser xmlParser = Xml.newPullParser();
		try {
			xmlParser.setInput(inputStream, "UTF-8");
			int event = xmlParser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					list = new LinkedList<LetterInfo>();
					break;
				case XmlPullParser.START_TAG:
					if ("letterinfo".equals(xmlParser.getName())) {
						letterInfo = new LetterInfo();

					} else if ("lettername".equals(xmlParser.getName())) {
						letterInfo.setLetterName(xmlParser.nextText());
					} else if ("brandlist".equals(xmlParser.getName())) {
						brandInfos = new ArrayList<BrandInfo>();
					} else if ("brandinfo".equals(xmlParser.getName())) {
						brand = new BrandInfo();
					} else if ("brandid".equals(xmlParser.getName())) {
						brand.setBrandId(xmlParser.nextText());
					} else if ("title".equals(xmlParser.getName())) {
						brand.setTitle(xmlParser.nextText());
					} else if ("logo".equals(xmlParser.getName())) {
						image = new Image();
						// Logo attributes are positional: url, width, height. The image is
						// attached to the brand on the logo end tag.
						image.setUrl(xmlParser.getAttributeValue(0));
						image.setWidth(xmlParser.getAttributeValue(1));
						image.setHeight(xmlParser.getAttributeValue(2));
					}
					break;
				case XmlPullParser.END_TAG:
					if ("logo".equals(xmlParser.getName())) {
						brand.setLogo(image);
						image = null;
					} else if ("brandinfo".equals(xmlParser.getName())) {
						brandInfos.add(brand);
						brand = null;
					} else if ("brandlist".equals(xmlParser.getName())) {
						// Each brandlist start creates a new list, so one letter's brands never
						// mix with another's.
						letterInfo.setLists(brandInfos);
					} else if ("letterinfo".equals(xmlParser.getName())) {
						list.add(letterInfo);
						letterInfo = null;
					}
					break;
				default:
					break;
				}

				event = xmlParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.v("renwy", "NetZiLiaoParser error!!!!!");
		}
		return list;
	}
}
