/*
 * Holds one gallery picture in two versions, the large image and its thumbnail, each with its own
 * address, width and height as text. The getters cover the large image's url and all three
 * thumbnail values.
 */
package com.norrilor.data;

/**
 * 图集中的一张图片：大图与缩略图的地址、宽、高
 */
public class ImageList {
	private String url;
	private String width;
	private String height;
	private String thumburl;
	private String thumbwidth;
	private String thumbheight;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getThumburl() {
		return thumburl;
	}

	public void setThumburl(String thumburl) {
		this.thumburl = thumburl;
	}

	public String getThumbwidth() {
		return thumbwidth;
	}

	public void setThumbwidth(String thumbwidth) {
		this.thumbwidth = thumbwidth;
	}

	public String getThumbheight() {
		return thumbheight;
	}

	public void setThumbheight(String thumbheight) {
		this.thumbheight = thumbheight;
	}
}
