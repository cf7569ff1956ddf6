/*
 * Gallery category as an id/name String pair with plain getters and setters.
 */
package com.norrilor.data;

/**
 * 酷图分类：id 与名称
 */
public class Type {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
