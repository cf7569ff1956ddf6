/*
 * Describes one auto-show list entry: an image, a site id, a title and a search keyword. The
 * accessor names use different casing from the fields, for example getSiteId reads siteid and
 * getKeyWord reads keyword.
 */
package com.norrilor.data;

/**
 * 车展内容
 * 
 * 
 */
public class CheZhanContent {
	private Image image;//图片及名字
	private String siteid;//车市编号
	private String title;//标题
	private String keyword;//搜索关键字
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSiteId() {
		return siteid;
	}
	public void setSiteId(String id) {
		this.siteid = id;
	}
	public String getKeyWord() {
		return keyword;
	}
	public void setKeyWord(String word) {
		this.keyword = word;
	}
	public Image getImage() {
		return image;
	}
	public void setImage(Image img) {
		this.image = img;
	}
}
