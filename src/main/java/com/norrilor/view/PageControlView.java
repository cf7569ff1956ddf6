/*
 * Row of page dots drawn for a ScrollViewGroup. bindScrollViewGroup copies the group's child count
 * and current index once, so pages added later are not counted. It also installs itself as the
 * group's screen-change listener, replacing any listener set there before. Each change redraws the
 * dots and is passed on to onPageChangeListener.
 */
package com.norrilor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 与ScrollViewGroup绑定的页码小点，当前页为白色，其余为灰色
 * 
 */
public class PageControlView extends View {

	public interface OnPageChangeListener {
		public void onPageChange(int currentIndex);
	}

	private int count;

	private int currentIndex;

	private float radius;

	private float space;

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private OnPageChangeListener onPageChangeListener;

	public PageControlView(Context context) {
		super(context);
		init();
	}

	public PageControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		float density = getResources().getDisplayMetrics().density;
		// Sizes follow screen density: at density 2 the radius is 8 px and the gap 16 px.
		radius = 4 * density;
		space = 8 * density;
	}

	/**
	 * 绑定滚动视图：页数和当前页取自它，它翻页时小点随之切换
	 */
	public void bindScrollViewGroup(ScrollViewGroup scrollViewGroup) {
		count = scrollViewGroup.getChildCount();
		currentIndex = scrollViewGroup.getCurrentScreenIndex();
		scrollViewGroup.setOnScreenChangeListener(new ScrollViewGroup.OnScreenChangeListener() {
			@Override
			public void onScreenChange(int index) {
				currentIndex = index;
				invalidate();
				if (onPageChangeListener != null) {
					onPageChangeListener.onPageChange(index);
				}
			}
		});
		// The count sets the width, so layout must run again, not only a redraw.
		requestLayout();
		invalidate();
	}

	public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
		this.onPageChangeListener = onPageChangeListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Three dots at density 2 need 3 * 16 + 2 * 16 = 80 px plus padding; no dots measure 0.
		int width = (int) (count * 2 * radius + Math.max(count - 1, 0) * space)
				+ getPaddingLeft() + getPaddingRight();
		int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float total = count * 2 * radius + Math.max(count - 1, 0) * space;
		// Centers the row in the actual width; x is the first dot's center.
		float x = (getWidth() - total) / 2 + radius;
		float y = getHeight() / 2.0f;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == currentIndex ? Color.WHITE : Color.GRAY);
			canvas.drawCircle(x, y, radius, paint);
			x += 2 * radius + space;
		}
	}
}
