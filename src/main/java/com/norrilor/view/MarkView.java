/*
 * A text tag drawn onto an image: the tag_2 bitmap, widened to fit its text, plus the guide_mark
 * icon when its TagInfo click flag is set. focusRange holds the hit box as left, top, right,
 * bottom. isInFocus tests points against it, reSetupValue rescales it with the position, and
 * computeFocusRange maps it through a view matrix. click runs the callback only when a TagInfo
 * with a set click flag and a callback are both present.
 */
package com.norrilor.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;

import com.norrilor.config.C_SYSTEM_SETTING;
import com.norrilor.data.TagInfo;
import com.norrilor.tools.Util;
import com.weibo.android.R;

/**
 * 图层标签
 * 
 */
public class MarkView{
	private Bitmap bitmap;
	private Bitmap mark;
	private String text;
	private TagInfo tagInfo;
	private float x;
	private float y;
	private Resources res;
	/**
	 * Left, top, right, bottom of the hit box, edges inclusive.
	 */
	private float[] focusRange=new float[4];
	private float[] matrix_value=new float[9];
	private Context cxt;
	private boolean isClickable;
	private int screenW;
	private ClickCallBack callBack;
	/**
	 * Anchors the tag so its bottom centre sits on the given point, e.g. x = 100, y = 200 with a
	 * 60x40 bitmap gives x = 70, y = 160.
	 */
	public MarkView(Context cxt,float x,float y,String desc){
		res=cxt.getResources();
		this.cxt=cxt;
		this.text=desc;
		bitmap=BitmapFactory.decodeResource(res, R.drawable.tag_2);
		mark =BitmapFactory.decodeResource(res, R.drawable.guide_mark);
		screenW = Integer.parseInt(C_SYSTEM_SETTING.SCREENWIDTH);
		this.x=x-bitmap.getWidth()/2.0F;
		this.y = y-bitmap.getHeight();
		initFocusRange();
	}

	public TagInfo getTagInfo() {
		return tagInfo;
	}
	public void setTagInfo(TagInfo tagInfo) {
		this.tagInfo = tagInfo;
	}
	public boolean isClickable() {
		return isClickable;
	}

	public void setClickable(boolean isClickable) {
		this.isClickable = isClickable;
	}

	public ClickCallBack getCallBack() {
		return callBack;
	}

	public void setCallBack(ClickCallBack callBack) {
		this.callBack = callBack;
	}

	private void initFocusRange(){
		//计算关注点区域：左、上、右、下坐标
		focusRange[0]=x;
		focusRange[1]=y;
		focusRange[2]=x+bitmap.getWidth();
		focusRange[3]=y+bitmap.getHeight();
	}
	/**
	 * Scales the stored position in place, so repeated calls compound. Example: sx = 2 moves x
	 * from 70 to 140, and the right edge becomes 140 + 60*2 = 260.
	 */
	public void reSetupValue(float sx,float sy){
		this.x=x*sx;
		this.y=y*sy;
		focusRange[0]=x;
		focusRange[1]=y;
		focusRange[2]=focusRange[0]+bitmap.getWidth()*sx;
		focusRange[3]=focusRange[1]+bitmap.getHeight()*sy;	
	}
	
	/**
	 * Draws relative to the tag's top-left via translate, then restores the canvas. The bitmap is
	 * stretched whenever its width is at most icon + text + 12, giving icon + text + 32. The
	 * stretched bitmap is kept, so later hit-box updates use the new width.
	 */
	public void drawSelf(Canvas canvas,Paint paint){
		int textW = getTextWidth(paint,text);
		canvas.save();
		canvas.translate(x, y);
		Log.i("jingdq", "textW : " + textW);
		Log.i("jingdq", "bitmap.getWidth() : " + bitmap.getWidth());
		if(bitmap.getWidth()<=mark.getWidth()+textW+6+6){
			bitmap= Util.zoomBitmap1(bitmap, mark.getWidth()+textW+16+16, bitmap.getHeight());
		}
		canvas.drawBitmap(bitmap, 0, 0, paint);
		if(screenW == 320)
			canvas.drawText(text, 10,20, paint);
		else
			canvas.drawText(text, 10,35, paint);
		
		if(getTagInfo()!=null){
			if(getTagInfo().getClickFlag()){
				// Icon sits 12 px right of where the text width ends.
				canvas.drawBitmap(mark,textW+6+6, 2, paint);
			}
		}

		canvas.restore();
	}
	public boolean isInFocus(float endx,float endy){
		if( endx >= focusRange[0]  && endx <=focusRange[2] &&
			endy >= focusRange[1] && endy <=focusRange[3]			
		){	
			return true;
		}
		
		return false;
	}
	private int getTextWidth(Paint paint,String s){
		Log.i("jingdq", "s : " + s);
		return (int) paint.measureText(s);
	}
	public interface ClickCallBack{
		void clickCallBack(Context context);
	}
	public void click(){
		if(getTagInfo() != null){
			if(getTagInfo().getClickFlag() && callBack != null){
				callBack.clickCallBack(cxt);
			}
		}
	}
	/**
	 * Uses only scale x/y (values 0 and 4) and translate x/y (values 2 and 5), ignoring skew. The
	 * stored x and y stay unchanged.
	 */
	public void computeFocusRange(Matrix matrix) {
		matrix.getValues(matrix_value);
		focusRange[0]= x*matrix_value[0]+matrix_value[2];
		focusRange[1]= y*matrix_value[4]+matrix_value[5];
		focusRange[2]=focusRange[0]+bitmap.getWidth()*matrix_value[0];
		focusRange[3]=focusRange[1]+bitmap.getHeight()*matrix_value[4];	
		Log.i("jingdq", "focusRange :  ，x0 : " + focusRange[0] + " , x1 : " + focusRange[2] + " ," +
				" y0 : " + focusRange[1] + " , y1 : " + focusRange[3]);
	}
}
