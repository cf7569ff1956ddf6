/*
 * Draws a two-column table on white: a centred title, then one row per params entry, with the
 * matching atrrs entry centred in the left half and the param centred in the right half. initDate
 * picks text sizes and margins once, from the screen width in C_SYSTEM_SETTING, when the view is
 * built. Each onDraw then recomputes every coordinate from those values. Rows are separated by
 * horizontal lines and the halves by one vertical line. A param too wide for its half is split
 * over two lines and pushes the later rows down.
 */
package com.norrilor.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import com.norrilor.config.C_SYSTEM_SETTING;

public class BaoBiao extends View {

	// 标题以及属性值定义
	private String atrrs[];
	/**
	 * Values for the right column. onDraw indexes atrrs with the same index, so atrrs needs at
	 * least as many entries. Blank entries in this array are rewritten to "-".
	 */
	private String params[];
	private String title;

	// 画笔对象
	private Paint paint1;
	private Paint paint2;
	private Paint paint3;
	private Paint paint4;

	// 资源对象
	private Resources res;
	// 上下文对象
	private Context cxt;

	// 屏幕宽、高
	private  int screenW = Integer.parseInt(C_SYSTEM_SETTING.SCREENWIDTH);
	/**
	 * Parsed from the settings strings when the view is constructed. Layout uses the full screen
	 * width, not the view's measured width.
	 */
	private  int screenH = Integer.parseInt(C_SYSTEM_SETTING.SCREENHEIGHT);

	// 表格的左边距,上边距，右边距,标题离上边距
	private float marginBroad = 6;
	private float titleMarginTop = 40;
	private float marginTop = 25;
	private float marginTopTitle = 15;
	private float marginLeft = 5;
	private float marginRight = 5;
	private float paddingTop = 8;

	// 定义表格的分割线起点坐标
	private  float col_start_x, col_end_x;
	private float col_start_y, col_end_y,line_y;
	
	// 换行显示的参数所占的额外高度
	private  float zhheight;

	// 定义每行分隔线的第一个点坐标
	private float line_x = marginLeft;

	private int attr_x;
	private int param_x;
	private int attr_y;
	private int param_y;

	// 标题文字大小,画笔的粗细
	private float TITLE_TEX_SIZE = 18;
	private float TEX_SIZE = 16;
	private float TEX_STROKEWIDTH = 5;
	private float LINE_STROKEWIDTH = 2;

	// 文本信息；
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String[] getParams() {
		return params;
	}

	public void setParams(String[] params) {
		this.params = params;
	}

	public BaoBiao(Context context, String title, String[] atrrs,
			String[] params) {
		super(context);
		cxt = context;
		this.params = params;
		this.atrrs = atrrs;
		this.title = title;
		initDate();
	}

	public String[] getAtrrs() {
		return atrrs;
	}

	public void setAtrrs(String[] atrrs) {
		this.atrrs = atrrs;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.WHITE);
		// Half the table width (screen width minus both side margins), measured from x = 0; a 720
		// screen gives 355.
		col_start_x = (float) (screenW - marginLeft - marginRight) / 2;

		canvas.drawText(title, (screenW - getTextWidth(paint1, title)) / 2,
				titleMarginTop, paint1);

		// Puts the top of the vertical divider at the same y as row 0's horizontal line.
		col_start_y = marginTop + getTextHeight(paint1, title) + titleMarginTop;
		zhheight = 0;

