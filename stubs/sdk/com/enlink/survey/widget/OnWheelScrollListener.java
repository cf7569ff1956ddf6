/*
 * Stand-in for the wheel widget com.enlink.survey.widget (a copy of android-wheel), which no
 * package registry serves: the listener for the start and end of scrolling.
 */
package com.enlink.survey.widget;

public interface OnWheelScrollListener {

	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
