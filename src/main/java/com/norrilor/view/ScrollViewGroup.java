/*
 * Horizontal pager that lays its children side by side, each one view-width wide.
 * onInterceptTouchEvent takes a gesture from the children once it moves sideways beyond the touch
 * slop. onTouchEvent then drags with the finger; on release it snaps to a neighbour for a fast
 * fling, or to the nearest screen otherwise, animating through scroller and computeScroll. Only
 * snapToScreen notifies the listener of index changes.
 */
package com.norrilor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.norrilor.activity.ImageClickSingleTapUp;

/**
 * 左右滑动切换的视图组，每个子视图占满一屏，松手后滚到最近的一屏
 * 单击时通知setActivity传入的对象点击了第几张图片（setImageSingleTapUp记录）
 * 
 */
public class ScrollViewGroup extends ViewGroup {

	public interface OnScreenChangeListener {
		public void onScreenChange(int currentIndex);
	}

	// 快速滑动翻页的速度
	private static final int SNAP_VELOCITY = 600;

	private Scroller scroller;

	private VelocityTracker velocityTracker;

	private GestureDetector gestureDetector;

	private int touchSlop;

	private float lastMotionX;

	private boolean isBeingDragged;

	private int currentScreenIndex = 0;

	/**
	 * Reported as is on a tap; nothing here ties it to the screen shown.
	 */
	private int imageSingleTapUp;

	private ImageClickSingleTapUp activity;

	private OnScreenChangeListener onScreenChangeListener;

	public ScrollViewGroup(Context context) {
		super(context);
		init(context);
	}

	public ScrollViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		gestureDetector = new GestureDetector(context,
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onSingleTapUp(MotionEvent e) {
						if (activity != null) {
							activity.mainImageClick(imageSingleTapUp);
						}
						return false;
					}
				});
	}

	public void setActivity(ImageClickSingleTapUp activity) {
		this.activity = activity;
	}

	public void setImageSingleTapUp(int index) {
		this.imageSingleTapUp = index;
	}

	public void setOnScreenChangeListener(OnScreenChangeListener onScreenChangeListener) {
		this.onScreenChangeListener = onScreenChangeListener;
	}

	public int getCurrentScreenIndex() {
		return currentScreenIndex;
	}

	/**
	 * 直接跳到指定的一屏（不通知监听）
	 */
	public void setCurrentScreenIndex(int index) {
		currentScreenIndex = Math.max(0, Math.min(index, getChildCount() - 1));
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
		}
		// Before the first layout the width is 0, so this scrolls to 0; onLayout then scrolls to
		// the index once the width is known.
		scrollTo(currentScreenIndex * getWidth(), 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Every child gets exactly this view's width; the height spec passes through, and the
		// tallest child sets this view's height.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, heightMeasureSpec);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		setMeasuredDimension(width, resolveSize(maxHeight, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
		}
		// Realigned only when no snap is running, so a layout pass in mid-animation does not cut
		// it short.
		if (scroller.isFinished()) {
			scrollTo(currentScreenIndex * width, 0);
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Set here too, because once the gesture is taken, onTouchEvent sees it only from a
			// later move.
			lastMotionX = ev.getX();
			// A press during a running snap is taken at once, so the finger can catch the page.
			isBeingDragged = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - lastMotionX) > touchSlop) {
				isBeingDragged = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isBeingDragged = false;
			break;
		}
		return isBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// A finger moving left gives a positive deltaX and scrolls right. The result stays
			// between 0 and the last screen, which is 960 for three screens of 480.
			int deltaX = (int) (lastMotionX - x);
			lastMotionX = x;
			int maxX = Math.max(0, (getChildCount() - 1) * getWidth());
			int newX = Math.max(0, Math.min(getScrollX() + deltaX, maxX));
			scrollTo(newX, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) velocityTracker.getXVelocity();
			// Positive velocity is a finger moving right: at screen 2, a release at 800 goes to
			// screen 1. A fling past either end falls back to the nearest screen.
			if (velocityX > SNAP_VELOCITY && currentScreenIndex > 0) {
				snapToScreen(currentScreenIndex - 1);
			} else if (velocityX < -SNAP_VELOCITY
					&& currentScreenIndex < getChildCount() - 1) {
				snapToScreen(currentScreenIndex + 1);
			} else {
				snapToDestination();
			}
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		}
		return true;
	}

	/**
	 * 滚到离当前位置最近的一屏
	 */
	private void snapToDestination() {
		int width = getWidth();
		if (width == 0) {
			return;
		}
		// Rounds to the nearest screen: with width 480, scrollX 700 gives 940 / 480 = 1, and
		// scrollX 730 gives 2.
		snapToScreen((getScrollX() + width / 2) / width);
	}

	private void snapToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = whichScreen * getWidth() - getScrollX();
		// The duration in milliseconds equals the distance in pixels, so 240 px takes 240 ms.
		scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));
		invalidate();
		// The listener hears of the new index when the animation starts, not when it ends.
		if (whichScreen != currentScreenIndex) {
			currentScreenIndex = whichScreen;
			if (onScreenChangeListener != null) {
				onScreenChangeListener.onScreenChange(currentScreenIndex);
			}
		}
	}
}
