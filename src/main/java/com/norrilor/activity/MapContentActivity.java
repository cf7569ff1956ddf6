/*
 * Shows one map place's details, passed in the launching intent's extras, and offers two actions:
 * calling its phone number and starting route planning. onCreate reads every extra once into
 * fields and fills the text views, and onClick later acts only on the stored phone or coordinates.
 * Calling goes through telDialog, which asks for confirmation before firing a call intent, while
 * navigation hands lat and lon to RoutePlan. onResume and onPause report the screen to the
 * analytics agent.
 */
package com.norrilor.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

public class MapContentActivity extends BaseActivity implements View.OnClickListener{


	private TextView map_title;
	private TextView map_address;
	private TextView map_phone;
	private ImageView map_bohao;
	private ImageView map_daohang;
	private String name;
	private String address;
	private String phone;
	private String description;
	private int lat;
	private int lon;
	private TextView map_content_description;
	private TextView map_content_name;
	private String titlename;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.map_content);
		map_title=(TextView) findViewById(R.id.title);
		map_address=(TextView) findViewById(R.id.map_address);
		map_phone=(TextView) findViewById(R.id.map_phone);
		map_bohao=(ImageView) findViewById(R.id.map_bohao);
		map_daohang=(ImageView) findViewById(R.id.map_daohang);
		map_content_description=(TextView) findViewById(R.id.map_content_description);
		map_content_name=(TextView) findViewById(R.id.map_content_name);
		
		// Every value comes from the same extras bundle; a missing string key leaves its field
		// null, which onClick checks for the phone.
		address=getIntent().getExtras().getString("address");
		phone=getIntent().getExtras().getString("phone");
		
		// lat and lon are ints passed on unchanged to RoutePlan under the keys "lat" and "log". A
		// missing key reads as 0.
		lat=getIntent().getExtras().getInt("lat");
		lon=getIntent().getExtras().getInt("log");
		
		description=getIntent().getExtras().getString("description");
		titlename=getIntent().getExtras().getString("titlename");
		name=getIntent().getExtras().getString("name");
		map_content_name.setText(name);
		map_title.setText(titlename);
		map_address.setText(address);
		map_phone.setText(phone);
		map_content_description.setText(description);
		map_bohao.setOnClickListener(this);
		map_daohang.setOnClickListener(this);
		
	}

	@Override
	protected void onResume() {
		
		super.onResume();
		// Paired with MobclickAgent.onPause below, so the analytics agent counts the time between
		// the two calls as this screen's session.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		
		super.onPause();
		MobclickAgent.onPause(this);	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.map_bohao:
			// A null or empty number shows a long toast instead of the dialog, so no call intent
			// is built from a bare "tel:" URI.
			if(phone!=null&&!phone.equals("")){
				telDialog(phone);
			}else{
				Toast.makeText(this, "没有电话号码", Toast.LENGTH_LONG).show();
			}
			break;
        case R.id.map_daohang:
        	// The ints go on exactly as read, with no scaling, so RoutePlan must read the same
        	// "lat" and "log" keys.
        	Intent intent=new Intent(MapContentActivity.this,RoutePlan.class);
        	intent.putExtra("lat", lat);
        	intent.putExtra("log", lon);
        	startActivity(intent);
			break;
		default:
			break;
		}

	}
	
	/**
	 * The dialog is not cancelable, so the back key cannot dismiss it and only its two buttons
	 * close it. The positive button starts android.intent.action.CALL on "tel:" plus the number,
	 * which dials directly rather than opening the dialer and needs the call-phone permission at
	 * run time.
	 */
	public void telDialog(final String phone) {
		final AlertDialog.Builder MigrateDialog = new AlertDialog.Builder(this);
		MigrateDialog.setCancelable(false);
		MigrateDialog.setTitle("提示");
		MigrateDialog.setMessage("是否拨打电话");
		MigrateDialog.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent sendIntent = new Intent(
								"android.intent.action.CALL", Uri
										.parse("tel:"+phone));
						startActivity(sendIntent);
					}
				});
		// The empty listener still closes the dialog, because dialog buttons dismiss it by
		// default.
		MigrateDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		MigrateDialog.create().show();
	}

}
