/*
 * Lets a user check a media account name before registering. The name is sent to a check endpoint
 * through AsyncDownLoadXml, with the result saved under the MEITI_CHACHONG key. getResultDate
 * reads that saved file back and parses it into registerResult and result. A "0" result shows the
 * server's message. Otherwise the flow continues either to LoadPhoto or to a browser registration
 * page, depending on the picture attribute.
 */
package com.norrilor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norrilor.config.C_SYSTEM_SETTING;
import com.norrilor.data.RegisterNameData;
import com.norrilor.data.Result;
import com.norrilor.net.AsyncDownLoadXml;
import com.norrilor.parser.RegisterNameParser;
import com.norrilor.tools.NetUtil;
import com.norrilor.tools.URLEncodeUtils;
import com.norrilor.tools.Util;
import com.norrilor.tools.XmlSdBackup;
import com.umeng.analytics.MobclickAgent;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class RegisterName extends BaseActivity{
	TextView chongcha_btn;
	TextView no_btn;
	TextView yes_btn;
	TextView back_btn;
	String notice;
	RegisterNameData registerResult;
	Result result;
	EditText edit_name;
	String site_id;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_name);
		// Both extras are required; getExtras() must not be null, so callers must pass "notice"
		// and "siteid".
		notice =  getIntent().getExtras().getString("notice");
		site_id = getIntent().getExtras().getString("siteid");
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("媒体注册");
	
		TextView noticeView = (TextView) findViewById(R.id.notice_text);
		noticeView.setText(notice);
		chongcha_btn = (TextView) findViewById(R.id.tongyi_text);
		no_btn = (TextView) findViewById(R.id.back_text);
		chongcha_btn.setText("查重");
		no_btn.setText("取消");
		edit_name = (EditText) findViewById(R.id.name_edit);
		chongcha_btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
	
				final String nameString = edit_name.getText().toString();
				// An empty name shows a dialog and makes no request.
				if (nameString != null && !nameString.equalsIgnoreCase("")) 
				{
					AsyncDownLoadXml chongcha_xml = new AsyncDownLoadXml();
					// Shows a waiting indicator tied to this download; the listener removes it
					// first whatever the status.
					NetUtil.CreatNetWaiting(RegisterName.this,chongcha_xml);
					chongcha_xml
							.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen()
							{

								@Override
								public void AsynDownloadResult(int netStatus)
								{
									NetUtil.destroyNetWaiting();
									if (netStatus == 200) 
									{

										// Must run before result and registerResult are read,
										// since it fills both from the saved file.
										getResultDate();
										// "0" means the check did not pass, and the server's
										// content is shown as the reason.
										if (result.getResult()
												.equalsIgnoreCase("0"))
										{// 是否重复
											Util.showDialog(
													RegisterName.this,
													result.getContent());
										} else 
										{
				
											// Picture attribute "1" continues to the in-app photo
											// step with the name and site id. Any other value
											// opens the registration page in a browser.
											if (registerResult.getPicAttr().equalsIgnoreCase("1")) 
											{
												Intent intent = new Intent();
												intent.setClass(RegisterName.this, LoadPhoto.class);
												intent.putExtra("name", nameString);
												intent.putExtra("siteid", site_id);
												startActivity(intent);
											} 
											else 
											{
												Uri uri = Uri
														.parse("http://portal.example/index.php?m=wap&c=wapindex&a=mediaregister&siteid="+site_id
																+ "&username="
																+ nameString);
												// An ACTION_VIEW failure, such as no browser
												// installed, is swallowed and the screen stays as it
												// is.
												try
												{
													Intent it = new Intent(
															Intent.ACTION_VIEW,
															uri);
													startActivity(it);
												} catch (Exception e)
												{
													
												}
												
											}
										}
									} else 
									{
										Util.showNetErrDialog(RegisterName.this);
									}

								}
							});
					// The second argument is the storage key that getResultDate reads back, so the
					// two must match.
					chongcha_xml
							.execute("http://api-test.example/api/mediausernamecheck.php?username="
									+ URLEncodeUtils.encodeURL(nameString)
									+"&siteid="+site_id
									,C_SYSTEM_SETTING.MEITI_CHACHONG);

				}else {
					Util.showDialog(RegisterName.this, "内容不能为空！");
				}
			}
		});
		no_btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

	}

	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**
	 * Reads the file saved under the MEITI_CHACHONG key and parses it. If the file is missing or
	 * reading fails, both fields keep their previous values, which are null on the first check.
	 */
	private void getResultDate()
	{
		String filePathString = XmlSdBackup
				.getBackUpFile(C_SYSTEM_SETTING.MEITI_CHACHONG);
		if (filePathString != null)
		{
			try
			{
				InputStream is = new FileInputStream(filePathString);

				registerResult = RegisterNameParser.XMLParser(is);
				result = registerResult.getResultContent();

			} catch (IOException e)
			{
				e.printStackTrace();
				Log.v("renwy", "error=" + e.toString());
			}
		}
	}
}
