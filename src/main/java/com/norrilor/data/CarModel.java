/*
 * Holds one car model's name and price as text, along with a CarParameter and a CarModelGroup. The
 * CarModelGroup's grouplist in turn holds Group entries made of Row lines, and this class only
 * stores and returns these references.
 */
package com.norrilor.data;

/**
 * 车型：名称、价格与配置参数分组
 */
public class CarModel {
	private String id;
	private String name;
	private String pirce;
	private CarParameter parameter;
	private CarModelGroup carmodelgroup;

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPirce() {
		return pirce;
	}

	public void setPirce(String pirce) {
		this.pirce = pirce;
	}

	public void setParameter(CarParameter parameter) {
		this.parameter = parameter;
	}

	public CarModelGroup getCarmodelgroup() {
		return carmodelgroup;
	}

	public void setCarmodelgroup(CarModelGroup carmodelgroup) {
		this.carmodelgroup = carmodelgroup;
	}
}
