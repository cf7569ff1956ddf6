/*
 * Holds one nearby place as plain string fields with getters and setters, and no logic of its own.
 * Every value is stored as text, the coordinates included.
 */
package com.norrilor.data;

/**
 * 周边的一个地点：名称、电话、地址、介绍及经纬度（度）
 */
public class AddressName {
	private String id;
	private String title;
	private String telphone;
	private String showtlephone;
	private String address;
	private String description;
	/**
	 * These are degrees as text; this class does no parsing or range check, so a caller needing
	 * numbers must parse them and handle null or malformed text.
	 */
	private String longitude;
	private String latitude;

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public String getShowtlephone() {
		return showtlephone;
	}

	public void setShowtlephone(String showtlephone) {
		this.showtlephone = showtlephone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
}
