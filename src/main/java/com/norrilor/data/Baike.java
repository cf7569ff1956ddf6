/*
 * Holds the data for the home-page encyclopedia screen: the body text, a list of Category entries,
 * a Channel and an advertisement Image. The accessors are plain field reads and writes with no
 * checks, so every field stays null until its setter is called.
 */
package com.norrilor.data;

import java.util.ArrayList;

/**
 * 首页百科
 * 
 * 
 */
public class Baike {
	private String baikealltext;//百科正文
	/**
	 * The setter stores the caller's list itself, so later changes to that list show through this
	 * getter.
	 */
	private ArrayList<Category> categorylist;
	private Channel channel;
	private Image adimage;
	
	
	public String getBaikealltext() {
		return baikealltext;
	}
	public void setBaikealltext(String baikealltext) {
		this.baikealltext = baikealltext;
	}
	public ArrayList<Category> getCategorylist() {
		return categorylist;
	}
	public void setCategorylist(ArrayList<Category> categorylist) {
		this.categorylist = categorylist;
	}
	public Channel getChannel() {
		return channel;
	}
	public void setChannel(Channel channel) {
		this.channel = channel;
	}
	public Image getAdimage() {
		return adimage;
	}
	public void setAdimage(Image adimage) {
		this.adimage = adimage;
	}
}
