/*
 * Describes one menu entry; title is write-only here, while the image and the coordinate list are
 * readable for drawing, and both stay null until their setters run.
 */
package com.norrilor.data;

import java.util.ArrayList;

/**
 * 车展右侧菜单：标题、按钮图片及要在场馆图上标出的点
 */
public class Menu {
	private String title;
	private Image image;
	private ArrayList<Coordinate> coordinateList;

	public void setTitle(String title) {
		this.title = title;
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	public ArrayList<Coordinate> getCoordinateList() {
		return coordinateList;
	}

	public void setCoordinateList(ArrayList<Coordinate> coordinateList) {
		this.coordinateList = coordinateList;
	}
}
