/*
 * Holds a gallery's image count, type and id as strings; number is text, so a caller needing a
 * count must parse it.
 */
package com.norrilor.data;

/**
 * 车系图集：图片张数、图库类型与 id
 */
public class CarsImageList {
	private String number;
	private String type;
	private String id;

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
