/*
 * Groups what one brand's model page shows: a CarsInfo summary, a list of CarModel entries and a
 * CarsImageList. The fields are set independently and start as null, so readers must check each
 * one before use.
 */
package com.norrilor.data;

import java.util.ArrayList;

/**
 * 品牌车型列表
 * 
 * 
 */
public class BrandList {
	private CarsInfo carsInfo;
	private ArrayList<CarModel> carmodelList;
	private CarsImageList carsImageList;

	public CarsInfo getCarsInfo() {
		return carsInfo;
	}

	public void setCarsInfo(CarsInfo carsInfo) {
		this.carsInfo = carsInfo;
	}

	public ArrayList<CarModel> getCarmodelList() {
		return carmodelList;
	}

	public void setCarmodelList(ArrayList<CarModel> carmodelList) {
		this.carmodelList = carmodelList;
	}

	public CarsImageList getCarsImageList() {
		return carsImageList;
	}

	public void setCarsImageList(CarsImageList carsImageList) {
		this.carsImageList = carsImageList;
	}

}
