/*
 * Builds one Baike object from an XML stream in a single pull-parser pass. Local variables track
 * the category, child category, channel, content and image that are currently open. Start tags
 * create or fill these objects, and end tags attach each finished object to its parent list or to
 * the Baike root. Because id and title occur at several levels, the object that receives them
 * depends on which of these locals is non-null. On any exception the stack trace is printed and
 * the partly built Baike is returned.
 */
package com.norrilor.parser;

import android.util.Log;
import android.util.Xml;

import com.norrilor.data.Baike;
import com.norrilor.data.Category;
import com.norrilor.data.Channel;
import com.norrilor.data.ChildCategory;
import com.norrilor.data.Content;
import com.norrilor.data.Image;
import com.norrilor.data.More;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 车百科xml解析
 */
public class BaikeParser {

    private static final String TAG = "devA";

    public static Baike XMLParser(InputStream is) {
	Baike baike = null;

	ArrayList<Category> categorylist = null;
	ArrayList<ChildCategory> childcategorylist = null;
	// These locals point to the open elements. Each is set on a start tag and reset to null on its
	// end tag, which is how the shared id and title tags find their owner.
	Category category = null;
	ChildCategory childcategory = null;

	Channel channel = null;
	ArrayList<Content> contentlist = null;
	Content content = null;

	Image thumb = null;
	Image adimage = null;

	XmlPullParser xmlPullParser = Xml.newPullParser();
	try {
	    // 设置输入流 并指明编码方式
	    xmlPullParser.setInput(is, "utf-8");

	    int eventType = xmlPullParser.getEventType();
	    while (eventType != XmlPullParser.END_DOCUMENT) {
		switch (eventType) {
		case XmlPullParser.START_DOCUMENT:
		    baike = new Baike();
		    break;
		case XmlPullParser.START_TAG:
		    if ("baikealltext".equals(xmlPullParser.getName())) {

			baike.setBaikealltext(xmlPullParser.nextText());
		    } else if ("categorylist".equals(xmlPullParser.getName())) {
			categorylist = new ArrayList<Category>();
		    } else if ("category".equals(xmlPullParser.getName())) {
			category = new Category();
		    } else if ("id".equals(xmlPullParser.getName())) {
			// The innermost open element wins. An id goes to the open childcategory if there is
			// one, otherwise to the open content, otherwise to the category. For example, an id
			// under category > childcategorylist > childcategory lands on the ChildCategory.
			if (childcategory != null) {
			    childcategory.setId(xmlPullParser.nextText());
			} else if (content != null) {
			    content.setId(xmlPullParser.nextText());
			} else {
			    category.setId(xmlPullParser.nextText());
			}

		    } else if ("title".equals(xmlPullParser.getName())) {
			if (childcategory != null) {
			    childcategory.setTitle(xmlPullParser.nextText());
			} else if (content != null) {
			    content.setTitle(xmlPullParser.nextText());
			} else {
			    category.setTitle(xmlPullParser.nextText());
			}
		    } else if ("childcategorylist".equals(xmlPullParser.getName())) {
			childcategorylist = new ArrayList<ChildCategory>();
		    } else if ("childcategory".equals(xmlPullParser.getName())) {
			childcategory = new ChildCategory();
		    } else if ("thumb".equals(xmlPullParser.getName())) {
			// The thumb is held until its end tag, where it is attached to the open child
			// category. Its attributes are read by position as url, width and height.
			thumb = new Image();
			String url = xmlPullParser.getAttributeValue(0);
			thumb.setUrl(url);
			String width = xmlPullParser.getAttributeValue(1);
			thumb.setWidth(width);
			String height = xmlPullParser.getAttributeValue(2);
			thumb.setHeight(height);
		    } else if ("channel".equals(xmlPullParser.getName())) {
			channel = new Channel();
		    } else if ("channelID".equals(xmlPullParser.getName())) {
			channel.setChannelID(xmlPullParser.nextText());
		    } else if ("name".equals(xmlPullParser.getName())) {
			channel.setName(xmlPullParser.nextText());
		    } else if ("more".equals(xmlPullParser.getName())) {
			More more = new More();

			// The url attribute is read before nextText because nextText moves the parser to the
			// end tag, after which this start tag's attributes can no longer be read.
			String url = xmlPullParser.getAttributeValue(0);
			more.setUrl(url);

			more.setValue(xmlPullParser.nextText());

			channel.setMore(more);
		    } else if ("contentlist".equals(xmlPullParser.getName())) {
			contentlist = new ArrayList<Content>();
		    } else if ("content".equals(xmlPullParser.getName())) {
			content = new Content();
		    } else if ("image".equals(xmlPullParser.getName())) {
			Image image = new Image();

			String url = xmlPullParser.getAttributeValue(0);
			image.setUrl(url);

			String width = xmlPullParser.getAttributeValue(1);
			image.setWidth(width);

			String height = xmlPullParser.getAttributeValue(2);
			image.setHeight(height);

			// Content images are attached at once, so an image tag must sit inside an open content
			// element.
			content.setImage(image);
		    } else if ("description".equals(xmlPullParser.getName())) {
			content.setDescription(xmlPullParser.nextText());
		    } else if ("adimage".equals(xmlPullParser.getName())) {
			adimage = new Image();

			String url = xmlPullParser.getAttributeValue(0);
			adimage.setUrl(url);
			String width = xmlPullParser.getAttributeValue(1);
			adimage.setWidth(width);
			String height = xmlPullParser.getAttributeValue(2);
			adimage.setHeight(height);
			// Ad images carry a fourth positional attribute, the link, after url, width and
			// height.
			String link = xmlPullParser.getAttributeValue(3);
			adimage.setLink(link);
		    }
		    break;
		// Elements read with nextText never reach this case: nextText leaves the parser on their
		// end tag, and the loop's next() moves past it.
		case XmlPullParser.END_TAG:
		    if ("thumb".equals(xmlPullParser.getName())) {
			childcategory.setThumb(thumb);
			thumb = null;
		    } else if ("childcategory".equals(xmlPullParser.getName())) {
			childcategorylist.add(childcategory);
			childcategory = null;
		    } else if ("childcategorylist".equals(xmlPullParser.getName())) {
			category.setChildcategorylist(childcategorylist);
			childcategorylist = null;
		    } else if ("category".equals(xmlPullParser.getName())) {
			categorylist.add(category);
			category = null;
		    } else if ("categorylist".equals(xmlPullParser.getName())) {
			baike.setCategorylist(categorylist);
		    } else if ("content".equals(xmlPullParser.getName())) {
			contentlist.add(content);
			content = null;
		    } else if ("contentlist".equals(xmlPullParser.getName())) {
			// The channel receives its content list here, and the channel itself is stored on the
			// Baike when the channel tag closes.
			channel.setContentlist(contentlist);
		    } else if ("channel".equals(xmlPullParser.getName())) {
			baike.setChannel(channel);

		    } else if ("adimage".equals(xmlPullParser.getName())) {
			baike.setAdimage(adimage);
		    }
		    break;
		default:
		    break;
		}
		eventType = xmlPullParser.next();
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	    Log.v(TAG, "error");
	}
	return baike;

    }

}
