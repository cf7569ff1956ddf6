/*
 * Parses a channel listing from XML into an InfoData that holds categories, a Recommandinfo,
 * content items, a More and an Adimage. Unlike the other parsers, it matches tag names
 * case-sensitively, lets exceptions reach the caller, and is synchronized so only one thread runs
 * it at a time. Child tags such as id, title and image are shared, so the code picks the receiver
 * by checking category, recommandinfo and content for null, in that order. Each object is
 * completed and cleared by a specific child tag rather than by its own end tag.
 */
package com.norrilor.parser;

import android.util.Xml;

import com.norrilor.data.Adimage;
import com.norrilor.data.Category;
import com.norrilor.data.Content;
import com.norrilor.data.Image;
import com.norrilor.data.InfoData;
import com.norrilor.data.More;
import com.norrilor.data.Recommandinfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class InfoParser {
	private static final String TAG = "DevTagB";

	/**
	 * Nothing here catches exceptions, so callers must handle them, and no partial data is
	 * returned on failure.
	 */
	public static synchronized InfoData XMLParser(InputStream inputStream) throws Exception{
		InfoData data = null;
		Recommandinfo recommandinfo = null;
		List<Category> categorys = null;
		List<Content> contents = null;
		Category category = null;
		Content content = null;
		//xml解析类
		XmlPullParser pull  = Xml.newPullParser();
		pull.setInput(inputStream, "utf-8");
		
		int event = pull.getEventType();
		
		while(event != XmlPullParser.END_DOCUMENT){
			
			switch(event){
				case XmlPullParser.START_DOCUMENT:{
					categorys = new ArrayList<Category>();
					contents = new ArrayList<Content>();
				}
				break;
				case XmlPullParser.START_TAG:
				{
					if("main".equals(pull.getName())){
						// The InfoData exists only after main opens, so channelID, name, more,
						// adimage, an image under recommandinfo and the list-closing tags must all
						// come inside main.
						data = new InfoData();
					}
					//取分类结点
					if("category".equals(pull.getName())){
						category = new Category();
						
					/*************************** 取分类ID**********************************************************************/
					}else if("id".equals(pull.getName())){
						// Precedence matters: when a category and a content are both open, the
						// category receives the id. When no object is open, nextText() is not
						// called, and the id's text passes as an ordinary event.
						if(category != null){
							category.setId(pull.nextText());
						}else if(recommandinfo != null){
							recommandinfo.setId(pull.nextText());
						}else if(content != null){
							content.setId(pull.nextText());
						}
						
					/*************************** 取分类 Title 或 简介Title **********************************************************************/	
					}else if("title".equals(pull.getName())){
						if(category != null){
							category.setTitle(pull.nextText());
							// The title finishes a category. For example, category, then id 3,
							// then title News adds a category with id 3 and title News to the list
							// and clears it, so a category's id must come before its title.
							categorys.add(category);
							category = null;
						}else if(recommandinfo != null){
							recommandinfo.setTitle(pull.nextText());
						}else if(content != null){
							content.setTitle(pull.nextText());
						}							
				 /********************************* 取ChannelId**************************************************************************/		
					}else if("channelID".equals(pull.getName())){
						data.setChnanelId(pull.nextText());
			/*********************************频道名称*********************************************/			
					}else if("name".equals(pull.getName())){
						data.setName(pull.nextText());
			/*********************************查看更多*********************************************/					
					}else if("more".equals(pull.getName())){
						More  more = new More();
						more.setUrl(pull.getAttributeValue(0));
						// The url attribute must be read before nextText(), which moves the parser
						// off the start tag where attributes can be read.
						more.setValue(pull.nextText());
						data.setMore(more);
					}
			/*********************************获取简介*********************************************/			
					else if("recommandinfo".equals(pull.getName())){
						recommandinfo = new Recommandinfo();
					}
			/*********************************获取简介图片，或内容图片*********************************************/				
					else if("image".equals(pull.getName())){
						Image image = new Image();
						image.setUrl(pull.getAttributeValue(0));
						image.setWidth(pull.getAttributeValue(1));
						image.setHeight(pull.getAttributeValue(2));
						// The image finishes a recommandinfo: it is stored on data and cleared, so
						// its id and title must come before the image.
						if(recommandinfo != null){
							recommandinfo.setImage(image);
							data.setRecommandinfo(recommandinfo);
							recommandinfo = null ;
						}else if(content != null){
							content.setImage(image);
						}
					}
			/*********************************获取每笔内容*********************************************/					
					else if("content".equals(pull.getName())){
						content = new Content();
						// The first attribute must be an integer, and only 1 sets the vote flag.
						// Both 0 and 2 give false, and non-numeric text throws out to the caller.
						Integer vote = Integer.parseInt(pull.getAttributeValue(0));
						content.setVote(vote == 1);
					}
			/*********************************获取描述*********************************************/					
					else if("description".equals(pull.getName())){
						// The description finishes a content item the way a title finishes a
						// category, so it must be the item's last field.
						content.setDescription(pull.nextText());
						contents.add(content);
						content = null;
					}
			/*********************************获取广告地址路径*********************************************/					
					else if("adimage".equals(pull.getName())){
						Adimage adimage = new Adimage();
						adimage.setUrl(pull.getAttributeValue(0));
						adimage.setWidth(pull.getAttributeValue(1));
						adimage.setHeight(pull.getAttributeValue(2));
						adimage.setLink(pull.getAttributeValue(3));
						data.setAdimage(adimage);
					}
				}
				break;
				case XmlPullParser.END_TAG:
			/*********************************结束写入分类*********************************************/		
					if("categorylist".equals(pull.getName())){
						data.setCategorys(categorys);
						// Both lists are created only at the start of the document and are handed
						// over here once, so the document is expected to hold one categorylist and
						// one contentlist.
						categorys = null;
					}
					else if("contentlist".equals(pull.getName())){
						data.setContents(contents);
						contents = null;
					}
					break;
			}	
			event = pull.next();
		}
		return data;
	}
}
