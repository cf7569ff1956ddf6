/*
 * Paging marker held as two Strings; value is not parsed here, so it keeps whatever text was set,
 * and both fields start null.
 */
package com.norrilor.data;

/**
 * 分页：url 为下一页的id，value 为 true/false
 */
public class More {
	private String url;
	private String value;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
