/*
 * Stand-in for the wheel widget com.enlink.survey.widget (a copy of android-wheel), which no
 * package registry serves: a small vertical wheel. It shows five items around the current one;
 * dragging moves the current item, and on release the wheel settles on it with the interpolator.
 */
package com.enlink.survey.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;

	private NumericWheelAdapter adapter;
	private int currentItem = 0;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private Interpolator interpolator;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int itemHeight;
	// 拖动的偏移量，向下为正
	private float offset;
	private float lastY;
	private boolean isScrolling;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24,
				getResources().getDisplayMetrics()));
		paint.setTextAlign(Paint.Align.CENTER);
		itemHeight = (int) (paint.getTextSize() * 2);
	}

	public void setAdapter(NumericWheelAdapter adapter) {
		this.adapter = adapter;
		invalidate();
	}

	public void setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 设置当前项，超出范围时不变
	 */
	public void setCurrentItem(int index) {
		if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, currentItem);
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width fits four digits whatever the adapter holds; android-wheel sizes it from its
		// longest item.
		int width = (int) paint.measureText("0000") + getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Only two grey lines frame the current item; android-wheel also paints fading shadows and
		// a centre frame drawable.
		float centerY = getHeight() / 2f;
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
		if (adapter == null) {
			return;
		}
		float baseline = centerY - (paint.descent() + paint.ascent()) / 2;
		for (int i = -VISIBLE_ITEMS / 2; i <= VISIBLE_ITEMS / 2; i++) {
			int index = currentItem + i;
			if (index >= 0 && index < adapter.getItemsCount()) {
				paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
				canvas.drawText(adapter.getItem(index), getWidth() / 2f,
						baseline + i * itemHeight + offset, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isScrolling) {
				isScrolling = true;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingStarted(this);
				}
			}
			offset += event.getY() - lastY;
			lastY = event.getY();
			// 拖过半项就换当前项；到头后最多拖出半项
			while (offset > itemHeight / 2f && currentItem > 0) {
				offset -= itemHeight;
				setCurrentItem(currentItem - 1);
			}
			// There is no cyclic mode: the ends stop the drag, where android-wheel set with
			// setCyclic(true) wraps around.
			while (offset < -itemHeight / 2f && currentItem < adapter.getItemsCount() - 1) {
				offset += itemHeight;
				setCurrentItem(currentItem + 1);
			}
			offset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, offset));
			invalidate();
			break;
		// Release only settles back on the current item: there is no fling, which android-wheel
		// keeps scrolling with the drag's velocity.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			settle();
			break;
		}
		return true;
	}

	/**
	 * 松手后回到当前项的位置，结束滚动
	 */
	private void settle() {
		ValueAnimator animator = ValueAnimator.ofFloat(offset, 0);
		if (interpolator != null) {
			animator.setInterpolator(interpolator);
		}
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				offset = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				offset = 0;
				invalidate();
				if (isScrolling) {
					isScrolling = false;
					for (OnWheelScrollListener listener : scrollingListeners) {
						listener.onScrollingFinished(WheelView.this);
					}
				}
			}
		});
		animator.start();
	}
}
