/*
 * Poll option with write-only fields; value and per are Strings, so counts and percentages are
 * never parsed or checked here.
 */
package com.norrilor.data;

/**
 * 投票选项：id、名称、票数、百分比
 */
public class VoteOption {
	private String id;
	private String name;
	private String value;
	private String per;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setPer(String per) {
		this.per = per;
	}
}
