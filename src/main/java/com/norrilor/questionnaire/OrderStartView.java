/*
 * Android view for one item of a sort question. It draws an unselected background until it is
 * touched, then a selected background with its rank number on it. Ranks come from the static
 * counter order, which all instances share, so the Nth view touched shows N. resetOrder or reset
 * sets the counter back to zero.
 */
package com.norrilor.questionnaire;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.weibo.android.R;

public class OrderStartView extends View{

	private Context cxt;
	private Resources res;
	private Paint blackPaint;
	private static int order;//排序主表中的顺序 
	private int myorder;//自己的顺序
	private int offsetx;//显示的数字距离左边界的距离
	private int offsety;//显示的数字距离上边界的距离
	private boolean touched;
	private Bitmap notouchbg;
	private Bitmap touchbg;

	/**
	 * freeze counts setTouched calls starting from 1. Only the first call, which raises it to 2,
	 * takes a rank; every later call makes the view not focusable instead.
	 */
	private int freeze = 1;
	
	public OrderStartView(Context context) {
		super(context);
		this.cxt = context;
		init();
	}

	public OrderStartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.cxt = context;
		init();
	}

	public OrderStartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.cxt = context;
		init();
	}
	
	public boolean isTouched(){
		return touched;
	}
	
	public static void resetOrder(){
		order = 0;
	}
	
	public int getValue(){
		return myorder;
	}
	
	
	public void setTouched(boolean t){
		this.touched = t;
		freeze ++;
		Log.i("sortview", "freeze : "+freeze);
		if(freeze<=2)
		{
			// If two views are touched in turn, they get myorder 1 and 2; touching the first one
			// again leaves it at 1.
			order ++;
			myorder = order;
			invalidate();
		}
		else
		{
			this.setFocusable(false);
		}
		
	}
	
	/**
	 * reset also clears the shared counter, so resetting any one view makes the next rank 1 for
	 * every view.
	 */
	public void reset()
	{
		touched = false;
		order = 0;
		myorder = 0;
		freeze = 1;
		invalidate();
	}
	
	private void init(){

		res = cxt.getResources();
		notouchbg = BitmapFactory.decodeResource(res,R.drawable.question_sort_unsel);
		touchbg = BitmapFactory.decodeResource(res, R.drawable.question_sort_sel);
		// The number is placed a third of the way across and just below half the height of the
		// selected bitmap; the extra 8 pixels move the baseline below the centre.
		offsetx = (int)Math.ceil(touchbg.getWidth()/3.0);
		offsety = (int)Math.ceil(touchbg.getHeight()/2.0)+8;
		blackPaint = new Paint();
		blackPaint.setTextSize(20);
		blackPaint.setColor(Color.BLACK);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Log.i("sortview", "onDraw ");
		if(!touched)
		{
			canvas.drawBitmap(notouchbg, 0, 0, new Paint());
		}
		else 
		{
			canvas.drawBitmap(touchbg, 0, 0, new Paint());
			canvas.drawText(String.valueOf(myorder), offsetx, offsety, blackPaint);
			// The text size is raised after the first draw, so later redraws use 23 instead of 20.
			blackPaint.setTextSize(23);
		}
	}
}
