/*
 * Holds one labelled point on a venue image, with x and y as int pixels and a name string.
 */
package com.norrilor.data;

/**
 * 场馆图上的一个标注点：坐标（图片像素）与名称
 */
public class Coordinate {
	private int x;
	private int y;
	private String name;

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
