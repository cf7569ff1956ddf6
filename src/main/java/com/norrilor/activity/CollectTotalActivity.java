/*
 * Hosts the three collect screens as tabs and switches them from a bottom radio group while
 * sliding an indicator image under the chosen button. It requires a "biaoshi" extra, and the value
 * "a" opens the second tab, CollectKutuActivity.
 */
package com.norrilor.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.norrilor.tools.MoveBg;

public class CollectTotalActivity extends TabActivity {

    TabHost tabHost;
    LinearLayout lain;
    TabHost.TabSpec tabSpec;
    RadioGroup radioGroup;
    ImageView img;
    /**
     * Current x offset of the indicator; each move animates from it, then stores the new target.
     */
    int startLeft;
    private Resources res = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collect_total);
        tabHost = getTabHost();
        res = getResources();

        tabHost.addTab(tabHost.newTabSpec("picture").setIndicator("Picture")
                .setContent(new Intent(this, CollectActivity.class)));

        tabHost.addTab(tabHost.newTabSpec("follow").setIndicator("Follow")
                .setContent(new Intent(this, CollectKutuActivity.class)));
        tabHost.addTab(tabHost.newTabSpec("vote").setIndicator("Vote")
                .setContent(new Intent(this, CollectZiliaoActivity.class)));

        radioGroup = (RadioGroup) findViewById(R.id.newgroup);
        radioGroup.setOnCheckedChangeListener(checkedChangeListener);

        img = (ImageView) findViewById(R.id.bottoms);

        // Checking the radio button also fires the listener, which slides the indicator to the
        // second position.
        if (((String) getIntent().getExtras().get("biaoshi")).equals("a")) {

            tabHost.setCurrentTab(1);
            radioGroup.check(R.id.new_follow);
        }

    }

    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            // The offset step comes from a resource; with a step of 160, "follow" moves to 160 and
            // "vote" to 320.
            int width = res.getInteger(R.integer.kutu_tab_move_by);

            switch (checkedId) {
            case R.id.new_pic:
                tabHost.setCurrentTabByTag("picture");
                MoveBg.moveFrontBg(img, startLeft, 0, 0, 0);
                startLeft = 0;
                break;

            case R.id.new_follow:
                tabHost.setCurrentTabByTag("follow");
                MoveBg.moveFrontBg(img, startLeft, width * 1, 0, 0);
                startLeft = width;
                break;

            case R.id.new_vote:
                tabHost.setCurrentTabByTag("vote");
                MoveBg.moveFrontBg(img, startLeft, width * 2, 0, 0);
                startLeft = width * 2;
                break;

            default:
                break;
            }
        }
    };
}
