/*
 * Settings screen that shows the cache size and clears the cache, turns push notifications on or
 * off, starts an update check, opens the About page and logs the user out. onCreate calls
 * findViews and then init: the first binds the views and their click listeners, and the second
 * reads the login state, the cache size and the saved push flag into those views. onClick sends
 * each tap to a confirm dialog or an action, and only the positive button of each dialog changes
 * anything. isPush holds the saved push flag in memory, and progressDialog is shared by cleanCache
 * and the AsyncQingLi task that dismisses it.
 */
package com.norrilor.modules.setting.activity;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrilor.activity.R;
import com.norrilor.config.Config;
import com.norrilor.core.page.NewClientBasePageAdapter;
import com.norrilor.core.thread.PageDataDownloadPool;
import com.norrilor.core.util.FileUtil;
import com.norrilor.modules.home.SynLoginManager;
import com.norrilor.modules.setting.manager.UpdateManager;
import com.norrilor.modules.setting.push.Utils;
import com.norrilor.modules.ucenter.manager.UserManager;
import com.norrilor.util.LogUtil;
import com.norrilor.util.SettingUtil;
import com.norrilor.util.ToastUtil;
import com.norrilor.util.Util;
import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;

public class SettingActivity extends NewClientBasePageAdapter implements View.OnClickListener {

    private RelativeLayout cleanCache;//清理缓存
    private TextView updateVersion;//检查更新
    private TextView about;//关于
    private ImageView push;//消息推送
    private TextView cacheSizeText;
    private Button logout;//退出账号

