/*
 * Holds one popup menu item: an int image resource reference and a display name, both given at
 * construction and both changeable later.
 */
package com.norrilor.data;

/**
 * 弹出菜单项数据结构
 * 
 * 
 */
public class Popdata {
	// 图片资源
	private int rfile;
	// 名字属性
	private String name;

	public Popdata(int rfile, String name) {
		this.rfile = rfile;
		this.name = name;
	}

	public int getRfile() {
		return rfile;
	}

	public void setRfile(int rfile) {
		this.rfile = rfile;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
