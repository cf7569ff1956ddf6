/*
 * Builds a ViewFlipper of advert images and steps through them on a timer before the home screen
 * opens. onCreate reads the ad list from the backed-up main file, decodes each cached image from
 * index 1 on, and adds one full-size ImageView for every image that decoded. The Runnable next
 * moves forward one child per ad_time delay. After the last child it opens ShouyeMainActivity and
 * finishes, and onDestroy removes the pending callback.
 */
package com.norrilor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.norrilor.config.C_SYSTEM_SETTING;
import com.norrilor.data.Image;
import com.norrilor.parser.MainParser;
import com.norrilor.tools.ImageSdCache;
import com.norrilor.tools.XmlSdBackup;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * 开机广告：Loading 在第二张广告图已缓存时打开。第一张是开机画面（Loading 的背景），
 * 从第二张起每张显示一段时间，放完进入首页 ShouyeMainActivity。
 */
public class AdvImage extends BaseActivity {
	ViewFlipper flipper;
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adv_image);
		flipper = (ViewFlipper) findViewById(R.id.adv_flipper);
		try {
			ArrayList<Image> adList = MainParser.XMLParser(
					new FileInputStream(XmlSdBackup
							.getBackUpFile(C_SYSTEM_SETTING.MAIN_FILE)))
					.getAdList();
			// Index 0 is skipped. An image that is not yet in the SD cache decodes to null and is
			// left out, so the flipper can hold fewer views than the list has entries.
			for (int i = 1; i < adList.size(); i++) {
				Bitmap b = BitmapFactory.decodeFile(ImageSdCache
						.getImageCacheFile(adList.get(i).getUrl()));
				if (b != null) {
					ImageView img = new ImageView(this);
					img.setScaleType(ImageView.ScaleType.FIT_XY);
					img.setImageBitmap(b);
					flipper.addView(img);
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		handler.postDelayed(next, getResources().getInteger(R.integer.ad_time));
	}

	/**
	 * 显示下一张广告，最后一张之后进入首页
	 */
	Runnable next = new Runnable() {
		public void run() {
			// The flipper starts on child 0. With three images, the first two calls show children
			// 1 and 2, and the third sees 2 == 3 - 1 and opens the home screen. With no images, 0
			// is not below -1, so the first call goes straight home.
			if (flipper.getDisplayedChild() < flipper.getChildCount() - 1) {
				flipper.showNext();
				handler.postDelayed(next, getResources().getInteger(R.integer.ad_time));
			} else {
				startActivity(new Intent(AdvImage.this, ShouyeMainActivity.class));
				finish();
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 返回键离开时不再进入首页
		handler.removeCallbacks(next);
	}
}
