/*
 * Holds the data for the home screen: its group list, focus images, advertisement images and row
 * blocks. Each list is set separately from parsed data and is null until set. The setters keep the
 * caller's list instead of copying it.
 */
package com.norrilor.data;

import java.util.ArrayList;

/**
 * 主页数据
 * 
 * 
 */
public class MainData {
	// 主页 组
	private ArrayList<MainGroup> mainGroupList;
	// 焦点图
	private ArrayList<FocusImage> focusImageList;
	//广告
	private ArrayList<Image> adList;
	//主页小块
	private ArrayList<MainRow> rowsList;

	public ArrayList<MainGroup> getMainGroupList() {
		return mainGroupList;
	}

	public void setMainGroupList(ArrayList<MainGroup> mainGroupList) {
		this.mainGroupList = mainGroupList;
	}

	public ArrayList<FocusImage> getFocusImageList() {
		return focusImageList;
	}

	public void setFocusImageList(ArrayList<FocusImage> focusImageList) {
		this.focusImageList = focusImageList;
	}

	/**
	 * Returns the same list instance that was stored, so changes the caller makes to it affect
	 * this object.
	 */
	public ArrayList<Image> getAdList() {
		return adList;
	}

	public void setAdList(ArrayList<Image> list) {
		this.adList = list;
	}

	public ArrayList<MainRow> getRowsList() {
		return rowsList;
	}

	public void setRowsList(ArrayList<MainRow> list) {
		this.rowsList = list;
	}

}
