/*
 * Shows an animated waiting screen while an image download runs. Static fields expose the current
 * instance, its animation and the download task to other code. Back detaches the task's result
 * listener and closes the screen, and any pause clears the static references.
 */
package com.norrilor.activity;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.widget.ImageView;

import com.norrilor.net.AsyncChangGuanDownLoadImage;

public class WaitingDialogSecond extends BaseActivity {
	public static Activity activity;
	public static AnimationDrawable animation;
	public static AsyncChangGuanDownLoadImage asyncDownLoad = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activity = this;
		setContentView(R.layout.waiting);
		// 加载帧动画
		ImageView imageView = (ImageView) findViewById(R.id.gif);

		// The view's background must be an AnimationDrawable, or this cast throws.
		animation = (AnimationDrawable) imageView.getBackground();

		// 在绘制前启动帧动画
		imageView.getViewTreeObserver().addOnPreDrawListener(
				new OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						// The listener stays registered and returns true, so drawing always goes
						// ahead after the start call.
						animation.start();
						return true;
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (asyncDownLoad != null)
				asyncDownLoad.setAsynDownLoadImageResult(null);

			finish();
			return true;

		} else {
			return false;
		}
	}

	@Override
	protected void onPause() {
		animation.stop();
		// These are cleared on every pause, not just when closing, so afterwards other code sees
		// no dialog and no task.
		activity = null;
		asyncDownLoad = null;

		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
