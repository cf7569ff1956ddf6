/*
 * Holds one article: ids, title, category and author names, time and source text, a Saveimage with
 * its description, previous and next article ids, a link, an Adimage, a Vote, and the body as a
 * list of InfosType paragraphs. The body is read through getInfosTypesList. It returns the same
 * list that setInfoTypeList stored, but typed as List, so callers cannot reach ArrayList-only
 * methods without a cast.
 */
package com.norrilor.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章内容：标题、时间、来源、正文各段、分享图片、前后篇、链接与投票
 */
public class InfoContent {
	private String id;
	private String catId;
	private String title;
	private String catname;
	private String username;
	private String dataTime;
	private String source;
	private Saveimage saveimage;
	private String savedescription;
	/**
	 * prevId and nextId are article ids as text, and they read null when never set.
	 */
	private String prevId;
	private String nextId;
	private String link;
	private Adimage adimage;
	private Vote vote;
	// 正文各段
	private ArrayList<InfosType> infoTypeList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCatId() {
		return catId;
	}

	public void setCatId(String catId) {
		this.catId = catId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCatname(String catname) {
		this.catname = catname;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getDataTime() {
		return dataTime;
	}

	public void setDataTime(String dataTime) {
		this.dataTime = dataTime;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public Saveimage getSaveimage() {
		return saveimage;
	}

	public void setSaveimage(Saveimage saveimage) {
		this.saveimage = saveimage;
	}

	public void setSavedescription(String savedescription) {
		this.savedescription = savedescription;
	}

	public void setPrevId(String prevId) {
		this.prevId = prevId;
	}

	public void setNextId(String nextId) {
		this.nextId = nextId;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setAdimage(Adimage adimage) {
		this.adimage = adimage;
	}

	public void setVote(Vote vote) {
		this.vote = vote;
	}

	/**
	 * Returns the stored reference, or null if setInfoTypeList was never called.
	 */
	public List<InfosType> getInfosTypesList() {
		return infoTypeList;
	}

	public void setInfoTypeList(ArrayList<InfosType> infoTypeList) {
		this.infoTypeList = infoTypeList;
	}
}
