/*
 * Reads a push message from an XML stream into one PushData, taking the text of the id, text, type
 * and parameter elements, with names matched regardless of case. Other elements are ignored, and
 * on error the partly filled object is returned.
 */
package com.norrilor.parser;

import android.util.Xml;

import com.norrilor.data.PushData;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class PushParser {
	public static PushData XMLParser(InputStream is){
		PushData pushData = null; 
		
		XmlPullParser parser = Xml.newPullParser();
		
		try {
			parser.setInput(is, "utf-8");
			String tem = null; 
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch(eventType)
				{
					case XmlPullParser.START_DOCUMENT:
						// Created on the first event, so if setInput or the first read throws,
						// null is returned.
						pushData = new PushData();
						break;
					case XmlPullParser.START_TAG:
						tem = parser.getName();
						if("id".equalsIgnoreCase(tem))
						{
							String id = parser.nextText();
							pushData.setId(id);
							
						}else if("text".equalsIgnoreCase(tem))
						{
							String text = parser.nextText();
							pushData.setText(text);
						}else if("type".equalsIgnoreCase(tem))
						{
							String type = parser.nextText();
							pushData.setType(type);
						}else if("parameter".equalsIgnoreCase(tem))
						{
							String parameteres = parser.nextText();
							pushData.setParam(parameteres);
						}
						break;
					case XmlPullParser.END_TAG:
						break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pushData;
	}
}
