/*
 * Holds one home-list row; the constructor sets Tag to "Row", and size and blockList are filled by
 * setters with no checks, so either may be null.
 */
package com.norrilor.data;

import java.util.ArrayList;

/**
 * 一行小块（首页列表中的 "Row"）：size 为 "1"（一块）或 "2"（两块）
 */
public class MainRow extends MainComponent {
	private String size;
	private ArrayList<MainBlock> blockList;

	public MainRow() {
		Tag = "Row";
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public ArrayList<MainBlock> getBlockList() {
		return blockList;
	}

	public void setBlockList(ArrayList<MainBlock> blockList) {
		this.blockList = blockList;
	}
}
