/*
 * Holds one recommended app with plain getters and setters. The icon is an Image object with its
 * own url, size and link, while linkurl is a separate string.
 */
package com.norrilor.data;

/**
 * 应用推荐（id、名称、简介、图标、下载地址）
 */
public class AppRecData {
	private String id;
	private String title;
	private String desc;
	private Image image;
	private String linkurl;

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	public String getLinkurl() {
		return linkurl;
	}

	public void setLinkurl(String linkurl) {
		this.linkurl = linkurl;
	}
}
