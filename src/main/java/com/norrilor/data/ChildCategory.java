/*
 * Holds a sub-category's id, title and thumbnail Image; it is the element type of Category's child
 * list.
 */
package com.norrilor.data;

/**
 * 子分类
 */
public class ChildCategory {
	private String id;
	private String title;
	private Image thumb;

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

	public Image getThumb() {
		return thumb;
	}

	public void setThumb(Image thumb) {
		this.thumb = thumb;
	}
}
