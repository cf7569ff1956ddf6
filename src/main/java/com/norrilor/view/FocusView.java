/*
 * Runs an endlessly scrolling image carousel with one indicator dot per image. init inflates the
 * pager and dot strip and arms a Handler timer. setClientImages later supplies the adapter and
 * dots and starts the pager far from position 0. Each timer tick moves the pager by its direction
 * step. The resulting page change lights the matching dot and re-arms the timer, so swipes and
 * automatic advances share one countdown. Attaching to a window restarts the timer and detaching
 * cancels it.
 */
package com.norrilor.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norrilor.activity.R;
import com.norrilor.modules.home.FocusAdapter;
import com.norrilor.modules.home.data.FocusImage;

import java.util.List;

/**
 * 首页的焦点图自定义视图，集成了图片的轮播、指示点设置
 * 当手动左右滑动焦点图时，定时器会重新计时
 * 
 * */
public class FocusView extends LinearLayout {
	
	/* 焦点图对象  */
	private FocusImage[] clientImages;
	private List<FocusImage> imageList;
	/**
	 * This is the multiplier for the start page. Starting at 50000 times the image count lets the
	 * pager move far in either direction while position modulo the count still maps to image 0,
	 * e.g. 3 images start at item 150000, and 150000 % 3 = 0.
	 */
	private int initPosition = 50000;
	private FocusAdapter adapter;
	private LinearLayout indicator;
	private SlideViewPager viewPager;
	private Context context;
	
	public FocusView(Context context) {
		super(context);
		init(context);
	}

	public FocusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@TargetApi(android.os.Build.VERSION_CODES.HONEYCOMB)
	public FocusView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	public FocusView(Context context, FocusImage[] clientImages) {
		super(context);
		init(context);
		setClientImages(clientImages);
	}
	
	/**
	 * This uses context, indicator and viewPager, so it runs only after init. It needs a non-null
	 * array and builds one dot per image, with the first highlighted to match the start page.
	 */
	public void setClientImages(FocusImage[] clientImages){
		this.clientImages = clientImages;
		adapter = new FocusAdapter(context, this.clientImages);
		indicator.removeAllViews();
		for(int i=0;i<clientImages.length;i++){
			ImageView imageView = new ImageView(context);
			if(i==0){
				imageView.setImageResource(R.drawable.dot_azure);
			}else{
				imageView.setImageResource(R.drawable.dot_gray);
			}
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.setMargins(5, 0, 5, 0);
			imageView.setLayoutParams(lp);
			indicator.addView(imageView);
		}
		//将viewpager的翻页和指示点的切换放在这绑定
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageSelected(int position) {
				clearDots();
				((ImageView) indicator.getChildAt(position % clientImages.length)).setImageResource(R.drawable.dot_azure);
				/* 当滑动焦点图控件时，定时更新消息重新计时 */
				handler.removeMessages(100);
				handler.sendEmptyMessageDelayed(100, context.getResources().getInteger(R.integer.focus_interval_timer));
				
			}
		});
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(initPosition * clientImages.length);
		// This is the step the timer adds on each tick; 1 advances one page forward.
		viewPager.setDirections(1);
		viewPager.setLongClickable(false);

	}
	
	private void init(Context context) {
		this.context = context;
		View contentView = LayoutInflater.from(context).inflate(R.layout.focus_view, null);
		viewPager = (SlideViewPager) contentView.findViewById(R.id.focus_image);
		indicator = (LinearLayout) contentView.findViewById(R.id.indicator);
		//设置定时器
		handler.sendEmptyMessageDelayed(100, context.getResources().getInteger(R.integer.focus_interval_timer));
		addView(contentView);
	}
	
	private void clearDots() {
		// This assumes indicator holds exactly clientImages.length dots, as setClientImages builds
		// them.
		for (int i = 0; i < (clientImages.length); i++) {
			((ImageView) indicator.getChildAt(i)).setImageResource(R.drawable.dot_gray);
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Removing pending ticks before posting keeps only one timer running after re-attachment.
		handler.removeMessages(100);
		handler.sendEmptyMessageDelayed(100, context.getResources().getInteger(R.integer.focus_interval_timer));
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// This stops ticks so the handler no longer pages a view that is off screen.
		handler.removeMessages(100);
		super.onDetachedFromWindow();
	}
	
	/* 焦点图定时切换 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 100:
					/* 当前viewPager的位置 */
					int cur = viewPager.getCurrentItem();
					// The handler does not re-post itself; the page change this causes triggers
					// onPageSelected, which schedules the next tick and keeps the loop going.
					cur += viewPager.getDirections();
					viewPager.setCurrentItem(cur,true);
				break;
			}
		}
	};
	
}
