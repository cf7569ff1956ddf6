/*
 * Ties one index letter to the BrandInfo entries listed under it. Both values start as null until
 * they are set.
 */
package com.norrilor.data;

import java.util.ArrayList;

public class LetterInfo {
	private String letterName;
	private ArrayList<BrandInfo> lists;

	public String getLetterName() {
		return letterName;
	}

	public void setLetterName(String letterName) {
		this.letterName = letterName;
	}

	public ArrayList<BrandInfo> getLists() {
		return lists;
	}

	public void setLists(ArrayList<BrandInfo> lists) {
		this.lists = lists;
	}

}
