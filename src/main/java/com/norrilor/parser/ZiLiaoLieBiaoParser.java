/*
 * Reads a downloadable-content list from XML into a ziLiaoLieBiaoData: the list's own name and an
 * array of Content items, each with id, title, image, download url and description. Each content
 * start tag opens a new item that the following child elements fill. Its end tag appends the item
 * to the list and clears the cursor, and the list is attached only when contentlist closes.
 */
package com.norrilor.parser;

import android.util.Log;
import android.util.Xml;

import com.norrilor.data.Content;
import com.norrilor.data.Image;
import com.norrilor.data.ziLiaoLieBiaoData;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class ZiLiaoLieBiaoParser{
	
	private static final String TAG = "parserdbg";
	
	public static ziLiaoLieBiaoData XMLParser(InputStream is){
		ziLiaoLieBiaoData lieBiaoData = null;
		ArrayList<Content> list = null;
		Content content = null;
		XmlPullParser parser = Xml.newPullParser();
		
		try {
			parser.setInput(is, "utf-8");
			String tem = null;
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch(eventType) {
					case XmlPullParser.START_DOCUMENT: {
						lieBiaoData = new ziLiaoLieBiaoData();
						}
						break;
					case XmlPullParser.START_TAG: {
						tem = parser.getName();
						if("contentlist".equalsIgnoreCase(tem)) {
							list = new ArrayList<Content>();
						}else if("content".equalsIgnoreCase(tem)) {
							content = new Content();
						}else if("id".equalsIgnoreCase(tem)) {
							content.setId(parser.nextText());
						}else if("name".equalsIgnoreCase(tem)) {
							// 不在content内的name是列表本身的名称
							if (content == null) {
								lieBiaoData.setName(parser.nextText());
							} else {
								content.setTitle(parser.nextText());
							}
						}else if("image".equalsIgnoreCase(tem)) {
							Image image = new Image();
							image.setUrl(parser.getAttributeValue(0));
							image.setWidth(parser.getAttributeValue(1));
							image.setHeight(parser.getAttributeValue(2));
							content.setImage(image);
						}else if("download".equalsIgnoreCase(tem)) {
							content.setDownLoadUrl(parser.nextText());
						}else if("massage".equalsIgnoreCase(tem)) {
							// The massage element's text is stored as the item's description.
							content.setDescription(parser.nextText());
						}
						}
						break;
					case XmlPullParser.END_TAG: {
							tem = parser.getName();
							if ("content".equalsIgnoreCase(tem)) {
								list.add(content);
								content = null;
							} else if("contentlist".equalsIgnoreCase(tem)) {
								lieBiaoData.setArrayList(list);
							}
						}
						break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.v(TAG,"ZiLiaoLieBiaoParser error!!!");
		}
		return lieBiaoData;
	}
}
