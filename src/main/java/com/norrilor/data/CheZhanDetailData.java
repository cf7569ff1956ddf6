/*
 * Collects what one auto-show detail page shows: an advertisement image, a booth map image,
 * left-hand MainRow rows, right-hand Menu entries, a MainContent logo and a CheZhanSchedule. Each
 * part is set on its own and stays null until it is assigned.
 */
package com.norrilor.data;

import java.util.ArrayList;

/**
 * 车展单项详细数据
 * 
 * 
 */
public class CheZhanDetailData {
	private Image adImage;//广告图
	private Image booth;//车展地图
	private ArrayList<MainRow> leftRowsList;//左侧数据列表
	private ArrayList<Menu> RightList;//右侧数据列表
	private MainContent logo;//主内容logo显示
	private CheZhanSchedule schedule;//车展日程表
	
	public MainContent getLogo() {
		return logo;
	}
	public void setLogo(MainContent content){
		this.logo = content;
	}
	public CheZhanSchedule getSchedule(){
		return schedule;
	}
	public void setSchedule(CheZhanSchedule content){
		this.schedule = content;
	}
	public Image getAdImage(){
		return adImage;
	}
	public void setAdImage(Image img){
		this.adImage = img;
	}
	/**
	 * Reads the booth field. The accessor name differs from the field name.
	 */
	public Image getBoothImage(){
		return booth;
	}
	public void setBoothImage(Image img){
		this.booth = img;
	}
	public ArrayList<MainRow> getLeftRowsList() {
		return leftRowsList;
	}
	public void setLeftRowsList(ArrayList<MainRow> list) {
		this.leftRowsList = list;
	}
	/**
	 * Returns the field spelled RightList, with a capital letter, exactly as it is stored.
	 */
	public ArrayList<Menu> getRightList() {
		return RightList;
	}
	public void setRightList(ArrayList<Menu> list) {
		this.RightList = list;
	}
}
