/*
 * Reads an XML stream and fills one GouPiaoChaChongData from the attributes of a paykey element,
 * ignoring every other element.
 */
package com.norrilor.parser;

import android.util.Xml;

import com.norrilor.data.GouPiaoChaChongData;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class GouPiaoChaChongParser
{
	public static GouPiaoChaChongData XMLParser(InputStream inputstream)
	{
        GouPiaoChaChongData chachongData = null;
		XmlPullParser parser = Xml.newPullParser();
		try
		{
			parser.setInput(inputstream, "utf-8");
			int eventtype = parser.getEventType();
			while (eventtype != XmlPullParser.END_DOCUMENT)
			{
				switch(eventtype)
				{
					case XmlPullParser.START_DOCUMENT:
						chachongData = new GouPiaoChaChongData();
						break;
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						if("paykey".equalsIgnoreCase(name))
						{
							// Attributes are read by position as type, value and message. If fewer
							// exist, the inner catch keeps those already set; for example, two
							// attributes give a type and a value but no message.
							try {
								chachongData.setType(parser.getAttributeValue(0));
								chachongData.setValue(parser.getAttributeValue(1));
								chachongData.setMessage(parser.getAttributeValue(2));
							} catch (Exception e) {
								
							}

						}
						break;
					case XmlPullParser.END_TAG:
						
						break;
				}
				eventtype = parser.next();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		// Null only if setup fails before the start-document event; otherwise the object is
		// returned even when no paykey was found.
		return chachongData;
	}
}
