/*
 * Pairs the auto-show page's advertisement Image with its list of CheZhanContent entries. The list
 * is read and written through getContentList and setContentList.
 */
package com.norrilor.data;

import java.util.ArrayList;

/**
 * 车展数据
 * 
 * 
 */
public class CheZhanData {
	private Image adImage;
	private ArrayList<CheZhanContent> list;
	public Image getAdImage() {
		return adImage;
	}
	public void setAdImage(Image image) {
		this.adImage = image;
	}
	public ArrayList<CheZhanContent> getContentList() {
		return list;
	}
	public void setContentList(ArrayList<CheZhanContent> list) {
		this.list = list;
	}
}
