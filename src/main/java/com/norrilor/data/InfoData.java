/*
 * Holds one page of an information list: the channel id and name, a More for paging, a
 * Recommandinfo block, an Adimage, and lists of Category and Content. All fields are references,
 * set and returned as given. Any part that was never set reads as null, so callers check each one
 * before use.
 */
package com.norrilor.data;

import java.util.List;

/**
 * 资讯列表：分类、推荐新闻、内容、分页与广告
 */
public class InfoData {
	private String chnanelId;
	private String name;
	private More more;
	private Recommandinfo recommandinfo;
	private Adimage adimage;
	private List<Category> categorys;
	private List<Content> contents;

	public String getChnanelId() {
		return chnanelId;
	}

	public void setChnanelId(String chnanelId) {
		this.chnanelId = chnanelId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public More getMore() {
		return more;
	}

	public void setMore(More more) {
		this.more = more;
	}

	public Recommandinfo getRecommandinfo() {
		return recommandinfo;
	}

	public void setRecommandinfo(Recommandinfo recommandinfo) {
		this.recommandinfo = recommandinfo;
	}

	public Adimage getAdimage() {
		return adimage;
	}

	public void setAdimage(Adimage adimage) {
		this.adimage = adimage;
	}

	public List<Category> getCategorys() {
		return categorys;
	}

	public void setCategorys(List<Category> categorys) {
		this.categorys = categorys;
	}

	public List<Content> getContents() {
		return contents;
	}

	public void setContents(List<Content> contents) {
		this.contents = contents;
	}
}
