/*
 * Stand-in for the wheel widget com.enlink.survey.widget (a copy of android-wheel), which no
 * package registry serves: the listener for changes of the current item.
 */
package com.enlink.survey.widget;

public interface OnWheelChangedListener {

	/**
	 * 当前项改变时调用
	 * @param oldValue 原来的当前项
	 * @param newValue 新的当前项
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
