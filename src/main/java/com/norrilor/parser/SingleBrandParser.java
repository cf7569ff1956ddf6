/*
 * Turns a single-brand page from XML into SingleBrandData: a grid of rows, each holding blocks
 * that hold content items, plus a list of cars and an advertising image. Start tags create the
 * current row, block, content or car, and child elements fill it. End tags append the finished
 * object to its list and clear the cursor. The lists reach brandData only when leftmenulist and
 * carslist close, and element names are matched regardless of case.
 */
package com.norrilor.parser;

import android.util.Log;
import android.util.Xml;

import com.norrilor.data.Cars;
import com.norrilor.data.Image;
import com.norrilor.data.MainBlock;
import com.norrilor.data.MainContent;
import com.norrilor.data.MainRow;
import com.norrilor.data.SingleBrandData;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class SingleBrandParser  {
	
	private static final String TAG = "parserlog";
	public static SingleBrandData XMLParser(InputStream is){
		
		SingleBrandData brandData = null;
		
		ArrayList<MainRow> rowsList = null; 
		ArrayList<MainBlock> blockList = null;
		ArrayList<MainContent> contentList = null;
		
		MainRow row = null;
		MainBlock block = null;
		MainContent content = null;
		ArrayList<Cars> carsList = null;
		Cars car = null;
		
		XmlPullParser parser = Xml.newPullParser();
		
		try {
			parser.setInput(is, "utf-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch(eventType) {
					case XmlPullParser.START_DOCUMENT: {
						brandData = new SingleBrandData();
						rowsList = new ArrayList<MainRow>();
						}
						break;
					case XmlPullParser.START_TAG: {
						String tagName = parser.getName();
						if("row".equalsIgnoreCase(tagName)) {
							row = new MainRow();
							// Each row starts a fresh block list, so blocks never carry over
							// between rows.
							blockList = new ArrayList<MainBlock>();
							// The first attribute is the row's layout ratio: "1:1" means two
							// blocks (size "2") and "1" means one (size "1"). Any other value
							// leaves the size unset.
							String mainRowSize = parser.getAttributeValue(0);
							// "1:1" 表示一行两个block
							if (mainRowSize.equalsIgnoreCase("1:1")) {
								row.setSize("2");
							} else if (mainRowSize.equalsIgnoreCase("1")) {
								row.setSize("1");
							}
							
						}else if("block".equalsIgnoreCase(tagName)) {
							block = new MainBlock();
							String blockSize = parser.getAttributeValue(0);
							block.setSize(blockSize);
						}else if("contentlist".equalsIgnoreCase(tagName)) {
							contentList = new ArrayList<MainContent>();
						}else if("content".equalsIgnoreCase(tagName)) {
							content = new MainContent();
						}else if("title".equalsIgnoreCase(tagName)) {
							// title, thumb and type fill the content opened by the latest content
							// tag, so they must appear inside a content element.
							content.setTitle(parser.nextText());
						}else if("thumb".equalsIgnoreCase(tagName)) {
							Image thumb = new Image();
							thumb.setUrl(parser.getAttributeValue(0));
							thumb.setWidth(parser.getAttributeValue(1));
							thumb.setHeight(parser.getAttributeValue(2));
							content.setImage(thumb);
						}else if("type".equalsIgnoreCase(tagName)) {
							// The attribute is read before nextText, because afterwards the parser
							// sits on the end tag, where attributes are no longer available.
							content.setParamter(parser.getAttributeValue(0));
							content.setType(parser.nextText());
						}else if("carslist".equalsIgnoreCase(tagName)) {
							carsList = new ArrayList<Cars>();
						}else if("cars".equalsIgnoreCase(tagName)) {
							car = new Cars();
						}else if("carsid".equalsIgnoreCase(tagName)) {
							car.setCarid(parser.nextText());
						}else if("carstitle".equalsIgnoreCase(tagName)) {
							car.setCarstitle(parser.nextText());
						}else if("image".equalsIgnoreCase(tagName)) {
							Image image = new Image();
							image.setUrl(parser.getAttributeValue(0));
							image.setWidth(parser.getAttributeValue(1));
							image.setHeight(parser.getAttributeValue(2));
							car.setImage(image);
						}else if("adimage".equalsIgnoreCase(tagName)) {
							Image adimage = new Image();
							adimage.setUrl(parser.getAttributeValue(0));
							adimage.setWidth(parser.getAttributeValue(1));
							adimage.setHeight(parser.getAttributeValue(2));
							adimage.setLink(parser.getAttributeValue(3));
							// The advertising image goes straight onto brandData at its start tag
							// and needs no closing step.
							brandData.setAdimage(adimage);
						}
						}
						break;
					case XmlPullParser.END_TAG: {
						String tagName = parser.getName();
						if("content".equalsIgnoreCase(tagName)) {
							contentList.add(content);
							content = null;
						}else if("contentlist".equalsIgnoreCase(tagName)) {
							// contentList is not cleared here; the next contentlist start tag
							// replaces it with a new list.
							block.setContentList(contentList);
							
						}else if("block".equalsIgnoreCase(tagName)) { //block加载完后，添加到blockList
							blockList.add(block);
							block = null;
						}else if("row".equalsIgnoreCase(tagName)) {
							row.setBlockList(blockList);
							rowsList.add(row);
							row = null;
						}else if("leftmenulist".equalsIgnoreCase(tagName)) {
							// rowsList is created once per document and is handed to brandData
							// only when leftmenulist closes.
							brandData.setRowsList(rowsList);
						}else if("cars".equalsIgnoreCase(tagName)) {
							carsList.add(car);
							car = null;
						}else if("carslist".equalsIgnoreCase(tagName)) {
							brandData.setCarsList(carsList);
						}
						}
						break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Errors are logged and the partly built data is returned.
			Log.v(TAG," singlebrandparse error="+e.toString());
		}
		return brandData;
	}
}
