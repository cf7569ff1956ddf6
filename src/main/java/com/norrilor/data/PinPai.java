/*
 * Holds the brand screen data: an advertisement image, a map from index key to position, a map
 * from key to BrandInfo for search, and the letter groups in order. The two maps start empty, but
 * letterInfos starts null.
 */
package com.norrilor.data;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * 品牌
 * 
 */
public class PinPai {
	private Image adImage;
	/**
	 * Starts as an empty map, but the setter can replace it with null or with a map shared with
	 * the caller.
	 */
	private HashMap<String, Integer> indexList = new HashMap<String, Integer>();
	private HashMap<String, BrandInfo> searchLib = new HashMap<String, BrandInfo>();
	/**
	 * Uses LinkedList so the letter groups keep the order they were added in. It is null until
	 * setLetterInfos is called.
	 */
	private LinkedList<LetterInfo> letterInfos;

	public HashMap<String, BrandInfo> getSearchLib() {
		return searchLib;
	}

	public void setSearchLib(HashMap<String, BrandInfo> searchLib) {
		this.searchLib = searchLib;
	}

	public HashMap<String, Integer> getIndexList() {
		return indexList;
	}

	public void setIndexList(HashMap<String, Integer> indexList) {
		this.indexList = indexList;
	}

	public LinkedList<LetterInfo> getLetterInfos() {
		return letterInfos;
	}

	public void setLetterInfos(LinkedList<LetterInfo> letterInfos) {
		this.letterInfos = letterInfos;
	}

	public Image getAdImage() {
		return adImage;
	}

	public void setAdImage(Image adImage) {
		this.adImage = adImage;
	}
}
