/*
 * Holds one home focus image: its address, int width and height, title and int id. Unlike in
 * Image, the sizes and the id are ints, so they read 0 when not set.
 */
package com.norrilor.data;

/**
 * 首页焦点图：图片地址、宽、高、标题与 id
 */
public class FocusImage {
	private String imageurl;
	private int width;
	private int height;
	private String title;
	private int id;

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setId(int id) {
		this.id = id;
	}
}
