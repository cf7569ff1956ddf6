/*
 * Reads an article xml from the cache folder or the collect folder and builds its body as a column
 * of TextViews and ImageViews. The contentid and biaoshi extras decide the file name, while
 * infocontent decides the folder. A missing file or a failed parse closes the page with a toast.
 * Text blocks use the font size from SettingUtil, and images load asynchronously. collect writes
 * one row to the collect table and copies the xml, plus any cached share image, into the collect
 * folder.
 */
package com.norrilor.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrilor.data.Collect;
import com.norrilor.data.InfoContent;
import com.norrilor.data.InfosType;
import com.norrilor.db.DB;
import com.norrilor.net.AsyncDownLoadImage;
import com.norrilor.parser.InfoContentParser;
import com.norrilor.tools.ImageSdCache;
import com.norrilor.tools.Util;
import com.norrilor.tools.XmlSdBackup;
import com.norrilor.util.SettingUtil;
import com.tencent.weibo.beans.OAuth;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 文章内容页：显示已下载的文章 xml，可加入收藏。
 * contentid 在资讯（biaoshi "b"）为文章 id，在百科（"a"）和推送（"d"）为缓存的文件名；
 * infocontent 为 "collect" 时从收藏目录读取。
 */
public class NewsContent extends BaseActivity {
	// 看过的百科（文件名）与资讯（id），列表中显示为灰色
	public static Set<String> baikeids = new HashSet<String>();
	public static List<String> contentIds = new ArrayList<String>();
	// 分享到微博的内容
	public static String info;
	public static OAuth oauth;

	private InfoContent infoContent;
	private String biaoshi;
	private String fileName;
	private String filePath;

	public static String getInfo() {
		return info;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_content);
		String contentid = getIntent().getStringExtra("contentid");
		biaoshi = getIntent().getStringExtra("biaoshi");
		if ("a".equals(biaoshi) || "d".equals(biaoshi)) {
			// For "b" with id 123 the file is 123.xml. For "a" and "d" the extra already is the
			// file name.
			fileName = contentid;
		} else {
			fileName = contentid + ".xml";
		}
		// Only "a" and "b" are recorded as seen; push articles ("d") are not marked.
		if ("a".equals(biaoshi)) {
			baikeids.add(contentid);
		} else if ("b".equals(biaoshi)) {
			contentIds.add(contentid);
		}
		if ("collect".equals(getIntent().getStringExtra("infocontent"))) {
			// The file name is the same in both folders, so a collected article opens through the
			// same path as a cached one.
			filePath = XmlSdBackup.getCollectFile(fileName);
		} else {
			filePath = XmlSdBackup.getCacheXmlFile(fileName);
		}
		if (filePath == null) {
			Util.displayToast(this, getString(R.string.connect_no_response));
			finish();
			return;
		}
		// A parse exception leaves infoContent null, and the next check handles that case.
		try {
			InputStream is = new FileInputStream(filePath);
			infoContent = InfoContentParser.XMLParser(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (infoContent == null) {
			Util.displayToast(this, getString(R.string.connect_no_response));
			finish();
			return;
		}
		// info is static, so it holds the title of the last article opened here and is read
		// through getInfo.
		info = infoContent.getTitle();
		((TextView) findViewById(R.id.content_title)).setText(infoContent.getTitle());
		((TextView) findViewById(R.id.content_time1)).setText(infoContent.getDataTime());
		((TextView) findViewById(R.id.content_source)).setText(infoContent.getSource());
		LinearLayout contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		int fontSize = SettingUtil.getFontSize(this);
		if (infoContent.getInfosTypesList() != null) {
			for (InfosType infostype : infoContent.getInfosTypesList()) {
				if ("text".equals(infostype.getType())) {
					TextView textView = new TextView(this);
					textView.setText(infostype.getText());
					textView.setPadding(0, 10, 0, 10);
					textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
					textView.setTextColor(Color.BLACK);
					contentLayout.addView(textView);
				} else if ("image".equals(infostype.getType())) {
					ImageView imageView = new ImageView(this);
					// The view is added before its bitmap arrives; the loader fills it in later.
					new AsyncDownLoadImage().execute(imageView, infostype.getImage().getUrl());
					imageView.setPadding(20, 10, 20, 10);
					contentLayout.addView(imageView);
				}
			}
		}
		findViewById(R.id.save_text).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				collect();
			}
		});
	}

	/**
	 * 加入收藏：collect 表加一行，文章 xml（和已缓存的分享图片）复制到收藏目录
	 */
	private void collect() {
		DB db = DB.getInstance(this);
		// Duplicates are detected by article id, whatever folder the article was opened from.
		if (db.check(infoContent.getId())) {
			Util.displayToast(this, "已收藏");
			return;
		}
		Collect collect = new Collect();
		collect.setCategory_id(infoContent.getCatId());
		collect.setContent_id(infoContent.getId());
		collect.setTitle(infoContent.getTitle());
		// The summary is the first text block, or empty when the article has none.
		String text = "";
		if (infoContent.getInfosTypesList() != null) {
			for (InfosType infostype : infoContent.getInfosTypesList()) {
				if ("text".equals(infostype.getType())) {
					text = infostype.getText();
					break;
				}
			}
		}
		collect.setInfo(text);
		// Without a save image the url is empty. The image copy below then runs only if the cache
		// lookup still returns a path.
		String imgUrl = infoContent.getSaveimage() == null ? "" : infoContent.getSaveimage().getUrl();
		collect.setImg_url(imgUrl);
		collect.setShibie(biaoshi);
		db.insert(collect);
		// The xml is copied under the same fileName, which is the name onCreate looks up in the
		// collect folder.
		XmlSdBackup.copCollectXmlFile(filePath, fileName);
		String image = ImageSdCache.getImageCacheFile(imgUrl);
		if (image != null) {
			XmlSdBackup.copCollectXmlFile(image, ImageSdCache.getFileNameFromUrl(imgUrl));
		}
		Util.displayToast(this, "收藏成功");
	}
}
