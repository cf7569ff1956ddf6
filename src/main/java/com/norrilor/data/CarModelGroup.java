/*
 * Wraps the list of Group entries for a car model; the list is stored and returned by reference,
 * so edits made on either side are shared.
 */
package com.norrilor.data;

import java.util.List;

/**
 * 车型的配置参数分组列表（元素为 Group）
 */
public class CarModelGroup {
	private List<Group> grouplist;

	public List<Group> getGrouplist() {
		return grouplist;
	}

	public void setGrouplist(List<Group> grouplist) {
		this.grouplist = grouplist;
	}
}
