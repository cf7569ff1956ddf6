/*
 * Shows one large image at a time from a gallery xml read out of the backup folder, with previous
 * and next buttons and links to the thumbnail list and the landscape viewer. The file name and
 * start index come from the intent. If the file is missing or cannot be parsed, a toast is shown
 * and the page closes before any view is bound. index is the shared cursor: the buttons keep it
 * within 0..size-1, and showImage loads that image and writes the caption. collect stores a
 * FlowTag row and copies the thumbnail into the collect folder once it has been downloaded.
 */
package com.norrilor.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrilor.data.ImageList;
import com.norrilor.data.KutuContent;
import com.norrilor.db.DB;
import com.norrilor.net.AsyncDownLoadImage;
import com.norrilor.parser.KuTuContentParser;
import com.norrilor.tools.ImageSdCache;
import com.norrilor.tools.Util;
import com.norrilor.tools.XmlSdBackup;
import com.norrilor.view.FlowTag;
import com.tencent.weibo.beans.OAuth;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 图集内容页：显示备份目录中图集 xml（filename）的第 data 张大图，可上一张、下一张，
 * 打开缩略图列表（KuTuList），横屏时打开全屏翻页（KuTuBigActivity），加入收藏（kutucollect 表）。
 * 从酷图瀑布流打开时带着 id、urlname、width、height，收藏记下的就是那张缩略图；
 * 其它入口收藏图集 id 与第一张缩略图。
 */
public class KuTuConentActivity extends BaseActivity {
	// 分享到微博的内容
	private static String content;
	public static OAuth oauth;

	private KutuContent kutucontent;
	private String filename;
	/**
	 * Zero-based position of the shown image. It is passed as imageid to the landscape viewer, so
	 * turning the phone keeps the same picture.
	 */
	private int index;
	private ImageView look_adv;
	private TextView look_subtext;

	public static String getContent() {
		return content;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kutu_content);
		filename = getIntent().getStringExtra("filename");
		index = getIntent().getIntExtra("data", 0);
		String filePath = XmlSdBackup.getBackUpFile(filename);
		if (filePath != null) {
			try {
				InputStream is = new FileInputStream(filePath);
				kutucontent = KuTuContentParser.XMLParser(is);
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (kutucontent == null || kutucontent.getImagelists() == null) {
			Util.displayToast(this, getString(R.string.connect_no_response));
			finish();
			return;
		}
		// content is static, so it holds the title of the last gallery opened here and is read
		// through getContent.
		content = kutucontent.getTitle();
		((TextView) findViewById(R.id.kutu_catname)).setText(kutucontent.getCataname());
		look_adv = (ImageView) findViewById(R.id.look_adv);
		look_subtext = (TextView) findViewById(R.id.look_subtext);
		showImage();

		findViewById(R.id.kutu_up).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (index > 0) {
					index--;
					showImage();
				}
			}
		});
		findViewById(R.id.kutu_bottom).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stops at the last image: with five images index stays at 4, shown as 5/5.
				if (index < kutucontent.getImagelists().size() - 1) {
					index++;
					showImage();
				}
			}
		});
		// 缩略图列表点图或返回时再打开本页
		findViewById(R.id.kutu_list).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(KuTuConentActivity.this, KuTuList.class);
				intent.putExtra("filename", filename);
				startActivity(intent);
				finish();
			}
		});
		findViewById(R.id.kutu_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.kutu_data).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				collect();
			}
		});
	}

	private void showImage() {
		ImageList image = kutucontent.getImagelists().get(index);
		new AsyncDownLoadImage().execute(look_adv, image.getUrl());
		// index is zero-based, so the third of eight images reads "title  3/8".
		look_subtext.setText(kutucontent.getTitle() + "  " + (index + 1) + "/" + kutucontent.getImagelists().size());
	}

	/**
	 * 横屏时换成全屏翻页，转回竖屏时它再打开本页
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only the landscape case is handled; a change back to portrait leaves this page as it is.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Intent intent = new Intent(this, KuTuBigActivity.class);
			intent.putExtra("filename", filename);
			intent.putExtra("imageid", index);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * 加入收藏：kutucollect 表加一行，缩略图存到收藏目录
	 */
	private void collect() {
		Intent intent = getIntent();
		ImageList first = kutucontent.getImagelists().get(0);
		FlowTag flowTag = new FlowTag();
		// The intent's id wins when present. Otherwise the gallery id is parsed from the content,
		// and kutucheck tests that id for an earlier entry.
		flowTag.setFlowId(intent.getIntExtra("id", Integer.parseInt(kutucontent.getId())));
		DB db = DB.getInstance(this);
		if (db.kutucheck(flowTag.getFlowId())) {
			Util.displayToast(this, "已收藏");
			return;
		}
		// The url, width and height follow the same rule: intent extras first, then the first
		// image's thumbnail data.
		final String url = intent.hasExtra("urlname") ? intent.getStringExtra("urlname") : first.getThumburl();
		flowTag.setFileName(url);
		flowTag.setImageWidth(intent.getIntExtra("width", Integer.parseInt(first.getThumbwidth())));
		flowTag.setImageHeight(intent.getIntExtra("height", Integer.parseInt(first.getThumbheight())));
		flowTag.setName(filename);
		// The row is inserted before the download starts, so the entry exists even when the image
		// never arrives. The file is copied in the callback only if the cache holds it.
		db.kutuinsert(flowTag);
		final AsyncDownLoadImage download = new AsyncDownLoadImage();
		download.setAsynDownLoadImageResult(new AsyncDownLoadImage.AsynDownLoadImageListen() {
			@Override
			public void AsynDownloadImgResult(int status) {
				String image = ImageSdCache.getImageCacheFile(url);
				if (image != null) {
					XmlSdBackup.copCollectXmlFile(image, ImageSdCache.getFileNameFromUrl(url));
				}
			}
		});
		// No view is passed, so the task only fills the image cache that the callback then reads.
		download.execute(null, url);
		// The toast appears at once and does not wait for the copy.
		Util.displayToast(this, "收藏成功");
	}
}
