/*
 * Carries the nearby-map data as two independent lists; both stay null until their setters run, so
 * callers must check them before iterating.
 */
package com.norrilor.data;

import java.util.List;

/**
 * 周边地图数据：分类及当前分类下的地点
 */
public class MapAddress {
	private List<Category> categorys;
	private List<AddressName> addressnames;

	public List<Category> getCategorys() {
		return categorys;
	}

	public void setCategorys(List<Category> categorys) {
		this.categorys = categorys;
	}

	public List<AddressName> getAddressnames() {
		return addressnames;
	}

	public void setAddressnames(List<AddressName> addressnames) {
		this.addressnames = addressnames;
	}
}
