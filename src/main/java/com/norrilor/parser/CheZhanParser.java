/*
 * Turns an XML stream into a CheZhanData in one static pull-parsing pass. The root object is made
 * at the start-document event, and each content element fills a CheZhanContent from its child
 * elements' text and an image's attributes. Finished items are gathered into a list that is stored
 * on the root when contentlist closes. Child handlers act on whichever content or list was opened
 * last, so the code depends on the element order.
 */
package com.norrilor.parser;

import android.util.Log;
import android.util.Xml;

import com.norrilor.data.CheZhanContent;
import com.norrilor.data.CheZhanData;
import com.norrilor.data.Image;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class CheZhanParser
{
	private static final String TAG = "DevTagA";
	
	/**
	 * Exceptions are caught, logged and swallowed, so the root built so far is returned even on
	 * failure; it is null only when setup fails before the start-document event is handled.
	 */
	public static CheZhanData XMLParser(InputStream inputstream)
	{
		CheZhanData czData = null;
		ArrayList<CheZhanContent> contentlist = null;
		CheZhanContent content = null;
		XmlPullParser parser = Xml.newPullParser();
		try
		{
			parser.setInput(inputstream, "utf-8");
			int eventtype = parser.getEventType();
			while(eventtype != XmlPullParser.END_DOCUMENT)
			{
				switch( eventtype )
				{
					case XmlPullParser.START_DOCUMENT:
						czData = new CheZhanData();
						break;
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						if("contentlist".equalsIgnoreCase(name))
						{
							contentlist = new ArrayList<CheZhanContent>();
						}
						else if("content".equalsIgnoreCase(name))
						{
							content = new CheZhanContent();
						}
						else if("siteid".equalsIgnoreCase(name))
						{
							content.setSiteId(parser.nextText());
						}
						else if("title".equalsIgnoreCase(name))
						{
							content.setTitle(parser.nextText());
						}
						else if("keyword".equalsIgnoreCase(name))
						{
							content.setKeyWord(parser.nextText());
						}
						else if("image".equalsIgnoreCase(name))
						{
							Image image = new Image();
							// Attributes are read by position, not by name, so url, width and
							// height must be the first, second and third attributes of the
							// element.
							image.setUrl(parser.getAttributeValue(0));
							image.setWidth(parser.getAttributeValue(1));
							image.setHeight(parser.getAttributeValue(2));
							content.setImage(image);
						}
						else if("adimage".equalsIgnoreCase(name))
						{
							Image adimage = new Image();
							adimage.setUrl(parser.getAttributeValue(0));
							adimage.setWidth(parser.getAttributeValue(1));
							adimage.setHeight(parser.getAttributeValue(2));
							adimage.setLink(parser.getAttributeValue(3));
							// The adimage is stored on the root, not on the current item, so it
							// may appear outside any content element.
							czData.setAdImage(adimage);
						}
						break;
					case XmlPullParser.END_TAG:
						String endName = parser.getName();
						if("content".equalsIgnoreCase(endName))
						{
							contentlist.add(content);
							// Clearing the reference stops later child tags from changing an item
							// that is already in the list.
							content = null;
						}
						else if("contentlist".equalsIgnoreCase(endName))
						{
							czData.setContentList(contentlist);
						}
						break;
				}
				eventtype = parser.next();
			}		
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.v(TAG, "error");
		}
		
		return czData;
	}
}
