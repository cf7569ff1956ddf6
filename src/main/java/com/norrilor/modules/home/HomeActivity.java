/*
 * Runs the home screen: a toolbar with an avatar menu item above a bottom bar of three tabs
 * (exhibition, group, find) that swap fragments inside R.id.homepage. initData reads the launch
 * intent's "id" and "type" extras, requests an ad and, for type "1", records the pushed
 * exhibition; initViews then picks the first tab. The very first launch always opens the
 * exhibition tab; later launches send a "push" broadcast, open exhibition or group depending on
 * whether id is an active exhibition, and may offer to switch to the exhibition found for the
 * current location. An update check runs 3 seconds after creation, and pressing back twice within
 * 2 seconds finishes the screen and kills the process.
 */
package com.norrilor.modules.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.norrilor.activity.R;
import com.norrilor.config.PlatformInfo;
import com.norrilor.core.page.NewClientBasePage;
import com.norrilor.manager.AppManager;
import com.norrilor.modules.ad.AdManager;
import com.norrilor.modules.calendar.ServiceBroadcastReceiver;
import com.norrilor.modules.exhibition.Exhibition;
import com.norrilor.modules.exhibition.ExhibitionListActivity;
import com.norrilor.modules.exhibition.ExhibitionManager;
import com.norrilor.modules.setting.manager.UpdateManager;
import com.norrilor.modules.ucenter.activity.LoginActivity;
import com.norrilor.modules.ucenter.activity.UcenterActivity;
import com.norrilor.modules.ucenter.manager.UserManager;
import com.norrilor.modules.ucenter.util.Decodeutil;
import com.norrilor.util.ImageUtil;
import com.norrilor.util.LogUtil;
import com.norrilor.util.StringUtil;
import com.google.gson.Gson;

import java.util.Timer;
import java.util.TimerTask;

