/*
 * Holds one brand's list page: an advertisement Image, the Cars entries and the MainRow rows. Each
 * field is null until its setter runs, and the setters keep the caller's lists as given.
 */
package com.norrilor.data;

import java.util.ArrayList;

/**
 * 品牌列表
 * 
 * 
 */
public class SingleBrandData {

	private Image adimage;
	private ArrayList<Cars> carsList;
	private ArrayList<MainRow> rowsList;

	public ArrayList<MainRow> getRowsList() {
		return rowsList;
	}

	public void setRowsList(ArrayList<MainRow> rowsList) {
		this.rowsList = rowsList;
	}

	public ArrayList<Cars> getCarsList() {
		return carsList;
	}

	public void setCarsList(ArrayList<Cars> carsList) {
		this.carsList = carsList;
	}

	public Image getAdimage() {
		return adimage;
	}

	public void setAdimage(Image adimage) {
		this.adimage = adimage;
	}
}
