/*
 * Shows a horizontally scrolling guide of eight full-screen images with a page indicator, and
 * leaves for LoadingPage when the last image is tapped or Back is pressed. The images come from
 * drawables named guide1 to guide8, looked up by name. The indicator forwards page changes to the
 * scroll group, and the scroll group reports taps back through mainImageClick.
 */
package com.norrilor.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norrilor.view.PageControlView;
import com.norrilor.view.ScrollViewGroup;
import com.umeng.analytics.MobclickAgent;

public class GuideActivity extends BaseActivity implements ImageClickSingleTapUp {

	//左右滚动的切换图片
 	private ScrollViewGroup sv_main;
 	//小点
    private PageControlView pcv_doto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		initWidgetAndData();
		setupWidget();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
	}	
	
	@Override
	protected void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void setupWidget() {
		// Hands this activity, as an ImageClickSingleTapUp, to the scroll group, which is how tap
		// callbacks reach mainImageClick.
		sv_main.setActivity(this);
	}
	
	private void initWidgetAndData(){
		getData();
		
    	//左右滚动图片
        sv_main = (ScrollViewGroup) this.findViewById(R.id.sv_main);
        //小点
        pcv_doto = (PageControlView) this.findViewById(R.id.pcv_doto);
        
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
    	// i runs from 1 to 8, giving eight pages; getIdentifier returns 0 for a missing name,
    	// which makes getDrawable throw.
    	for (int i = 1;i < 9;i++)
    	{
    		ImageView iv = new ImageView(this);
    		iv.setScaleType(ImageView.ScaleType.FIT_XY);
    		String npath = "guide"+ i;
    		int nid = this.getResources().getIdentifier(npath, "drawable", "com.norrilor.activity");
    		Drawable nd = this.getResources().getDrawable(nid);
    		iv.setImageDrawable(nd);
			sv_main.addView(iv, lp);		
    	}        
        
        pcv_doto.bindScrollViewGroup(sv_main);
        pcv_doto.setOnPageChangeListener(new PageControlView.OnPageChangeListener(){
			@Override
			public void onPageChange(int currentIndex) {
				sv_main.setImageSingleTapUp(currentIndex);
			}
        });
    
	}

	//点击最后一页进入程序
	@Override
	public void mainImageClick(int index) {
		// With eight pages the last index is 8 - 1 = 7; taps on other pages do nothing.
		if (index == sv_main.getChildCount() - 1) {
			enterApp();
		}
	}

	//版本号已保存，回到启动页，由它进入展览列表或展会首页
	private void enterApp() {
		startActivity(new Intent(this, LoadingPage.class));
		finish();
	}

	private void getData(){
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Back leaves the guide the same way as finishing it, instead of closing the app.
				enterApp();
				return true;
			default:
			return super.onKeyDown(keyCode, event);
		}
	}
	
}
