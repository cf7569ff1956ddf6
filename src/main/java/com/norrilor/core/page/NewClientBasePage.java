/*
 * Runs the same load-and-report flow as ClientBasePage, on an ActionBarActivity. onCreate stores
 * the "command" extra and notes whether the network was missing, then calls initData and then
 * initViews. getPageData starts a PageRequest on a worker thread, polls PageData.isReady each
 * second until 15 ticks pass, and posts 1 at once or 2 after three seconds. The main-thread
 * handler calls the matching hook, closes the waiting dialog and, on failure, opens an error
 * dialog once the waiting dialog has closed. Here the tick counter is reset before getDataSuccess
 * runs rather than after.
 */
package com.norrilor.core.page;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.norrilor.activity.R;
import com.norrilor.core.datasource.PageRequest;
import com.norrilor.core.pagedata.PageData;
import com.norrilor.core.parser.Parser;
import com.norrilor.core.util.NetUtil;
import com.norrilor.util.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * Base page adapted to the action bar.
 */
abstract public class NewClientBasePage extends ActionBarActivity {
    private Bundle bundle;
    private String command;
    public Dialog waitAlert;
    private AlertDialog noConnectionAlert;
    /**
     * Poll tick count shared by the worker thread, which raises it, and the handler, which resets
     * it on the main thread.
     */
    private int waitingtimer;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Becomes "noNetWork" only if onCreate sees no network, and keeps that value for the life of
     * the activity; a failure then shows the no-connection dialog instead of the bad-connection
     * one.
     */
    private String netWorkState;
    private int position;
    
    public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public Bundle getBundle() {
		return bundle;
	}
	
	public String getCommand() {
		return command;
	}
	public void setCommand(String command) {
		this.command = command;
	}
	/**
     * 初始化View
     */
    protected abstract void initViews();

    /**
     * 初始化数据
     */
    protected abstract void initData();
    
    protected abstract void showAdvertisement();
    
    /**
     * 释放数据资源
     */
    protected abstract void releaseData();
    
    /**
     * 接收数据成功
     */
    protected abstract void getDataSuccess(Object arguments);
    
    /**
     * 接收数据失败
     */
    protected abstract void getDateFailed(Object arguments);
    
    public final <E extends View> E getView(int id) {
		try {
			return (E) findViewById(id);
		} catch (ClassCastException ex) {
			LogUtil.er(NewClientBasePage.class, "view cast error");
			throw ex;
		}
	}
	
