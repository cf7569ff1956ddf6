/*
 * About screen that reuses the server_notice layout: it sets up a toolbar titled about with white
 * text and a back icon that finishes the activity, then writes the app name, the text " V" and the
 * version name into the notice view.
 */
package com.norrilor.modules.setting.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.norrilor.activity.R;
import com.norrilor.config.PlatformInfo;
import com.norrilor.core.page.NewClientBasePageAdapter;

//关于：应用名和版本号
public class AboutActivity extends NewClientBasePageAdapter {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain toolbar_privacy and notice; if either is missing, the lookup
        // returns null and the calls below throw.
        setContentView(R.layout.server_notice);
        Toolbar toolbar = (Toolbar) getView(R.id.toolbar_privacy);
        toolbar.setTitle(R.string.about);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.notice)).setText(getString(R.string.app_name) + " V" + PlatformInfo.getSoftVersionName());
    }
}
