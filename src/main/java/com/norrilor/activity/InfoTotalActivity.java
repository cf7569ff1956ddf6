/*
 * Builds a four-tab screen where each tab hosts an Info activity for one fixed category id (4, 5,
 * 597, 7), and labels the radio buttons with the first four category titles parsed from a saved
 * info4.xml copy. If nothing can be parsed, the activity finishes before any tab is built.
 * Checking a radio button starts a download of that category's list. On HTTP 200, or when a backup
 * file for that category exists, the matching tab is shown and the bottom highlight image slides
 * from startLeft to that tab's offset. The static useparent flag is true from onCreate until
 * onDestroy, and Back asks for confirmation before finishing.
 */
package com.norrilor.activity;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.norrilor.data.InfoData;
import com.norrilor.net.AsyncDownLoadXml;
import com.norrilor.parser.InfoParser;
import com.norrilor.tools.MoveBg;
import com.norrilor.tools.NetUtil;
import com.norrilor.tools.Util;
import com.norrilor.tools.XmlSdBackup;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 资讯总名称
 */

public class InfoTotalActivity extends TabActivity {
	private String siteid;
	/**
	 * Read from the launching intent's extras in onCreate and passed to DataInfo.
	 */
	private int infoid;
	private int type;
	TabHost tabHost;
	//单一的tab对象
	TabHost.TabSpec tabSpec;
	private Context mContext;
	//单选按钮
	private RadioButton info_xinche,info_hangye,info_cheshang,info_zhoubian;
	RadioGroup radioGroup;
	LinearLayout lain;
	private Resources res;
	private Intent intent,intent1,intent2,intent3;
	/**
	 * Parsed category data; stays null when there is no backup file or parsing throws, which makes
	 * onCreate finish.
	 */
	private InfoData info;
	//异步下载Xml
	private AsyncDownLoadXml asyncDown;
	//请求的URl
	private String path;
	/**
	 * Static, so it is shared by every instance; set true in onCreate and reset to false in
	 * onDestroy.
	 */
	public static boolean useparent=false;
	ImageView img; 
	/**
	 * Current x offset of the highlight relative to its leftMargin: 0, width, 2*width or 3*width
	 * after a move, and 0 before any move.
	 */
	int startLeft;//动画开始的坐标 
	@Override
	public void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);
		
		mContext = this;
		setContentView(R.layout.info_total);
		useparent=true;
		info_xinche=(RadioButton)findViewById(R.id.info_xinche);
		info_hangye=(RadioButton)findViewById(R.id.info_hangye);
		info_cheshang=(RadioButton)findViewById(R.id.info_cheshang);
		info_zhoubian=(RadioButton)findViewById(R.id.info_zhoubian);
		res=getResources();
		
		// The launching intent must carry extras; getExtras() returns null without them, and the
		// getInt call then throws.
		this.infoid=this.getIntent().getExtras().getInt("infoid");
		DataInfo(infoid);
		if(this.info!=null){
			// Requires at least four categories, since get(3) throws if the parsed list is
			// shorter.
			info_xinche.setText(this.info.getCategorys().get(0).getTitle());
			info_hangye.setText(this.info.getCategorys().get(1).getTitle());
			info_cheshang.setText(this.info.getCategorys().get(2).getTitle());
			info_zhoubian.setText(this.info.getCategorys().get(3).getTitle());
		}else{
			// Returning here skips tab and listener setup, so nothing below runs for a finishing
			// activity.
			this.finish();
			return;
		}
		tabHost = getTabHost();
		//定制显示图片的信息
		intent = new Intent(this, Info.class);
		intent.putExtra("infoid", 4);
		intent.putExtra("siteid", "");
		intent.putExtra("biaoshi", "A");
		intent.putExtra("useparent", true);
		intent.putExtra("brandid", "");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
		intent1 = new Intent(this, Info.class);
		intent1.putExtra("infoid", 5);
		intent1.putExtra("siteid", "");
		intent1.putExtra("biaoshi", "A");
		intent1.putExtra("useparent", true);
		intent1.putExtra("brandid", "");
		intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
		intent2 = new Intent(this, Info.class);
		intent2.putExtra("infoid", 597);
		intent2.putExtra("useparent", true);
		intent2.putExtra("siteid", "");
		intent2.putExtra("biaoshi", "A");
		intent2.putExtra("brandid", "");
		intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
		intent3 = new Intent(this, Info.class);
		intent3.putExtra("infoid", 7);
		intent3.putExtra("siteid", "");
		intent3.putExtra("biaoshi", "A");
		intent3.putExtra("useparent", true);
		intent3.putExtra("brandid", "");
		intent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
		// The tags given here are the ones the listener passes to setCurrentTabByTag, so renaming
		// one means changing both places.
		tabHost.addTab(tabHost.newTabSpec("picture").setIndicator("Picture").setContent(intent));
		tabHost.addTab(tabHost.newTabSpec("follow").setIndicator("Follow").setContent(intent1));
		tabHost.addTab(tabHost.newTabSpec("vote").setIndicator("Vote").setContent(intent2));
		tabHost.addTab(tabHost.newTabSpec("zhoubian").setIndicator("Zhoubian").setContent(intent3));
		radioGroup = (RadioGroup) findViewById(R.id.newgroup);
		// Registered only after the tabs exist, because its callbacks switch tabs by tag.
		radioGroup.setOnCheckedChangeListener(checkedChangeListener);
		//根据图片分辨率设置 leftMargin 
		img = (ImageView) findViewById(R.id.bottoms);
		// The cast assumes the image sits in a FrameLayout; leftMargin puts the highlight under
		// the first tab, and startLeft offsets are measured from there.
		FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams)img.getLayoutParams();
		float tab_margin_left = getResources().getDimension(R.dimen.tab_margin_left);
		Log.i("tabdebug", "tab_margin_left : "+(int)tab_margin_left);
		params1.leftMargin = (int)tab_margin_left;
	}
	//单选按钮的监听
	public RadioGroup.OnCheckedChangeListener checkedChangeListener=new RadioGroup
			.OnCheckedChangeListener(){
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Pixel step between neighbouring tabs; if the resource were 80, the third tab's
			// target offset would be 2 * 80 = 160.
			final int width = res.getInteger(R.integer.tab_move_by);
			switch (checkedId) {
			case R.id.info_xinche:
				// A new downloader is built for each selection rather than reused.
				asyncDown= new AsyncDownLoadXml();
				
				//创建网络等待
				NetUtil.CreateNetWaiting(mContext);
				asyncDown.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen() {
					
					@Override
					public void AsynDownloadResult(int i) {
						// 根据下载的结果处理,i为返回的Http代码
						if(i==200){
							//是否完成
							NetUtil.DestroyNetWaiting();
							tabHost.setCurrentTabByTag("picture");
							// Slides from the old offset to 0, then stores 0 so the next move
							// starts where this one ended; coming back from the third tab with a
							// step of 80 moves from 160 to 0.
							MoveBg.moveFrontBg(img, startLeft, 0, 0, 0);
							startLeft = 0;
						}else{
							//网络等待销毁
							NetUtil.DestroyNetWaiting();
							// Checks info_4.xml first and then info4.xml, the file name passed to
							// execute below.
							String s=XmlSdBackup.getBackUpFile("info_4.xml");
							//没有则查找另一个备份文件
							if(s==null){
								s=XmlSdBackup.getBackUpFile("info4.xml");
							}
							//有备份时提示网络不佳,否则弹出对话框
							if(s!=null)
							{
								// With a backup present, the tab switch and highlight move proceed
								// as on success, after a toast.
								Util.displayToast(getApplicationContext(), "您的网络不太给力，请检查网络链接！");
								tabHost.setCurrentTabByTag("picture");
								MoveBg.moveFrontBg(img, startLeft, 0, 0, 0);
								startLeft = 0;
							}else{
								//弹出提示网络错误对话框
								Util.showNetErrDialog(InfoTotalActivity.this);
							}
						}
					}
				});
				path = "http://api.carnews.example/api/informationlist.php?pageid=1&catid=4";
				//启动异步下载
				asyncDown.execute(path, "info4.xml", "1");
				break;
			case R.id.info_hangye:
				asyncDown= new AsyncDownLoadXml();
				//创建网络等待
				NetUtil.CreateNetWaiting(mContext);
				asyncDown.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen() {
					
					@Override
					public void AsynDownloadResult(int i) {
						// 根据下载的结果处理,i为返回的Http代码
						if(i==200){
							NetUtil.DestroyNetWaiting();
							tabHost.setCurrentTabByTag("follow");
							// Target offset is one step, so with a step of 80 the highlight moves
							// to 80.
							MoveBg.moveFrontBg(img, startLeft, width * 1, 0, 0);
							startLeft = width * 1;
						}else{
							//网络等待销毁
							NetUtil.DestroyNetWaiting();
							// Same two-name backup lookup as the first tab, for category 5.
							String s=XmlSdBackup.getBackUpFile("info_5.xml");
							//没有则查找另一个备份文件
							if(s==null){
								s=XmlSdBackup.getBackUpFile("info5.xml");
							}
							//有备份时提示网络不佳,否则弹出对话框
							if(s!=null)
							{
								Util.displayToast(getApplicationContext(), "您的网络不太给力，请检查网络链接！");
								tabHost.setCurrentTabByTag("follow");
								MoveBg.moveFrontBg(img, startLeft, width * 1, 0, 0);
								startLeft = width * 1;
							}else{
								//弹出提示网络错误对话框
								Util.showNetErrDialog(InfoTotalActivity.this);
							}
						}
					}
				});
				path = "http://api.carnews.example/api/informationlist.php?pageid=1&catid=5";
				//启动异步下载
				asyncDown.execute(path, "info5.xml", "1");
				break;
			case R.id.info_cheshang:
				asyncDown= new AsyncDownLoadXml();
				//创建网络等待
				NetUtil.CreateNetWaiting(mContext);
				asyncDown.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen() {
					
					@Override
					public void AsynDownloadResult(int i) {
						// 根据下载的结果处理,i为返回的Http代码
						if(i==200){
							//是否完成
							NetUtil.DestroyNetWaiting();
							tabHost.setCurrentTabByTag("vote");
							// Target offset is two steps, for example 160 with a step of 80.
							MoveBg.moveFrontBg(img, startLeft, width * 2, 0, 0);
							startLeft = width * 2;
						}else{
							//网络等待销毁
							NetUtil.DestroyNetWaiting();
							// Backup lookup for category 597, in the same order as the other tabs.
							String s=XmlSdBackup.getBackUpFile("info_597.xml");
							//没有则查找另一个备份文件
							if(s==null){
								s=XmlSdBackup.getBackUpFile("info597.xml");
							}
							//有备份时提示网络不佳,否则弹出对话框
							if(s!=null)
							{
								Util.displayToast(getApplicationContext(), "您的网络不太给力，请检查网络链接！");
								tabHost.setCurrentTabByTag("vote");
								MoveBg.moveFrontBg(img, startLeft, width * 2, 0, 0);
								startLeft = width * 2;
							}else{
								//弹出提示网络错误对话框
								Util.showNetErrDialog(InfoTotalActivity.this);
							}
						}
					}
				});
				path = "http://api.carnews.example/api/informationlist.php?pageid=1&catid=597";
				//启动异步下载
				asyncDown.execute(path, "info597.xml", "1");
				break;
			case R.id.info_zhoubian:
				asyncDown= new AsyncDownLoadXml();
				//创建网络等待
				NetUtil.CreateNetWaiting(mContext);
				asyncDown.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen() {
					
					@Override
					public void AsynDownloadResult(int i) {
						// 根据下载的结果处理,i为返回的Http代码
						if(i==200){
							//是否完成
							NetUtil.DestroyNetWaiting();
							tabHost.setCurrentTabByTag("zhoubian");
							// Target offset is three steps, for example 240 with a step of 80.
							MoveBg.moveFrontBg(img, startLeft, width * 3, 0, 0);
							startLeft = width * 3;
						}else{
							//网络等待销毁
							NetUtil.DestroyNetWaiting();
							// Backup lookup for category 7, in the same order as the other tabs.
							String s=XmlSdBackup.getBackUpFile("info_7.xml");
							//没有则查找另一个备份文件
							if(s==null){
								s=XmlSdBackup.getBackUpFile("info7.xml");
							}
							//有备份时提示网络不佳,否则弹出对话框
							if(s!=null)
							{
								Util.displayToast(getApplicationContext(), "您的网络不太给力，请检查网络链接！");
								tabHost.setCurrentTabByTag("zhoubian");
								MoveBg.moveFrontBg(img, startLeft, width * 3, 0, 0);
								startLeft = width * 3;
							}else{
								//弹出提示网络错误对话框
								Util.showNetErrDialog(InfoTotalActivity.this);
							}
						}
					}
				});
				path = "http://api.carnews.example/api/informationlist.php?pageid=1&catid=7";
				//启动异步下载
				asyncDown.execute(path, "info7.xml", "1");
				break;
			}
		}
		
	};

	@Override
	protected void onResume() {

		super.onResume();

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {   
		// Returning true consumes Back, so the activity only closes through the confirm button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder build=new AlertDialog.Builder(this);
			build.setMessage("确定退出程序？");
			build.setTitle("提示");
			build.setPositiveButton("确认",new DialogInterface.OnClickListener() { 
		          public void onClick(DialogInterface dialog, int whichButton) { 
		        	 dialog.dismiss(); 
		        	 // finish() only schedules closing, so the preference write below still runs
		        	 // in this callback.
		        	 InfoTotalActivity.this.finish();
		        	 // Stores the string "true" under key "boolea" in the private "guanggao"
		        	 // preferences when the user confirms exit.
		        	 SharedPreferences guanggaopre=getSharedPreferences("guanggao", Context.MODE_PRIVATE);
		        	 SharedPreferences.Editor edit=guanggaopre.edit();
		        	 edit.putString("boolea", "true");
		        	 edit.commit();
		          } 
		          
		      } );
			build.setNegativeButton("取消",new DialogInterface.OnClickListener() { 
		          public void onClick(DialogInterface dialog, int whichButton) { 
		              dialog.dismiss(); 
		          } 
		      } ); 
			build.create().show();
          return true;
      } else  
          return super.onKeyDown(keyCode, event); 
    }  

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Lets other code see that this tab screen is gone.
		useparent = false;
	}
	/**
	 * Fills info from the backup copy of info4.xml whatever id is passed; on any failure info
	 * keeps its previous value.
	 */
	private void DataInfo(int id) {
		try {
			String path = XmlSdBackup.getBackUpFile("info4.xml");
			if(path!=null){
				//获取
				InputStream is = new FileInputStream(path);
				//解析
				info = InfoParser.XMLParser(is);
				is.close();
			//无新闻
			}else{
				// No backup copy means no data, so after this toast info stays null and onCreate
				// finishes.
				Toast.makeText(this, "你的网络不太给力！请检查网络链接！", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			// Exceptions from opening or parsing the file are only printed, so onCreate then sees
			// a null info and finishes.
			e.printStackTrace();
		}
	}
	
}
