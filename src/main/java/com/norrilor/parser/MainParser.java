/*
 * Parses the home-page XML into a MainData with three parts: an ad image list, a focus image list,
 * and a menu of groups. Each group holds rows, each row holds blocks, and each block holds a
 * content list. Tag names are compared ignoring case. Start tags create the current object at each
 * level and read its attributes by position. End tags add the finished object to the list one
 * level up, and the closing list tag hands that list to its owner. Errors are caught and logged,
 * and the MainData built so far is returned.
 */
package com.norrilor.parser;

import android.util.Log;
import android.util.Xml;

import com.norrilor.data.FocusImage;
import com.norrilor.data.Image;
import com.norrilor.data.MainBlock;
import com.norrilor.data.MainContent;
import com.norrilor.data.MainData;
import com.norrilor.data.MainGroup;
import com.norrilor.data.MainRow;
import com.norrilor.tools.Util;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 
 * @describe 首页数据解析类
 */
public class MainParser {

	private static final String TAG = "renwy";

	/**
	 * @describe 解析首页信息
	 * @param inputStream
	 * @return MainData
	 */
	public static MainData XMLParser(InputStream inputStream) {

		// Each "current" variable below holds the object open at one nesting level, and the
		// end-tag branch relies on it still pointing at that object.
		MainData mainData = null;
		ArrayList<Image> adImgList = null;
		ArrayList<FocusImage> focusImageList = null;

		ArrayList<MainGroup> mainGroupList = null;
		ArrayList<MainRow> rowsList = null;
		ArrayList<MainBlock> blockList = null;
		ArrayList<MainContent> contentList = null;

		MainGroup mainGroup = null;
		// image is shared by adimage and thumb. A thumb is attached to its content at once, while
		// an adimage waits for its own end tag to join adImgList.
		Image image = null;
		MainRow row = null;
		MainBlock block = null;
		MainContent content = null;

		FocusImage focusImage = null;

		String type = null;

		XmlPullParser xmlParser = Xml.newPullParser();

		try {
			xmlParser.setInput(inputStream, "UTF-8");
			int event = xmlParser.getEventType();
			String name = "";
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					mainData = new MainData();
					break;
				case XmlPullParser.START_TAG:

					name = xmlParser.getName();

					// 焦点图信息
					if ("adlist".equalsIgnoreCase(name)) {
						adImgList = new ArrayList<Image>();
					} else if ("focuslist".equalsIgnoreCase(name)) {
						focusImageList = new ArrayList<FocusImage>();
					} else if ("fcimage".equalsIgnoreCase(name)) {
						focusImage = new FocusImage();
						focusImage.setImageurl(xmlParser.getAttributeValue(0));
						// width, height and id go through Integer.parseInt, so a non-numeric value
						// throws NumberFormatException and ends the whole parse through the catch
						// below.
						focusImage.setWidth(Integer.parseInt(xmlParser
								.getAttributeValue(1)));
						focusImage.setHeight(Integer.parseInt(xmlParser
								.getAttributeValue(2)));
						focusImage.setTitle(xmlParser.getAttributeValue(3));
						focusImage.setId(Integer.parseInt(xmlParser
								.getAttributeValue(4)));
					} else if ("menulist".equalsIgnoreCase(name)) {// 图标菜单信息
						mainGroupList = new ArrayList<MainGroup>();
					} else if ("groups".equalsIgnoreCase(name)) {
						mainGroup = new MainGroup();
						// 菜单序列号
						mainGroup
								.setId(Integer.parseInt(xmlParser.getAttributeValue(0)));
						// 菜单标题
						mainGroup.setTitle(xmlParser.getAttributeValue(1));
						// Each group gets its own rows list here; it is handed to the group and
						// cleared on the group's end tag.
						rowsList = new ArrayList<MainRow>();
					} else if ("adimage".equalsIgnoreCase(name)) {// adlist里面的image信息
						image = new Image();
						image.setUrl(xmlParser.getAttributeValue(0));
						image.setWidth(xmlParser.getAttributeValue(1));
						image.setHeight(xmlParser.getAttributeValue(2));
					} else if ("row".equalsIgnoreCase(name)) {
						row = new MainRow();
						// A row likewise opens a fresh block list, attached when the row closes.
						// The size attribute is kept as a string.
						blockList = new ArrayList<MainBlock>();

						String size = xmlParser.getAttributeValue(0);
						row.setSize(size);
					} else if ("block".equalsIgnoreCase(name)) {
						block = new MainBlock();

						String size = xmlParser.getAttributeValue(0);
						block.setSize(size);
					} else if ("contentlist".equalsIgnoreCase(name)) {
						contentList = new ArrayList<MainContent>();
					} else if ("content".equalsIgnoreCase(name)) {
						content = new MainContent();

					} else if ("title".equalsIgnoreCase(name)) {
						content.setTitle(xmlParser.nextText());
					} else if ("thumb".equalsIgnoreCase(name)) {
						image = new Image();
						image.setUrl(xmlParser.getAttributeValue(0));
						image.setWidth(xmlParser.getAttributeValue(1));
						image.setHeight(xmlParser.getAttributeValue(2));

						content.setImage(image);
					} else if ("type".equalsIgnoreCase(name)) {
						// The parameter attribute is read before nextText, because nextText moves
						// the parser to the end tag, after which attributes are not readable. The
						// type variable keeps only the last value read.
						content.setParamter(xmlParser.getAttributeValue(0));
						type = xmlParser.nextText();
						content.setType(type);
					}

					break;
				case XmlPullParser.END_TAG:
					name = xmlParser.getName();
					if ("adimage".equalsIgnoreCase(name)) {
						adImgList.add(image);
						image = null;
					} else if ("adlist".equalsIgnoreCase(name)) {
						mainData.setAdList(adImgList);
					} else if ("fcimage".equalsIgnoreCase(name)) {
						focusImageList.add(focusImage);
						focusImage = null;
					} else if ("focuslist".equalsIgnoreCase(name)) {
						mainData.setFocusImageList(focusImageList);
					} else if ("content".equalsIgnoreCase(name)) {
						contentList.add(content);
						content = null;
					} else if ("contentlist".equalsIgnoreCase(name)) {
						block.setContentList(contentList);
					} else if ("block".equalsIgnoreCase(name)) {
						blockList.add(block);
						block = null;
					} else if ("row".equalsIgnoreCase(name)) {
						row.setBlockList(blockList);
						rowsList.add(row);
						row = null;
					} else if ("groups".equalsIgnoreCase(name)) {
						// rowsList is cleared after being set, so the check below reads through
						// the group's own list. It looks at the first row, first block and first
						// content, and so expects each of those lists to have at least one entry.
						mainGroup.setRowsList(rowsList);
						rowsList = null;

						// 组内第一个内容的类型为17时改为100
						if (Util.stringToInt((mainGroup.getRowsList().get(0)
								.getBlockList().get(0).getContentList().get(0))
								.getType()) == 17) {
							mainGroup.getRowsList().get(0).getBlockList()
									.get(0).getContentList().get(0)
									.setType("100");
						}
						// The group joins the menu list only after the type adjustment.
						mainGroupList.add(mainGroup);
						mainGroup = null;
					} else if ("menulist".equalsIgnoreCase(name)) {
						mainData.setMainGroupList(mainGroupList);
					}
					break;
				default:
					break;
				}

				event = xmlParser.next();
			}
		} catch (Exception e) {
			// A failure stops parsing here. mainData keeps the lists attached before it, and
			// objects still being built are not added.
			e.printStackTrace();
			Log.v("renwy", " mainparse error=" + e.toString());
		}
		return mainData;
	}

}
