/*
 * News recommendation holder: id and title are Strings, image is an Image object, and all three
 * stay null until their setters run.
 */
package com.norrilor.data;

/**
 * 推荐新闻
 */
public class Recommandinfo {
	private String id;
	private String title;
	private Image image;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
	}
}
