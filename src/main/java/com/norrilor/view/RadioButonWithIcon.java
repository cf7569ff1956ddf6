/*
 * RadioButton that paints an optional icon and its own label on top of the standard drawing.
 */
package com.norrilor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class RadioButonWithIcon extends RadioButton {
	private Bitmap icon;

	public RadioButonWithIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RadioButonWithIcon(Context context) {
		super(context);
	}

	/**
	 * Only decodes the bitmap; it shows on the next draw.
	 */
	public void setIcon(int id){
		icon=BitmapFactory.decodeResource(getResources(),id);
	}

	/**
	 * Text starts at x 20, shifted right by the icon's width plus 10 when an icon is set. The
	 * baseline is at y 10.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int strX = 20;
		Paint pt = new Paint();
		pt.setColor(Color.BLACK);
		pt.setAntiAlias(true);
		pt.setTextSize(20);
		
		if(null!=icon){
			canvas.drawBitmap(icon, 20, 5, pt);
			strX += icon.getWidth()+10;
		}
		canvas.drawText(getText().toString(), strX, 10, pt);
	}
	
}
