package com.norrilor.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norrilor.view.PageControlView;
import com.norrilor.view.ScrollViewGroup;
import com.umeng.analytics.MobclickAgent;

public class GuideActivity extends BaseActivity {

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

	}
	
	private void initWidgetAndData(){
		getData();
		
    	//左右滚动图片
        sv_main = (ScrollViewGroup) this.findViewById(R.id.sv_main);
        //小点
        pcv_doto = (PageControlView) this.findViewById(R.id.pcv_doto);
        
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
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
				
			}
        });
    
	}

	private void getData(){
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				return super.onKeyDown(keyCode, event);
			default:
			return super.onKeyDown(keyCode, event);
		}
	}
	
}
