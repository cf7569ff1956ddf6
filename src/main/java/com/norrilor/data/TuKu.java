/*
 * Bundles one gallery screen: the category list, a Channel holding the current category's items
 * and paging, and an ad image; each stays null until set.
 */
package com.norrilor.data;

import java.util.ArrayList;

/**
 * 酷图列表：分类、当前分类的内容与分页、广告图
 */
public class TuKu {
	private ArrayList<Type> typelist;
	private Channel channel;
	private Image adImage;

	public ArrayList<Type> getTypelist() {
		return typelist;
	}

	public void setTypelist(ArrayList<Type> typelist) {
		this.typelist = typelist;
	}

	public Channel getChannel() {
		return channel;
	}

	public void setChannel(Channel channel) {
		this.channel = channel;
	}

	public Image getAdImage() {
		return adImage;
	}

	public void setAdImage(Image adImage) {
		this.adImage = adImage;
	}
}
