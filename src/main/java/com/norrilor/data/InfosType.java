/*
 * Holds one body paragraph. Per the class comment, a text paragraph uses text and an image
 * paragraph uses image, and type tells which one to read.
 */
package com.norrilor.data;

/**
 * 正文的一段：type 为 text 或 image
 */
public class InfosType {
	private String type;
	private String text;
	private Image image;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
	}
}
