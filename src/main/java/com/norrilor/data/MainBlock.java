/*
 * Holds a size string and the list of MainContent items that the block rotates through; the list
 * is stored and returned by reference.
 */
package com.norrilor.data;

import java.util.ArrayList;

/**
 * 一块：轮换显示的内容
 */
public class MainBlock {
	private String size;
	private ArrayList<MainContent> contentList;

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public ArrayList<MainContent> getContentList() {
		return contentList;
	}

	public void setContentList(ArrayList<MainContent> contentList) {
		this.contentList = contentList;
	}
}
