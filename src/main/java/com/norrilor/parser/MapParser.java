/*
 * Parses an XML stream into a MapAddress holding a list of categories and a list of address
 * entries. Both lists are made on START_DOCUMENT. A category element carries all its data in
 * attributes and is added at once. A content element opens an AddressName that its text children
 * fill. Closing categorylist or contentlist attaches the matching list. Errors are logged and the
 * partly filled MapAddress is returned.
 */
package com.norrilor.parser;

import android.util.Log;
import android.util.Xml;

import com.norrilor.data.AddressName;
import com.norrilor.data.Category;
import com.norrilor.data.MapAddress;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class MapParser {
	private static final String TAG = "kangjw";

	public static MapAddress XMLParser(InputStream inputStream) {

		MapAddress map = null;

		List<Category> categorys = null;
		List<AddressName> addressNames = null;
		AddressName addressname = null;

		XmlPullParser xmlParser = Xml.newPullParser();

		try {
			xmlParser.setInput(inputStream, "UTF-8");
			int event = xmlParser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					map = new MapAddress();
					categorys = new ArrayList<Category>();
					addressNames = new ArrayList<AddressName>();
					break;
				case XmlPullParser.START_TAG:
					String name = xmlParser.getName();
					if ("category".equalsIgnoreCase(name)) {
						Category category = new Category();
						// Category attributes are positional: id first, then title.
						category.setId(xmlParser.getAttributeValue(0));
						category.setTitle(xmlParser.getAttributeValue(1));
						categorys.add(category);
					} else if ("id".equalsIgnoreCase(name)) {
						// id, title and the other text fields write into the AddressName opened by
						// the latest content tag, so they must follow it.
						addressname.setId(xmlParser.nextText());
					} else if ("title".equalsIgnoreCase(name)) {
						addressname.setTitle(xmlParser.nextText());
					} else if ("content".equalsIgnoreCase(name)) {
						addressname = new AddressName();
					} else if ("telphone".equalsIgnoreCase(name)) {
						addressname.setTelphone(xmlParser.nextText());
					} else if ("showtelphone".equalsIgnoreCase(name)) {
						addressname.setShowtlephone(xmlParser.nextText());
					} else if ("address".equalsIgnoreCase(name)) {
						addressname.setAddress(xmlParser.nextText());
					} else if ("description".equalsIgnoreCase(name)) {
						addressname.setDescription(xmlParser.nextText());
					} else if ("longitude".equalsIgnoreCase(name)) {
						addressname.setLongitude(xmlParser.nextText());
					} else if ("latitude".equalsIgnoreCase(name)) {
						// latitude finishes the entry: it is added and cleared here, not on the
						// content end tag, so latitude has to be the last field inside each
						// content.
						addressname.setLatitude(xmlParser.nextText());
						addressNames.add(addressname);
						addressname = null;
					}
					break;
				case XmlPullParser.END_TAG:
					name = xmlParser.getName();
					if ("categorylist".equalsIgnoreCase(name)) {
						// The map takes over the list and the local reference is dropped; entries
						// added before this point are all in it.
						map.setCategorys(categorys);
						categorys = null;
					}else if ("contentlist".equalsIgnoreCase(name)) {
						map.setAddressnames(addressNames);
						addressNames = null;
					}
					break;
				default:
					break;
				}
				event = xmlParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.v(TAG, "error");
		}
		return map;
	}
}
