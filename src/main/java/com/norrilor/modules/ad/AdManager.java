/*
 * Fetches the ad list from Url.AD, parses it into an AdPageData through AdParser, then replaces
 * the comma-joined list of ad image URLs stored under the key "ad" and caches each image.
 * getInstance keeps one shared instance built with the Context of the first call; contexts passed
 * in later calls are ignored. getAd's network callback parses the response and posts message 1 to
 * the handler. The error callback posts message 2 after 3000 ms, which only logs. The stored URL
 * list is read back through getAdUrl.
 */
package com.norrilor.modules.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norrilor.config.Url;
import com.norrilor.core.cache.ResourceCache;
import com.norrilor.core.database.TinyStroe;
import com.norrilor.core.datasource.PageRequest;
import com.norrilor.core.datasource.ResourceRequest;
import com.norrilor.util.LogUtil;
import com.norrilor.util.StringUtil;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.io.StringReader;
import java.util.List;

//全局的广告类
public class AdManager {
    private Context context;
    private Class mClazz = AdManager.class;
    private static AdManager adManager;
    private AdPageData pageData;
    private AdParser parser;
    /**
     * Runs on the looper of the thread that builds the AdManager, so the save steps run there and
     * not inside the network callback. Message 1 means parsed data is ready and 2 means the
     * request failed.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case 1:
                    getDataSuccess();
                    break;
                case 2:
                    getDateFailed();
                    break;
            }
        }
    };

    private AdManager(Context context){
        this.context = context;
    }

    /**
     * Synchronized so that two first calls at the same time still create only one instance.
     */
    public static synchronized AdManager getInstance(Context context){
        if(adManager == null){
            LogUtil.info(AdManager.class,"adManager不存在,新建了一个");
            adManager = new AdManager(context);
        }else{
            LogUtil.info(AdManager.class,"adManager存在，不用新建");
        }

        return adManager;
    }

    /**
     * Each call creates a fresh parser and page data. The callbacks read these fields when they
     * run, not values captured at call time.
     */
    public void getAd(){
        parser = new AdParser();
        pageData = new AdPageData();

        String url = Url.AD;
        LogUtil.info(mClazz,"url:"+url);

        PageRequest.getPageData(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.info(mClazz, "获取的最原始的数据为：" + s);
                // The page data must be handed to the parser before parsing, because AdParser
                // writes the list into it.
                parser.setPageData(pageData);
                parser.parser(new StringReader(s));

                Message msg = Message.obtain();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Message msg = Message.obtain();
                msg.what = 2;
                handler.sendMessageDelayed(msg,3000);
            }
        });
    }

    /**
     * A null list means parsing failed, since AdParser swallows its errors, and the stored URLs
     * are then left untouched. Otherwise the old list must be cleared first, because saveAd
     * appends to whatever is stored.
     */
    private void getDataSuccess(){
        LogUtil.info(AdManager.class,"pageData:"+pageData);
        if(pageData.getAdList() == null) {
            LogUtil.info(mClazz, "json error");
        }else{//正常拿到数据
           //一定要先删除，后面再去保存
           deleteAd();
           //下面是正常的保存流程
           saveAdList(pageData.getAdList());
        }
    }

    private void getDateFailed(){
        //获取数据失败，不管
        LogUtil.info(AdManager.class, "获取失败！");
    }

    /**
     * The final log reads back the joined result of all the appends.
     */
    private void saveAdList(List<Ad> adList){
        for(int i = 0;i < adList.size();i++){
            Ad ad = adList.get(i);
            saveAd(ad);
        }

        String adUrl = TinyStroe.getData(context).getString("ad", null);
        LogUtil.info(mClazz,"done adUrl:"+adUrl);
    }

    private void saveAd(Ad ad){
        //获取上一次保存的广告url
        String adUrl = TinyStroe.getData(context).getString("ad", null);
        LogUtil.info(mClazz, "adUrl:" + adUrl);

        // After deleteAd the first image URL is written alone, and later ones are appended with a
        // comma. For example, stored "a.png" plus ad image "b.png" gives "a.png,b.png".
        if(StringUtil.isAvailable(adUrl)){//已经有了广告
            String newAdUrl = adUrl + "," + ad.getImg();
            TinyStroe.saveData(context).putString("ad", newAdUrl).commit();
        }else{//第一次获取广告，保存图片
            TinyStroe.saveData(context).putString("ad", ad.getImg()).commit();
        }
        //保存对应的图片
        saveAdImage(ad.getImg());
    }

    //删除所有的广告
    private void deleteAd(){
        // Writing null through SharedPreferences removes the key, so the next getString returns
        // its default of null.
        TinyStroe.saveData(context).putString("ad", null).commit();
    }

    public String getAdUrl(){
        String adUrl = TinyStroe.getData(context).getString("ad", null);

        return adUrl;
    }

    //保存广告图片
    private void saveAdImage(final String src){
        //加载成功以后就进行存储
        ResourceRequest.getResourceBitmap(src, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {
                // The cache key is the decimal hashCode of the image URL, so any reader must
                // derive the same key from the same URL.
                ResourceCache.saveToCache("" + src.hashCode(), loadedImage, true);
            }
        });
    }
}
