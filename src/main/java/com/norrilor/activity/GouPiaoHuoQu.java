/*
 * Shows the lookup content entries from the backed-up ticket configuration, followed by a name and
 * phone form. The verify button requires both fields to be non-empty and the network to be
 * available. It then shows a progress dialog and runs AsyncGouPiaoYanZhen, which posts the two
 * fields to the server and parses the XML reply into chaChongData, setting netStatus to 200 only
 * on HTTP OK. onPostExecute reads those two fields back. A reply type of "0" shows the server
 * message in a dialog that closes this screen. Any other type with a non-empty value saves the
 * value as the pay result, opens GouPiaoDispErWeiMa, and finishes this screen and GouPiaoNotice.
 */
package com.norrilor.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrilor.config.C_HTTP_SETTING;
import com.norrilor.config.C_SYSTEM_SETTING;
import com.norrilor.data.DingPiaoPeiZhi;
import com.norrilor.data.GouPiaoChaChongData;
import com.norrilor.data.InfosType;
import com.norrilor.net.AsyncDownLoadImage;
import com.norrilor.parser.DingPiaoPeiZhiParser;
import com.norrilor.parser.GouPiaoChaChongParser;
import com.norrilor.tools.NetUtil;
import com.norrilor.util.SettingUtil;
import com.norrilor.tools.Util;
import com.norrilor.tools.XmlSdBackup;
import com.umeng.analytics.MobclickAgent;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;

public class GouPiaoHuoQu extends BaseActivity {
	LinearLayout contentLayout;
	ArrayList<InfosType> contents;
	DingPiaoPeiZhi peiZhiData;
	com.norrilor.data.Result result;
	
	TextView yanZhenBtn;
	EditText edit_name;
	EditText edit_tel;
	
