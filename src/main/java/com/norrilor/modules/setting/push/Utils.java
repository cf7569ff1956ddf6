package com.norrilor.modules.setting.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.norrilor.core.database.TinyStroe;

/**
 * 百度云推送工具
 */
public class Utils {

    //是否已绑定百度云推送
    public static boolean hasBind(Context context) {
        return TinyStroe.getData(context).getBoolean("bind", false);
    }

    //读取AndroidManifest中的meta-data，如 api_key
    public static String getMetaValue(Context context, String metaKey) {
        String value = null;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null) {
                value = ai.metaData.getString(metaKey);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }
}
