/*
 * Holds one booth rectangle on a hall image as an id plus x, y, width and height ints. The class
 * does no bounds or hit testing, so callers combine the four values themselves, for example a
 * right edge of x + width.
 */
package com.norrilor.data;

/**
 * 展馆图上的一个展位：品牌 id 及其矩形（图上坐标）
 */
public class ChangGuanVenues {
	private String id;
	private int x;
	private int y;
	private int width;
	private int height;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
