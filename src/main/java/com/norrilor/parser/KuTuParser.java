/*
 * Turns a pull-parsed XML stream into a TuKu holding a type list, one channel with its more link
 * and content list, and an advertisement image. Start tags create objects, or fill the one
 * currently open from attributes or element text. End tags attach each finished object to its
 * parent, so a few "current" variables rebuild the XML nesting. Any exception is printed and
 * logged, and the TuKu built up to that point is returned rather than thrown.
 */
package com.norrilor.parser;

import android.util.Log;
import android.util.Xml;

import com.norrilor.data.Channel;
import com.norrilor.data.Content;
import com.norrilor.data.Image;
import com.norrilor.data.More;
import com.norrilor.data.TuKu;
import com.norrilor.data.Type;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class KuTuParser {
		private static final String TAG = "jingdq";

	/**
	 * The result is created on START_DOCUMENT, the first event after setInput, so it is non-null
	 * unless setInput itself fails. Lists missing from the XML stay unset on it.
	 */
	public static TuKu XMLParser(InputStream is){

		   TuKu tuKu = null;
		    ArrayList<Type> typelist = null;
		    Type typet = null;
		    Channel channel = null;
		    ArrayList<Content> contentlist = null;
		    Content content = null;
	        Image image = null;
	        Image adimage = null;
		XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例

			try {
				parser.setInput(is, "utf-8"); //设置输入流 并指明编码方式

		        int eventType = parser.getEventType();
		        while(eventType != XmlPullParser.END_DOCUMENT){
		            switch(eventType){
		            case XmlPullParser.START_DOCUMENT:
		            	tuKu = new TuKu();
		                break;
		               
		            case XmlPullParser.START_TAG:
		                if("typelist".equals( parser.getName())){
		                	typelist = new ArrayList<Type>();
		                }else if("type".equals( parser.getName())){
		                	typet = new Type();
		                	
		                	// A type element carries its data only in attributes, read by position
		                	// (id, then name). The object is added to typelist on its end tag.
		                	String id = parser.getAttributeValue(0);   
	                        String name = parser.getAttributeValue(1);
	                        
	                        typet.setId(id);
	                        typet.setName(name);
	                        
		                }else if("channel".equals( parser.getName())){
		                	channel = new Channel();
		                	
		                }else if("channelID".equals( parser.getName())){
		                	// channelID and name write into the channel opened last, so they must
		                	// appear after a channel start tag. A name element anywhere else in
		                	// the stream also lands on this channel.
		                	String channelID = parser.nextText();            
		                	channel.setChannelID(channelID);
		                	
		                }else if("name".equals( parser.getName())){
		                	String channelName = parser.nextText();
		                	channel.setName(channelName);
		                	
		                }else if("more".equals( parser.getName())){
		                	More more = new More();
		                	// The attribute is read before nextText because nextText moves the
		                	// parser to the end tag, where attributes are no longer available.
		                	String muri = parser.getAttributeValue(0);
		                	
		                	more.setUrl(muri);
		                	String mvalue = parser.nextText();
		                	more.setValue(mvalue);
		                	
		                	channel.setMore(more);
		                	
		                }else if("contentlist".equals( parser.getName())){
		                	contentlist = new ArrayList<Content>();
		                	
		                }else if("content".equals( parser.getName())){
		                	content = new Content();
		                	
		                }else if("id".equals( parser.getName())){
		                	// id and title fill the content opened by the latest content start
		                	// tag.
		                	String cont = parser.nextText();
		                	content.setId(cont);
		                	
		                }else if("title".equals( parser.getName())){
		                	String ctitle = parser.nextText();                    
		                	content.setTitle(ctitle);
		                	
		                }else if("image".equals( parser.getName())){
		                	// Image attributes are positional: url, width, height. The object
		                	// waits in image until its end tag attaches it to the current content.
		                	image = new Image();
		                	String curi = parser.getAttributeValue(0);   
	                        String width = parser.getAttributeValue(1);
	                        String height = parser.getAttributeValue(2);
	                        
	                        image.setUrl(curi);
	                        image.setWidth(width);
	                        image.setHeight(height);
		                	
		                }else if("adimage".equals( parser.getName())){
		                	// adimage adds a fourth positional attribute for its link. It is
		                	// stored on the TuKu only when its end tag is reached.
		                	adimage = new Image();
		                	String adiuri = parser.getAttributeValue(0);   
	                        String adwidth = parser.getAttributeValue(1);
	                        String adheight = parser.getAttributeValue(2);
	                        String link = parser.getAttributeValue(3);
	                        
	                        adimage.setUrl(adiuri);        
	                        adimage.setWidth(adwidth);
	                        adimage.setHeight(adheight);
	                        adimage.setLink(link);
		                }

		                break;
		               
		            // End tags do the linking: each finished child is added to or set on its
		            // parent. image, typet and content are cleared so the next sibling starts
		            // fresh.
		            case XmlPullParser.END_TAG:
		                if("image".equals( parser.getName())){
		                	content.setImage(image);
		                	image = null;
		                    
		                }else if("type".equals( parser.getName())){
		                	typelist.add(typet);
		                	typet = null;
		                	
		                }else if("typelist".equals( parser.getName())){
		                	// typelist and contentlist are not cleared after being set; a new list
		                	// is made only at the next matching start tag.
		                	tuKu.setTypelist(typelist);
		                	
		                }else if("content".equals( parser.getName())){
		                	contentlist.add(content);
		                	content = null;
		                	
		                }else if("contentlist".equals( parser.getName())){
		                	channel.setContentlist(contentlist);
		                	
		                }else if("channel".equals( parser.getName())){
		                	tuKu.setChannel(channel);
		                	
		                }else if("adimage".equals( parser.getName())){
		                	tuKu.setAdImage(adimage);
		                	
		                }
		                break;

		            default:
		                break;
		            }
		            eventType = parser.next();
		        }
			} catch (Exception e) {
				// Parsing stops at the first exception, and the partly built TuKu is still
				// returned below.
				e.printStackTrace();
				Log.v("jingdq", "kutuparser error");
			}
			
			return tuKu;

	}
}
