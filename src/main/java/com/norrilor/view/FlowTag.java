/*
 * Plain holder for one gallery picture: LazyScrollView fills it per item and hands it to a
 * FlowView.
 */
package com.norrilor.view;

/**
 * 图库的一张图片：id、图片地址（fileName）、宽、高、文件名（name）
 */
public class FlowTag {
	// 图片下载完成的消息
	public static final int MESSAGE_REFRESH_CHANGED = 1;

	/**
	 * LazyScrollView sets this to flows.size() just before adding the view, so it equals the
	 * view's index there.
	 */
	private int flowId;
	private String fileName;
	private int imageWidth;
	private int imageHeight;
	private String name;
	/**
	 * contentID and currentType come from the content's id and the selected category, for opening
	 * the album when the picture is tapped.
	 */
	private String contentID;
	private String currentType;

	public int getFlowId() {
		return flowId;
	}

	public void setFlowId(int flowId) {
		this.flowId = flowId;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getImageWidth() {
		return imageWidth;
	}

	public void setImageWidth(int imageWidth) {
		this.imageWidth = imageWidth;
	}

	public int getImageHeight() {
		return imageHeight;
	}

	public void setImageHeight(int imageHeight) {
		this.imageHeight = imageHeight;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContentID() {
		return contentID;
	}

	public void setContentID(String contentID) {
		this.contentID = contentID;
	}

	public String getCurrentType() {
		return currentType;
	}

	public void setCurrentType(String currentType) {
		this.currentType = currentType;
	}
}
