/*
 * Base for the items of the car-life main list, which carries only a Tag string. Subclasses set
 * Tag in their constructors, and it defaults to the empty string.
 */
package com.norrilor.data;

/**
 * 车生活主数据结构
 * 
 */
public class MainComponent {
	protected String Tag = ""; // 组类型

	public String getTag(){
		return Tag;
	}
	
	public void setTag(String tag){
		this.Tag = tag;
	}
}
