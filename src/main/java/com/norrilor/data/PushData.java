/*
 * Holds one pushed message as four String fields with matching getters and setters and no
 * validation, so any of them may be null until set.
 */
package com.norrilor.data;

/**
 * 推送消息（id、内容、类型、参数）
 */
public class PushData {
	private String id;
	private String text;
	private String type;
	private String param;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}
}
