/*
 * Page data holding the HomeData parsed from a home JSON response; HomeParser fills it through
 * setHomeData, and toString includes it.
 */
package com.norrilor.modules.home;

import com.norrilor.core.pagedata.PageData;
import com.norrilor.modules.home.data.HomeData;

public class HomePageData extends PageData{
	private HomeData homeData;

	@Override
	public String toString() {
		return "HomePageData{"+ "homeData=" + homeData +'}';
	}

	public HomeData getHomeData() {
		return homeData;
	}

	public void setHomeData(HomeData homeData) {
		this.homeData = homeData;
	}

	@Override
	protected void init() {
		
	}
	
}
