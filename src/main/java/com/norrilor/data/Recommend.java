/*
 * Recommendation item whose id, title and image can only be written here; link_url is the one
 * field that can be read back.
 */
package com.norrilor.data;

/**
 * 推荐项（id、标题、图片、链接）
 */
public class Recommend {
	private int id;
	private String title;
	private Image image;
	private String link_url;

	public void setId(int id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	public String getLink_url() {
		return link_url;
	}

	public void setLink_url(String link_url) {
		this.link_url = link_url;
	}
}
