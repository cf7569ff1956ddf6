package com.norrilor.tools;

import android.graphics.drawable.ClipDrawable;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

public class MoveBg {

	/**
	 * 背景移动动画
	 * 
	 * @param view
	 * @param startX
	 * @param toX
	 * @param startY
	 * @param toY
	 */
	public static void moveFrontBg(View view, int startX, int toX, int startY,
			int toY) {
		final TranslateAnimation translatx;
		translatx = new TranslateAnimation(startX, toX, startY, toY);
		translatx.setDuration(200);
		// The view stays drawn at toX/toY after 200 ms, but its layout position does not change.
		translatx.setFillAfter(true);
		view.startAnimation(translatx);
	}

	/**
	 * 移动界面下面柱状图背景
	 * 
	 * @param imageView
	 * @param per
	 */

	public static void VoteBar(final ImageView imageView, final int per) {
		final ClipDrawable drawable = (ClipDrawable) imageView.getBackground();
		imageView.post(new Runnable() {

			@Override
			public void run() {
				try {
					// Levels run 0 to 10000, so per is a percentage; 45 targets 4500, and
					// the last 1000-unit step is cut short to land on it.
					int level = drawable.getLevel();
					if (level < per * 100) {
						drawable.setLevel(Math.min(level + 1000, per * 100));
						imageView.postDelayed(this, 20);
					}
				} catch (Exception e) {

				}
			}
		});
	}
}
