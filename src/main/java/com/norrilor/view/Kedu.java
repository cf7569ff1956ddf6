/*
 * Draws a horizontal letter scale from a bitmap with a draggable bubble that selects one of 26
 * letters. Touches inside a vertical band around the bubble move it to the finger's x, map that x
 * to a letter by dividing by the tick spacing, and redraw. While the finger is down, onDraw shows
 * the pressed bubble with a label bubble above it. At rest it shows the plain bubble with the
 * letter and, when the mark flag is set, reports the letter to the listener once. The screen width
 * read at init picks text sizes and offsets for 320, 720 and other widths.
 */
package com.norrilor.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.norrilor.config.C_SYSTEM_SETTING;
import com.weibo.android.R;

/**
 * 刻度自定义View
 * 
 */
public class Kedu extends View implements View.OnTouchListener{
	/**
	 * Called from onDraw, not from onTouch, so a letter is only reported once a redraw happens
	 * with the bubble released.
	 */
	public MarkChangeListener listener;
	/**
	 * 刻度底图
	 */
	private Bitmap kd;
	/**
	 * 自定义泡泡
	 */
	private Bitmap zz;
	private Bitmap zz_pressed;
	/**
	 * 标签气泡底图
	 */
	private Bitmap bc;
	/**
	 * 画笔
	 */
	private Paint paint;
	
	private Paint paint1;
	/**
	 * 是否可以画，即泡泡按下时，进入可以画的时刻
	 */
	private boolean isDrawCanvas=false;
	/**
	 * 气泡点击可以交互的范围
	 */
	private Rect focusRect;
	/**
	 * 标签的个数，也就是刻度刻线个数
	 */
	private int kudu_range;
	/**
	 * 资源
	 */
	private Resources res;
	/**
	 * context
	 */
	private Context cxt;
	/**
	 * 点击刻度刻线Y值
	 */
	private int y;
	/**
	 *每个刻度刻线距离距离
	 */
	private int mark_space;
	
	/**
	 * 刻度距离左边起始距离
	 */
	private int marginLeft=0;
	/**
	 * 刻度距离上方的距离
	 */
	private int marginTop=100;
	
	/**
	 * True means the next unpressed draw must report the letter. Pressed draws set it, and
	 * reporting clears it. It starts true, so the first draw reports "A" if a listener is already
	 * set.
	 */
	private boolean mark=true;
	/**
	 * 下标，也就代表选择第几个刻度，从0~{@link #chars}.length-1
	 */
	private int index=0;
	/**
	 * 泡泡的在手机屏幕的x坐标
	 */
	private int zz_x=marginLeft;
	
	/**
	 * Top y of the bubble, and also the upper edge of the touch band tested in onTouch.
	 */
	private int zz_y;
	/**
	 * 显示刻度的标签
	 */
	private String pre_mark="A";
	/**
	 * 目前的刻度标签
	 */
	private String current_mark="A";
	
	/**
	 * 刻度的高度
	 */
	private int kd_height;
	
	private int minWidth;
	private int minHeight;
	private int screenW;
	/**
	 * Bubble bitmap height; onTouch adds 30 to it to get the height of the touch band.
	 */
	private int foucsheight;
	/**
	 * True from a down or move inside the band until an up event.
	 */
	private boolean isPressed=false;
	
	/**
	 * Each letter owns an equal slice of the scale bitmap's width (see mark_space).
	 */
	private String[] chars = {
			"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"		
	};
	
