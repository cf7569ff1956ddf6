/*
 * Entry screen of the survey. The start button opens the Survey screen and closes this one, and
 * the close button just closes it. The back key asks for confirmation first, and only a confirmed
 * exit clears the stored answers.
 */
package com.norrilor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.norrilor.questionnaire.Questionnaire;

public class SurveyMainActivity extends Activity implements View.OnClickListener{
	
	
	private ImageView iv_start;	//开始按钮
	private ImageView iv_close;	//结束
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.survey_main);
		initWidget();
	}
	
	
	
	
	//初始化相关控件
	private void initWidget(){
		iv_start = (ImageView) findViewById(R.id.iv_start);
		iv_close = (ImageView) findViewById(R.id.iv_close);
		iv_start.setOnClickListener(this);
		iv_close.setOnClickListener(this);
	}
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//点击开始
		case R.id.iv_start:
			Intent it = new Intent();
			it.setClass(this, Survey.class);
			SurveyMainActivity.this.startActivity(it);
			// Finishing removes this screen from the back stack, so pressing back in the survey
			// does not return here.
			finish();
			break;
		//点击关闭
		case R.id.iv_close:
			finish();
		break;
		}
		
	}

	
	  @Override
	  public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back is taken over here, and returning true stops the default close, so this screen only
	    // closes through the dialog's confirm button.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	      new AlertDialog.Builder(this)
              .setMessage("确定退出调查？")
              .setTitle("提示")
	    		  .setPositiveButton("确认", new DialogInterface.OnClickListener(){
	  				public void onClick(DialogInterface dialog, int whichButton) {
	  					dialog.dismiss();
//	  				    刪除已填的答案
	  				    Questionnaire.clear();
	  				    finish();
	  				}
	  			})
	  			.setNegativeButton("取消", new DialogInterface.OnClickListener() {
	  				@Override
	  				public void onClick(DialogInterface dialog, int which) {
	  					// Cancel only closes the dialog, so the answers and the screen both stay.
	  					dialog.dismiss();
	  				}
	  			}).create().show();
	      return true;
	    } else {
	      // Other keys keep their normal handling.
	      return super.onKeyDown(keyCode, event);
	    }
	  }




}
