/*
 * Places a brand inside its hall: id, name and hall image, plus a rectangle given by x, y, w and h
 * on that image. name has only a setter here, and the four ints default to 0 until set, which
 * describes an empty rectangle at the origin.
 */
package com.norrilor.data;

/**
 * 品牌所在展馆：id、名称、展馆图，以及品牌展位在展馆图上的位置和宽高
 */
public class Venues {
	private String id;
	private String name;
	private Image image;
	private int x;
	private int y;
	private int w;
	private int h;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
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

	public int getW() {
		return w;
	}

	public void setW(int w) {
		this.w = w;
	}

	public int getH() {
		return h;
	}

	public void setH(int h) {
		this.h = h;
	}
}
