/*
 * Holds one titled group of configuration rows; rowlist is the Row list, stored and returned by
 * reference.
 */
package com.norrilor.data;

import java.util.List;

/**
 * 配置参数的一组：标题与各行（元素为 Row）
 */
public class Group {
	private String title;
	private List<Row> rowlist;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<Row> getRowlist() {
		return rowlist;
	}

	public void setRowlist(List<Row> rowlist) {
		this.rowlist = rowlist;
	}
}
