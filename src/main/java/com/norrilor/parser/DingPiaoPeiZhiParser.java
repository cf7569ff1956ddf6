/*
 * Builds a DingPiaoPeiZhi from an XML stream in one pull-parser pass. Four wrapper elements
 * (content, ticketcontent, keycontent and findkeycontent) each start a fresh list of InfosType
 * entries, and each list is stored through a different setter when its wrapper closes. Ticket
 * elements fill a separate Ticket list. Scalar fields such as type, shortmessage, SPID and
 * SysProvider come from element text. An exception stops the pass, and the object as filled so far
 * is returned.
 */
package com.norrilor.parser;

import android.util.Log;
import android.util.Xml;

import com.norrilor.data.DingPiaoPeiZhi;
import com.norrilor.data.Image;
import com.norrilor.data.InfosType;
import com.norrilor.data.Ticket;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class DingPiaoPeiZhiParser
{
	private static final String TAG = "DevTagA";
	
	public static DingPiaoPeiZhi XMLParser(InputStream inputstream)
	{
		DingPiaoPeiZhi  peizhiData = null;
		ArrayList<InfosType> infolist = null;
		ArrayList<Ticket> ticketlist = null;
		InfosType infos = null;
		XmlPullParser parser = Xml.newPullParser();
		try
		{
			parser.setInput(inputstream, "utf-8");
			int eventtype = parser.getEventType();
			while(eventtype != XmlPullParser.END_DOCUMENT)
			{
				switch(eventtype)
				{
					case XmlPullParser.START_DOCUMENT:
						peizhiData = new DingPiaoPeiZhi();
						break;
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						if ("type".equalsIgnoreCase(name)) {
							peizhiData.setType(parser.nextText());
						}
						else if("content".equalsIgnoreCase(name))
						{
							// All four wrappers share the one infolist variable, and each resets
							// it at its start tag. They must therefore follow one another without
							// nesting for each setter to receive only its own entries.
							infolist = new ArrayList<InfosType>();
						}
						else if("ticketcontent".equalsIgnoreCase(name))
						{
							infolist = new ArrayList<InfosType>();
						}
						else if("keycontent".equalsIgnoreCase(name))
						{
							infolist = new ArrayList<InfosType>();
						}
						else if("findkeycontent".equalsIgnoreCase(name))
						{
							infolist = new ArrayList<InfosType>();
						}
						else if("infos".equalsIgnoreCase(name))
						{
							infos = new InfosType();
							// The type comes from the first attribute by position, whatever that
							// attribute is named.
							infos.setType(parser.getAttributeValue(0));
						}
						else if("ticketlist".equalsIgnoreCase(name))
						{
							ticketlist = new ArrayList<Ticket>();
						}
						else if("ticket".equalsIgnoreCase(name))
						{
							Ticket ticket = new Ticket();
							ticket.setId(parser.getAttributeValue(0));
							ticket.setTitle(parser.getAttributeValue(1));
							// A ticket is added as soon as its start tag is read, so ticket needs
							// no end-tag handling; the whole list is handed over when ticketlist
							// closes.
							ticketlist.add(ticket);
						}
						else if("shortmessage".equalsIgnoreCase(name))
						{
							peizhiData.setShortMessage(parser.nextText());
						}
						else if("SPID".equalsIgnoreCase(name))
						{
							peizhiData.setSpid(parser.nextText());
						}
						else if("SysProvider".equalsIgnoreCase(name))
						{
							peizhiData.setSysProvider(parser.nextText());
						}
						else if("image".equalsIgnoreCase(name))
						{
							Image image = new Image();
							image.setUrl(parser.getAttributeValue(0));
							// Only the url is read here, and width and height stay unset. Image
							// and text both write into the current infos entry, so they must sit
							// inside an infos element.
							infos.setImage(image);
						}
						else if("text".equalsIgnoreCase(name))
						{
							infos.setText(parser.nextText());
						}
						break;
					case XmlPullParser.END_TAG:
						String nameEnd = parser.getName();
						if("infos".equalsIgnoreCase(nameEnd))
						{
							infolist.add(infos);
							infos = null;
						}
						else if("content".equalsIgnoreCase(nameEnd))
						{
							peizhiData.setContentList(infolist);
						}
						else if("ticketcontent".equalsIgnoreCase(nameEnd))
						{
							peizhiData.setTicketContents(infolist);
						}
						else if("keycontent".equalsIgnoreCase(nameEnd))
						{
							peizhiData.setKeyContents(infolist);
						}
						else if("findkeycontent".equalsIgnoreCase(nameEnd))
						{
							peizhiData.setFindKeyContents(infolist);
						}
						else if("ticketlist".equalsIgnoreCase(nameEnd))
						{
							peizhiData.setTickets(ticketlist);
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
		return peizhiData;
	}
}
