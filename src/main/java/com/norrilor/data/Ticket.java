/*
 * Ticket kind as an id and a display title, both Strings, both null until set.
 */
package com.norrilor.data;

/**
 * 门票种类：id 与名称（订票配置 ticketlist 中的 ticket）
 */
public class Ticket {
	private String id;
	private String title;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
