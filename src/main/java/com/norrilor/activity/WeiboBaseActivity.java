/*
 * Base class for Weibo screens. It offers a logout confirmation dialog and a login check based on
 * the token pair stored in the "Setting" preferences.
 */
package com.norrilor.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * 所有OAuth、微博接口的基类
 * 
 */
public class WeiboBaseActivity extends BaseActivity {
    private static final String TAG = "WeiboBaseActivity";

    /**
     * Builds and shows the confirmation dialog; the neutral button closes it.
     */
    public void logout(){

        Dialog dialog = new AlertDialog.Builder(this)
                .setMessage("你确定退出吗？")
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int whichButton) {
                                
                            }
                        })
                .setNeutralButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int whichButton) {
                                dialog.dismiss();
                            }
                        }).create();
        dialog.show();
    }

    protected boolean isLogin() {
        
        // Mode 0 is the private preferences mode.
        SharedPreferences prefs = getSharedPreferences("Setting", 0);
        String token = prefs.getString("sinaToken", "");
        String tokenSecret = prefs.getString("sinatokenSecret", "");
        // Both values must be non-empty, and missing keys read as "", so a stored token without
        // its secret counts as not logged in.
        if("".equals(token) || "".equals(tokenSecret)){
            return false;
        }
        return true;
    }
   
}
