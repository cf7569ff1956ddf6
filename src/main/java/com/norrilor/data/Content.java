/*
 * Holds one list entry: an id, title, Image and description, plus a download address for material
 * entries and a vote flag. vote is a primitive boolean, so it reads false until setVote is called,
 * and downLoadUrl stays null for entries without one.
 */
package com.norrilor.data;

/**
 * 列表中的一条内容
 */
public class Content {
	private String id;
	private String title;
	private Image image;
	private String description;
	// 资料的下载地址
	private String downLoadUrl;
	// 是否投票
	private boolean vote;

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

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDownLoadUrl() {
		return downLoadUrl;
	}

	public void setDownLoadUrl(String downLoadUrl) {
		this.downLoadUrl = downLoadUrl;
	}

	public boolean isVote() {
		return vote;
	}

	public void setVote(boolean vote) {
		this.vote = vote;
	}
}
