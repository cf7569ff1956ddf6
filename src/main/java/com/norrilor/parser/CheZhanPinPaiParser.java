/*
 * Parses an XML stream into a list of LetterInfo groups, each holding the BrandInfo entries listed
 * under it. One pull-parser loop keeps a current letter, brand list and brand. Start tags create
 * or fill them, and end tags push a brand into the brand list, attach that list to its letter and
 * push the letter into the result. Coordinates are parsed from text, and a brand's logo and venues
 * come from positional attributes. On an exception the list built so far is returned, or null if
 * letterlist was never opened.
 */
package com.norrilor.parser;

import android.util.Log;
import android.util.Xml;

import com.norrilor.data.BrandInfo;
import com.norrilor.data.Image;
import com.norrilor.data.LetterInfo;
import com.norrilor.data.Venues;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class CheZhanPinPaiParser
{
	private static final String TAG = "DevTagA";
	
	public static ArrayList<LetterInfo> XMLParser(InputStream inputstream)
	{
		ArrayList<LetterInfo> letterInfolist = null;
		LetterInfo letterInfo = null;
		ArrayList<BrandInfo> brandinfolist = null;
		BrandInfo brandInfo = null;
		XmlPullParser parser = Xml.newPullParser();
		try
		{
			
			// Only logs the byte count that available() reports before parsing; it does not limit
			// what is read.
			Log.i("DevTagC", "is long:"+String.valueOf(inputstream.available()));
			parser.setInput(inputstream, "utf-8");
			int eventtype = parser.getEventType();
			while(eventtype != XmlPullParser.END_DOCUMENT)
			{
				switch( eventtype )
				{
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						if("letterlist".equalsIgnoreCase(name))
						{
							letterInfolist = new ArrayList<LetterInfo>();
						}
						else if("letterinfo".equalsIgnoreCase(name))
						{
							letterInfo = new LetterInfo();
						}
						else if("lettername".equalsIgnoreCase(name))
						{
							letterInfo.setLetterName(parser.nextText());
						}
						else if("brandlist".equalsIgnoreCase(name))
						{
							brandinfolist = new ArrayList<BrandInfo>();
						}
						else if("brandinfo".equalsIgnoreCase(name))
						{
							brandInfo = new BrandInfo();
						}
						else if("brandid".equalsIgnoreCase(name))
						{
							brandInfo.setBrandId(parser.nextText());
						}
						else if("title".equalsIgnoreCase(name))
						{
							brandInfo.setTitle(parser.nextText());
						}
						else if("x".equalsIgnoreCase(name))
						{
							String x = parser.nextText();
							// Empty text leaves the brand's x unchanged; any other text must be a
							// decimal integer, because parseInt throws otherwise and the outer
							// catch ends the parse.
							if (!x.equals("")) {
								int intX = Integer.parseInt(x);
								brandInfo.setX(intX);
							}
						}
						else if("y".equalsIgnoreCase(name))
						{
							String y = parser.nextText();
							// Same rule as for x: for example, "12" sets y to 12, and an empty
							// element is skipped.
							if (!y.equals("")) {
								int intY = Integer.parseInt(y);
								brandInfo.setY(intY);
							}
						}
						else if("logo".equalsIgnoreCase(name))
						{
							Image logo = new Image();
							logo.setUrl(parser.getAttributeValue(0));
							logo.setWidth(parser.getAttributeValue(1));
							logo.setHeight(parser.getAttributeValue(2));
							brandInfo.setLogo(logo);
						}
						else if("venues".equalsIgnoreCase(name))
						{
							Venues venues = new Venues();
							Image logo = new Image();;
							// missing or malformed attributes leave the venue partly filled
							try {
								// The order of the setters matters: the logo is attached before
								// the numeric fields are parsed, so a non-numeric value at index 5
								// still leaves the id, name and image in place.
								venues.setId(parser.getAttributeValue(0));
								venues.setName(parser.getAttributeValue(1));
								logo.setUrl(parser.getAttributeValue(2));
								logo.setWidth(parser.getAttributeValue(3));
								logo.setHeight(parser.getAttributeValue(4));
								venues.setImage(logo);
								int x = Integer.parseInt(parser.getAttributeValue(5));
								venues.setX(x);
								int y = Integer.parseInt(parser.getAttributeValue(6));
								venues.setY(y);
								int w = Integer.parseInt(parser.getAttributeValue(7));
								venues.setW(w);
								int h = Integer.parseInt(parser.getAttributeValue(8));
								venues.setH(h);
							} catch (Exception e) {
							}
							// Runs whether or not the inner catch fired, so each venues element
							// replaces the brand's venue, even with a partly filled one.
							brandInfo.setVenues(venues);
						}
						break;
					case XmlPullParser.END_TAG:
						String endName = parser.getName();
						if("brandinfo".equalsIgnoreCase(endName))
						{
							brandinfolist.add(brandInfo);
							brandInfo = null;
						}
						else if("brandlist".equalsIgnoreCase(endName))
						{
							// A letter gets its brand list only when brandlist closes, so brands
							// are attached to their letter in document order.
							letterInfo.setLists(brandinfolist);
						}
						else if("letterinfo".equalsIgnoreCase(endName))
						{
							letterInfolist.add(letterInfo);
							letterInfo = null;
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
		
		return letterInfolist;
	}
}
