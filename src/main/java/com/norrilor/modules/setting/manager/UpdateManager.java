/*
 * Checks for a newer app version and offers the download. checkUpdate sends an async request
 * through BaseRequest.getUpdateData; on success UpdateParse turns the XML reply into a map, and a
 * non-empty url opens a dialog whose confirm button opens that url. shibie only decides whether a
 * result with no update is reported: "b" shows a toast, and any other value stays silent. Network
 * failures are only logged.
 */
package com.norrilor.modules.setting.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.norrilor.activity.R;
import com.norrilor.config.Url;
import com.norrilor.modules.ucenter.manager.BaseRequest;
import com.norrilor.parser.UpdateParse;
import com.norrilor.util.LogUtil;
import com.norrilor.util.StringUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.util.Map;

/**
 * 版本更新
 * shibie: "" 首页自动检查，没有新版本不提示；"b" 设置页手动检查，没有新版本提示已是最新版本
 */
public class UpdateManager {
    private Class mClazz = UpdateManager.class;
    private Context context;
    private String shibie;

    /**
     * context must be able to show dialogs and toasts, since the callback uses it after the reply
     * arrives, possibly after the screen has changed.
     */
    public UpdateManager(Context context, String shibie) {
        this.context = context;
        this.shibie = shibie;
    }

    public void checkUpdate() {
        try {
            //版本信息在请求头中，服务器返回 <tip url="下载地址">新版本说明</tip>
            BaseRequest.getUpdateData(Url.UPDATE, new RequestParams(), new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    LogUtil.info(mClazz, "update:" + s);
                    try {
                        // The reply text is turned back into UTF-8 bytes because parseXml reads a
                        // stream; a parse exception lands in the catch below and is only logged,
                        // with no user message even when shibie is "b".
                        Map<String, String> map = new UpdateParse().parseXml(new ByteArrayInputStream(s.getBytes("UTF-8")));
                        if (StringUtil.isAvailable(map.get("url"))) {
                            // urlName becomes the dialog message; when it is absent the dialog
                            // shows only the title and buttons.
                            showUpdateDialog(map.get("url"), map.get("urlName"));
                        } else if ("b".equals(shibie)) {
                            Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        LogUtil.er(mClazz, "update xml parser error");
                    }
                }

                @Override
                public void onFailure(Throwable throwable, String s) {
                    super.onFailure(throwable, s);
                    LogUtil.info(mClazz, "update failed:" + s);
                }
            });
        } catch (Exception e) {
            // Catches only exceptions thrown while building or sending the request; errors in the
            // callbacks are handled inside the handler.
            LogUtil.er(mClazz, "check update exception");
        }
    }

    //提示更新，确定后打开下载地址
    private void showUpdateDialog(final String url, String name) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("发现新版本");
        builder.setMessage(name);
        builder.setPositiveButton(context.getString(R.string.sure), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // ACTION_VIEW with the download url hands it to whatever app handles that scheme,
                // typically a browser.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
        builder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
