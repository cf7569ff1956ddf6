/*
 * Fragment counterpart of the page base class: onCreate builds one waiting dialog and one
 * no-connection dialog and reuses them, and onCreateView asks the subclass for its view.
 * onActivityCreated calls initData with the current network availability, and refresh calls it
 * again with true. Both getPageData variants run a PageRequest on a worker thread, check
 * PageData.isReady once a second for up to 15 ticks, and post 1 for success or 2 for failure. The
 * handler then calls the matching hook and resets the tick counter. The handler never closes the
 * waiting dialog; that is left to the subclass.
 */
package com.norrilor.core.page;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.norrilor.activity.R;
import com.norrilor.core.datasource.PageRequest;
import com.norrilor.core.pagedata.PageData;
import com.norrilor.core.parser.Parser;
import com.norrilor.core.util.NetUtil;
import com.norrilor.util.LogUtil;

import java.util.Map;

public abstract class ClientBasePart extends Fragment {
    private String command;
    private String pageName;
    
    /**
     * Keeps refresh calls from overlapping; refresh sets it, and only the six-argument getPageData
     * clears it when its worker finishes.
     */
    public boolean isRefreshing;

    private AlertDialog noConnectionAlert; 
    
    /**
     * Shared by the worker thread, which raises it in waiting(), and the UI thread, which clears
     * it through timeReest() in the handler.
     */
    private int waitingtimer;
    
    abstract protected void getDataSuccess(Object arguments);

    abstract protected void getDateFailed(Object arguments);

    private Dialog waitAlert;
    
    /**
     * Created with the fragment on the main thread, so the hooks run on the UI thread. Message 0,
     * sent when a load starts, falls to the default branch and does nothing.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
        	Object arguments = null;
			if(msg != null){
				Bundle data = msg.getData();
				if(data != null){
					arguments = data.get("key");
				}
			}
            switch (msg.what) {
                case 1:
                    getDataSuccess(arguments);
                    timeReest();
                    break;
                case 2:
                    getDateFailed(arguments);
                    timeReest();
                    break;
                default:
                    break;
            }
        };
    };

    protected abstract void initData(boolean hasNetwork);
    
    protected abstract void showAdvertisement();

    protected abstract View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
    
    protected abstract void releaseData(); 
    
    /**
     * Both dialogs are created once here from getActivity(), so showWaitingDialog and
     * showNoConnectionDialog rely on onCreate having run while an activity was attached.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!NetUtil.isNetWorkAvailable(getActivity())) {
            Toast.makeText(getActivity(), R.string.connect_no_response, Toast.LENGTH_SHORT).show();
        } 
        View waitingDialog = getActivity().getLayoutInflater().inflate(R.layout.waitingdialog, null);
        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.progressbar);
        waitingDialog.setAnimation(anim);
        waitAlert = new Dialog(getActivity(), R.style.waiting_dialog);
        waitAlert.setContentView(waitingDialog);
        noConnectionAlert = new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.connect_no_response))
                .setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        noConnectionAlert.dismiss();
                    }
                }).create();
        getArguments();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initViews(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The network is checked once the activity exists, and the result goes to the subclass as
        // a flag instead of being stored.
        if (NetUtil.isNetWorkAvailable(getActivity())) {
            initData(true);
        } else {
            initData(false);
        }
    }

    /**
     * Shows the single dialog built in onCreate; a repeated call shows that same instance again
     * instead of creating another.
     */
    public void showWaitingDialog() {
        waitAlert.show();
    }

    public void closeWaitingDialog() {
        if (waitAlert != null) {
            waitAlert.dismiss();
        }
    }
    
    public void showNoConnectionDialog() {
        if (getActivity() != null) {
            noConnectionAlert.show();
        }
    }
    
    protected void waiting() {
    	// Logs the count before raising it, so the first poll logs "time: 0".
    	LogUtil.info(ClientBasePart.class, "time: "+ waitingtimer);
        waitingtimer++;
    }
    
    protected boolean timeout() {
        boolean timeout = false;
        // 15 one-second ticks give about 15 seconds of polling.
        if (waitingtimer >= 15) {
            timeout = true;
        }
        return timeout;
    }

    protected void timeReest() {
        waitingtimer = 0;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }
    
    public void onDestroy() {
        super.onDestroy();
        releaseData();
    }
    
    /**
     * Does nothing while a refresh is in flight, and calls initData(true) even when there is no
     * network. The flag clears again only if initData goes through the six-argument getPageData.
     */
    public void refresh(){
    	if(!isRefreshing){
    		isRefreshing = true;
    		initData(true);
    	}
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }
    
    public String getPageName() {
        return pageName;
    }
    
    protected void loadingMoreData(){
    	System.out.println("Loading More Data");
    }
    
    /**
     * parameter must be a String or null because it is cast into the reply bundle; any other type
     * throws, and the catch reports failure with null arguments. The catalog passed to PageRequest
     * is always null.
     */
    protected void getPageData(final String command, final PageData pageData, final Parser parser, final boolean getPagadataFromServer, final Object parameter, final Map<String, String> params) {
    	Thread t = new Thread(new Runnable() {
			
			@Override
			public void run() {
				System.out.println("initData " + command);
				handler.sendEmptyMessage(0);
				try {
					pageData.reload();
					PageRequest.getPageData(command, parser, pageData, getPagadataFromServer, null, params);
					while(timeout() == false && pageData.isReady() == false){
						Thread.sleep(1000);
						waiting();
					}
					Message message = Message.obtain();
					Bundle data = new Bundle();
					data.putString("key", (String)parameter);
					message.setData(data);
					if (pageData.isReady()) {
						message.what = 1;
						handler.sendMessage(message);
					}else{
						message.what = 2;
						// Unlike the activity base, a failure is delivered at once, not after a
						// delay.
						handler.sendMessage(message);
					}
					// The catch below also clears it and reports failure when an exception is thrown.
					isRefreshing = false;
				} catch (Exception e) {
					LogUtil.er(ClientBasePart.class, "getPageData error");
					handler.sendEmptyMessage(2);
					isRefreshing = false;
				}
			}
		});
		t.start();
    }
    
    /**
     * Shorter variant: it always fetches from the server with no catalog, and it sends empty
     * messages, so both hooks receive null arguments. It also leaves isRefreshing untouched.
     */
    protected void getPageData(final String command, final PageData pageData, final Parser parser, final Map<String, String> params) {
    	Thread t = new Thread(new Runnable() {
			
			@Override
			public void run() {
				System.out.println("initData " + command);
				try {
					pageData.reload();
					PageRequest.getPageData(command, parser, pageData, true, null, params);
					while(timeout() == false && pageData.isReady() == false){
						Thread.sleep(1000);
						waiting();
					}
					if (pageData.isReady()) {
						System.out.println("send message");
						handler.sendEmptyMessage(1);
					}else{
						handler.sendEmptyMessage(2);
					}
				} catch (Exception e) {
					LogUtil.er(ClientBasePart.class, "getPageData error");
					handler.sendEmptyMessage(2);
				}
			}
		});
		t.start();
    }
}
