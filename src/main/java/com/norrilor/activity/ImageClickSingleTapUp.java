/*
 * Callback for a tap on a guide image, given the tapped page index.
 */
package com.norrilor.activity;

public interface ImageClickSingleTapUp {
	public void mainImageClick(int index);
}