    /**
     * Stays null until init sets it, so getCacheSize logs with a null class if it is called before
     * init.
     */
    private Class<SettingActivity> mClazz;
    /**
     * Created in cleanCache and dismissed in AsyncQingLi.onPostExecute once the deletion is done.
     */
    private ProgressDialog progressDialog;
    private Context context;
    /**
     * Chooses which push dialog a tap opens; it changes only when the user confirms, right after
     * the new value is saved.
     */
    private boolean isPush;
    private boolean isLogin;
    private Resources resources;

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        // findViews has to come first, because init writes into the logout, cacheSizeText and push
        // views.
        findViews();
        init();

    }


    protected void findViews() {
        toolbar = (Toolbar) getView(R.id.toolbar_setting);
        setToolBar();

        cleanCache = (RelativeLayout) findViewById(R.id.rl_cleancache);
        cacheSizeText = (TextView) findViewById(R.id.tv_cachesize);

        updateVersion = (TextView) findViewById(R.id.tv_updateversion);
        about = (TextView) findViewById(R.id.tv_about);
        push = (ImageView) findViewById(R.id.iv_push);

        logout = (Button) findViewById(R.id.btn_logout);


        // Listeners are set only after every view is found, because setting one on a view that was
        // not found would throw.
        setListener();
    }

    private void setListener() {
        cleanCache.setOnClickListener(this);
        push.setOnClickListener(this);

        updateVersion.setOnClickListener(this);
        about.setOnClickListener(this);

        logout.setOnClickListener(this);
    }

    private void setToolBar() {
        toolbar.setTitle(R.string.setting);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void init() {
        context = this;
        // Must be set before getCacheSize at the line below, which logs with it.
        mClazz = SettingActivity.class;
        resources = context.getResources();
        // The logout button is shown only while a user is logged in.
        isLogin = new UserManager(context).isLogin();
        if (isLogin) {
            logout.setVisibility(View.VISIBLE);
        } else {
            logout.setVisibility(View.GONE);
        }
        String cacheSize = getCacheSize();
        cacheSizeText.setText(cacheSize);

        //判断消息推送的状态
        isPush = SettingUtil.getNewsPush(context);
        if (isPush) {
            //开
            push.setImageResource(R.drawable.chezhan26_03);
        } else {
            //关
            push.setImageResource(R.drawable.chezhan26_3);
        }
    }

    private String getCacheSize() {
        long size = 0;
        try {
            // Adds the sizes of the data cache and image cache folders under the SD root; any
            // exception leaves size at 0, so the screen shows whatever FileUtil.getFormatSize
            // returns for zero.
            size = FileUtil.getFileSize(FileUtil.getSdDir() + Config.DIR_DATA_CACHE) +
                    FileUtil.getFileSize(FileUtil.getSdDir() + Config.DIR_IMG_CACHE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String cacheSize = FileUtil.getFormatSize(size);
        LogUtil.info(mClazz, "cacheSize:" + cacheSize);
        return cacheSize;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_cleancache:
                showDialog();
                break;
            case R.id.tv_updateversion:
                updateVersion("b");
                break;
            case R.id.iv_push:
                // A tap on the icon opens the close dialog when push is on and the open dialog
                // when it is off.
                if (isPush) {
                    closePush();
                } else {
                    openPush();
                }
                break;
            case R.id.tv_about:
                startActivity(new Intent(context, AboutActivity.class));
                break;
            case R.id.btn_logout:
                dialog();
                break;
        }
    }


    private void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getString(R.string.friendly_reminder));
        builder.setMessage(getString(R.string.isLogout));
        builder.setPositiveButton(getString(R.string.is_positive), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                logout();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void showDialog() {
        // Measures the folders again instead of reading the shown text; the cache counts as empty
        // only when the formatted size is exactly "0.0B".
        if (getCacheSize().equals("0.0B")) {
            ToastUtil.show("没有缓存");
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(getString(R.string.friendly_reminder));
            builder.setMessage(getString(R.string.clearup_prompt));
            builder.setPositiveButton(getString(R.string.is_positive), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cleanCache();
                }
            });
            builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    /**
     * Clears every stored user field and the login flag, clears the cookies through
     * SynLoginManager, and broadcasts "update_users_info" with the login/register label and
     * "default" head so that listening screens reset their user display.
     */
    private void logout() {
        UserManager userManager = new UserManager(context);
        userManager.setLoginStatus(false);
        userManager.setNickName(null);
        userManager.setIcon(null);
        userManager.setAuoth(false);
        userManager.setUserId(null);
        userManager.setOpenId(null);
        userManager.setPhone(null);
        userManager.setUnionid(null);
        userManager.setVerify(null);
        userManager.setUid(null);

        //注销cookie
        SynLoginManager.getInstance().clearCookie(context);

        //注销广播消息
        Intent intent = new Intent("update_users_info");
        intent.putExtra("name", getResources().getString(R.string.loginregister));
        intent.putExtra("head", "default");
        sendBroadcast(intent);
        finish();
        // finish does not stop this method, so the button is still hidden while the activity
        // closes.
        logout.setVisibility(View.GONE);
    }

    /**
     * 检查更新
     */
    private void updateVersion(String shibie) {
        UpdateManager updateManager = new UpdateManager(context, shibie);
        updateManager.checkUpdate();
    }

    /**
     * 清理缓存
     */
    private void cleanCache() {
        // The indeterminate dialog stays up until onPostExecute dismisses it.
        progressDialog = ProgressDialog.show(this, null, getString(R.string.cleaning_wait), true);
        AsyncQingLi asyncQingLi = new AsyncQingLi();
        // A new task is made for each cleaning, because an AsyncTask instance can run only once.
        asyncQingLi.execute();
    }

    /**
     * 打开消息推送
     */
    public void openPush() {
        AlertDialog.Builder builder_push_open = new AlertDialog.Builder(context);
        builder_push_open.setTitle("提示");
        builder_push_open.setMessage("确定打开推送吗？");
        builder_push_open.setCancelable(false);
        builder_push_open.setPositiveButton(getString(R.string.is_positive), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String pkgName = context.getPackageName();
                PageDataDownloadPool.getInstance().init();

                //判断是否绑定了百度云
                if (!Utils.hasBind(getApplicationContext())) {
                    // 0: 以 api_key 方式登录
                    PushManager.startWork(getApplicationContext(),
                            0,
                            Utils.getMetaValue(context, "api_key"));
                    // Push: 打开基于地理位置推送的开关
                    PushManager.enableLbs(getApplicationContext());
                }

                // Push: 设置自定义的通知样式，编号 1
                CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
                        getApplicationContext(),
                        resources.getIdentifier(
                                "notification_custom_builder",
                                "layout", pkgName),
                        resources.getIdentifier(
                                "notification_icon", "id", pkgName),
                        resources.getIdentifier(
                                "notification_title", "id", pkgName),
                        resources.getIdentifier(
                                "notification_text", "id", pkgName));
                cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
                cBuilder.setNotificationDefaults(Notification.DEFAULT_SOUND
                        | Notification.DEFAULT_VIBRATE);// 设置震动和声音
                // 设置状态栏通知提示条的图标
                cBuilder.setStatusbarIcon(context.getApplicationInfo().icon);
                cBuilder.setLayoutDrawable(resources.getIdentifier(
                        "ic_launcher", "drawable", pkgName));
                // Registers this notification style under id 1.
                PushManager.setNotificationBuilder(context, 1, cBuilder);
                push.setImageResource(R.drawable.chezhan26_03);
                ToastUtil.show("设置推送成功！");
                // The flag is saved before isPush changes, so init on a later visit and the next
                // tap here agree on the state.
                SettingUtil.saveNewsPush(context, true);
                isPush = true;
            }
        });
        builder_push_open.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {


            }
        });
        builder_push_open.create().show();

    }

    /**
     * 关闭消息推送
     */
    public void closePush() {
        AlertDialog.Builder builder_push_close = new AlertDialog.Builder(context);
        builder_push_close.setTitle("提示");
        builder_push_close.setMessage("确定停止推送吗？");
        builder_push_close.setCancelable(false);
        builder_push_close.setPositiveButton(getString(R.string.is_positive), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Stops the push service; unlike opening, it shows no check of whether a binding
                // exists.
                PushManager.stopWork(context);
                push.setImageResource(R.drawable.chezhan26_3);
                ToastUtil.show("停止推送成功！");
                SettingUtil.saveNewsPush(context, false);
                isPush = false;
            }
        });
        builder_push_close.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {


            }
        });
        builder_push_close.create().show();
    }


    /**
     * Deletes both cache folders on a background thread, then reports the outcome and shows the
     * new size on the UI thread.
     */
    class AsyncQingLi extends AsyncTask<Object, Integer, String> {

        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask makes fields set in the
         * background visible to onPostExecute.
         */
        boolean ret_val = false;


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (ret_val) {
                Util.displayToast(context, getString(R.string.cleaning_finish));
                // The size is measured again so that whatever could not be deleted is still shown.
                String cacheSize = getCacheSize();
                cacheSizeText.setText(cacheSize);
            } else {
                Util.displayToast(context, getString(R.string.delete_fail));
            }
        }

        @Override
        protected String doInBackground(Object... params) {
            ret_val = (FileUtil.Dir_files_del(FileUtil.getSdDir() + Config.DIR_DATA_CACHE));
            // &= does not short-circuit, so the image cache is deleted even when deleting the data
            // cache failed, and ret_val is true only if both deletions succeeded.
            ret_val &= (FileUtil.Dir_files_del(FileUtil.getSdDir() + Config.DIR_IMG_CACHE));
            return null;
        }

    }
}
