/*
 * Stand-in for the Baidu location SDK's LocationClientOption (com.baidu.location), which no
 * package registry serves. Only the members the app calls.
 */
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		/**
		 * The SDK also has Battery_Saving and Device_Sensors.
		 */
		Hight_Accuracy
	}

	LocationMode mode;
	boolean isNeedAddress;

	public void setLocationMode(LocationMode mode) {
		this.mode = mode;
	}

	/**
	 * 是否需要地址信息（城市、省份）
	 */
	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}
}
