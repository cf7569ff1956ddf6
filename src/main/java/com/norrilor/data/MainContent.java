/*
 * Holds one tile: a title, an Image, and a type with its paramter that describe the tap action.
 * Both are plain strings that callers read through the getters.
 */
package com.norrilor.data;

/**
 * 一个小块内容：标题、图片、点击类型与参数
 */
public class MainContent {
	private String title;
	private Image image;
	private String paramter;
	private String type;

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

	public String getParamter() {
		return paramter;
	}

	public void setParamter(String paramter) {
		this.paramter = paramter;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
