/*
 * Holds one gallery: its id, category id and name, type, title, description, and its pictures as a
 * list of ImageList, each with a large image and a thumbnail. Values are stored as given; the
 * image list is the reference passed in, not a copy.
 */
package com.norrilor.data;

import java.util.List;

/**
 * 一个图集：分类名、标题、说明与图片（元素为 ImageList）
 */
public class KutuContent {
	private String id;
	private String catid;
	private String cataname;
	private String type;
	private String title;
	private String description;
	private List<ImageList> imagelists;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public String getCataname() {
		return cataname;
	}

	public void setCataname(String cataname) {
		this.cataname = cataname;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<ImageList> getImagelists() {
		return imagelists;
	}

	public void setImagelists(List<ImageList> imagelists) {
		this.imagelists = imagelists;
	}
}
