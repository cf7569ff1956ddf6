/*
 * Builds a VoteResult from an XML vote summary: a result attribute, a vote with id and name, and
 * its options with id, name, value and per, all read from attributes by position. Each option is
 * attached to the current vote when its end tag arrives, and the vote is handed to voteResult when
 * vote closes. Options must therefore be nested inside a vote.
 */
package com.norrilor.parser;

import android.util.Log;
import android.util.Xml;

import com.norrilor.data.Vote;
import com.norrilor.data.VoteOption;
import com.norrilor.data.VoteResult;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class VoteResultParser {
	private static String TAG = "parserlog";
	
	public static VoteResult XMLParser(InputStream is){
		VoteResult voteResult = null;
		Vote vote = null;
		ArrayList<Vote> voteList = null;
		VoteOption voteoption = null;
		XmlPullParser parser = Xml.newPullParser();
		
		try {
			parser.setInput(is, "utf-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch(eventType) {
					case XmlPullParser.START_DOCUMENT: {
							voteResult = new VoteResult();
							voteList = new ArrayList<Vote>();
						}
						break;
					case XmlPullParser.START_TAG: {
							String startTag = parser.getName();
							if ("result".equalsIgnoreCase(startTag)) {
								// Only the first attribute of the result element is kept; its text
								// is not read.
								voteResult.setResult(parser.getAttributeValue(0));
							} else if ("vote".equalsIgnoreCase(startTag)) {
								vote = new Vote();
								vote.setId(parser.getAttributeValue(0));
								vote.setName(parser.getAttributeValue(1));
							} else if ("voteoption".equalsIgnoreCase(startTag)) {
								voteoption = new VoteOption();
								voteoption.setId(parser.getAttributeValue(0));
								voteoption.setName(parser.getAttributeValue(1));
								voteoption.setValue(parser.getAttributeValue(2));
								voteoption.setPer(parser.getAttributeValue(3));
							}
						}
						break;
					case XmlPullParser.END_TAG: {
							String endTag = parser.getName();
							if ("voteoption".equalsIgnoreCase(endTag)) {
								// vote must already exist from an enclosing vote start tag;
								// options are appended in document order.
								vote.getOptions().add(voteoption);
								voteoption = null;
							} else if ("vote".equalsIgnoreCase(endTag)) {
								voteResult.setVote(vote);
							}
						}
						break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.v(TAG,"error");
		}
		return voteResult;
	}
}
