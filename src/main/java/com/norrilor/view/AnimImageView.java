/*
 * An ImageView that carries four caller-set values, an int type, a site id, a parameter string and
 * a brand id, each read back through its matching getter. The class itself never reads them and
 * draws like a plain ImageView.
 */
package com.norrilor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AnimImageView extends ImageView{
	private int type;
	private  String siteId;
	private String param;
	private String brandId;
	
	public String getBrandId() {
		return brandId;
	}
	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}
	public AnimImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public AnimImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public AnimImageView(Context context) {
		super(context);
	}
	public void setImageType(int type){
		this.type = type;
	}
	public int getImageType(){
		return this.type;
	}
	public void setParamter(String param){
		this.param = param;
	}
	public String getParamter(){
		return this.param;
	}
	public void setSiteId(String siteId){
		this.siteId = siteId;
	}
	public String getSiteId(){
		return this.siteId;
	}

}
