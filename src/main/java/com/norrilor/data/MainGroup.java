/*
 * Describes one large home-page category: an int id, a title and three lists, of rows, blocks and
 * contents. A group may use any mix of the lists. The ones that are not set stay null, so readers
 * must check each one.
 */
package com.norrilor.data;

import java.util.ArrayList;

/**
 * 首页大 分类
 * 
 * 
 */
public class MainGroup {
	private int id;
	private String title;

	/**
	 * These fields are package-private, so other classes in this package can read or replace them
	 * without going through the setters.
	 */
	ArrayList<MainRow> rowsList = null;
	ArrayList<MainBlock> blockList = null;
	ArrayList<MainContent> contentList = null;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ArrayList<MainRow> getRowsList() {
		return rowsList;
	}

	public void setRowsList(ArrayList<MainRow> rowsList) {
		this.rowsList = rowsList;
	}

	public ArrayList<MainBlock> getBlockList() {
		return blockList;
	}

	public void setBlockList(ArrayList<MainBlock> blockList) {
		this.blockList = blockList;
	}

	public ArrayList<MainContent> getContentList() {
		return contentList;
	}

	public void setContentList(ArrayList<MainContent> contentList) {
		this.contentList = contentList;
	}
}
