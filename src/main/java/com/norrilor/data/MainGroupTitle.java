/*
 * Represents a group heading in the main list, tagged "Title", whose text is fixed when it is
 * constructed.
 */
package com.norrilor.data;

/**
 * 分组的标题
 * 
 * 
 */
public class MainGroupTitle extends MainComponent {
	private String title;

	public MainGroupTitle(String title) {
		Tag = "Title";
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
