/*
 * Collects the user's name and phone number and submits them, together with the device ID, through
 * an asynchronous submit task. A waiting dialog is shown while it runs, and the task's result
 * callback closes that dialog. On success the stored questionnaire answers are cleared, a
 * thank-you message replaces the form, and the input fields are hidden.
 */
package com.norrilor.activity;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrilor.net.AsyncDownLoadXml.AsynDownLoadListen;
import com.norrilor.net.AsyncQuestionSubmit;
import com.norrilor.questionnaire.Questionnaire;
import com.norrilor.tools.NetUtil;
import com.norrilor.tools.Util;

/**
 * @Description: 需要获取的一些用户个人信息
 */
public class SurveyInfo extends BaseActivity {

	/**
	 * Held so the click listener can give this activity to the waiting-dialog helper.
	 */
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;
		setContentView(R.layout.surveyinfo);

		final EditText user = (EditText) findViewById(R.id.name);
		final EditText mobile = (EditText) findViewById(R.id.phoneNUM);

		final TextView textname = (TextView) findViewById(R.id.textname);
		final TextView textphone = (TextView) findViewById(R.id.textphone);

		final ImageView submitbutton = (ImageView) findViewById(R.id.submitbutton);
		final TextView info = (TextView) findViewById(R.id.info);
		
		submitbutton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A new submit object is built on every press, so each attempt runs its own
				// request.
				AsyncQuestionSubmit submit = new AsyncQuestionSubmit();
				
				TelephonyManager telephonyManager = (TelephonyManager) SurveyInfo.this
						.getSystemService(Context.TELEPHONY_SERVICE);

				// The device ID comes from the telephony service and is sent along with the name
				// and phone.
				submit.imei = telephonyManager.getDeviceId();
				Log.i("survey_dev","imei:"+submit.imei);
				// 提交时读取用户输入的内容
				submit.user = user.getText().toString();
				// Both fields are read when the button is pressed, so each attempt sends the
				// current text, which may be empty.
				submit.mobile = mobile.getText().toString();

				// 执行异步下载网络
				submit.execute("");

				// 创建等待对话框
				NetUtil.CreateNetWaiting(SurveyInfo.this.context);

				// Only a 200 clears the stored answers and hides the name and phone inputs. A failure
				// shows the network error and keeps them for another try.
				submit.setAsynDownLoadResult(new AsynDownLoadListen() {
					@Override
					public void AsynDownloadResult(int result) {
						// 结束等待
						NetUtil.DestroyNetWaiting();
						// Any status other than 200, including other 2xx codes, is handled as a
						// failure.
						if (result != 200) {
							Util.showNetErrDialog(SurveyInfo.this);
							return;
						}

						Questionnaire.clear();

						info.setText("信息已提交，感谢您的参与");
						textname.setVisibility(View.GONE);
						textphone.setVisibility(View.GONE);
						
						user.setVisibility(View.GONE);
						mobile.setVisibility(View.GONE);
					}
				});
			}
		});
	}

}
