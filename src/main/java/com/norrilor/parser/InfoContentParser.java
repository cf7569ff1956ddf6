/*
 * Parses one XML article into an InfoContent. The root and an empty InfosType list are created at
 * the start-document event. Each infos element becomes a list entry whose text and image come from
 * nested elements. Scalar fields such as id, title, source and datetime are set on the root from
 * element text, and prev, next and link from their first attribute. A vote element opens a Vote,
 * its voteoption children are added to that vote's options on close, and the vote is stored when
 * it ends. The first exception stops parsing, and the partly filled object is returned.
 */
package com.norrilor.parser;

import android.util.Log;
import android.util.Xml;

import com.norrilor.data.Adimage;
import com.norrilor.data.Image;
import com.norrilor.data.InfoContent;
import com.norrilor.data.InfosType;
import com.norrilor.data.Saveimage;
import com.norrilor.data.Vote;
import com.norrilor.data.VoteOption;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class InfoContentParser
{
	private static final String TAG = "DevTagB";
	
	public static InfoContent XMLParser(InputStream inputstream)
	{
		InfoContent infoContent = null;
		ArrayList<InfosType> infoslist = null;
		InfosType infosType = null;
		Vote vote = null;
		VoteOption voteOption = null;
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
						infoContent = new InfoContent();
						// The list is made at the start of the document rather than at an opening
						// tag, so infos entries are collected wherever they appear. They reach the
						// root only when an element named content closes.
						infoslist = new ArrayList<InfosType>();
						break;
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						if("infos".equalsIgnoreCase(name))
						{
							infosType = new InfosType();
							infosType.setType(parser.getAttributeValue(0));
						}
						else if("image".equalsIgnoreCase(name))
						{
							Image image = new Image();
							image.setUrl(parser.getAttributeValue(0));
							image.setWidth(parser.getAttributeValue(1));
							image.setHeight(parser.getAttributeValue(2));
							// Image and text go into the current infos entry, which the last infos
							// end tag set to null. Outside an infos element this throws, and the
							// parse ends with the fields read so far.
							infosType.setImage(image);
						}
						else if("adimage".equalsIgnoreCase(name))
						{
							// This Adimage also carries a link, and it belongs to the root rather
							// than to an infos entry.
							Adimage adimage = new Adimage();
							adimage.setUrl(parser.getAttributeValue(0));
							adimage.setWidth(parser.getAttributeValue(1));
							adimage.setHeight(parser.getAttributeValue(2));
							adimage.setLink(parser.getAttributeValue(3));
							infoContent.setAdimage(adimage);
						}
						else if("id".equalsIgnoreCase(name))
						{
							// These tags are matched at any depth, so the last id or title seen in
							// the document is the one kept.
							infoContent.setId(parser.nextText());
						}
						else if("catid".equalsIgnoreCase(name))
						{
							infoContent.setCatId(parser.nextText());
						}
						else if("title".equalsIgnoreCase(name))
						{
							infoContent.setTitle(parser.nextText());
						}
						else if("catname".equalsIgnoreCase(name))
						{
							infoContent.setCatname(parser.nextText());
						}
						else if("username".equalsIgnoreCase(name))
						{
							infoContent.setUsername(parser.nextText());
						}
						else if("datetime".equalsIgnoreCase(name))
						{
							infoContent.setDataTime(parser.nextText());
						}
						else if("saveimage".equalsIgnoreCase(name))
						{
							Saveimage saveimage = new Saveimage();
							saveimage.setUrl(parser.getAttributeValue(0));
							saveimage.setWidth(parser.getAttributeValue(1));
							saveimage.setHeight(parser.getAttributeValue(2));
							infoContent.setSaveimage(saveimage);
						}
						else if("savedescription".equalsIgnoreCase(name))
						{
							infoContent.setSavedescription(parser.nextText());
						}
						else if("source".equalsIgnoreCase(name))
						{
							infoContent.setSource(parser.nextText());
						}
						else if("text".equalsIgnoreCase(name))
						{
							infosType.setText(parser.nextText());
						}
						else if("prev".equalsIgnoreCase(name))
						{
							// Only the first attribute is read, so prev, next and link carry their
							// value as an attribute rather than as text.
							infoContent.setPrevId(parser.getAttributeValue(0));
						}
						else if("next".equalsIgnoreCase(name))
						{
							infoContent.setNextId(parser.getAttributeValue(0));
						}
						else if("link".equalsIgnoreCase(name))
						{
							infoContent.setLink(parser.getAttributeValue(0));
						}
						else if("vote".equalsIgnoreCase(name))
						{
							vote = new Vote();
							// Fields are read by attribute position: id, name and flag for the
							// vote, and id, name, value and per for each option.
							vote.setId(parser.getAttributeValue(0));
							vote.setName(parser.getAttributeValue(1));
							vote.setFlag(parser.getAttributeValue(2));
						}
						else if("voteoption".equalsIgnoreCase(name))
						{
							voteOption = new VoteOption();
							voteOption.setId(parser.getAttributeValue(0));
							voteOption.setName(parser.getAttributeValue(1));
							voteOption.setValue(parser.getAttributeValue(2));
							voteOption.setPer(parser.getAttributeValue(3));
						}
						break;
					case XmlPullParser.END_TAG:
						String nameEnd = parser.getName();
						if("infos".equalsIgnoreCase(nameEnd))
						{
							infoslist.add(infosType);
							infosType = null;
						}
						else if("content".equalsIgnoreCase(nameEnd))
						{
							infoContent.setInfoTypeList(infoslist);
						}
						else if ("voteoption".equalsIgnoreCase(nameEnd)) 
						{
							// The option is added through the list that getOptions() returns, not
							// through a setter, so the vote must already be open when an option
							// closes.
							vote.getOptions().add(voteOption);
							voteOption = null;
						} 
						else if ("vote".equalsIgnoreCase(nameEnd)) 
						{
							// The vote is stored only at its end tag, after all of its options
							// have been appended.
							infoContent.setVote(vote);
						}
						break;
				}
				eventtype = parser.next();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Log.v(TAG, "error");
		}
		return infoContent;
	}
}
