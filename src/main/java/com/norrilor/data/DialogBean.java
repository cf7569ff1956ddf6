/*
 * Holds one dialog list item whose name is fixed by the constructor and whose checked flag starts
 * false.
 */
package com.norrilor.data;

/**
 * 对话框列表的一项（名称、是否选中）
 */
public class DialogBean {
	private String name;
	private boolean checked;

	public DialogBean(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
