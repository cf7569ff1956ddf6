/*
 * Shows car data for a site on two pages of a ViewFlipper. The first page is a brand list parsed
 * from a locally kept XML backup, with a letter ruler for jumping and a search box that swaps in a
 * grid of matching brands. Tapping a brand fetches that brand's model list and opens
 * ZiLiaoLieBiao. The second page is a bookshelf of downloaded PDF documents driven by the shared
 * DownloadManager, whose callbacks refresh mMagazineBeanList and redraw the shelf. Shelf slots are
 * numbered by display index and mapped to list index size-1-index, so the newest item appears
 * first. onCreate parses both data sets before building the widgets that read them, adds the
 * letter overlay to the window, and onDestroy removes it.
 */
package com.norrilor.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.norrilor.adapter.BrandAdapter;
import com.norrilor.adapter.PinPaiAdapter;
import com.norrilor.config.C_SYSTEM_SETTING;
import com.norrilor.data.BrandInfo;
import com.norrilor.data.LetterInfo;
import com.norrilor.data.LocalMagazineBean;
import com.norrilor.net.AsyncDownLoadXml;
import com.norrilor.net.DownloadManager;
import com.norrilor.parser.NetZiLiaoParser;
import com.norrilor.core.util.FileUtil;
import com.norrilor.tools.MemoryImageCache;
import com.norrilor.tools.NetUtil;
import com.norrilor.tools.Util;
import com.norrilor.tools.XmlSdBackup;
import com.norrilor.view.BrandGridView;
import com.norrilor.view.Kedu;
import com.norrilor.view.RulerView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.regex.Pattern;

/**
 * 资料的列表
 */

public class ZiLiao extends BaseActivity implements View.OnClickListener {
    /**
     * Tab labels for the network and local pages; only the two "_un" views get click listeners,
     * and onClick switches the flipper when they are tapped.
     */
    private TextView netZiLiao_un;
    private TextView netZiLiao_sel;
    private TextView localZiLiao_un;
    private TextView localZiLiao_sel;
    private ViewFlipper ziLiaoFlipper;
    /**
     * Flipper child to show, 0 for network and 1 for local; static so the last chosen tab survives
     * to the next instance and onResume can restore it.
     */
    public static int page = 0;

    private ListView ziLiaoList; // 资料品牌列表
    private PinPaiAdapter adapter;
    private RulerView rulerview;// 资料字母索引
    /**
     * Letter groups parsed from the backup XML; null when no backup file exists. The brand
     * adapter, the ruler lookup and the search filter all read this one field.
     */
    private LinkedList<LetterInfo> brandList;// 品牌数据
    private BrandGridView search_gridview;
    /**
     * Last text read from the search box; the refresh path writes it back into the box.
     */
    private String searchText = null;
    private BrandAdapter gridAdapter;
    /**
     * Brands whose title contains the search word; cleared and refilled rather than replaced, so
     * the object handed to BrandAdapter and read by the grid click listener stays the same.
     */
    private ArrayList<BrandInfo> filterList;
    private EditText search_edit;
    private BrandGridView ziLiao_gridview;

    /**
     * Site id used in request URLs and backup file names; not assigned here and read during
     * onCreate when the backup name is built, so it is expected to be set before the activity
     * starts.
     */
    public static String siteId;
    private ImageView shuaXin;

    /**
     * Large letter popup added directly to the window manager, shown while the ruler is touched
     * and hidden by overlayThread one second after the last letter change.
     */
    private TextView overlay;
    private OverlayThread overlayThread;

    bookShelfAdapter bookShelfAdapter;
    ListView bookShelfList;
    private ImageView editView;
    private ImageView doneView;
    /**
     * True while the bookshelf is in delete mode: delete icons show and taps on covers are ignored
     * by pdfDatumClick.
     */
    private boolean editStatus = false;
    DownloadManager downloadManager = null;
    /**
     * Local downloads as returned by DownloadManager; fetched again after every manager callback
     * and every deletion, because the adapter reads this field on each draw.
     */
    ArrayList<LocalMagazineBean> mMagazineBeanList = null;
    ProgressDialog progressDialog;
    /**
     * Shared bitmap cache for bookshelf cover images.
     */
    MemoryImageCache memImgCache = null;

    private Resources res;

    public static final String MIME_TYPE_PDF = "application/pdf";

