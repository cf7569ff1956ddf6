/*
 * Wraps the home-page focus images as a main-list item whose Tag is "Focus". The list is fixed at
 * construction, and no setter is provided.
 */
package com.norrilor.data;

import java.util.ArrayList;

/**
 * 首页焦点图
 * 
 * 
 */
public class MainFocus extends MainComponent {
	private ArrayList<FocusImage> list;

	public MainFocus(ArrayList<FocusImage> focuslist) {
		super();
		Tag = "Focus";
		list = focuslist;
	}

	public ArrayList<FocusImage> getList() {
		return list;
	}

}
