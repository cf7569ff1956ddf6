/*
 * Parses a registration reply into a RegisterNameData: a result element carrying a status
 * attribute and text, and a pic element whose text is stored as-is.
 */
package com.norrilor.parser;

import android.util.Log;
import android.util.Xml;

import com.norrilor.data.RegisterNameData;
import com.norrilor.data.Result;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class RegisterNameParser{
	
	public static RegisterNameData XMLParser(InputStream is){
		RegisterNameData registerResult = null;
		Result result = null;
		XmlPullParser parser = Xml.newPullParser();
		
		try {
			parser.setInput(is, "utf-8");
			String tem = null;
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch(eventType)
				{
					case XmlPullParser.START_DOCUMENT:
						registerResult = new RegisterNameData();
						result = new Result();
						break;
					case XmlPullParser.START_TAG:
						tem = parser.getName();
						if("result".equalsIgnoreCase(tem))
						{
							// The first attribute is read before nextText, because nextText leaves
							// the parser on the end tag, where attributes can no longer be read.
							result.setContent(parser.getAttributeValue(0));
							result.setResult(parser.nextText());
							registerResult.setResultContent(result);
						
						}else if("pic".equalsIgnoreCase(tem))
						{
							registerResult.setPicAttr(parser.nextText());
						}
						break;
					case XmlPullParser.END_TAG:
						break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.v("parserdbg", e.toString());
		}
		return registerResult;
	}
}
