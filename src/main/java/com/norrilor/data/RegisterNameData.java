/*
 * Carries the reply to a member-name check: a Result and a pic string. Both are package-visible
 * and null until they are set.
 */
package com.norrilor.data;

/**
 * 验证会员名返回的数据
 * 
 * 
 */
public class RegisterNameData {
	Result result = null;
	String pic = null;
	public Result getResultContent() {
		return result;
	}
	public String getPicAttr() {
		return pic;
	}
	public void setResultContent(Result result) {
		this.result = result;
	}
	public void setPicAttr(String attr) {
		this.pic = attr;
	}
}
