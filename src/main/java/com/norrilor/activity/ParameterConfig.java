/*
 * Opens a full-screen page that draws a car's parameter table with BaoBiao and overlays a close
 * image in the top-right corner. The launching intent supplies the title and a CarParameter, whose
 * values are passed with seventeen fixed labels. The close image posts CLOSE to the handler, which
 * finishes the activity.
 */
package com.norrilor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norrilor.config.C_SYSTEM_SETTING;
import com.norrilor.data.CarParameter;
import com.norrilor.view.BaoBiao;
import com.umeng.analytics.MobclickAgent;

public class ParameterConfig extends BaseActivity {

	private int screenW;
	private static final int CLOSE = 1111;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, otherwise Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The intent must carry extras with "title" and "params"; without extras, getExtras
		// returns null and the next line throws.
		Bundle bundle = getIntent().getExtras();
		String title = bundle.getString("title");
		Log.i("appdbg","title : "+title);
		CarParameter parameter =(CarParameter) bundle.get("params");
		String attrs[] = new String[]{
				"\u4ef7\u683c\uff08\u4e07\uff09",
				"\u6cb9\u8017 L/100km",
				"\u6cb9\u7bb1\u5bb9\u79ef L",
				"\u6574\u5907\u8d28\u91cf kg",
				"\u6700\u5927\u529f\u7387/\u626d\u8dddKW/Nm",
				"\u53d8\u901f\u5668",
				"\u6700\u9ad8\u8f66\u901f Km/h",
				"\u6c14\u56ca",
				"ESP\u7535\u5b50\u7a33\u5b9a\u7a0b\u5e8f",
				"\u5927\u706f\u7279\u5f81",
				"\u5bfc\u822a",
				"\u5929\u7a97",
				"\u591a\u529f\u80fd\u65b9\u5411\u76d8",
				"\u5012\u8f66\u96f7\u8fbe/\u53ef\u89c6",
				"\u5ea7\u6905\u7279\u5f81",
				"\u65e0\u94a5\u5319\u542f\u52a8",
				"\u7a7a\u8c03\u7279\u6027"
		};
		String params[] = parameter.getParams();
		// SCREENWIDTH must hold digits, or parseInt throws NumberFormatException.
		screenW = Integer.parseInt(C_SYSTEM_SETTING.SCREENWIDTH);
		Log.i("appdbg","params : "+params.length);
		setContentView(R.layout.parameter_config);
		FrameLayout mainFram = (FrameLayout) findViewById(R.id.fl_main);
		BaoBiao biao = new BaoBiao(this, title, attrs, params);
		FrameLayout.LayoutParams baobparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,FrameLayout.LayoutParams.FILL_PARENT);
		// Only a width of exactly 720 gets the fixed 720x1184 size; every other width fills the
		// parent.
		if (screenW ==720 ){
			baobparams = new FrameLayout.LayoutParams(720,1184);
		}
		mainFram.addView(biao, baobparams);
		
		
		// Added after the table, so the FrameLayout draws it on top, 4 pixels in from the top and
		// right edges.
		ImageView funkView = new ImageView(this);
funkView.setImageResource(R.drawable.funk);
		FrameLayout.LayoutParams funkParams =	new  FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
		funkParams.topMargin = 4;
		funkParams.rightMargin = 4;
		funkParams.gravity = Gravity.RIGHT|Gravity.TOP;
		mainFram.addView(funkView, funkParams);
		
		funkView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				handler.sendEmptyMessage(CLOSE);
			}
		});
	}




	/**
	 * Initialised as a field, so it exists before onCreate sets up the click listener that posts
	 * to it.
	 */
	private Handler handler = new Handler()

	{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CLOSE:
				finish();
				break;
			}
		};
	};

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
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

}
