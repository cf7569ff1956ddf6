/*
 * Holds the media registration notice; id has only a setter, so it can be stored but not read back
 * here, while the other fields pair getters and setters and infoTypeList stays null until set.
 */
package com.norrilor.data;

import java.util.ArrayList;

/**
 * 媒体注册须知：id、标题、用户名说明与正文
 */
public class MediaNoticeData {
	private String id;
	private String title;
	private String userNameNotes;
	private ArrayList<InfosType> infoTypeList;

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUserNameNotes() {
		return userNameNotes;
	}

	public void setUserNameNotes(String userNameNotes) {
		this.userNameNotes = userNameNotes;
	}

	public ArrayList<InfosType> getInfoTypeList() {
		return infoTypeList;
	}

	public void setInfoTypeList(ArrayList<InfosType> infoTypeList) {
		this.infoTypeList = infoTypeList;
	}
}