		for (int i = 0; i < params.length; i++) {
			// Row i's line: title height + titleMarginTop + marginTop + i × (row text height +
			// line stroke + paddingTop) + zhheight, the extra height of earlier wrapped rows. Row
			// height is taken from atrrs[0], so atrrs must be non-empty.
			line_y = getTextHeight(paint1, title) + titleMarginTop + marginTop
					+ (getTextHeight(paint2, atrrs[0]) + LINE_STROKEWIDTH + 
							paddingTop)
					* i+ zhheight ;

			canvas.drawLine(line_x, line_y, screenW - marginRight, line_y,
					paint4);
			

			// Centres the label in the left half: at width 720 the half is 355, so a 100-pixel
			// label starts at (355 − 100) / 2 = 127.
			attr_x = (int) (((float) (screenW - marginLeft - marginRight) / 2 - getTextWidth(
					paint2, atrrs[i])) / 2);
			
			
			param_x = (int) ((float) (screenW - marginLeft - marginRight) / 2 + ((float) (screenW
					- marginLeft - marginRight) / 2 - getTextWidth(paint2,
					params[i])) / 2);
			// Blank or whitespace-only values become "-" in the array itself, so getParams
			// afterwards returns the replacement.
			if("".equals(params[i].trim())){
				params[i] = "-";
			}
			
			
			Log.i("tabledbg"  ,  "params[i] width : " + getTextWidth(paint3,params[i]));
			
			// A param wraps when its paint3 width exceeds half the table width minus 50. The cast
			// truncates before the integer division, so a 720 screen gives 355 − 50 = 305 pixels.
			Log.i("tabledbg"  ,  "###" +  (int)(screenW - marginLeft - marginRight) /2 );
			
			// 参数过长时分两行显示
			if  (getTextWidth(paint3,params[i]) > ( (int)(screenW - marginLeft - marginRight) /2 -50 ))   
			{
				
				Log.i("tabledbg"  ,  "" );
			
				// 画每行属性信息
				canvas.drawText(atrrs[i], attr_x, line_y + marginTop
						+ getTextHeight(paint2, params[i]), paint2);
				
				int cutIndex = 0;
				
				// cutIndex is half the length rounded up, so the first line takes the extra
				// character. Length 7 gives cutIndex 4, so row1 holds chars 0–3 and row2 holds
				// chars 4–6. The split counts characters, not pixel width.
				if (params[i].length() % 2 == 0) {
					cutIndex = params[i].length() / 2;
				} else {
					cutIndex = params[i].length() / 2 + 1;
				}
				
				String row1 = params[i].substring(0, cutIndex);
				
				// Each half is recentred on its own width, measured with paint2 but drawn with
				// paint3; both use TEX_SIZE.
				param_x = (int) ((float) (screenW - marginLeft - marginRight) / 2 + ((float) (screenW
						- marginLeft - marginRight) / 2 - getTextWidth(paint2,
						row1)) / 2);
				
				String row2  = params[i].substring(cutIndex, params[i].length());
				// 画每行参数信息
				canvas.drawText(row1, param_x
						, line_y + marginTop, paint3);
				
				// zhheight is reset to 0 at the start of each draw. Each wrapped row adds
				// marginTop plus one line height, which moves every later row down.
				zhheight += marginTop + getTextHeight(paint3,row1);
				
				param_x = (int) ((float) (screenW - marginLeft - marginRight) / 2 + ((float) (screenW
						- marginLeft - marginRight) / 2 - getTextWidth(paint2,
						row2)) / 2);
				
				canvas.drawText(row2, param_x
						, line_y + marginTop + getTextHeight(paint3,row1), paint3);
			}else{
				// 画每行属性信息
				canvas.drawText(atrrs[i], attr_x, line_y + marginTop, paint2);
				// 画每行参数信息
				canvas.drawText(params[i], param_x, line_y + marginTop, paint3);
			}

			
			// Overwritten on each row, so after the loop it marks the bottom of the last row,
			// where the vertical divider ends.
			col_end_y = line_y + getTextHeight(paint2, atrrs[0]) + paddingTop;
		}

		
		
		// 画表格的竖直分隔线
		canvas.drawLine(col_start_x, col_start_y, col_start_x, col_end_y,
				paint4);

		super.onDraw(canvas);
	}

	/**
	 * Only two exact widths change the defaults: 320 shrinks the text, strokes and top margins,
	 * and 720 enlarges only the text. It then builds paint1 for the title, paint2 for labels, gray
	 * paint3 for values and gray paint4 for grid lines.
	 */
	private void initDate() {

		
		if (screenW == 320) {
			TEX_SIZE = 9;
			TEX_STROKEWIDTH = 3;
			TITLE_TEX_SIZE = 12;
			LINE_STROKEWIDTH = 1;
			titleMarginTop = 15;
			marginTop = 15;
			
			
		} else if (screenW == 720) {
			TEX_SIZE = 26;
			TITLE_TEX_SIZE = 32;
		}

		paint1 = new Paint();
		paint1.setTextSize(TITLE_TEX_SIZE);
		paint1.setColor(Color.BLACK);
		paint1.setAntiAlias(true);
		paint1.setStrokeWidth(TEX_STROKEWIDTH);

		paint2 = new Paint();
		paint2.setAntiAlias(true);
		paint2.setColor(Color.BLACK);
		paint2.setStrokeWidth(TEX_STROKEWIDTH);
		paint2.setTextSize(TEX_SIZE);

		paint3 = new Paint();
		paint3.setAntiAlias(true);
		paint3.setColor(Color.GRAY);
		paint3.setStrokeWidth(TEX_STROKEWIDTH);
		paint3.setTextSize(TEX_SIZE);

		paint4 = new Paint();
		paint4.setAntiAlias(true);
		paint4.setColor(Color.GRAY);
		paint4.setStrokeWidth(LINE_STROKEWIDTH);

	}

	/*
	 * 获取字符串宽度
	 */
	private int getTextWidth(Paint paint, String str) {
		
		Log.i("tabledbg"  ,  "s : " + str);
		
		return (int) paint.measureText(str);
	}

	/**
	 * The height comes from the font metrics alone (descent − ascent, rounded up), so every string
	 * gives the same height for a given paint. str must be non-null.
	 */
	private int getTextHeight(Paint textPaint, String str) {
		Rect rect = new Rect();
		textPaint.getTextBounds(str, 0, str.length(), rect);
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		int height = (int) Math.ceil(fm.descent - fm.ascent);
		return height;
	}

	/**
	 * The paints are built in the constructor, so these checks pass once the view exists. A new
	 * colour shows on the next onDraw.
	 */
	public void setTitleTextColor(int color) {
		if (paint1 != null) {
			paint1.setColor(color);
		}
	}

	public void setAtrrTextColor(int color) {
		if (paint2 != null) {
			paint2.setColor(color);

		}
	}

	public void setParamTextColor(int color) {
		if (paint3 != null) {
			paint3.setColor(color);
		}
	}

	public void setLineColor(int color) {
		if (paint4 != null) {
			paint4.setColor(color);
		}
	}
}
