/*
 * Holds a channel id and name, a More object for paging and the list of Content items. The
 * references are stored and returned as they are, so a channel whose list was never set returns
 * null rather than an empty list.
 */
package com.norrilor.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道：内容列表与分页
 */
public class Channel {
	private String channelID;
	private String name;
	private More more;
	private ArrayList<Content> contentlist;

	public String getChannelID() {
		return channelID;
	}

	public void setChannelID(String channelID) {
		this.channelID = channelID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public More getMore() {
		return more;
	}

	public void setMore(More more) {
		this.more = more;
	}

	public ArrayList<Content> getContentlist() {
		return contentlist;
	}

	public void setContentlist(ArrayList<Content> contentlist) {
		this.contentlist = contentlist;
	}
}