	public Kedu(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public Kedu(Context context){
		super(context);
		init(context);
	}
	public void setListener(MarkChangeListener listener) {
		this.listener = listener;
	}
	/**
	 * Registers this view as its own touch listener, so all selection logic runs in onTouch.
	 */
	private void init(Context context){				
		this.setFocusableInTouchMode(true);
		this.setOnTouchListener(this);
			cxt=context;
			res=cxt.getResources();
			screenW = Integer.parseInt(C_SYSTEM_SETTING.SCREENWIDTH);			
			kudu_range=res.getInteger(R.integer.kudu_range);
			focusRect=new Rect();
			paint=new Paint();
			paint1=new Paint();
			paint1.setColor(Color.WHITE);
			Typeface font = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
			paint1.setTypeface(font);
			paint.setAntiAlias(true);
			
			kd=BitmapFactory.decodeResource(res, R.drawable.kd);
			// Integer division drops the remainder, e.g. a 530 px wide scale gives 20 px per
			// letter. x = 525 then yields index 26, which onTouch clamps to 25.
			mark_space = kd.getWidth()/chars.length;
			kd_height = kd.getHeight();
			// For 320 and 720 widths this value is overwritten below with a fixed 120.
			marginTop+=kd_height/2;
			zz=BitmapFactory.decodeResource(res, R.drawable.zz);
			foucsheight = zz.getHeight();
			zz_pressed=BitmapFactory.decodeResource(res, R.drawable.zz_pressed);
			bc=BitmapFactory.decodeResource(res, R.drawable.bc);
			if(screenW==320){
				paint1.setTextSize(16);//设置字体大小
				paint1.setStrokeWidth(4);//设置描边宽度
				marginTop=120;
				zz_y=marginTop;
			}else if(screenW==720){
				Log.i("xxx", "xxxxxxxxxxxxx");
				paint1.setTextSize(34);//设置字体大小
				paint1.setStrokeWidth(16);//设置描边宽度
				marginTop=120;
				zz_y=marginTop-10;
			}else{
				paint1.setTextSize(20);//设置字体大小
				paint1.setStrokeWidth(6);//设置描边宽度
				zz_y=marginTop;
			}
			Log.i("jingdq", "zz_heigth : " + zz.getHeight());
			
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawBitmap(kd,marginLeft , marginTop, paint);
		Log.i("kkk", " current_mark : " + current_mark);
		Log.i("kkk", " isPressed : " + isPressed);
		if(!isPressed){
			canvas.drawBitmap(zz, zz_x, zz_y, paint);
			if(screenW == 320){
				canvas.drawText(current_mark, zz_x+2, zz_y+12, paint1);
			}else if(screenW == 720){
				canvas.drawText(current_mark, zz_x+10, zz_y+32, paint1);
			}else{
				canvas.drawText(current_mark, zz_x+5, zz_y+18, paint1);
			}
			if ( mark && listener != null){
				listener.markChange(current_mark);
				mark = false;
			}
		}else if(isPressed){
			// If the finger left the band while still pressed, isDrawCanvas is false and only the
			// scale is drawn.
			if(isDrawCanvas){
				mark = true;
				canvas.drawBitmap(zz_pressed, zz_x, zz_y, paint);						
				if(screenW==720){
					// The label bubble sits bc height plus 40 px above the bubble on 720-wide
					// screens, and twice bc height above elsewhere.
					canvas.drawBitmap(bc, zz_x, zz_y-bc.getHeight()-40, paint);
				}else{
					canvas.drawBitmap(bc, zz_x, zz_y-bc.getHeight()*2, paint);
				}								
				if(screenW==320){
					canvas.drawText(current_mark, zz_x+2, zz_y-bc.getHeight()*2+12, paint1);
				}else if(screenW==720){
					canvas.drawText(current_mark, zz_x+15, zz_y-bc.getHeight(), paint1);
				}else{
					canvas.drawText(current_mark, zz_x+5, zz_y-bc.getHeight()*2+18, paint1);
				}
			}
		}
	
		if(!pre_mark.equals(current_mark)){
			pre_mark=current_mark;	
		
		}
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		minHeight=150;		
		minWidth=kd.getWidth()+bc.getWidth();
		Log.i("jingdq", " kd.getWidth() : " + kd.getWidth());
		Log.i("jingdq", "minHeight : " + (foucsheight+bc.getHeight()*2 ));
		setMeasuredDimension(minWidth, minHeight);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	/**
	 * Returns to "A" at the left edge and redraws. The listener hears it only if the mark flag is
	 * still set.
	 */
	public void reset(){
		index=0;
		current_mark=chars[index];
		zz_x=marginLeft;
		isDrawCanvas=false;
		isPressed=false;
		invalidate();
	}
	public interface MarkChangeListener{     
		public void markChange(String text);
}
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		boolean flag =true;
		v.getFocusedRect(focusRect);
		Log.i("jingdq", "focusRect : focusRect.left " + focusRect.left + " " +
				",focusRect.top " + focusRect.top + " " +
				",focusRect.bottom " + focusRect.bottom + " " +
				",focusRect.right " + focusRect.right);
		//在Y坐标的范围内
		this.y = (int) event.getY();
		Log.i("jingdq", "zz_x : " + zz_x);
		if(this.y >= zz_y && this.y<=zz_y+foucsheight + 30)
		{
			zz_x = (int) event.getX();
			// Actions other than down, move or up leave isPressed unchanged.
			if(event.getAction() ==  MotionEvent.ACTION_DOWN || event.getAction() ==  MotionEvent.ACTION_MOVE){
				isPressed=true;
			}else if(event.getAction() ==  MotionEvent.ACTION_UP){
				isPressed=false;
			}
			isDrawCanvas=true;
			if(zz_x<=0){
				index = 0;
				zz_x = marginLeft;
			}
			if(zz_x>=(marginLeft+kd.getWidth()+zz.getWidth())){
				index = chars.length-1;
				current_mark=chars[index];
				zz_x=marginLeft+kd.getWidth()-zz.getWidth();
			}else{
				index=zz_x/mark_space;
				if(index>chars.length-1){
					index=chars.length-1;
				}
				current_mark=chars[index];
				if(zz_x>=marginLeft+kd.getWidth()-zz.getWidth()){
					zz_x=marginLeft+kd.getWidth()-zz.getWidth();
				}
			}
			invalidate();
		}else{
			// Outside the band only an up event clears the pressed state and redraws. The
			// superclass result is returned.
			isDrawCanvas=false;
			if(event.getAction() ==  MotionEvent.ACTION_UP){
				isPressed=false;
				invalidate();
			}
			flag=super.onTouchEvent(event);
		};
		return flag;
	}


}
