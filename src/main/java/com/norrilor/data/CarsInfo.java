/*
 * Holds the detail record for one brand series: its id, name, description text, a cover Image and
 * a CarsImageList. All fields are plain properties with no validation, and each starts as null.
 */
package com.norrilor.data;

/**
 * 品牌车系详细资料对象
 * 
 * 
 */
public class CarsInfo {
	private String carsId;
	private String carsName;
	private String description;
	private Image carsimage;
	/**
	 * This is a separate reference from the list kept in BrandList, and nothing here keeps the two
	 * in step.
	 */
	private CarsImageList carsImageList;
	public String getCarsId() {
		return carsId;
	}
	public void setCarsId(String carsId) {
		this.carsId = carsId;
	}
	public String getCarsName() {
		return carsName;
	}
	public void setCarsName(String carsName) {
		this.carsName = carsName;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public Image getCarsimage() {
		return carsimage;
	}
	public void setCarsimage(Image carsimage) {
		this.carsimage = carsimage;
	}
	public CarsImageList getCarsImageList() {
		return carsImageList;
	}
	public void setCarsImageList(CarsImageList carsImageList) {
		this.carsImageList = carsImageList;
	}

}
