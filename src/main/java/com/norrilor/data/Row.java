/*
 * Name/value pair for one configuration entry; both Strings stay null until set.
 */
package com.norrilor.data;

/**
 * 配置参数的一行：名称与值
 */
public class Row {
	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