	/**
	 * Written by the background task and read in onPostExecute. The reply stays null and netStatus
	 * stays 0 until a request gets HTTP 200.
	 */
	GouPiaoChaChongData chaChongData = null;
	int netStatus = 0;
	ProgressDialog progressDialog;
	/**
	 * Both limits are 8000 ms: one for opening the connection and one for waiting on socket data.
	 */
	final int CONNECTION_TIMEOUT = 8 * 1000;
	final int DATA_TIMEOUT = 8 * 1000;
	
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				return;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goupiao_huoqu);
		
		// Uses getFindKeyContents, the list meant for this lookup screen, unlike the key and main
		// content lists the other ticket screens use.
		getGouPiaoShenQingData();
		
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("车展门票");

		contentLayout = (LinearLayout) findViewById(R.id.content_layout);

		if(contents != null) {
			for(InfosType infostype : contents) {
				String type= infostype.getType();
				if(type.equals("text")) {
					TextView textView = new TextView(GouPiaoHuoQu.this);
					textView.setText(infostype.getText());
					textView.setPadding(0, 10, 0, 10);
					textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
					textView.setTextColor(Color.BLACK);
					contentLayout.addView(textView);
				} else if(type.equals("image")) {
					ImageView imageView = new ImageView(GouPiaoHuoQu.this);
					AsyncDownLoadImage asyncImage = new AsyncDownLoadImage();
					asyncImage.execute(imageView,infostype.getImage().getUrl());
					imageView.setPadding(20, 10, 20, 10);
					contentLayout.addView(imageView);
				}
			}
		}
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		final View bottom = inflater.inflate(R.layout.goupiao_huoqu_disp,null);
		contentLayout.addView(bottom);
		
		// These lookups go through the activity and work only because bottom was already added to
		// contentLayout.
		edit_name = (EditText)findViewById(R.id.name_edit);
		edit_tel = (EditText)findViewById(R.id.tel_edit);
		
		TextView yanzhen = (TextView)bottom.findViewById(R.id.yanzheng_text);
		yanzhen.getPaint().setFakeBoldText(true);
		yanzhen.setText("验证");
		
		yanzhen.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				yanZhenBtnProcess();
				
			}
		});
	}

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

	/**
	 * Checks run in order: name, then phone, then connectivity. Each failed check shows a dialog
	 * and stops. The progress dialog is shown before the task starts, because onPostExecute
	 * dismisses it unconditionally.
	 */
	private void yanZhenBtnProcess() {
		String nameString = edit_name.getText().toString();
		String telString = edit_tel.getText().toString();
		if (nameString == null || nameString.equalsIgnoreCase("")) {
			Util.showDialog(GouPiaoHuoQu.this, "内容不能为空！");
			return;
		}

		if (telString == null || telString.equalsIgnoreCase("")) {
			Util.showDialog(GouPiaoHuoQu.this, "内容不能为空！");
			return;
		}

		boolean netSuccess = NetUtil.isNetOK(GouPiaoHuoQu.this);
		if (netSuccess) {
			progressDialog = ProgressDialog.show(GouPiaoHuoQu.this,null, "上传数据中，请稍后...",true);

			AsyncGouPiaoYanZhen asyncGouPiaoYanZhen = new AsyncGouPiaoYanZhen();
			asyncGouPiaoYanZhen.execute();
		} else {
			Util.showNetErrDialog(GouPiaoHuoQu.this);
		}
	}

	private void getGouPiaoShenQingData() {
		String filePathString = XmlSdBackup.getBackUpFile(C_SYSTEM_SETTING.DINGPIAO_PEIZHI);
		if (filePathString != null) {
			try {
				InputStream is = new FileInputStream(filePathString);
				peiZhiData = DingPiaoPeiZhiParser.XMLParser(is);
				
				contents = peiZhiData.getFindKeyContents();
				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Unlike Util.showDialog, confirming this dialog also finishes the activity; it is used only
	 * for the server's type "0" reply.
	 */
	public void showDialog(String mess) {
		new AlertDialog.Builder(GouPiaoHuoQu.this).setTitle("提示").setMessage(mess).setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,	int which) {
								dialog.dismiss();
								GouPiaoHuoQu.this.finish();
							}
						}).show();
	}
	
	class AsyncGouPiaoYanZhen extends AsyncTask<Object, Integer, String> {
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			
			// Any failure, whether a non-OK status or an exception in the background, leaves
			// netStatus at its earlier value and shows the network dialog instead.
			if(netStatus == 200) {
				String type = chaChongData.getType();
				String value = chaChongData.getValue();
				String message = chaChongData.getMessage();
				
				Log.v("goupiao","type="+type);
				Log.v("goupiao","value="+value);
				Log.v("goupiao","message="+message);
				
				// Type "0" means the server rejected the lookup, and its message is shown; any
				// other type is treated as success.
				if(type.equals("0")) {
					showDialog(message);
				} else {
					// An empty value does nothing further: the progress dialog is already
					// dismissed and the form stays open.
					if(!value.equalsIgnoreCase("")) {
						// The value is stored through SettingUtil with a true flag before the QR
						// screen starts.
						SettingUtil.savePayResult(GouPiaoHuoQu.this, true, value);
						Intent intent = new Intent(GouPiaoHuoQu.this,GouPiaoDispErWeiMa.class);
						GouPiaoHuoQu.this.startActivity(intent);
						// Finishing this screen and GouPiaoNotice removes both from the back
						// stack, so back from the QR screen skips them.
						GouPiaoHuoQu.this.finish();
						if(GouPiaoNotice.activity != null) {
							GouPiaoNotice.activity.finish();
						}
					}
				}
				
			} else {
				Util.showDialog(GouPiaoHuoQu.this, "你的网络不太给力！请检查网络链接！");
			}
		}

		@Override
		protected String doInBackground(Object... params) {
			String nameString = edit_name.getText().toString();
			String telString = edit_tel.getText().toString();
			
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost("https://test.tickets.example/index.php?m=pay&c=pay&a=search");
			
			// 设置网络连接时间
			HttpConnectionParams.setConnectionTimeout(httpPost.getParams(),CONNECTION_TIMEOUT);
			// 设置网络数据传输时间
			HttpConnectionParams.setSoTimeout(httpPost.getParams(), DATA_TIMEOUT);
			// 设置HttpHeader
			C_HTTP_SETTING.setHttpHeader(httpPost);
			
			List<NameValuePair> postData = new ArrayList<NameValuePair>();
			postData.add(new BasicNameValuePair("name", nameString));
			postData.add(new BasicNameValuePair("tel", telString));
			
			try {
				// UTF-8 form encoding keeps non-ASCII names and phone text intact in the POST
				// body.
				UrlEncodedFormEntity p_entity = new UrlEncodedFormEntity(postData, HTTP.UTF_8);

				httpPost.setEntity(p_entity);
				HttpResponse response = httpClient.execute(httpPost);

				int feedback = response.getStatusLine().getStatusCode();
				if (feedback == HttpStatus.SC_OK) {
					InputStream inputStream = response.getEntity().getContent();
					
					// The reply is parsed before netStatus is set, so if parsing throws, the catch
					// leaves netStatus unchanged.
					chaChongData = GouPiaoChaChongParser.XMLParser(inputStream);
					netStatus = 200;
					
					inputStream.close();
				}
			} catch (Exception ex) {
			}

			return null;
		}
		
	}
}
