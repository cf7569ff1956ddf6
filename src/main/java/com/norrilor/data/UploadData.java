/*
 * Carries the reply from the owner-show entry point: a Result, a user name and an Image. All three
 * are package-visible and start as null.
 */
package com.norrilor.data;

/**
 * 车主秀入口返回
 * 
 * 
 */
public class UploadData {
	Result result = null;
	String userName = null;
	Image image = null;
	public Result getResultContent() {
		return result;
	}
	public String getUserName() {
		return this.userName;
	}
	public Image getImage(){
		return this.image;
	}
	public void setResultContent(Result result) {
		this.result = result;
	}
	public void setUserName(String name) {
		this.userName = name;
	}
	public void setImage(Image image){
		this.image = image;
	}
}