    /**
     * Created on the main thread while the activity is constructed, so messages from the worker
     * thread are handled on the UI thread.
     */
    private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Object arguments = null;
			if(msg != null){
				Bundle data = msg.getData();
				if(data != null){
					// Filled only from the bundle built in getPageData; empty messages leave
					// arguments null.
					arguments = data.get("key");
				}
			}
			switch (msg.what) {
			case 1:
				// The counter is cleared before the success hook runs, so a getPageData call
				// started from inside getDataSuccess begins at zero ticks.
				timeReest();
				getDataSuccess(arguments);
				closeWaitingDialog(null);
				break;
			case 2:
				// Example: a page opened online that then times out gets "badNetWork", and its
				// dismiss listener opens the bad-connection dialog.
				if(!"noNetWork".equals(netWorkState)){
					closeWaitingDialog("badNetWork");
				}else{
					closeWaitingDialog("noNetWork");
				}
				getDateFailed(arguments);
				timeReest();
				break;
				
			default:
				break;
			}
		};
	};
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// instance state is intentionally not saved
	}
    
	/**
	 * Ordering matters here: the command extra is in place before initData, and initData runs
	 * before initViews.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//net work empty tips
		if(!NetUtil.isNetWorkAvailable(this)){
			Toast.makeText(this, getString(R.string.connect_no_response), Toast.LENGTH_SHORT).show();
		}
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		context = this;
		inflater = getLayoutInflater();
		bundle = getIntent().getExtras();
		if (bundle != null && bundle.getString("command") != null) {
			setCommand(bundle.getString("command"));
		}
		boolean isAvailable = NetUtil.isNetWorkAvailable(this);
		
		if(!isAvailable){
			netWorkState = "noNetWork";
		}
		
        initData();
        LogUtil.info(NewClientBasePage.class, "onCreate");
        initViews();
	}

	/**
	 * Depends on the inflater field set in onCreate. Each call replaces waitAlert with a new
	 * Dialog, so earlier instances are no longer reachable from this class.
	 */
	public void showWaitingDialog() {
		View dialog = inflater.inflate(R.layout.waitingdialog, null);
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.progressbar);
		dialog.setAnimation(anim);
		
		waitAlert = new Dialog(this, R.style.waiting_dialog);
		waitAlert.setContentView(dialog);
		
		waitAlert.show();
	}

	public void closeWaitingDialog(String networkStatus) {
		if (waitAlert != null) {
			if("badNetWork".equals(networkStatus)){
				// Attached before dismiss() so the error dialog opens only after the waiting
				// dialog is gone.
				waitAlert.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						showBadConnectionDialog();
					}
				});
			}else if("noNetWork".equals(networkStatus)){
				waitAlert.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						showNoConnectionDialog();
					}
				});
			}
			waitAlert.dismiss();
			
		}
	}

	public void showBadConnectionDialog() {
		if (this != null) {

			// Rebuilt on each call and stored so that onDestroy can dismiss it.
			noConnectionAlert = new AlertDialog.Builder(this).setTitle(getString(R.string.connect_bad_response))
					.setPositiveButton(getString(R.string.accept), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            noConnectionAlert.dismiss();
                        }
				    }).create();
			noConnectionAlert.show();
		}
	}
	
	public void showNoConnectionDialog() {
		if (this != null) {
			// Adds an exit button that finishes this activity alongside the accept button.
			noConnectionAlert = new AlertDialog.Builder(this).setTitle(getString(R.string.connect_no_response))
					.setNegativeButton(getString(R.string.exit), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {//exit
                        	NewClientBasePage.this.finish();
                        }
				    }).setPositiveButton(getString(R.string.accept), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            noConnectionAlert.dismiss();
                        }
				    }).create();
			noConnectionAlert.show();
		}
	}

	private void waiting() {
		waitingtimer++;
	}

	private boolean timeout() {
		boolean timeout = false;
		// One tick per one-second sleep, so polling stops after 15 ticks, about 15 seconds.
		if (waitingtimer >= 15) {
			timeout = true;
			LogUtil.info(NewClientBasePage.class, "timeout");
		}
		return timeout;
	}

	private void timeReest() {
		waitingtimer = 0;
	}

	@Override
	protected void onStart() {
		super.onStart();
		showAdvertisement();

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

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses any open dialog before releaseData so that none stays attached to the
		// destroyed activity.
		if (waitAlert != null) {
			waitAlert.dismiss();
		}
		if (noConnectionAlert != null) {
			noConnectionAlert.dismiss();
		}
		releaseData();
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Keeps the UI thread free by doing the request and polling on a new thread. arguments is cast
	 * to String for the reply bundle, so it must be a String or null; any other type ends in the
	 * catch, which sends a failure with null arguments.
	 */
	public void getPageData(final String command, final PageData pageData, final Parser parser, final boolean getPagedataFromServer, final String assignCatalog, final Object arguments, final Map<String,String> params) {
		Thread t = new Thread(new Runnable() {
			
			@Override
			public void run() {
				System.out.println("initData");
				try {
					PageRequest.getPageData(command, parser, pageData, getPagedataFromServer, assignCatalog, params);
					while(timeout() == false && pageData.isReady() == false){
						Thread.sleep(1000);
						waiting();
					}
					Message message = Message.obtain();
					Bundle data = new Bundle();
					data.putString("key", (String)arguments);
					message.setData(data);
					if (pageData.isReady()) {
						System.out.println("send message");
						message.what = 1;
						handler.sendMessage(message);
					}else{
						message.what = 2;
						// Failure is posted with a 3 × 1000 = 3000 ms delay; success is sent
						// immediately.
						handler.sendMessageDelayed(message, 3*1000);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Empty message, so getDateFailed receives null arguments.
					handler.sendEmptyMessage(2);
				}
			}
		});
		t.start();
	}
}
