/*
 * Carries one row of the car parameter comparison: seventeen string fields that are set one by
 * one, read back as an array in display order by getParams, and sent between Android components
 * through Parcelable. A field that was never set is null. It is written to the parcel as null and
 * read back as null.
 */
package com.norrilor.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 参数对比list的item数据
 */
public class CarParameter implements Parcelable {
	/**
	 * Every value is kept as the text it arrived as. Nothing is parsed, so units and formats are
	 * whatever the source supplied.
	 */
	private String price;
	private String oilnumber;
	private String oilboxcapacity;
	private String kilogram;
	private String maxpowertorque;
	private String transmission;
	private String maxspeed;
	private String gasbag;
	private String esp;
	private String headlight;
	private String navigation;
	private String skylight;
	private String steeringwheel;
	private String reversingradar;
	private String seat;
	private String keylessstart;
	private String airconditioning;

	/**
	 * 获取相应list值，用于list数据设置
	 * 
	 * @return String[] 返回类型
	 */
	public String[] getParams() {
		// Builds a new 17-element array on each call, in the order the comparison list shows its
		// rows. This order is not the parcel order: here index 9 is headlight and index 10 is
		// navigation, while in the parcel those two come last. Reordering this array changes which
		// label each value appears under, but it does not affect parceling.
		return new String[] { getPrice(), getOilnumber(), getOilboxcapacity(),
				getKilogram(), getMaxpowertorque(), getTransmission(),
				getMaxspeed(), getGasbag(), getEsp(), getHeadlight(),
				getNavigation(), getSkylight(), getSteeringwheel(),
				getReversingradar(), getSeat(), getKeylessstart(),
				getAirconditioning() };
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getOilnumber() {
		return oilnumber;
	}

	public void setOilnumber(String oilnumber) {
		this.oilnumber = oilnumber;
	}

	public String getOilboxcapacity() {
		return oilboxcapacity;
	}

	public void setOilboxcapacity(String oilboxcapacity) {
		this.oilboxcapacity = oilboxcapacity;
	}

	public String getKilogram() {
		return kilogram;
	}

	public void setKilogram(String kilogram) {
		this.kilogram = kilogram;
	}

	public String getMaxpowertorque() {
		return maxpowertorque;
	}

	public void setMaxpowertorque(String maxpowertorque) {
		this.maxpowertorque = maxpowertorque;
	}

	public String getTransmission() {
		return transmission;
	}

	public void setTransmission(String transmission) {
		this.transmission = transmission;
	}

	public String getMaxspeed() {
		return maxspeed;
	}

	public void setMaxspeed(String maxspeed) {
		this.maxspeed = maxspeed;
	}

	public String getGasbag() {
		return gasbag;
	}

	public void setGasbag(String gasbag) {
		this.gasbag = gasbag;
	}

	public String getEsp() {
		return esp;
	}

	public void setEsp(String esp) {
		this.esp = esp;
	}

	public String getSkylight() {
		return skylight;
	}

	public void setSkylight(String skylight) {
		this.skylight = skylight;
	}

	public String getSteeringwheel() {
		return steeringwheel;
	}

	public void setSteeringwheel(String steeringwheel) {
		this.steeringwheel = steeringwheel;
	}

	public String getReversingradar() {
		return reversingradar;
	}

	public void setReversingradar(String reversingradar) {
		this.reversingradar = reversingradar;
	}

	public String getSeat() {
		return seat;
	}

	public void setSeat(String seat) {
		this.seat = seat;
	}

	public String getKeylessstart() {
		return keylessstart;
	}

	public void setKeylessstart(String keylessstart) {
		this.keylessstart = keylessstart;
	}

	public String getAirconditioning() {
		return airconditioning;
	}

	public void setAirconditioning(String airconditioning) {
		this.airconditioning = airconditioning;
	}

	public String getHeadlight() {
		return headlight;
	}

	public void setHeadlight(String headlight) {
		this.headlight = headlight;
	}

	public String getNavigation() {
		return navigation;
	}

	public void setNavigation(String navigation) {
		this.navigation = navigation;
	}

	@Override
	public int describeContents() {
		// Returns 0 because the object holds only strings and no file descriptors.
		return 0;
	}

	/**
	 * Rebuilds a CarParameter from a parcel that writeToParcel produced. It reads the strings back
	 * in the same fixed sequence.
	 */
	public static final Parcelable.Creator<CarParameter> CREATOR = new Creator<CarParameter>() {
		public CarParameter[] newArray(int size) {
			return null;
		}

		public CarParameter createFromParcel(Parcel source) {
			// Assigns the fields directly rather than through the setters. Each readString must
			// match the position of the matching writeString in writeToParcel: skylight comes
			// 10th, and headlight and navigation come 16th and 17th.
			CarParameter carParameter = new CarParameter();
			carParameter.price = source.readString();
			carParameter.oilnumber = source.readString();
			carParameter.oilboxcapacity = source.readString();
			carParameter.kilogram = source.readString();
			carParameter.maxpowertorque = source.readString();
			carParameter.transmission = source.readString();
			carParameter.maxspeed = source.readString();
			carParameter.gasbag = source.readString();
			carParameter.esp = source.readString();
			carParameter.skylight = source.readString();
			carParameter.steeringwheel = source.readString();
			carParameter.reversingradar = source.readString();
			carParameter.seat = source.readString();
			carParameter.keylessstart = source.readString();
			carParameter.airconditioning = source.readString();
			carParameter.headlight = source.readString();
			carParameter.navigation = source.readString();
			return carParameter;
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes all seventeen fields as strings in a fixed sequence that createFromParcel
		// mirrors. If a field is added, moved or removed here, the reader must change in the same
		// way, or every value after that point is shifted into the wrong field.
		dest.writeString(getPrice());
		dest.writeString(getOilnumber());
		dest.writeString(getOilboxcapacity());
		dest.writeString(getKilogram());
		dest.writeString(getMaxpowertorque());
		dest.writeString(getTransmission());
		dest.writeString(getMaxspeed());
		dest.writeString(getGasbag());
		dest.writeString(getEsp());
		dest.writeString(getSkylight());
		dest.writeString(getSteeringwheel());
		dest.writeString(getReversingradar());
		dest.writeString(getSeat());
		dest.writeString(getKeylessstart());
		dest.writeString(getAirconditioning());
		dest.writeString(getHeadlight());
		dest.writeString(getNavigation());
	}
}
