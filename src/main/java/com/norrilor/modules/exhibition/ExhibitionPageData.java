/*
 * Holds the grouped exhibition data that ExhibitionParser stores after parsing a response; the
 * list screen reads it, and it stays null until a parse succeeds.
 */
package com.norrilor.modules.exhibition;

import com.norrilor.core.pagedata.PageData;

import java.util.List;

/**
 * Description : 车展信息
 */
public class ExhibitionPageData extends PageData {
	private List<ExhibitionData> exhibitionDataList;

	@Override
	public String toString() {
		return "ExhibitionPageData{" +
				"exhibitionDataList=" + exhibitionDataList +
				'}';
	}

	@Override
	protected void init() {

	}

	public List<ExhibitionData> getExhibitionDataList() {
		return exhibitionDataList;
	}

	public void setExhibitionDataList(List<ExhibitionData> exhibitionDataList) {
		this.exhibitionDataList = exhibitionDataList;
	}
}
