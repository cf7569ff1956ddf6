/*
 * Holds a brand's id, name and logo Image, plus map coordinates x and y and a Venues reference for
 * exhibition brand lists. When they are not set, x and y read as 0 and venues reads as null.
 */
package com.norrilor.data;

/**
 * 品牌：id、名称与标志图
 */
public class BrandInfo {
	private String brandId;
	private String title;
	private Image logo;
	// 车展品牌列表中：品牌在车展地图上的坐标及所在展馆
	private int x;
	private int y;
	private Venues venues;

	public String getBrandId() {
		return brandId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Image getLogo() {
		return logo;
	}

	public void setLogo(Image logo) {
		this.logo = logo;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public Venues getVenues() {
		return venues;
	}

	public void setVenues(Venues venues) {
		this.venues = venues;
	}
}
