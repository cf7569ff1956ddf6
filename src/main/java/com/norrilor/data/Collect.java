/*
 * Mirrors one saved article as six string fields with matching getters and setters. category_id
 * and content_id identify the article, while title, info and img_url hold its text and image
 * address.
 */
package com.norrilor.data;

/**
 * 收藏的文章（collect 表的一行）
 */
public class Collect {
	private String category_id;
	private String content_id;
	private String title;
	private String info;
	private String img_url;
	private String shibie;

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public String getContent_id() {
		return content_id;
	}

	public void setContent_id(String content_id) {
		this.content_id = content_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getShibie() {
		return shibie;
	}

	public void setShibie(String shibie) {
		this.shibie = shibie;
	}
}
