/*
 * Builds one KutuContent from a pull-parsed XML stream. A content element creates the object, and
 * its id, catid, catname, type, title and description children fill it from their text. An
 * imagelist element collects image entries, and the list is attached when the imagelist closes.
 * Nothing is caught here, so XML, stream or null errors go straight to the caller of XMLParser.
 */
package com.norrilor.parser;

import android.util.Xml;

import com.norrilor.data.ImageList;
import com.norrilor.data.KutuContent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class KuTuContentParser {
		private static final String TAG = "kangjw";

	/**
	 * Returns null when the stream has no content element. Every field element writes into the
	 * KutuContent made last, so it must come after the content start tag.
	 */
	public static KutuContent XMLParser(InputStream is) throws Exception{

		KutuContent kutucontent=null;
		List<ImageList> imagelists = null;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "utf-8");

		int eventType = parser.getEventType();
		while(eventType != XmlPullParser.END_DOCUMENT){
			switch(eventType){
			case XmlPullParser.START_TAG:
				if("content".equals( parser.getName())){
					kutucontent = new KutuContent();

				}else if("id".equals( parser.getName())){
					// nextText leaves the parser on this element's end tag, and the next() at the
					// loop bottom steps past it, so END_TAG handling never sees text-only
					// elements.
					String id =parser.nextText();
					kutucontent.setId(id);
				}else if("catid".equals( parser.getName())){
					String catid =parser.nextText();
					kutucontent.setCatid(catid);
				}else if("catname".equals( parser.getName())){
					String CataName =parser.nextText();
					kutucontent.setCataname(CataName);
				}else if("type".equals( parser.getName())){
					String type =parser.nextText();
					kutucontent.setType(type);
				}else if("title".equals( parser.getName())){
					String title =parser.nextText();
					kutucontent.setTitle(title);
				}else if("description".equals( parser.getName())){
					String description =parser.nextText();
					kutucontent.setDescription(description);
				}else if("imagelist".equals( parser.getName())){
					imagelists =new ArrayList<ImageList>();
				}else if("image".equals( parser.getName())){
					ImageList imagelist=new ImageList();
					// Attributes are read by position, so each image must list url, width, height,
					// thumburl, thumbwidth and thumbheight in that order.
					String url=parser.getAttributeValue(0);
					imagelist.setUrl(url);
					String width=parser.getAttributeValue(1);
					imagelist.setWidth(width);
					String height=parser.getAttributeValue(2);
					imagelist.setHeight(height);
					String thumburl=parser.getAttributeValue(3);
					imagelist.setThumburl(thumburl);
					String thumbwidth=parser.getAttributeValue(4);
					imagelist.setThumbwidth(thumbwidth);
					String thumbheight=parser.getAttributeValue(5);
					imagelist.setThumbheight(thumbheight);

					imagelists.add(imagelist);

				}

				break;

			case XmlPullParser.END_TAG:				

				if("imagelist".equals( parser.getName())){
					// Closing imagelist hands the list to the content and drops the local
					// reference; a later imagelist start makes a new list.
					kutucontent.setImagelists(imagelists);
					imagelists = null;
				}
				break;

			default:
				break;
			}

			eventType = parser.next();
		}
		return kutucontent;
	}
}
