/*
 * Ends any subclass instance that is restored from saved state, or created or resumed once the
 * static SYSTEM_RECYCLE flag is set.
 */
package com.norrilor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.norrilor.config.C_SYSTEM_SETTING;

public class BaseActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null || C_SYSTEM_SETTING.SYSTEM_RECYCLE) {
			Log.v("aaaa",
					"@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
			// Setting the shared flag also makes every other running BaseActivity finish at its
			// next onResume; nothing here clears it.
			C_SYSTEM_SETTING.SYSTEM_RECYCLE = true;
			this.finish();
			return;
			
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (C_SYSTEM_SETTING.SYSTEM_RECYCLE) {
			this.finish();
			return;
			
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
