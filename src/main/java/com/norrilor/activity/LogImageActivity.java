/*
 * Shows the first ad image listed in the saved main data, downloaded into the view. Tapping the
 * image closes the screen. The button copies the cached image into the data folder unless a copy
 * already exists, and a toast reports which case applied.
 */
package com.norrilor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.norrilor.config.C_SYSTEM_SETTING;
import com.norrilor.data.Image;
import com.norrilor.data.MainData;
import com.norrilor.net.AsyncDownLoadImage;
import com.norrilor.parser.MainParser;
import com.norrilor.tools.ImageSdCache;
import com.norrilor.tools.XmlSdBackup;
import com.umeng.analytics.MobclickAgent;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LogImageActivity extends BaseActivity {

	private ImageView log_image;
	private MainData mainData;
	private ImageView log_button;
	private String path;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.log_image);
		log_image = (ImageView) findViewById(R.id.log_image);
		log_button = (ImageView) findViewById(R.id.log_button);

		getMainDate();
		if (mainData != null) {
			// Expects the ad list to hold at least one entry once main data has been parsed.
			path = mainData.getAdList().get(0).getUrl();
			AsyncDownLoadImage asyncImage = new AsyncDownLoadImage();
			asyncImage.execute(log_image, path);
		}

		log_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogImageActivity.this.finish();
			}
		});

		log_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// path stays null when no main data was found, so the button then does nothing.
				if (path != null) {
					String imagename = ImageSdCache.getFileNameFromUrl(path);
					// Saving works only from a cached copy of the image; if none exists yet, the
					// tap has no effect.
					String filePathString = XmlSdBackup.getCacheXmlFile(imagename);
					if (filePathString != null) {
						String imagePath = XmlSdBackup.getDataFile(imagename);
						if (imagePath == null) {
							XmlSdBackup.copDataFile(filePathString, imagename);
							Toast.makeText(getApplicationContext(), "成功保存到/norrilor/image/文件内", 0).show();
						} else {
							Toast.makeText(getApplicationContext(), "图片已经保存到/norrilor/image/", 0).show();
						}
					}
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * mainData stays null when there is no backup file or it can't be read.
	 */
	private void getMainDate() {
		String filePathString = XmlSdBackup.getBackUpFile(C_SYSTEM_SETTING.MAIN_FILE);
		if (filePathString != null) {
			try {
				InputStream is = new FileInputStream(filePathString);
				mainData = MainParser.XMLParser(is);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
