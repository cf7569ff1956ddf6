package com.norrilor.activity;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.widget.ImageView;

import com.norrilor.net.AsyncDownLoadXml;

/**
 * The static fields let other code reach the showing dialog and its download. Both are reset when
 * it closes.
 */
public class WaitingDialog extends BaseActivity {
	public static Activity activity;
	public static AnimationDrawable animation;
	public static AsyncDownLoadXml asyncDownLoad = null;
	private ImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activity = this;
		setContentView(R.layout.waiting);
		// 加载帧动画
		imageView = (ImageView) findViewById(R.id.gif);

		// Assumes the layout background is an AnimationDrawable. It is started in onPreDraw
		// because starting it before the view is attached has no effect.
		animation = (AnimationDrawable) imageView.getBackground();

		// 在绘制前启动帧动画
		imageView.getViewTreeObserver().addOnPreDrawListener(
				new OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						if (animation != null) {
							animation.start();
						}
						return true;
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Removing the listener makes the download drop its result after the user backs out.
			if (asyncDownLoad != null)
				asyncDownLoad.setAsynDownLoadResult(null);

			finish();
			return true;

		} else {
			return false;
		}
	}

	@Override
	protected void onPause() {
		animation.stop();
		// A pause that is not the close, such as the screen turning off, keeps both for the resume.
		if (isFinishing()) {
			activity = null;
			asyncDownLoad = null;
		}

		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
