/*
 * Describes one label drawn on a venue map: x and y are int positions that default to 0,
 * description is its text, and imageUrl and id are carried for labels that can be tapped.
 */
package com.norrilor.data;

/**
 * 场馆图上的一个标签：坐标、文字；品牌标签可点击，带展馆图地址和展馆 id
 */
public class TagInfo {
	private int x;
	private int y;
	/**
	 * Defaults to false, so a tag is not clickable unless setClickFlag(true) is called.
	 */
	private boolean clickFlag;
	private String description;
	private String imageUrl;
	private String id;

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public boolean getClickFlag() {
		return clickFlag;
	}

	public void setClickFlag(boolean clickFlag) {
		this.clickFlag = clickFlag;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
