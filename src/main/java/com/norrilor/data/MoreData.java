/*
 * Holds the list of Recommend menu entries for the recommendations screen. The list is null until
 * it is set.
 */
package com.norrilor.data;

import java.util.ArrayList;

/**
 * 推荐数据列表
 * 
 * 
 */
public class MoreData {
	//推荐菜单
	private ArrayList<Recommend> recommendlist;

	public ArrayList<Recommend> getRecommendlist() {
		return recommendlist;
	}

	public void setRecommendlist(ArrayList<Recommend> recommendlist) {
		this.recommendlist = recommendlist;
	}
}
