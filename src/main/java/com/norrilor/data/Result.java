/*
 * Holds an API reply as two Strings, the result code and its message text, with no parsing or
 * checks on either.
 */
package com.norrilor.data;

/**
 * 接口返回的 result：文字为结果码，content 属性为提示内容
 */
public class Result {
	private String result;
	private String content;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