    /**
     * Each load runs before the widgets that read it: brandList is parsed before PinPaiAdapter is
     * built over it, and the download list is fetched before the bookshelf adapter's getView can
     * read it. The overlay runnable is created before the ruler can fire, and memImgCache is set
     * before onCreate returns, which is before any list row is laid out.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ziliao);
        res = getResources();

        getNetZiLiaoData();
        initNetWidgetAndData();
        overlayThread = new OverlayThread();
        initOverlay();

        getLocalZiLiaoData();
        initLocalWidgetAndData();

        memImgCache = MemoryImageCache.getInstance();

    }

    /**
     * 初始化控件及相关数据
     */
    private void initNetWidgetAndData() {
        // Also run again after a successful refresh, so it builds a fresh PinPaiAdapter over the
        // newly parsed brandList and attaches the listeners again.
        ziLiaoFlipper = (ViewFlipper) findViewById(R.id.flipper);
        TextView titleTextView = (TextView) findViewById(R.id.title); // 设置标题栏标签内容
        titleTextView.setText("资料");

        ziLiao_gridview = (BrandGridView) findViewById(R.id.search_gridview);
        search_edit = (EditText) findViewById(R.id.search_edit);

        ziLiaoList = (ListView) findViewById(R.id.ziliao_listview);
        ziLiaoList.setDivider(null);
        // 为ListView设置adapter
        adapter = new PinPaiAdapter(brandList, this);
        // Tapping a brand row passes its BrandInfo on, which fetches that brand's model list
        // before the next screen opens.
        adapter.setItemClickCallBack(new PinPaiAdapter.ItemClickCallBackInterface() {

            @Override
            public void callBack(BrandInfo brandInfo) {
                downloadZiliaoLieBiaoData(brandInfo);

            }
        });
        ziLiaoList.setAdapter(adapter);
        rulerview = (RulerView) findViewById(R.id.ziliao_kd);
        rulerview.setOnTouchingLetterChangedListener(new LetterListViewListener());

        // 网络/本地资料切换
        netZiLiao_un = (TextView) findViewById(R.id.net_ziliao_un);
        netZiLiao_sel = (TextView) findViewById(R.id.net_ziliao_sel);
        localZiLiao_un = (TextView) findViewById(R.id.local_ziliao_un);
        localZiLiao_sel = (TextView) findViewById(R.id.local_ziliao_sel);

        netZiLiao_un.setOnClickListener(this);
        localZiLiao_un.setOnClickListener(this);
        search_edit.addTextChangedListener(mTextWatcher);

        // Enter is consumed (true) so it does not reach the EditText, and it closes the soft
        // keyboard if it is active; every other key returns false and is handled normally.
        search_edit.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    // 回车时收起软键盘
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    result = true;
                }
                return result;
            }
        });

        // 点击刷新数据
        shuaXin = (ImageView) findViewById(R.id.shuaxing);
        // The refresh icon downloads the site's brand XML again and rebuilds the list from it.
        shuaXin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ziLiaoShuaXinProcess();
            }
        });

    }

    /**
     * Passes the model-list URL and a file name to the async task, with a waiting dialog tied to
     * the task. On HTTP 200 it opens ZiLiaoLieBiao with siteId and the brand id. On any other
     * status it looks up a backup file of the same name: if one exists it shows a no-response
     * toast and opens the same screen, otherwise it shows the network error dialog.
     */
    private void downloadZiliaoLieBiaoData(final BrandInfo brandInfo) {
        AsyncDownLoadXml asyncDownLoad = new AsyncDownLoadXml();
        String fileUrl = "http://test.autosite.example/api/carmodeldatalist.php?brandid=" + brandInfo.getBrandId() + "&siteid=" + siteId;
        // Example: siteId "12" and brand id 7 give "12_7_" followed by the ZILIAO_LIEBIAO suffix;
        // this same name is used for the backup lookup on failure.
        final String fileName = siteId + "_" + brandInfo.getBrandId() + "_" + C_SYSTEM_SETTING.ZILIAO_LIEBIAO;

        NetUtil.CreatNetWaiting(this, asyncDownLoad);
        asyncDownLoad.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen() {

            @Override
            public void AsynDownloadResult(int status) {
                // The waiting dialog is dismissed before the switch, so it closes on every
                // outcome.
                NetUtil.destroyNetWaiting();
                switch (status) {
                    case java.net.HttpURLConnection.HTTP_OK:
                        Intent intent = new Intent();
                        intent.setClass(ZiLiao.this, ZiLiaoLieBiao.class);
                        intent.putExtra("siteId", siteId);
                        // The extra is named brandInfo but carries only the brand id.
                        intent.putExtra("brandInfo", brandInfo.getBrandId());
                        startActivity(intent);
                        break;
                    default:// 网络异常，获取备份
                        String filePathString = XmlSdBackup.getBackUpFile(fileName);
                        if (filePathString != null) {
                            Util.displayToast(ZiLiao.this, res.getString(R.string.connect_no_response));
                            Intent intent2 = new Intent();
                            intent2.setClass(ZiLiao.this, ZiLiaoLieBiao.class);
                            intent2.putExtra("siteId", siteId);
                            intent2.putExtra("brandInfo", brandInfo.getBrandId());
                            startActivity(intent2);
                        } else {
                            Util.showNetErrDialog(ZiLiao.this);
                        }
                        break;
                }

            }

        });
        asyncDownLoad.execute(fileUrl, fileName);
    }

    // 友盟统计
    protected void onPause() {
        // Pause and resume are forwarded to the analytics agent so it can track page sessions.
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected void onResume() {
        // Restores the tab last chosen, since page is static and updated in onClick.
        super.onResume();
        MobclickAgent.onResume(this);
        ziLiaoFlipper.setDisplayedChild(page);
    }

    /**
     * initOverlay added the overlay as its own window through the window manager rather than into
     * the activity layout, so it is removed here before the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        windowManager.removeView(overlay);
        super.onDestroy();
    }

    // 按searchWord搜索品牌

    private void creatSearchFilterList(String searchWord) {
        // Rebuilds filterList with every brand whose title contains searchWord as a case-sensitive
        // substring, scanning groups and their entries in order, so the results keep list order.
        // Example: "abc" matches "xabcy" but not "ABC". A null brandList gives size 0 and no
        // matches.
        int brandListSize = 0;
        int infoListSize = 0;
        if (filterList != null) {
            filterList.clear();
        } else {
            filterList = new ArrayList<BrandInfo>();
        }
        if (brandList != null) {
            brandListSize = brandList.size();
        }

        // A null or empty word leaves the list cleared and empty.
        if (searchWord == null || searchWord.equalsIgnoreCase("")) {
        } else {
            for (int i = 0; i < brandListSize; i++) {
                ArrayList<BrandInfo> infoList = brandList.get(i).getLists();
                if (infoList != null) {
                    infoListSize = infoList.size();
                    for (int j = 0; j < infoListSize; j++) {
                        String brandName = infoList.get(j).getTitle();
                        if (brandName.indexOf(searchWord) != -1) {
                            filterList.add(infoList.get(j));
                        }
                    }
                }
            }
        }

    }

    private void getNetZiLiaoData() {
        InputStream is;
        // The backup name is siteId plus C_SYSTEM_SETTING.ZILIAO, the same name the refresh
        // download passes to its task. When no backup exists, brandList keeps its previous value,
        // which is null on first start and after a refresh has cleared it.
        String filePathString = XmlSdBackup.getBackUpFile(siteId + C_SYSTEM_SETTING.ZILIAO);
        if (filePathString != null) {
            try {
                is = new FileInputStream(filePathString);
                brandList = NetZiLiaoParser.XMLParser(is);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Registers the callback through which DownloadManager reports changes. Every callback fetches
     * mMagazineBeanList again before any redraw, so the adapter draws current data. Operator type
     * 1 only redraws. Otherwise, result 0 redraws and copies each item's cover, result 2 or -1
     * only redraws, and any other result does nothing.
     */
    private void SetDownloadManagerListen() {
        downloadManager.setDownloadManageListen(new DownloadManager.DownloadManageListen() {
            @Override
            public void downloadManageResult(int operatorType, int resultStatus, int result) {
                mMagazineBeanList = downloadManager.getUpdateMagzineData();
                if (operatorType == 1) {
                    bookShelfAdapter.notifyDataSetChanged();
                } else {
                    if (result == 0) {
                        bookShelfAdapter.notifyDataSetChanged(); // 更新显示
                        for (LocalMagazineBean aBean : mMagazineBeanList) {
                            String ImgFile = aBean.getImagepath();
                            // Copies the cover from the image cache folder into the download
                            // folder under the same relative name. The copy runs for every item in
                            // the list, not only the one the callback is about.
                            String fileString = FileUtil.getSdDir().toString() + C_SYSTEM_SETTING.DIR_IMG_CACHE + ImgFile;
                            String SDdatumID = FileUtil.getSdDir().toString() + C_SYSTEM_SETTING.DIR_DATUM_DOWNLOAD;
                            File destDir = new File(SDdatumID + "/" + ImgFile);
                            File srcDir = new File(fileString);
                            FileUtil.File_copyFile(srcDir.getAbsolutePath(), destDir.getAbsolutePath()); // 拷贝封面图
                        }
                    } else if (result == 2)
                    {
                        bookShelfAdapter.notifyDataSetChanged();
                    } else if (result == -1)
                    {
                        bookShelfAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    // 本地资料列表
    private void getLocalZiLiaoData() {
        // Must run before initLocalWidgetAndData, because the bookshelf adapter's getView reads
        // mMagazineBeanList without a null check.
        downloadManager = DownloadManager.getInstance(this);
        mMagazineBeanList = downloadManager.getUpdateMagzineData();
        SetDownloadManagerListen();
        Log.v("renwy", "mMagazineBeanList.size =" + mMagazineBeanList.size());

    }

    private void initLocalWidgetAndData() {
        bookShelfList = (ListView) findViewById(R.id.list_baokan);
        bookShelfAdapter = new bookShelfAdapter(this);
        bookShelfList.setAdapter(bookShelfAdapter);
        bookShelfList.setDividerHeight(0);
        // Taps are handled by the cover and delete views inside each row through their own
        // listeners, not by row selection.
        bookShelfList.setFocusable(false);

        editView = (ImageView) findViewById(R.id.edit);
        doneView = (ImageView) findViewById(R.id.done);
        editView.setOnClickListener(this);
        doneView.setOnClickListener(this);

    }

    // 开始下载
    public void startDownLoadNewDatum(int resultID) {
        // These wrappers take an index into mMagazineBeanList itself, not a display index; callers
        // convert first with size-1-display.
        downloadManager.startDownloadNewDatum(resultID);
    }

    public void playDownLoadDatum(int resultID) {
        downloadManager.playDatum(resultID);
    }

    public void endDownLoadDatum(int resultID) {
        downloadManager.endDownload(resultID);
    }

    public void endGetFileSize(int resultID) {
        downloadManager.endGetFileSize(resultID);
    }

    public void playGetFileSize(int resultID) {
        // Restarting an item from status 5 uses the same start call as a new download.
        downloadManager.startDownloadNewDatum(resultID);
    }

    public void DelDpfDatum(int result) {
        int maxidentNum = 0;
        // Display index result maps to list index size-1-result, the same reversal getView uses.
        maxidentNum = mMagazineBeanList.size() - 1;
        int newresult = 0;
        if (result <= maxidentNum) // 显示索引不超出列表范围
        {
            // Example: with 5 items, display index 1 gives list index 5-1-1 = 3; display index 5
            // exceeds the maximum of 4 and is ignored.
            newresult = mMagazineBeanList.size() - 1 - result;
            DispPromptDelDialog(newresult);
        }
    }

    public void DispPromptDelDialog(final int index) {
        // Takes a list index, not a display index; DelDpfDatum converts before calling.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否要删除此资料？");
        builder.setTitle("提示");

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 删除对应数据
                mMagazineBeanList.get(index).getDownpath();

                // The bean is captured before removal so its cover and PDF paths are still
                // available for deleting the files afterwards.
                LocalMagazineBean mBean = mMagazineBeanList.get(index);
                downloadManager.removeMagzine(index, mBean);
                // Fetched again because the manager's removal changes the list the adapter must
                // draw.
                mMagazineBeanList = downloadManager.getUpdateMagzineData();
                bookShelfAdapter.notifyDataSetChanged();
                delSdDatumFile(mBean.getImagepath(), mBean.getMagazinepath());

                // Once the last item is removed, edit mode ends so the edit icon returns in place
                // of done.
                if (mMagazineBeanList.size() == 0) {
                    editStatus = false;
                    doneView.setVisibility(View.GONE);
                    editView.setVisibility(View.VISIBLE);
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    public void delSdDatumFile(String ImagePath, String MagazinePath) {
        File sdDir = null;
        sdDir = FileUtil.getSdDir();
        // Both relative paths are resolved under the DIR_DATUM folder on external storage.
        String DatumIDString = sdDir.toString() + C_SYSTEM_SETTING.DIR_DATUM;

        // 删除封面图和PDF资料
        FileUtil.File_del(DatumIDString + ImagePath);
        FileUtil.File_del(DatumIDString + MagazinePath);

    }

    public void pdfDatumClick(int result) {
        if (!editStatus) {
            // Does nothing in edit mode. Otherwise it converts the display index, then acts on the
            // item's status. Status 1 resumes, 2 ends the download, 4 ends the file-size step, 5
            // restarts it; each redraws and returns, and a null status returns. Any other status,
            // including 0 and 3, goes on to open the PDF.
            int maxidentNum = mMagazineBeanList.size() - 1;
            int newresult = 0;
            File sdDir = FileUtil.getSdDir();
            String DatumIDString = sdDir.toString() + C_SYSTEM_SETTING.DIR_DATUM;
            String pdfFileName = "";

            // Example: 6 items and display index 2 give list index 3, whose PDF path is joined to
            // the DIR_DATUM folder.
            newresult = mMagazineBeanList.size() - 1 - result;
            pdfFileName = DatumIDString + mMagazineBeanList.get(newresult).getMagazinepath();

            if (result <= maxidentNum) // 显示索引不超出列表范围
            {
                String status = mMagazineBeanList.get(newresult).getStatus();
                if (status == null) {
                    return;
                }
                if (status.equalsIgnoreCase("1")) {
                    playDownLoadDatum(newresult); // 继续下载该索引的数据
                    bookShelfAdapter.notifyDataSetChanged();
                    return;
                }
                if (status.equalsIgnoreCase("2")) {
                    endDownLoadDatum(newresult);
                    bookShelfAdapter.notifyDataSetChanged();
                    return;
                }

                if (status.equalsIgnoreCase("4")) {
                    endGetFileSize(newresult);
                    bookShelfAdapter.notifyDataSetChanged();
                    return;
                }

                if (status.equalsIgnoreCase("5")) {
                    playGetFileSize(newresult);
                    bookShelfAdapter.notifyDataSetChanged();
                    return;
                }
            }
            if (result <= maxidentNum) // 显示索引不超出列表范围
            {
                // An existing file opens in an external PDF viewer, or a dialog says none is
                // installed; a missing file gets a notice that the download was deleted.
                if (FileUtil.isFileExist(pdfFileName)) {

                    if (canDisplayPdf(this)) {
                        Intent intent = getPdfFileIntent(pdfFileName);
                        startActivity(intent);
                    } else {
                        DispPromptPdfDialog();
                    }

                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("下载的资料已被删除！");
                    builder.setTitle("提示");

                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    });

                    builder.create().show();
                }
            }
        }
    }

    /**
     * 检查系统中是否有可以用来显示pdf的程序
     */
    public static boolean canDisplayPdf(Context context) {
        // Asks the package manager for activities that handle ACTION_VIEW with the PDF MIME type.
        // MATCH_DEFAULT_ONLY keeps only those that accept the default category, which
        // getPdfFileIntent adds.
        PackageManager packageManager = context.getPackageManager();
        Intent testIntent = new Intent(Intent.ACTION_VIEW);
        testIntent.setType(MIME_TYPE_PDF);
        if (packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 提示未安装pdf阅读工具
     */
    public void DispPromptPdfDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("你没有安装pdf阅读工具！");
        builder.setTitle("提示");

        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();

    }

    /**
     * 创建用来打开pdf的intent
     */
    public static Intent getPdfFileIntent(String param) {

        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        // NEW_TASK lets the viewer start in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(new File(param));
        intent.setDataAndType(uri, MIME_TYPE_PDF);
        return intent;
    }

    /**
     * Edit mode starts only if there is at least one item, and done always ends it; both redraw so
     * the delete icons appear or disappear. Tab clicks record page so onResume can restore it, and
     * switching to the local tab redraws the shelf.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit:
                if (mMagazineBeanList.size() != 0) {
                    editStatus = true;
                    doneView.setVisibility(View.VISIBLE);
                    editView.setVisibility(View.GONE);
                    bookShelfAdapter.notifyDataSetChanged(); // 更新显示
                }
                break;
            case R.id.done:
                editStatus = false;
                doneView.setVisibility(View.GONE);
                editView.setVisibility(View.VISIBLE);
                bookShelfAdapter.notifyDataSetChanged(); // 更新显示
                break;

            case R.id.net_ziliao_un:
                ziLiaoFlipper.setDisplayedChild(0);
                page = 0;
                break;
            case R.id.local_ziliao_un:
                ziLiaoFlipper.setDisplayedChild(1);
                page = 1;
                bookShelfAdapter.notifyDataSetChanged(); // 更新显示
                break;
        }

    }

    private void initOverlay() {
        // Inflated without a parent, because it goes straight into the window manager rather than
        // into a layout.
        overlay = (TextView) LayoutInflater.from(this).inflate(R.layout.overlay, null);
        overlay.setVisibility(View.INVISIBLE);
        // A 150x150 pixel translucent window that takes neither touches nor focus, so it floats
        // over the list without blocking the ruler.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(150, 150, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(overlay, lp);
    }

    /**
     * Shows the touched letter, finds the first group whose letter name equals it ignoring case,
     * and posts arg1 3 with that group index as arg2. The handler uses that index as the list
     * position to select. If no group matches, the list stays put.
     */
    private class LetterListViewListener implements RulerView.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(final String s) {
            overlay.setText(s);
            overlay.setVisibility(View.VISIBLE);

            if (brandList != null) {
                int listSize = brandList.size();
                int i = 0;
                for (; i < listSize; i++) {
                    if (brandList.get(i).getLetterName().equalsIgnoreCase(s)) {
                        break;
                    }
                }

                if (i < listSize) {
                    Message m = new Message();
                    m.arg1 = 3;
                    m.arg2 = i;

                    handler.sendMessage(m);
                }
            }
            // Each change cancels the pending hide and schedules a new one, so the overlay
            // disappears one second after the last change.
            handler.removeCallbacks(overlayThread);
            handler.postDelayed(overlayThread, 1000);
        }

    }

    private class OverlayThread implements Runnable {
        @Override
        public void run() {
            // Runs on the main thread through handler.postDelayed despite the class name; it only
            // hides the overlay.
            overlay.setVisibility(View.GONE);
        }

    }

    /**
     * Built with the no-argument constructor while the activity is constructed, so messages run on
     * the main thread. Only arg1 is read, as a code: 1 shows the brand list and hides the search
     * grid, 2 does the reverse and redraws the grid, 3 scrolls the list to position arg2.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 1:
                    ziLiaoList.setVisibility(View.VISIBLE);
                    ziLiao_gridview.setVisibility(View.GONE);
                    break;
                case 2:
                    ziLiaoList.setVisibility(View.GONE);
                    ziLiao_gridview.setVisibility(View.VISIBLE);
                    gridAdapter.notifyDataSetChanged();
                    break;
                case 3:
                    int nPosition = msg.arg2;
                    ziLiaoList.setSelection(nPosition);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Each row shows up to three items, filled from the end of mMagazineBeanList, so the last item
     * appears first. Rows also wire the cover and delete taps back to the activity using display
     * indexes.
     */
    public class bookShelfAdapter extends BaseAdapter {
        class ViewHolder {
            RelativeLayout layout_1;
            RelativeLayout layout_2;
            RelativeLayout layout_3;
            ImageView book1;
            ImageView book2;
            ImageView book3;

            ImageView del1;
            ImageView del2;
            ImageView del3;

            TextView stop1;
            TextView stop2;
            TextView stop3;
            ProgressBar ProgressBar1;
            ProgressBar ProgressBar2;
            ProgressBar ProgressBar3;

        }

        private Context mContext;
        private LayoutInflater mInflater;
        private Pattern pattern;

        public bookShelfAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
            mContext = context;
        }

        @Override
        public int getCount() {
            // The row count is the item count divided by 3 and rounded up, but never less than 4,
            // so an empty shelf still draws rows. Example: 7 items give 7/3+1 = 3 rows, raised to
            // 4; 13 items give 5 rows.
            int Count = 0;

            if (mMagazineBeanList != null)
                Count = mMagazineBeanList.size();
            if ((Count % 3) != 0)
                Count = Count / 3 + 1;
            else
                Count = Count / 3;

            if (Count < 4)
                Count = 4;
            return Count; // 最少显示四条样本
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Slot k of row p shows display index 3p+k, which is list index size-1-(3p+k). result
            // advances only inside a filled slot, and slots fill left to right, so once one slot
            // is empty the later ones are empty too. Example: with 4 items, row 1's first slot is
            // display 3 and list index 0; its other two slots are hidden.
            int result = position * 3;

            // Recycled rows keep their child views in a ViewHolder tag, so findViewById runs only
            // when a row is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.datum_book_shelf_list, null);
                holder.layout_1 = (RelativeLayout) convertView.findViewById(R.id.img_layout1);
                holder.layout_2 = (RelativeLayout) convertView.findViewById(R.id.img_layout2);
                holder.layout_3 = (RelativeLayout) convertView.findViewById(R.id.img_layout3);

                holder.book1 = (ImageView) convertView.findViewById(R.id.book1);
                holder.book2 = (ImageView) convertView.findViewById(R.id.book2);
                holder.book3 = (ImageView) convertView.findViewById(R.id.book3);
                holder.del1 = (ImageView) convertView.findViewById(R.id.del1);
                holder.del2 = (ImageView) convertView.findViewById(R.id.del2);
                holder.del3 = (ImageView) convertView.findViewById(R.id.del3);

                holder.stop1 = (TextView) convertView.findViewById(R.id.stop_text1);
                holder.stop2 = (TextView) convertView.findViewById(R.id.stop_text2);
                holder.stop3 = (TextView) convertView.findViewById(R.id.stop_text3);
                holder.ProgressBar1 = (ProgressBar) convertView.findViewById(R.id.downloadbar1);
                holder.ProgressBar2 = (ProgressBar) convertView.findViewById(R.id.downloadbar2);
                holder.ProgressBar3 = (ProgressBar) convertView.findViewById(R.id.downloadbar3);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            int newresult = 0;
            if (result < mMagazineBeanList.size()) {
                newresult = mMagazineBeanList.size() - 1 - result;
                String filePath = mMagazineBeanList.get(newresult).getBitmapPath();
                Bitmap bm = memImgCache.getMemImageBitmap(filePath);
                if (bm != null) { // 在加载资料封面图的时候判断bm
                    holder.book1.setImageBitmap(bm);
                }
                // Statuses here: 0 starts a download, 3 hides the bar, 4 and 5 show an empty bar,
                // and any other non-null status shows progress from the stored file size and
                // downloaded length.
                String status = mMagazineBeanList.get(newresult).getStatus();
                if (status != null) // 方便自动下载时显示下载进度
                {
                    // Drawing an item in status 0 starts its download from getView, so showing the
                    // local tab is enough to begin queued downloads.
                    if (status.equalsIgnoreCase("0")) {
                        // 自动启动下载
                        startDownLoadNewDatum(newresult);
                        holder.ProgressBar1.setVisibility(View.VISIBLE);
                    } else if (status.equalsIgnoreCase("3")) {

                        holder.ProgressBar1.setVisibility(View.INVISIBLE);
                    } else if (status.equalsIgnoreCase("4") || status.equalsIgnoreCase("5")) {
                        holder.ProgressBar1.setVisibility(View.VISIBLE);
                        holder.ProgressBar1.setProgress(0);

                    } else {
                        holder.ProgressBar1.setVisibility(View.VISIBLE);
                        holder.ProgressBar1.setMax(Integer.valueOf(mMagazineBeanList.get(newresult).getFilesize()));
                        holder.ProgressBar1.setProgress(Integer.valueOf(mMagazineBeanList.get(newresult).getDownlength()).intValue());
                    }

                }
                // The stop label shows for statuses 5 and 1.
                if (status.equalsIgnoreCase("5") || status.equalsIgnoreCase("1")) {
                    holder.stop1.setVisibility(View.VISIBLE);
                } else {
                    holder.stop1.setVisibility(View.INVISIBLE);
                }

                // Listeners are set again on every draw because a recycled view may have belonged
                // to another position; the captured position fixes the display index passed on.
                if (editStatus) {
                    holder.del1.setVisibility(View.VISIBLE);
                    holder.del1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int result = position * 3 + 0;
                            DelDpfDatum(result);
                        }
                    });
                } else {
                    holder.del1.setVisibility(View.GONE);
                }
                // Moves on to the next display index only after this slot has been filled.
                result++;
                holder.layout_1.setVisibility(View.VISIBLE);
                holder.book1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int result = position * 3 + 0;
                        pdfDatumClick(result);
                    }
                });
            } else
                holder.layout_1.setVisibility(View.INVISIBLE);

            // Same steps for display index 3p+1. Here statuses 1 and 2 show real progress, 4 and 5
            // show zero, and any other status except 0 hides the bar.
            if (result < mMagazineBeanList.size()) {
                newresult = 0;
                newresult = mMagazineBeanList.size() - 1 - result;
                String filePath = mMagazineBeanList.get(newresult).getBitmapPath();
                Bitmap bm = memImgCache.getMemImageBitmap(filePath);
                if (bm != null) {
                    holder.book2.setImageBitmap(bm);
                }
                String status = mMagazineBeanList.get(newresult).getStatus();
                if (status.equalsIgnoreCase("0")) {
                    // 自动启动下载
                    startDownLoadNewDatum(newresult);
                    holder.ProgressBar2.setVisibility(View.VISIBLE);
                } else if (status.equalsIgnoreCase("1") || status.equalsIgnoreCase("2")) {
                    holder.ProgressBar2.setVisibility(View.VISIBLE);
                    holder.ProgressBar2.setMax(Integer.valueOf(mMagazineBeanList.get(newresult).getFilesize()));
                    holder.ProgressBar2.setProgress(Integer.valueOf(mMagazineBeanList.get(newresult).getDownlength()).intValue());
                } else if (status.equalsIgnoreCase("4") || status.equalsIgnoreCase("5")) {
                    holder.ProgressBar2.setVisibility(View.VISIBLE);
                    holder.ProgressBar2.setProgress(0);

                } else {
                    holder.ProgressBar2.setVisibility(View.INVISIBLE);
                }

                if (status.equalsIgnoreCase("5") || status.equalsIgnoreCase("1")) {
                    holder.stop2.setVisibility(View.VISIBLE);
                } else {
                    holder.stop2.setVisibility(View.INVISIBLE);
                }

                if (editStatus) {
                    holder.del2.setVisibility(View.VISIBLE);
                    holder.del2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int result = position * 3 + 1;
                            DelDpfDatum(result);
                        }
                    });
                } else {
                    holder.del2.setVisibility(View.GONE);
                }
                result++;
                holder.layout_2.setVisibility(View.VISIBLE);
                holder.book2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int result = position * 3 + 1;
                        pdfDatumClick(result);
                    }
                });

            } else
                holder.layout_2.setVisibility(View.INVISIBLE);

            // Same steps for display index 3p+2, with the same status handling as the second slot.
            if (result < mMagazineBeanList.size()) {
                newresult = 0;
                newresult = mMagazineBeanList.size() - 1 - result;
                String filePath = mMagazineBeanList.get(newresult).getBitmapPath();
                Bitmap bm = memImgCache.getMemImageBitmap(filePath);
                if (bm != null) {
                    holder.book3.setImageBitmap(bm);
                }
                String status = mMagazineBeanList.get(newresult).getStatus();

                if (status.equalsIgnoreCase("0")) {
                    // 自动启动下载
                    startDownLoadNewDatum(newresult);
                    holder.ProgressBar3.setVisibility(View.VISIBLE);
                } else if (status.equalsIgnoreCase("1") || status.equalsIgnoreCase("2")) {
                    holder.ProgressBar3.setVisibility(View.VISIBLE);
                    holder.ProgressBar3.setMax(Integer.valueOf(mMagazineBeanList.get(newresult).getFilesize()));
                    holder.ProgressBar3.setProgress(Integer.valueOf(mMagazineBeanList.get(newresult).getDownlength()).intValue());
                } else if (status.equalsIgnoreCase("4") || status.equalsIgnoreCase("5")) {
                    holder.ProgressBar3.setVisibility(View.VISIBLE);
                    holder.ProgressBar3.setProgress(0);

                } else {
                    holder.ProgressBar3.setVisibility(View.INVISIBLE);
                }

                if (status.equalsIgnoreCase("5") || status.equalsIgnoreCase("1")) {
                    holder.stop3.setVisibility(View.VISIBLE);
                } else {
                    holder.stop3.setVisibility(View.INVISIBLE);
                }

                if (editStatus) {
                    holder.del3.setVisibility(View.VISIBLE);
                    holder.del3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int result = position * 3 + 2;
                            DelDpfDatum(result);
                        }
                    });
                } else {
                    holder.del3.setVisibility(View.GONE);
                }
                result++;
                holder.layout_3.setVisibility(View.VISIBLE);
                holder.book3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int result = position * 3 + 2;
                        pdfDatumClick(result);
                    }
                });

            } else
                holder.layout_3.setVisibility(View.INVISIBLE);

            return convertView;
        }
    }

    private Kedu.MarkChangeListener listener;
    /**
     * Only afterTextChanged acts. Empty text posts code 1 to bring back the brand list. Otherwise
     * it rebuilds filterList, creates the grid adapter and its click listener on first use, and
     * posts code 2 to show and redraw the grid. The view switch runs later through the handler.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Read from the box itself and kept in searchText, so the refresh path can restore it.
            searchText = search_edit.getText().toString();
            if ("".equals(searchText)) {
                Message msg = new Message();
                msg.arg1 = 1;
                handler.sendMessage(msg);

            } else {
                creatSearchFilterList(s.toString());
                // Built once; later searches refill the same filterList and rely on code 2's
                // notifyDataSetChanged to redraw.
                if (gridAdapter == null) {
                    gridAdapter = new BrandAdapter(filterList, ZiLiao.this);
                    ziLiao_gridview.setAdapter(gridAdapter);
                    ziLiao_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                            // The position indexes filterList directly, so the grid must be
                            // showing the current filter results.
                            BrandInfo brandInfo = filterList.get(position);
                            downloadZiliaoLieBiaoData(brandInfo);
                        }
                    });
                }
                Message msg = new Message();
                msg.arg1 = 2;
                handler.sendMessage(msg);
            }
        }
    };

    /**
     * Requests the site's brand XML and passes the same name that getNetZiLiaoData reads as its
     * backup. On HTTP 200 it drops the old list, parses the file again and rebuilds the list
     * widgets. It then writes the saved search text back, which fires the text watcher and
     * reapplies the filter, and moves the caret to the end. Any other status shows the network
     * error dialog.
     */
    private void ziLiaoShuaXinProcess() {
        AsyncDownLoadXml asyncDown = new AsyncDownLoadXml();

        NetUtil.CreatNetWaiting(this, asyncDown);
        asyncDown.setAsynDownLoadResult(new AsyncDownLoadXml.AsynDownLoadListen() {

            @Override
            public void AsynDownloadResult(int status) {
                NetUtil.destroyNetWaiting();
                switch (status) {
                    case java.net.HttpURLConnection.HTTP_OK:
                        if (brandList != null) {
                            brandList.clear();
                        }
                        brandList = null;
                        getNetZiLiaoData();
                        initNetWidgetAndData();
                        search_edit.setText(searchText);
                        search_edit.setSelection(searchText.length());
                        break;
                    default:
                        Util.showNetErrDialog(ZiLiao.this);
                }
            }
        });
        String strUrl = "http://test.autosite.example/api/carmodeldata.php?siteid=" + siteId;
        asyncDown.execute(strUrl, siteId + C_SYSTEM_SETTING.ZILIAO);
    }

}
