/*
 * Shows the ticket purchase form, built from a locally stored booking configuration, then runs a
 * two-step purchase against the server. onCreate parses the backed-up configuration into content
 * blocks and ticket types, renders the text and image blocks, and fills the type spinner in ticket
 * order so that the selected position indexes tickets. Pressing buy validates the fields, detaches
 * the button listener and starts AsyncGouPiaoChaChong. If the duplicate check passes, it chains
 * AsyncGouPiao, whose order string is handed to UPPayAssist.startPay. Every failure path
 * reattaches the listener, and onResume both reattaches it and redirects to GouPiaoDispErWeiMa
 * once a pay result is stored.
 */
package com.norrilor.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.norrilor.config.C_HTTP_SETTING;
import com.norrilor.config.C_SYSTEM_SETTING;
import com.norrilor.data.DingPiaoPeiZhi;
import com.norrilor.data.GouPiaoChaChongData;
import com.norrilor.data.InfosType;
import com.norrilor.data.Ticket;
import com.norrilor.net.AsyncDownLoadImage;
import com.norrilor.parser.DingPiaoPeiZhiParser;
import com.norrilor.parser.GouPiaoChaChongParser;
import com.norrilor.recerver.PayResultReceiver;
import com.norrilor.tools.NetUtil;
import com.norrilor.util.SettingUtil;
import com.norrilor.tools.Util;
import com.norrilor.tools.XmlSdBackup;
import com.umeng.analytics.MobclickAgent;
import com.unionpay.UPPayAssist.UPPayAssist;
import com.unionpay.utils.UPPayUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;

/**
 * 购票申请界面
 */

public class GouPiaoShenQing extends BaseActivity {
	/**
	 * Points at the live instance from onCreate until onDestroy, and is null otherwise.
	 */
	public static GouPiaoShenQing activity = null;
	
	/**
	 * Filled by AsyncGouPiao from the text between the paykey tags of the order response; it is
	 * static, so it is held beyond the task and this activity.
	 */
	public static String  payKey = null;
	
	LinearLayout contentLayout;
	EditText edit_name;
	EditText edit_tel;
	Spinner typeSpinner;
	/**
	 * Spinner position of the chosen ticket; list is filled in the same order as tickets, so this
	 * value is used directly as an index into tickets.
	 */
	int typeValue = 0;
	TextView gouMaiBtn;
	
	ArrayAdapter<String> adapter;
	List<String> list = new ArrayList<String>();
	
	ArrayList<InfosType> contents;
	ArrayList<Ticket> tickets;
	
	DingPiaoPeiZhi peiZhiData;
	
	/**
	 * Outcome of the duplicate check: 200 after a parsed 200 response, the HTTP code for any other
	 * response, and 0 when tickets is null.
	 */
	int netStatus = 0;
	
	/**
	 * Set only by a duplicate check that got a 200 response, and read in onPostExecute only when
	 * netStatus is 200.
	 */
	GouPiaoChaChongData chaChongData = null;
	
	/**
	 * Shown on submit and kept open across both tasks; each path that ends the flow dismisses it.
	 */
	ProgressDialog progressDialog;
	
	/**
	 * Text that precedes the paykey tag in the order response; null means the order request gave
	 * no usable result.
	 */
	String orderInfo = null;
	
	/**
	 * Static so that only one PayResultReceiver is registered across instances; it is cleared when
	 * one registers and set again in onDestroy.
	 */
	static boolean registerReceiver = true;
	
	PayResultReceiver receiver;
	
	/**
	 * Connect and socket-read timeouts in milliseconds, applied to both requests.
	 */
	final int CONNECTION_TIMEOUT = 8000;
	final int DATA_TIMEOUT = 8000;
	
	@Override
	protected void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
		