public class HomeActivity extends NewClientBasePage implements View.OnClickListener {
    private Class mClazz = HomeActivity.class;
    private FrameLayout home;
    private LinearLayout bottom;
    private RelativeLayout rl_exhibition, rl_group,rl_find;
    private ImageView iv_exhibition, iv_group,iv_find;
    private ExhibitionFragment exhibitionFragment;
    private GroupFragment groupFragment;
    private FindFragment findFragment;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private boolean isExit = false;
    private TimerTask timeTask = null;
    private Timer timer = null;
    private AppManager manager;
    private Exhibition exhibition;
    private MenuItem item;
    private boolean isLogin;
    /**
     * Receives only the single delayed empty message sent from onCreate, so the update check runs
     * once per creation.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            UpdateManager uManager = new UpdateManager(HomeActivity.this,"");
            uManager.checkUpdate();
        }
    };
    /**
     * Tab codes used by selectTab and onClick; they only need to be distinct.
     */
    private final int EXHIBITION = 0;
    private final int GROUP = 1;
    private final int FIND = 3;
    private Toolbar toolbar;
    private String id;
    private ServiceBroadcastReceiver receiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.home_activity);
        super.onCreate(savedInstanceState);
        // Delays the update check by 3000 ms so it does not compete with screen setup.
        handler.sendEmptyMessageDelayed(0, 3000);
    }

    @Override
    protected void initViews() {
        home = (FrameLayout) getView(R.id.homepage);
        bottom = (LinearLayout) getView(R.id.bottom);
        rl_exhibition = (RelativeLayout) getView(R.id.rl_exhibition);
        rl_group = (RelativeLayout) getView(R.id.rl_group);
        rl_find = (RelativeLayout) getView(R.id.rl_find);
        iv_exhibition = (ImageView) getView(R.id.iv_exhibition);
        iv_group = (ImageView) getView(R.id.iv_group);
        iv_find = (ImageView) getView(R.id.iv_find);
        toolbar = (Toolbar)getView(R.id.toolbar);
        rl_exhibition.setOnClickListener(this);
        rl_group.setOnClickListener(this);
        rl_find.setOnClickListener(this);
        setToolBar();
        // setFitstHome is called right after the first-launch branch so every later launch takes
        // the else branch.
        boolean isFirst = new AppManager(getContext()).isFirstHome();
        if(isFirst){
            selectTab(EXHIBITION);
            new AppManager(getContext()).setFitstHome();
        }else{
            Intent intent = new Intent();
            intent.setAction("push");
            this.sendBroadcast(intent);
            // id is the field filled from the intent's "id" extra in initData; it also becomes the
            // exhibition fragment's argument when that tab is created.
            if(ExhibitionManager.getInstance().isExhibitionActive(id)){
                selectTab(EXHIBITION);
            }else{
                selectTab(GROUP);
            }
            // Only non-first launches check the located exhibition.
            checkExhibition();
        }

    }
    /**
     * Sets the avatar menu item from the stored login state; item must already be set by
     * onPrepareOptionsMenu.
     */
    private void init(){
        isLogin = new UserManager(this).isLogin();
        if(isLogin){
            iconString = new UserManager(this).getIcon();
            LogUtil.info(mClazz, "icon:" + iconString);

            // The stored value "default" means no custom avatar. Otherwise the string is decoded
            // to a bitmap, rounded with radius 500 and scaled to 300x300; any failure there is
            // caught and leaves the icon as it was.
            if(!iconString.equals("default")){
                try {
                    item.setIcon( new BitmapDrawable(zoomBitmap(ImageUtil.roundCorners(Decodeutil.stringtoBitmap(iconString),500.0f),300,300)));
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.info(mClazz,"bitmap is recycle");
                }
            }else{
                item.setIcon(R.drawable.default_head);
            }
        }else{
            item.setIcon(R.drawable.default_head);
        }
    }
    /**
     * Scales each axis on its own, so aspect ratio is not kept: a 600x150 bitmap gives factors 0.5
     * and 2.0 and comes out 300x300. createBitmap with filtering returns a new bitmap.
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) width / w);
        float scaleHeight = ((float) height / h);
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        return newbmp;
    }
    @Override protected void onResume() {
        super.onResume();
        // Refreshes the avatar only when a user centre or login screen has set its static marker,
        // then clears UcenterActivity's marker.
        if ("ucenteractivity".equals(UcenterActivity.UCENTERACTIVITY) || "ucenteractivity".equals(LoginActivity.UCENTERACTIVITY)) {
            init();
            UcenterActivity.UCENTERACTIVITY = null;
        }
    }
    @Override
    protected void initData() {
        id = getIntent().getStringExtra("id");
        LogUtil.info(mClazz, "id:" + id);
        String name = getIntent().getStringExtra("name");
        LogUtil.info(mClazz, "name:" + name);
        String time = getIntent().getStringExtra("time");
        LogUtil.info(mClazz, "time:" + time);
        String type = getIntent().getStringExtra("type");
        LogUtil.info(mClazz, "type:" + type);
        fragmentManager = getSupportFragmentManager();
        manager = new AppManager(getContext());
        // The Timer is used only by onBackPressed to reset the exit flag; its thread runs until
        // the process ends.
        timer = new Timer();
        //获取广告
        AdManager.getInstance(getContext()).getAd();
        //如果是通知跳转 则刷新当前车展id
        if ("1".equals(type)) {
            // A notification launch records its exhibition as ended ("1") with no start or end
            // time.
            updataPushExhibition(id,name,"1",null,null);
        }


    }
    /**
     * The id field keeps its earlier value, unless the exhibition tab was never opened: then it
     * is opened with the new id. The third argument is true only for a notification carrying a
     * non-empty id.
     */
    @Override protected void onNewIntent(Intent intent) {
        String newId = intent.getStringExtra("id");
        LogUtil.info(mClazz, "newId:" + newId);
        String name = intent.getStringExtra("name");
        LogUtil.info(mClazz,"name:"+name);
        String time = intent.getStringExtra("time");
        LogUtil.info(mClazz,"time:"+time);
        String type = intent.getStringExtra("type");
        LogUtil.info(mClazz,"type:"+type);
        if (exhibitionFragment == null) {
            id = newId;
            selectTab(EXHIBITION);
        } else if (StringUtil.isAvailable(newId) && "1".equals(type)) {
            exhibitionFragment.getExhibitionById(newId, true, true);
        } else {
            exhibitionFragment.getExhibitionById(newId, true, false);
        }
        // The pushed exhibition is recorded whichever branch above ran.
        if ("1".equals(type)) {
            updataPushExhibition(newId,name,"1",null,null);
        }

    }

    /**
     * Builds an Exhibition from notification data with a fixed first-letter label and hands it to
     * ExhibitionManager; both callers pass null for start and end.
     */
    private void updataPushExhibition(String id,String name,String isEnd,String start,String end){
        Exhibition exhibition = new Exhibition();
        exhibition.setId(id);
        exhibition.setDescription(name);
        exhibition.setFirstLetter("本地车展");
        exhibition.setIsend(isEnd);
        exhibition.setStart(start);
        exhibition.setEnd(end);
        ExhibitionManager.getInstance().updatePushExhibition(getContext(),exhibition);
    }

    @Override
    protected void releaseData() {

    }

    /**
     * The navigation button opens the exhibition list with id as it is at click time, so later
     * changes to id are passed on.
     */
    private void setToolBar() {
        toolbar.setTitle(getResources().getString(R.string.home_title));
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(),ExhibitionListActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_exhibition:
                selectTab(EXHIBITION);
                break;
            case R.id.rl_group:
                selectTab(GROUP);
                break;
            case R.id.rl_find:
                selectTab(FIND);
                break;
        }
    }
    /**
     * 导航切换事件
     */
    private void selectTab(int index) {
        // Order matters: reset all icons, hide every created fragment, then add or show exactly
        // one. Fragments are created once and then only hidden or shown, so each keeps its state
        // between switches.
        clearStatus();
        transaction = fragmentManager.beginTransaction();
        hideAllFragment(transaction);
        switch (index) {
            case EXHIBITION:
                iv_exhibition.setImageResource(R.drawable.exhibition_selected);
                toolbar.setTitle(getResources().getString(R.string.home_title));
                toolbar.setNavigationIcon(R.drawable.back);
                if (exhibitionFragment == null) {
                    exhibitionFragment = new ExhibitionFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("id", id);
                    // The arguments capture id only on first creation; later id changes reach the
                    // fragment through getExhibitionById.
                    exhibitionFragment.setArguments(bundle);
                    transaction.add(R.id.homepage, exhibitionFragment);
                } else {
                    transaction.show(exhibitionFragment);
                }
                break;
            case GROUP:
                iv_group.setImageResource(R.drawable.group_selected);
                toolbar.setTitle(getResources().getString(R.string.group));
                // The group and find tabs have no navigation icon, so the exhibition-list button
                // appears only on the exhibition tab.
                toolbar.setNavigationIcon(null);
                if (groupFragment == null) {
                    groupFragment = new GroupFragment();
                    transaction.add(R.id.homepage, groupFragment);
                } else {
                    transaction.show(groupFragment);
                }
                break;
            case FIND:
                iv_find.setImageResource(R.drawable.find_selected);
                toolbar.setTitle(getResources().getString(R.string.find));
                toolbar.setNavigationIcon(null);
                if (findFragment == null) {
                    findFragment = new FindFragment();
                    transaction.add(R.id.homepage, findFragment);
                } else {
                    transaction.show(findFragment);
                }
                break;
        }
        // One transaction per switch; commit schedules it rather than applying it at once.
        transaction.commit();
    }

    /**
     * 清空底部图标
     */
    private void clearStatus() {
        iv_exhibition.setImageResource(R.drawable.exhibition_unselected);
        iv_group.setImageResource(R.drawable.group_unselected);
        iv_find.setImageResource(R.drawable.find_unselected);
    }

    /**
     * 隐藏所有界面
     */
    private void hideAllFragment(FragmentTransaction transaction) {
        if (exhibitionFragment != null) {
            transaction.hide(exhibitionFragment);
        }
        if (groupFragment != null) {
            transaction.hide(groupFragment);
        }
        if (findFragment != null) {
            transaction.hide(findFragment);
        }
    }

    @Override
    protected void getDataSuccess(Object arguments) {

    }
    //定位车展
    private void checkExhibition(){
        // Looks up the exhibition for the current city and province and offers to switch only when
        // both ids are non-empty, they differ and isShow allows the prompt.
        LogUtil.info(mClazz,"city:"+ PlatformInfo.getCity());
        LogUtil.info(mClazz,"pro:"+PlatformInfo.getProvince());
        exhibition = ExhibitionManager.getInstance().getLocationExhibition(PlatformInfo.getCity(),PlatformInfo.getProvince());
        if (StringUtil.isAvailable(exhibition.getId()) && StringUtil.isAvailable(id)) {
            LogUtil.info(mClazz, "check id:" + exhibition.getId());
            if (!id.equals(exhibition.getId())) {
                if (isShow()) {
                    LogUtil.info(mClazz, "提示切换车展");
                    final AlertDialog dlg = new AlertDialog.Builder(HomeActivity.this).setTitle(R.string.exhibition_tip).setMessage((getResources().getString(R.string.change_note) + exhibition.getDescription()) + "?").setCancelable(false).setNegativeButton(getString(R.string.cancle), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Cancelling stores "don't show" together with the current city, so
                            // isShow suppresses the prompt until the city changes.
                            manager.setShow(false);
                            manager.saveLastCity(PlatformInfo.getCity());
                        }
                    }).setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            id = exhibition.getId();
                            // If the exhibition tab was never opened, selectTab creates it with
                            // the new id as its argument; otherwise the existing fragment loads
                            // the new exhibition.
                            if (exhibitionFragment == null) {
                                selectTab(EXHIBITION);
                            } else {
                                exhibitionFragment.getExhibitionById(exhibition.getId(), true, false);
                            }
                            // Confirming saves the chosen exhibition as JSON and re-enables the
                            // prompt for this city.
                            manager.saveExhibition(new Gson().toJson(exhibition));
                            manager.saveLastCity(PlatformInfo.getCity());
                            manager.setShow(true);
                            dialog.dismiss();
                        }
                    }).create();
                    dlg.show();
                }
            }
        } else {
            LogUtil.info(mClazz,"没有定位车展");
        }
    }
    //是否显示定位提示

    private boolean isShow() {
        // Traced cases: no stored city gives true; stored city equal to the current one gives the
        // saved flag; a different current city gives true; a stored city with no current city
        // gives false. For example, cancelling in city A stops prompts in A, but moving to B
        // prompts again.
        boolean flag = true;
        String city = manager.getLastCity();
        LogUtil.info(mClazz,"last city:"+city);
        LogUtil.info(mClazz,"location city:"+ PlatformInfo.getCity());
        if(StringUtil.isAvailable(city)){
            if(StringUtil.isAvailable(city) && StringUtil.isAvailable(PlatformInfo.getCity())){
                if(city.equals(PlatformInfo.getCity())){
                    flag =  manager.isShow();
                }else{
                    flag = true;
                }
            }else{
                flag = false;
            }
        }
        return flag;
    }
    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu,menu);
        return true;
    }

    /**
     * Only the head item opens the user centre; the base result is still returned for every item.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.head:
                Intent intent = new Intent(getContext(),UcenterActivity.class);
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    private String iconString = "";
    @Override public boolean onPrepareOptionsMenu(Menu menu) {

        // The menu item is captured here, which is why init can set its icon; it runs each time
        // the menu is prepared.
        item = menu.findItem(R.id.head);
        init();
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void getDateFailed(Object arguments) {
        // Any failed data request is reported only with a short toast.
        Toast.makeText(this, getResources().getString(R.string.connect_bad_response), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void showAdvertisement() {

    }

    @Override
    public void onBackPressed() {
        // A second press while isExit is set also finishes the exhibition list screen through its
        // static instance, if present.
        if (isExit) {
            if(ExhibitionListActivity.instance!=null){
                ExhibitionListActivity.instance.finish();
            }
            finish();
        } else {
            isExit = true;
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
            // The task runs on the Timer's thread after 2000 ms and clears the flag, so the second
            // press must come within that window.
            timeTask = new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            };
            timer.schedule(timeTask, 2000);

        }
    }

    /**
     * Closing the home screen ends the process, which also stops the Timer thread and drops all
     * static state. A screen destroyed to be recreated, as on rotation, leaves it running.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
