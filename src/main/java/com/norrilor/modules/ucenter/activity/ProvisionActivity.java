/*
 * Shows the registration notice text, read at creation from the notice.json asset and parsed with
 * Gson into Notice, under a toolbar whose back arrow closes the screen.
 */
package com.norrilor.modules.ucenter.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.norrilor.activity.R;
import com.norrilor.core.page.NewClientBasePageAdapter;
import com.norrilor.modules.ucenter.model.Notice;
import com.norrilor.util.LogUtil;
import com.norrilor.util.StringUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;

public class ProvisionActivity extends NewClientBasePageAdapter {

	//导航栏
	private Toolbar toolbar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.server_notice);

		toolbar = (Toolbar) getView(R.id.toolbar_privacy);
		setToolBar();
		TextView notice = (TextView) findViewById(R.id.notice);
		// The asset is read and parsed synchronously inside onCreate, so the waiting dialog opens
		// and closes within this one call.
		try {
			showWaitingDialog();
			InputStream inputStream = ProvisionActivity.this
					.getAssets().open("notice.json");
			String noticeJson = StringUtil.convertStreamToString(inputStream);
			LogUtil.info(ProvisionActivity.class, "notice:" + noticeJson);
			Gson gson = new Gson();

			Notice registerNotice = gson.fromJson(noticeJson, Notice.class);
			LogUtil.info(ProvisionActivity.class,
					"registerNotice" + registerNotice.toString());
            closeWaitingDialog(null);

			// An IOException from opening or reading the asset is only printed, and this text is
			// then never set.
			notice.setText(registerNotice.getRegistNotice());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	//设置导航栏
	private void setToolBar(){
		toolbar.setTitle(R.string.notice_title);
		toolbar.setTitleTextColor(getResources().getColor(R.color.white));
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.back);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
