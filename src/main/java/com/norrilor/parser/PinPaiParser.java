/*
 * Reads a brand catalogue from an XML stream with a pull parser and builds one PinPai object from
 * it. Start tags create or fill the current letter, brand or image, and end tags attach the
 * finished object to its parent. The cursor variables are therefore shared between both branches
 * and rely on the nesting letterinfo, brandlist, brandinfo. Alongside the tree it fills two
 * lookups: letter name to position, and brand title to brand.
 */
package com.norrilor.parser;

import android.util.Log;
import android.util.Xml;

import com.norrilor.data.BrandInfo;
import com.norrilor.data.Image;
import com.norrilor.data.LetterInfo;
import com.norrilor.data.PinPai;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;

import org.xmlpull.v1.XmlPullParser;

public class PinPaiParser  {
	private static final String TAG = "parserlog";
	public static PinPai XMLParser(InputStream is){
		PinPai pinpai = null; 
		LetterInfo currentLetter = null;
		LinkedList<LetterInfo> currentLetters = null;
		BrandInfo currentbrand = null;
		ArrayList<BrandInfo> currentbrands = null;
		Image currentLogo = null;
		Image currentImage = null;
		XmlPullParser parser = Xml.newPullParser();
		// Counts lettername elements seen so far, giving each letter its position in document
		// order: letters A, B, C map to 0, 1, 2.
		int index = 0;     //字母索引
		
		try {
			parser.setInput(is, "utf-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch(eventType)
				{
				case XmlPullParser.START_DOCUMENT:
					pinpai = new PinPai();
					currentLetters = new LinkedList<LetterInfo>();
					break;
				case XmlPullParser.START_TAG:
					if("letterinfo".equals(parser.getName()))
					{
						currentLetter = new LetterInfo();
					}else if("lettername".equals(parser.getName()))
					{
						// nextText moves the parser onto this element's end tag, so the END_TAG
						// branch never sees text-only elements such as lettername, brandid or
						// title.
						currentLetter.setLetterName(parser.nextText());
						pinpai.getIndexList().put(currentLetter.getLetterName(), index);
						Log.i("parserlog1", "put IndexList: key-"+currentLetter.getLetterName()+",value-"+index);
						index++;
					}else if("brandlist".equals(parser.getName()))
					{
						currentbrands = new ArrayList<BrandInfo>();
					}else if("brandinfo".equals(parser.getName()))
					{
						currentbrand = new BrandInfo();
					}else if("brandid".equals(parser.getName()))
					{
						currentbrand.setBrandId(parser.nextText());
					}else if("title".equals(parser.getName()))
					{
						currentbrand.setTitle(parser.nextText());
					}else if("logo".equals(parser.getName()))
					{
						currentLogo = new Image();
						// Attributes are read by position, so the element must list url, width and
						// height in that order.
						currentLogo.setUrl(parser.getAttributeValue(0));
						currentLogo.setWidth(parser.getAttributeValue(1));
						currentLogo.setHeight(parser.getAttributeValue(2));
					}else if("adimage".equals(parser.getName()))
					{
						currentImage = new Image();
						currentImage.setUrl(parser.getAttributeValue(0));
						currentImage.setWidth(parser.getAttributeValue(1));
						currentImage.setHeight(parser.getAttributeValue(2));
						currentImage.setLink(parser.getAttributeValue(3));
					}
					break;
				case XmlPullParser.END_TAG:
					if("logo".equals(parser.getName()))
					{
						currentbrand.setLogo(currentLogo);
						currentLogo = null;
					}else if("brandinfo".equals(parser.getName()))
					{
						currentbrands.add(currentbrand);
						// Each brand is also keyed by its title for search, beside its place in
						// the letter's list.
						pinpai.getSearchLib().put(currentbrand.getTitle(), currentbrand);
						Log.i("parserlog1", "pub SearchLib : key>"+currentbrand.getTitle()+" , value>"+currentbrand);
						currentbrand = null;
					}else if("brandlist".equals(parser.getName()))
					{
						currentLetter.setLists(currentbrands);
						currentbrands = null;
					}else if("letterinfo".equals(parser.getName()))
					{
						currentLetters.add(currentLetter);
					}else if("letterlist".equals(parser.getName()))
					{
						// The letter list reaches pinpai only when the closing letterlist tag
						// arrives.
						pinpai.setLetterInfos(currentLetters);
					}else if("adimage".equals(parser.getName()))
					{
						pinpai.setAdImage(currentImage);
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.v(TAG,"error");
		}
		return pinpai;
	}
}
