/*
 * Reads an update notice from XML into a map, storing the first attribute of a tip element under
 * "url" and its text under "urlName". A later tip replaces an earlier one, and errors propagate to
 * the caller.
 */
package com.norrilor.parser;

import android.util.Xml;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class UpdateParse {
	public Map<String, String> parseXml(InputStream inStream) throws Exception {   
		Map<String, String> map = new HashMap<String, String>();   
		XmlPullParser pull = Xml.newPullParser();//通过Xml获取pull解析器   
		pull.setInput(inStream, "utf-8");
		int eventType = pull.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType){
				case XmlPullParser.START_TAG:
					if ("tip".equals(pull.getName())) {
						map.put("url", pull.getAttributeValue(0));
						map.put("urlName", pull.nextText());
					}  
				break;
			} 
			eventType = pull.next();//获取下一个标记类型
		}  
		return map;
	}   
}