		// A stored pay result skips the form entirely. Otherwise the buy listener is attached
		// here, which also restores it after returning from the payment screen, a path on which
		// AsyncGouPiao leaves it detached.
		if(SettingUtil.getPayResult(this)){
			Intent i = new Intent();
			i.setClass(this, GouPiaoDispErWeiMa.class);
			this.startActivity(i);
			this.finish();
		} else {
			gouMaiBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					gouMaiBtnProcess();
				}
			});
		}
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.goupiao_shenqing);
		// Must run before the views are built because it fills contents and tickets; when the
		// backup file is absent both stay null, leaving no content blocks and an empty spinner.
		getGouPiaoShenQingData();
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("车展门票");
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		if(contents != null){
			for(InfosType infostype : contents){
				String type = infostype.getType();
				// Only "text" and "image" blocks are rendered; any other type is skipped.
				if(type.equals("text")){
					TextView textView = new TextView(this);
					textView.setText(infostype.getText());
					textView.setPadding(0, 10, 0, 10);
					textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
					textView.setTextColor(0xff000000);
					contentLayout.addView(textView);
				} else if(type.equals("image")){
					ImageView imageView = new ImageView(this);
					AsyncDownLoadImage asyncImage = new AsyncDownLoadImage();
					// The image is loaded asynchronously into a view that is added right away, so
					// the view stays empty until the download finishes.
					asyncImage.execute(imageView, infostype.getImage().getUrl());
					imageView.setPadding(20, 10, 20, 10);
					contentLayout.addView(imageView);
				}
			}
		}
		
		if(tickets != null){
			int size = tickets.size();
			for(int i = 0;i < size;i++){
				list.add(tickets.get(i).getTitle());
			}
		}
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(
	            Context.LAYOUT_INFLATER_SERVICE);
		// The form is appended after the content blocks, so it becomes part of the activity's
		// hierarchy and the findViewById calls below can find its spinner and fields.
		View bottom = inflater.inflate(R.layout.goupiao_shenqing_register, null);
		contentLayout.addView(bottom);
		typeSpinner = (Spinner) findViewById(R.id.spinner_type);
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list);
		// 为适配器设置下拉列表下拉时的菜单样式。
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 将适配器添加到下拉列表上
		typeSpinner.setAdapter(adapter);
		typeSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// arg2 is the selected position in list.
						typeValue = arg2;
					}

					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});
		
		edit_name = (EditText) findViewById(R.id.name_edit);
		edit_tel = (EditText) findViewById(R.id.tel_edit);
		gouMaiBtn = (TextView) bottom.findViewById(R.id.goumai_text);
		gouMaiBtn.getPaint().setFakeBoldText(true);
		gouMaiBtn.setText("购买");
		// An instance created while the flag is false gets no receiver of its own, so its receiver
		// field stays null.
		if(registerReceiver){
			IntentFilter intentFilter = new IntentFilter("com.unionpay.uppay.payResult");
			receiver = new PayResultReceiver();
			registerReceiver(receiver,intentFilter);
			registerReceiver = false;
		}
	}
	
	/*
	 * 购买的处理过程
	 */
	private void gouMaiBtnProcess(){
		String nameString = edit_name.getText().toString();
		String telString = edit_tel.getText().toString();
		// Both empty fields give the same message; nothing is sent until both hold text.
		if(nameString == null || nameString.equalsIgnoreCase("")){
			Util.showDialog(this, "内容不能为空！");
		}else if(telString == null || telString.equalsIgnoreCase("")){
			Util.showDialog(this, "内容不能为空！");
		}else{
			if(NetUtil.isNetOK(this)){
				// Detaching the listener blocks a second submission while the requests run; each
				// failure path in the tasks attaches it again.
				gouMaiBtn.setOnClickListener(null);
				progressDialog = ProgressDialog.show(
						this, null, "上传数据中，请稍后...", true);
				AsyncGouPiaoChaChong asyncGouPiaoChaChong = new AsyncGouPiaoChaChong();
				asyncGouPiaoChaChong.execute();
			}else{
				Util.showNetErrDialog(this);
			}
		}
	}
	
	/**
	 * Reads the booking configuration from the path XmlSdBackup returns. A null path or a missing
	 * file leaves peiZhiData, contents and tickets unchanged, which means null on first creation.
	 */
	private void getGouPiaoShenQingData(){
		String filePathString = XmlSdBackup.getBackUpFile(
				C_SYSTEM_SETTING.DINGPIAO_PEIZHI);
		if(filePathString != null){
			try {
				InputStream is = new FileInputStream(filePathString);
				peiZhiData = DingPiaoPeiZhiParser.XMLParser(is);
				contents = peiZhiData.getTicketContents();
				tickets = peiZhiData.getTickets();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 订票申请
	 *
	 */
	class AsyncGouPiao extends AsyncTask<Object, Integer, String>{

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Dismissed first whatever the outcome, which closes the dialog that the duplicate
			// check left open.
			progressDialog.dismiss();
			if(orderInfo != null){
				// The provider values come from GouPiaoNotice.peiZhiData, not from this activity's
				// own parsed configuration.
				String spid = GouPiaoNotice.peiZhiData.getSpid();
				String sysProvider = GouPiaoNotice.peiZhiData.getSysProvider();
				int mode = UPPayAssist.startPay(
						GouPiaoShenQing.this, spid, sysProvider, orderInfo);
				// A mode of -1 leads to a prompt whose confirm button calls
				// UPPayAssist.installUPPayPlugin; cancel only closes the dialog.
				if(mode == -1){
					DialogInterface.OnClickListener clickedOk = new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (dialog instanceof AlertDialog) {
								UPPayAssist
										.installUPPayPlugin(GouPiaoShenQing.this);
							}
						}
					};
					DialogInterface.OnClickListener clickedCancel = new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (dialog instanceof AlertDialog) {
							}
						}
					};
					String msg = "银联安全支付控件未被正确安装，检查并重新安装？";
					UPPayUtils.showAlertDlg(GouPiaoShenQing.this, null, msg, "确定",
							clickedOk, "取消", clickedCancel);
				}
			}else{
				// No order text arrived, either because of a non-200 status or an exception in
				// doInBackground, so the user is allowed to retry.
				Util.showNetErrDialog(GouPiaoShenQing.this);
				gouMaiBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						gouMaiBtnProcess();
					}
				});
			}
		}

		@Override
		protected String doInBackground(Object... params) {
			String nameString = edit_name.getText().toString();
			String telString = edit_tel.getText().toString();
			// Runs only after the duplicate check, which already returned early on null tickets,
			// so tickets is non-null here and typeValue is a spinner position within it.
			String typeString = tickets.get(typeValue).getId();
			DefaultHttpClient client = new DefaultHttpClient();
			// The request carries the same name, tel and ticket id fields as the duplicate check.
			HttpPost httpPost = new HttpPost("http://test.ticketsite.example/index.php?m=pay&c=pay&a=add");
			HttpConnectionParams.setConnectionTimeout(httpPost.getParams(),
					CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpPost.getParams(), DATA_TIMEOUT);
			C_HTTP_SETTING.setHttpHeader(httpPost);
			ArrayList<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
	        nameValuePairs.add(new BasicNameValuePair("name", nameString));
	        nameValuePairs.add(new BasicNameValuePair("tel", telString));
	        nameValuePairs.add(new BasicNameValuePair("type", typeString));
	        try {
	        	UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs, "utf-8");
	        	httpPost.setEntity(entity);
	        	HttpResponse re = client.execute(httpPost);
	        	int feedback = re.getStatusLine().getStatusCode();
	        	if(feedback == 200){
	        		InputStream is = re.getEntity().getContent();
	        		ByteArrayOutputStream baos = new ByteArrayOutputStream();
					int data=-1;
					while ((data =is.read())!= -1) {
						baos.write(data);
					}
					// The body is split on the paykey tag. For "ABC<paykey>K1</paykey>", markIndex
					// is 3 and orderInfo is "ABC"; payKey spans from 3+8=11 up to the closing tag
					// at 13, giving "K1". Without the tag, indexOf gives -1, substring throws, and
					// the catch leaves orderInfo and payKey as they were.
					String xmlInfo = baos.toString();
					String payKeyMark = "<paykey>";
					int markIndex = xmlInfo.indexOf(payKeyMark);
					int endIndex = xmlInfo.indexOf("</paykey");
					orderInfo = xmlInfo.substring(0, markIndex);
					payKey = xmlInfo.substring(markIndex + payKeyMark.length(), endIndex);
					
					Log.v("renwy", "orderInfo=" + orderInfo);
					
					is.close();
					baos.close();
	        	}else{
	        		// Clearing orderInfo on a non-200 status makes onPostExecute show the network
	        		// error.
	        		orderInfo = null;
	        	}
	        } catch (Exception e) {
	        }
			return null;
		}
	}
	
	/**
	 * 购票查重
	 *
	 */
	class AsyncGouPiaoChaChong extends AsyncTask<Object, Integer, String>{

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Any status other than 200, including 0 when tickets is null, goes to the network
			// error branch and re-enables the button.
			if(netStatus == 200){
				String type = chaChongData.getType();
				final String value = chaChongData.getValue();
				Log.v("renwy","value=" + value);
				Log.v("renwy","message=" + chaChongData.getMessage());
				//type=0表示通过查重，可以继续去购票，否则表示已经购过票了
				if(type.equals("0")){
					AsyncGouPiao gouPiao = new AsyncGouPiao();
					gouPiao.execute();
				}else{
					progressDialog.dismiss();
					// With a failed check, a non-empty value is treated as an existing purchase:
					// confirming stores it as the pay result and opens GouPiaoDispErWeiMa, which
					// onResume will also redirect to later. An empty value only re-enables the
					// button.
					if(!value.equalsIgnoreCase("")){
						AlertDialog.Builder builder = new AlertDialog.Builder(
								GouPiaoShenQing.this);
						builder.setMessage("您已经购买过了!");
						builder.setTitle("提示");
						builder.setCancelable(false);
						builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								SettingUtil.savePayResult(GouPiaoShenQing.this,true, value);
								Intent intent = new Intent(GouPiaoShenQing.this,GouPiaoDispErWeiMa.class);
								GouPiaoShenQing.this.startActivity(intent);
							}
						});
						builder.create().show();
					}else{
						gouMaiBtn.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								gouMaiBtnProcess();
							}
						});
					}
				}
			}else{
				Util.showNetErrDialog(GouPiaoShenQing.this);
				progressDialog.dismiss();
				gouMaiBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						gouMaiBtnProcess();
					}
				});
			}
		}

		@Override
		protected String doInBackground(Object... params) {
			String nameString = edit_name.getText().toString();
			String telString = edit_tel.getText().toString();
			// Without ticket types there is no id to send, so the task reports status 0 and skips
			// the request.
			if(tickets == null){
				netStatus = 0;
				return null;
			}
			String typeString = tickets.get(typeValue).getId();
			DefaultHttpClient client = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost("http://test.ticketsite.example/index.php?m=pay&c=pay&a=search");
			HttpConnectionParams.setConnectionTimeout(httpPost.getParams(),
					CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpPost.getParams(), DATA_TIMEOUT);
			C_HTTP_SETTING.setHttpHeader(httpPost);
			ArrayList<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
	        nameValuePairs.add(new BasicNameValuePair("name", nameString));
	        nameValuePairs.add(new BasicNameValuePair("tel", telString));
	        nameValuePairs.add(new BasicNameValuePair("type", typeString));
	        try {
	        	UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs, "utf-8");
	        	httpPost.setEntity(entity);
	        	HttpResponse re = client.execute(httpPost);
	        	int feedback = re.getStatusLine().getStatusCode();
	        	// Only a 200 response is parsed; an exception leaves netStatus and chaChongData as
	        	// an earlier run set them.
	        	if(feedback == 200){
	        		InputStream is = re.getEntity().getContent();
	        		chaChongData = GouPiaoChaChongParser.XMLParser(is);
	        		netStatus = 200;
					is.close();
	        	}else{
	        		netStatus = feedback;
	        	}
	        } catch (Exception e) {
	        }
			return null;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		activity = null;
		// Runs only after some instance has registered. It unregisters this instance's receiver if
		// it has one, and always re-arms registration for the next instance.
		if(!registerReceiver){
			if(receiver != null){
				unregisterReceiver(receiver);
			}
			registerReceiver = true;
		}
		super.onDestroy();
	}
	
	
}
