/*
 * Holds three strings with plain accessors. type is text, so the 0 in the class comment is the
 * string "0" and must be compared with equals, not ==.
 */
package com.norrilor.data;

/**
 * 购票查重返回的 paykey：type 为 0 表示未购票，value 为已购门票的支付 key，message 为提示
 */
public class GouPiaoChaChongData {
	private String type;
	private String value;
	private String message;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
