/*
 * Two-column image waterfall with pull-to-refresh. AddItemToContainer makes one FlowView per
 * picture and sizes it to the column width by its aspect ratio. It puts the view in the column
 * with the smaller running total, records it in flows and starts its load. Loaded bitmaps come
 * back through handler and are matched by index. cleanContainer resets columns, totals, flows and
 * handler together.
 */
package com.norrilor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.norrilor.activity.R;
import com.norrilor.data.Content;
import com.norrilor.data.Image;
import com.norrilor.data.TuKu;

import java.util.ArrayList;

/**
 * 酷图瀑布流：两列 FlowView，每张图按宽高比缩放到列宽，放进当前较矮的一列。
 * 松手时按位置通知 onBottom（内容不满一屏也算到底）、onTop 或 onScroll，滚动时通知 onAutoScroll；
 * 在顶部向下拉过 REFRESH_DISTANCE 后松手即刷新，刷新完成前不会再次触发。
 */
public class LazyScrollView extends ScrollView {

	public interface OnScrollListener {
		public void onTop();

		public void onScroll();

		public void onBottom();

		public void onAutoScroll(int l, int t, int oldl, int oldt);
	}

	public interface OnRefreshListener {
		public void onRefresh();
	}

	// 触发刷新的下拉距离（像素）
	private static final int REFRESH_DISTANCE = 80;

	private LinearLayout container;
	private LinearLayout[] columns = new LinearLayout[2];
	/**
	 * Running sums of the heights assigned here, not measured heights; they decide which column
	 * gets the next picture.
	 */
	private int[] columnHeights = new int[2];
	private int columnWidth;
	// 图片的 flowId 就是它在 flows 中的位置
	private ArrayList<FlowView> flows = new ArrayList<FlowView>();
	private OnScrollListener onScrollListener;
	private OnRefreshListener refreshListener;
	private boolean isRefreshing = false;
	private float startY = -1;

	// FlowView 在后台取到图片后发到这里显示
	private Handler handler = newHandler();

	private Handler newHandler() {
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Comparing with the current handler drops results sent to a handler that
				// cleanContainer replaced, whose indexes belong to the cleared list. The size
				// check keeps arg1 inside flows.
				if (this == handler && msg.what == FlowTag.MESSAGE_REFRESH_CHANGED && msg.obj != null && msg.arg1 < flows.size()) {
					flows.get(msg.arg1).setImageBitmap((Bitmap) msg.obj);
				}
			}
		};
	}

	public LazyScrollView(Context context) {
		super(context);
		init(context);
	}

	public LazyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// Half the screen width in pixels, not half of this view's width: for example, 540 on a
		// 1080-pixel screen.
		columnWidth = context.getResources().getDisplayMetrics().widthPixels / 2;
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < columns.length; i++) {
			columns[i] = new LinearLayout(context);
			columns[i].setOrientation(LinearLayout.VERTICAL);
			container.addView(columns[i], new LinearLayout.LayoutParams(columnWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		addView(container);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void onRefreshComplete() {
		isRefreshing = false;
	}

	/**
	 * 清空两列
	 */
	public void cleanContainer() {
		for (int i = 0; i < columns.length; i++) {
			columns[i].removeAllViews();
			columnHeights[i] = 0;
		}
		flows.clear();
		handler = newHandler();
	}

	/**
	 * 把一页的图片加到两列后面，type 为当前分类（点击时打开该分类的图集）
	 */
	public void AddItemToContainer(TuKu tuKu, String type) {
		for (Content content : tuKu.getChannel().getContentlist()) {
			Image image = content.getImage();
			FlowTag flowTag = new FlowTag();
			// Taken before flows.add below, so the id equals this view's index in flows.
			flowTag.setFlowId(flows.size());
			flowTag.setFileName(image.getUrl());
			// Width and height arrive as text; a non-number throws and stops the rest of the page,
			// leaving the earlier items added.
			flowTag.setImageWidth(Integer.parseInt(image.getWidth()));
			flowTag.setImageHeight(Integer.parseInt(image.getHeight()));
			flowTag.setContentID(content.getId());
			flowTag.setCurrentType(type);

			FlowView flowView = new FlowView(getContext());
			flowView.setFlowTag(flowTag);
			flowView.setViewHandler(handler);
			flowView.setScaleType(ImageView.ScaleType.FIT_XY);
			flowView.setPadding(2, 2, 2, 2);
			flowView.setBackgroundResource(R.drawable.item_defaultimg_bg);
			// Scales to the column width: a column of 540 and a 600 by 800 picture give 540 * 800
			// / 600 = 720. The width must not be 0.
			int height = columnWidth * flowTag.getImageHeight() / flowTag.getImageWidth();
			// Ties go to the left column; totals of 720 and 500 send the picture to the right.
			int column = columnHeights[0] <= columnHeights[1] ? 0 : 1;
			columns[column].addView(flowView, new LinearLayout.LayoutParams(columnWidth, height));
			columnHeights[column] += height;
			flows.add(flowView);
			// Loading starts only after the view is in flows, so a returning result finds its
			// index within the size check.
			flowView.LoadImage();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = getScrollY() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			if (startY >= 0 && ev.getY() - startY > REFRESH_DISTANCE && !isRefreshing && refreshListener != null) {
				isRefreshing = true;
				refreshListener.onRefresh();
			}
			startY = -1;
			if (onScrollListener != null) {
				// Bottom is tested first. Content 1500 tall in a view 800 tall, scrolled 700,
				// gives 1500 <= 1500, so onBottom is sent. Content shorter than the view counts as
				// bottom even at scroll 0, and then onTop is not sent.
				if (container.getMeasuredHeight() <= getScrollY() + getHeight()) {
					onScrollListener.onBottom();
				} else if (getScrollY() == 0) {
					onScrollListener.onTop();
				} else {
					onScrollListener.onScroll();
				}
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null) {
			onScrollListener.onAutoScroll(l, t, oldl, oldt);
		}
	}
}
