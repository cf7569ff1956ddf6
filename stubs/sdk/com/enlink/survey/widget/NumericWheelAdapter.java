/*
 * Stand-in for the wheel widget com.enlink.survey.widget (a copy of android-wheel), which no
 * package registry serves: the items min, min + 1, ..., max.
 */
package com.enlink.survey.widget;

public class NumericWheelAdapter {

	private final int minValue;
	private final int maxValue;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	int getItemsCount() {
		return maxValue - minValue + 1;
	}

	String getItem(int index) {
		// Out of range gives a number here, null in android-wheel.
		return String.valueOf(minValue + index);
	}
}
