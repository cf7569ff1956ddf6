/*
 * Parses an auto show detail page from XML into one CheZhanDetailData. The result holds a logo, a
 * schedule, booth and ad images, a left menu of rows made of blocks of content, and a right menu
 * whose entries carry map coordinates. A pull-parser loop keeps one local per open element. Shared
 * tags such as title, thumb and type are routed by checking whether a menu is open and whether
 * parsing is inside autoshowschedule. End tags hand finished objects to their parent list or to
 * the root, and on any exception the partly filled result is returned.
 */
package com.norrilor.parser;

import android.util.Log;
import android.util.Xml;

import com.norrilor.data.CheZhanDetailData;
import com.norrilor.data.CheZhanSchedule;
import com.norrilor.data.Coordinate;
import com.norrilor.data.Image;
import com.norrilor.data.MainBlock;
import com.norrilor.data.MainContent;
import com.norrilor.data.MainRow;
import com.norrilor.data.Menu;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 车展展会详情解析类
 */
public class CheZhanDetailParser {

    private static final String TAG = "devD";

    public static CheZhanDetailData XMLParser(InputStream is) {
	CheZhanDetailData contentDetialData = null;
	CheZhanSchedule schedule = null;
	
	ArrayList<MainRow> rowsList = null;
	ArrayList<MainBlock> blockList = null;
	ArrayList<MainContent> contentList = null;
	ArrayList<Menu> menuList = null;
	ArrayList<Coordinate> coorList = null;

	MainRow row = null;
	MainBlock block = null;
	MainContent content = null;
	Menu menu = null;
	Coordinate coordinate = null;
	// This flag is true between the autoshowschedule start and end tags. While it is set, title,
	// thumb and type data go to the schedule instead of to the current content.
	boolean scheduleFlag=false;
	XmlPullParser xmlPullParser = Xml.newPullParser();
	try {
	    // 设置输入流 并指明编码方式
	    xmlPullParser.setInput(is, "utf-8");

	    int eventType = xmlPullParser.getEventType();
	    while (eventType != XmlPullParser.END_DOCUMENT) {
		switch (eventType) {
		case XmlPullParser.START_DOCUMENT:
		    contentDetialData = new CheZhanDetailData();
		    break;
		case XmlPullParser.START_TAG:

		    String name = xmlPullParser.getName();
		    if ("autoshowlogo".equalsIgnoreCase(name)) {
			// The logo is parsed as a MainContent, so its title and thumb are filled through the
			// same paths as list entries. It is stored when the autoshowlogo tag closes.
			content = new MainContent();
		    }  else if ("autoshowschedule".equalsIgnoreCase(name)) {
			schedule = new CheZhanSchedule();
			scheduleFlag=true;
		    } else if ("autoshowbooth".equalsIgnoreCase(name)) {
			Image image = new Image();
			String url = xmlPullParser.getAttributeValue(0);
			image.setUrl(url);

			String width = xmlPullParser.getAttributeValue(1);
			image.setWidth(width);

			String height = xmlPullParser.getAttributeValue(2);
			image.setHeight(height);

			contentDetialData.setBoothImage(image);
		    } else if ("leftmenulist".equalsIgnoreCase(name)) {
			rowsList = new ArrayList<MainRow>();
		    } else if ("adimage".equalsIgnoreCase(name)) {
			Image image = new Image();
			String url = xmlPullParser.getAttributeValue(0);
			image.setUrl(url);

			String width = xmlPullParser.getAttributeValue(1);
			image.setWidth(width);

			String height = xmlPullParser.getAttributeValue(2);
			image.setHeight(height);

			String link = xmlPullParser.getAttributeValue(3);
			image.setLink(link);

			contentDetialData.setAdImage(image);
		    } else if ("row".equalsIgnoreCase(name)) {
			row = new MainRow();
			blockList = new ArrayList<MainBlock>();
			// The row size attribute is translated: "1:1" becomes "2" and "1" stays "1". Any other
			// value leaves the size unset.
			String size = xmlPullParser.getAttributeValue(0);
			if (size.equalsIgnoreCase("1:1")) {
			    row.setSize("2");
			} else if (size.equalsIgnoreCase("1")) {
			    row.setSize("1");
			}
		    } else if ("block".equalsIgnoreCase(name)) {
			block = new MainBlock();
			String size = xmlPullParser.getAttributeValue(0);
			block.setSize(size);
		    } else if ("contentlist".equalsIgnoreCase(name)) {
			contentList = new ArrayList<MainContent>();
		    } else if ("content".equalsIgnoreCase(name)) {
			content = new MainContent();
		    } else if ("title".equalsIgnoreCase(name)) {
			// Titles are routed in this order. An open menu takes the title as text. Otherwise,
			// inside the schedule, the title carries date, week and text as its first three
			// attributes. Otherwise the text goes to the current content. For example, a title
			// under rightmenulist > menu goes to the menu even while scheduleFlag is true.
			if (menu == null) {
			    if(scheduleFlag){
				// Schedule titles are read from attributes without calling nextText, so their end
				// tags still reach the END_TAG case, where no branch matches them.
				String date = xmlPullParser.getAttributeValue(0);
				schedule.setDate(date);
				String week = xmlPullParser.getAttributeValue(1);
				schedule.setWeek(week);
				String text = xmlPullParser.getAttributeValue(2);
				schedule.setText(text);	
			    }else{
				content.setTitle(xmlPullParser.nextText());
			    }
			} else {
			    menu.setTitle(xmlPullParser.nextText());
			}
		    } else if ("thumb".equalsIgnoreCase(name)) {
			Image image = new Image();
			String url = xmlPullParser.getAttributeValue(0);
			image.setUrl(url);

			String width = xmlPullParser.getAttributeValue(1);
			image.setWidth(width);

			String height = xmlPullParser.getAttributeValue(2);
			image.setHeight(height);

			// Thumbs follow the same order as titles: menu first, then schedule, then the current
			// content.
			if (menu == null){
			    if(scheduleFlag){
				schedule.setImage(image);
			    } else{
				content.setImage(image);
			    }
			}
			else{
			    menu.setImage(image);
			}
		    } else if ("type".equalsIgnoreCase(name)) {
			if(scheduleFlag){
			    // The paramter attribute is read before nextText because nextText moves the parser
			    // to the end tag, after which this start tag's attributes can no longer be read.
			    String paramter = xmlPullParser.getAttributeValue(0);
			    schedule.setParamter(paramter);
				
			    schedule.setType(xmlPullParser.nextText());
			}else{
			    String paramter = xmlPullParser.getAttributeValue(0);
			    content.setParamter(paramter);
				
			    content.setType(xmlPullParser.nextText());
			}
		    } else if ("rightmenulist".equalsIgnoreCase(name)) {
			menuList = new ArrayList<Menu>();
		    } else if ("menu".equalsIgnoreCase(name)) {
			menu = new Menu();
		    } else if ("coordinatelist".equalsIgnoreCase(name)) {
			coorList = new ArrayList<Coordinate>();
		    } else if ("coordinate".equalsIgnoreCase(name)) {
			// A coordinate needs integer x and y values in its first two attributes and a name in
			// the third. A non-integer value throws, and the catch then ends parsing.
			coordinate = new Coordinate();
			String x = xmlPullParser.getAttributeValue(0);
			coordinate.setX(Integer.parseInt(x));
			String y = xmlPullParser.getAttributeValue(1);
			coordinate.setY(Integer.parseInt(y));
			String name1 = xmlPullParser.getAttributeValue(2);
			coordinate.setName(name1);
		    }
		    break;
		case XmlPullParser.END_TAG:
		    String nameend = xmlPullParser.getName();

		    if ("autoshowlogo".equalsIgnoreCase(nameend)) {
			contentDetialData.setLogo(content);
		    }  else if ("autoshowschedule".equalsIgnoreCase(nameend)) {
			scheduleFlag=false;
			contentDetialData.setSchedule(schedule);
		    }else if ("content".equalsIgnoreCase(nameend)) {
			contentList.add(content);
			content = null;

		    } else if ("contentlist".equalsIgnoreCase(nameend)) {
			// The content list is not reset here. The next contentlist start tag replaces it with
			// a new list before more content is added.
			block.setContentList(contentList);

		    } else if ("block".equalsIgnoreCase(nameend)) {
			blockList.add(block);
			block = null;
		    } else if ("row".equalsIgnoreCase(nameend)) {
			// A row receives the block list created at its own start tag, so each row keeps its
			// own blocks.
			row.setBlockList(blockList);
			rowsList.add(row);
			row = null;
		    } else if ("leftmenulist".equalsIgnoreCase(nameend)) {
			contentDetialData.setLeftRowsList(rowsList);
		    } else if ("coordinate".equalsIgnoreCase(nameend)) {
			coorList.add(coordinate);
			coordinate = null;
		    } else if ("coordinatelist".equalsIgnoreCase(nameend)) {
			// Coordinates are attached to the menu that is still open. The menu itself is appended
			// and cleared only at its own end tag.
			menu.setCoordinateList(coorList);
		    } else if ("menu".equalsIgnoreCase(nameend)) {
			menuList.add(menu);
			menu = null;
		    } else if ("rightmenulist".equalsIgnoreCase(nameend)) {
			contentDetialData.setRightList(menuList);
		    }
		    break;
		default:
		    break;
		}
		eventType = xmlPullParser.next();
	    }

	} catch (Exception e) {
	    e.printStackTrace();
	    // The exception text is logged with this tag.
	    Log.v(TAG, " mainparse error=" + e.toString());
	}
	return contentDetialData;
    }

}
