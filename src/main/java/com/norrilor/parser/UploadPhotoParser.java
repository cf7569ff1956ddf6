/*
 * Parses a photo-upload reply into UploadData: a result with a status attribute and text, the user
 * name, and the uploaded image's url, width and height from its first three attributes. On error
 * the partly filled object is returned.
 */
package com.norrilor.parser;

import android.util.Xml;

import com.norrilor.data.Image;
import com.norrilor.data.Result;
import com.norrilor.data.UploadData;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class UploadPhotoParser{
	
	public static UploadData XMLParser(InputStream is){
		UploadData uploadData = null;
		XmlPullParser parser = Xml.newPullParser();
		
		try {
			parser.setInput(is, "utf-8");
			
			String tem = null;
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch(eventType)
				{
					case XmlPullParser.START_DOCUMENT:
						uploadData = new UploadData();
						break;
					case XmlPullParser.START_TAG:
						tem = parser.getName();
						if("result".equalsIgnoreCase(tem))
						{
							Result result = new Result();
							// The attribute is read first, then nextText, which leaves the parser
							// on the end tag where attributes can no longer be read.
							result.setContent(parser.getAttributeValue(0));
							result.setResult(parser.nextText());
							uploadData.setResultContent(result);
						}else if("username".equalsIgnoreCase(tem))
						{
							uploadData.setUserName(parser.nextText());
						}else if("image".equalsIgnoreCase(tem))
						{
							Image upImage = new Image();
							upImage.setUrl(parser.getAttributeValue(0));
							upImage.setWidth(parser.getAttributeValue(1));
							upImage.setHeight(parser.getAttributeValue(2));
							uploadData.setImage(upImage);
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
		return uploadData;
	}
}
