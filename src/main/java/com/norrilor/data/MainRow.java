package com.norrilor.data;

import java.util.ArrayList;

/**
 * 一行小块：size 为 "1"（一块）或 "2"（两块）
 */
public class MainRow {
	private String size;
	private ArrayList<MainBlock> blockList;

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
