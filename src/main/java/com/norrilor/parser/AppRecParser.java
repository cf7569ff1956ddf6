/*
 * Turns an XML stream into a list of app recommendation records in one pull-parser pass. Each
 * content element starts a new AppRecData, its child tags fill it, and the closing content tag
 * appends it to the list. On any exception the stack trace is printed, a line is logged, and the
 * list built so far is returned.
 */
package com.norrilor.parser;

import android.util.Log;
import android.util.Xml;

import com.norrilor.data.AppRecData;
import com.norrilor.data.Image;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 应用推荐XML数据解析类
 */
public class AppRecParser {

    private static final String TAG = "devA";

    /**
     * 
    * @Description 应用推荐XML解析方法
    * @param is
    * @return ArrayList<AppRecData>
     */
    public static ArrayList<AppRecData> XMLParser(InputStream is) {
	// Holds the record being filled. Tags such as id or title write to it directly, so they must
	// appear inside an open content element.
	AppRecData appRec = null;

	ArrayList<AppRecData> content = null;
	XmlPullParser xmlPullParser = Xml.newPullParser();
	try {
	    // 设置输入流 并指明编码方式
	    xmlPullParser.setInput(is, "utf-8");

	    int eventType = xmlPullParser.getEventType();
	    while (eventType != XmlPullParser.END_DOCUMENT) {
		switch (eventType) {
		case XmlPullParser.START_DOCUMENT:
		    // The parser reports START_DOCUMENT first, so the list exists before any tag is read.
		    // If setInput throws, null is returned instead.
		    content = new ArrayList<AppRecData>();
		    break;
		case XmlPullParser.START_TAG:
		    if ("content".equals(xmlPullParser.getName())) {
			appRec = new AppRecData();
		    } else if ("id".equals(xmlPullParser.getName())) {
			appRec.setId(xmlPullParser.nextText());
		    } else if ("title".equals(xmlPullParser.getName())) {
			appRec.setTitle(xmlPullParser.nextText());
		    } else if ("description".equals(xmlPullParser.getName())) {
			appRec.setDesc(xmlPullParser.nextText());
		    } else if ("image".equals(xmlPullParser.getName())) {
			Image image = new Image();

			// Image attributes are read by position, so the element must list url, width and
			// height in that order.
			String url = xmlPullParser.getAttributeValue(0);
			image.setUrl(url);
			String width = xmlPullParser.getAttributeValue(1);
			image.setWidth(width);
			String height = xmlPullParser.getAttributeValue(2);
			image.setHeight(height);

			appRec.setImage(image);
		    } else if ("linkurl".equals(xmlPullParser.getName())) {
			appRec.setLinkurl(xmlPullParser.nextText());
		    }
		    break;
		case XmlPullParser.END_TAG:
		    if ("content".equals(xmlPullParser.getName())) {
			content.add(appRec);
			appRec = null;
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
	return content;

    }

}
