/*
 * Holds an image's address, size and link. width and height are strings, so a caller that lays out
 * by size must parse them and cope with null; Adimage inherits all four.
 */
package com.norrilor.data;

/**
 * 图片（地址、宽、高、链接）
 */
public class Image {
	private String url;
	private String width;
	private String height;
	private String link;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
