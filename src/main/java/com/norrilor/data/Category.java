/*
 * Holds a category's id, title and its child categories. The ArrayList is kept as given, so a null
 * or empty list comes back unchanged, and each child entry carries its own thumbnail.
 */
package com.norrilor.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类
 */
public class Category {
	private String id;
	private String title;
	private ArrayList<ChildCategory> childcategorylist;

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

	public ArrayList<ChildCategory> getChildcategorylist() {
		return childcategorylist;
	}

	public void setChildcategorylist(ArrayList<ChildCategory> childcategorylist) {
		this.childcategorylist = childcategorylist;
	}
}
