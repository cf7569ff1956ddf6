/*
 * Holds one schedule entry: the date, week and text strings, an Image, and a type with its
 * paramter that together describe the tap action. All values are text or references, stored as
 * given.
 */
package com.norrilor.data;

/**
 * 车展日程：日期、星期、时间文字、图片及点击类型与参数
 */
public class CheZhanSchedule {
	private String date;
	private String week;
	private String text;
	private Image image;
	private String paramter;
	private String type;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	public void setParamter(String paramter) {
		this.paramter = paramter;
	}

	public void setType(String type) {
		this.type = type;
	}
}
