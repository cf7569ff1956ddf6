/*
 * Groups one brand's downloadable Content items under a list name; arrayList is null until set and
 * is returned without copying.
 */
package com.norrilor.data;

import java.util.ArrayList;

/**
 * 一个品牌的资料列表：列表名称和可下载的资料
 */
public class ziLiaoLieBiaoData {
	private String name;
	private ArrayList<Content> arrayList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<Content> getArrayList() {
		return arrayList;
	}

	public void setArrayList(ArrayList<Content> arrayList) {
		this.arrayList = arrayList;
	}
}
