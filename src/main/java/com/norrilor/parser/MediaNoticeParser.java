/*
 * Parses a media notice XML stream into a MediaNoticeData. id, title and usernamenotes text go
 * straight onto it. Each infos element becomes an InfosType with a type attribute, an optional
 * image and a text. Finished infos are added to a single list, which is attached when the content
 * element closes. Errors are logged and the partial result is returned.
 */
package com.norrilor.parser;

import android.util.Log;
import android.util.Xml;

import com.norrilor.data.Image;
import com.norrilor.data.InfosType;
import com.norrilor.data.MediaNoticeData;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class MediaNoticeParser {
	private static final String TAG = "renwy";

	/**
	 * @describe 解析传媒消息
	 * @param inputStream
	 * @return MediaNoticeData
	 */
	public static MediaNoticeData XMLParser(InputStream inputStream) {

		MediaNoticeData mediaData = null;
		ArrayList<InfosType> infosList = null;
		InfosType info = null;
		XmlPullParser xmlParser = Xml.newPullParser();
		try {
			xmlParser.setInput(inputStream, "UTF-8");
			int event = xmlParser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					mediaData = new MediaNoticeData();
					infosList = new ArrayList<InfosType>();
					break;
				case XmlPullParser.START_TAG:
					String name = xmlParser.getName();
					if ("infos".equalsIgnoreCase(name)) {
						info = new InfosType();
						// The type attribute is read by position. Image and text elements then
						// fill this info until the infos end tag adds it to the list.
						info.setType(xmlParser.getAttributeValue(0));
					} else if ("image".equalsIgnoreCase(name)) {
						Image img = new Image();
						img.setUrl(xmlParser.getAttributeValue(0));
						img.setWidth(xmlParser.getAttributeValue(1));
						img.setHeight(xmlParser.getAttributeValue(2));

						// image and text must sit inside an infos element, since they write to the
						// info opened last.
						info.setImage(img);

					}else if ("usernamenotes".equalsIgnoreCase(name)) {
						mediaData.setUserNameNotes(xmlParser.nextText());
					}else if ("id".equalsIgnoreCase(name)) {
						mediaData.setId(xmlParser.nextText());
					}else if ("title".equalsIgnoreCase(name)) {
						mediaData.setTitle(xmlParser.nextText());
					}else if ("text".equalsIgnoreCase(name)) {
						info.setText(xmlParser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					name = xmlParser.getName();

					if ("infos".equalsIgnoreCase(name)) {
						infosList.add(info);
						info = null;
					} else if ("content".equalsIgnoreCase(name)) {
						// infosList is created once on START_DOCUMENT and never replaced, so every
						// infos in the stream ends up in this one list.
						mediaData.setInfoTypeList(infosList);
					}
					break;
				default:
					break;
				}

				event = xmlParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.v(TAG, "error");
		}
		return mediaData;
	}
}
