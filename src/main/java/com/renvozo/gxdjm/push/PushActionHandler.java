/*
 * Turns a push message into an action chosen by its open_type: 1 shows the link in
 * AdWebviewActivity, 2 hands it to an outside viewer, 3 downloads it through DownloadHelper, and
 * any other value does nothing. Types 1 to 3 need a non-empty url. Types 1 and 3 first check the
 * network state and may show a network dialog instead. getUpdateUrl separately picks the update
 * endpoint for beta or release builds.
 */
package com.renvozo.gxdjm.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.renvozo.gxdjm.R;
import com.renvozo.gxdjm.download.DownloadHelper;
import com.renvozo.ad.web.AdWebviewActivity;
import com.renvozo.library.dialog.DialogHelper;
import com.renvozo.library.log.Logger;
import com.renvozo.push.bean.PushBean;

/**
 * 推送Action处理对象,根据Action内容执行相应操作
 * 
 */
public class PushActionHandler {

    /**
     * 根据是否测试版获取更新数据地址
     * 
     * @param isBeta 是否测试版
     * @return 数据请求地址
     */
    public static String getUpdateUrl(boolean isBeta) {
        return isBeta ? "https://update-test.example/app/update/android_test.json"
                : "https://update.example/app/update/android.json";
    }

    /**
     * 处理Action事件
     * 
     * @param context 上下文
     * @param push Push对象
     */
    public static void handlePushAction(final Context context, final PushBean push) {
        if (push == null) {
            return;
        }

        // Validation runs as its own pass, so an empty url stops types 1 to 3 with one toast
        // before any action runs.
        switch (push.open_type) {
        case 1:
        case 2:
        case 3:
            if (TextUtils.isEmpty(push.url)) {
                Toast.makeText(context, context.getString(R.string.sorry_illegal_data_req_failed),
                        Toast.LENGTH_LONG).show();
                return;
            }
            break;
        default:
            break;
        }

        switch (push.open_type) {
        case 1: // 内部跳转
        {
            // 网络情况
            int check = DialogHelper.getNetworkState(context);
            // A state other than 1 or -5 blocks only http and https links; other schemes still go
            // through. The dialog needs an Activity, so a non-Activity context makes the cast
            // throw; that is logged and the method still returns.
            if (check != 1
                    && check != -5) {
                if (URLUtil.isNetworkUrl(push.url)) {
                    try {
                        DialogHelper.showNetworkDialog((Activity) context, check, false);
                    } catch (Exception e) {
                        Logger.error(e);
                    }
                    return;
                }
            }
            Intent intent = new Intent(context, AdWebviewActivity.class);
            intent.putExtra("extra_link_url", push.url);
            context.startActivity(intent);
        }
            break;
        case 2: // 外部跳转
        {

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(push.url));
            // The link is opened only if some installed app can handle it; otherwise nothing
            // happens and no message is shown.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
            break;

        }
        case 3: // 下载
        {
            // 网络问题
            int check = DialogHelper.getNetworkState(context);

            if (check != 1
                    && check != -5) {
                if (URLUtil.isNetworkUrl(push.url)) {
                    try {
                        DialogHelper.showNetworkDialog((Activity) context, check, false);
                    } catch (Exception e) {
                        Logger.error(e);
                    }
                    return;
                }
            }
            // The file goes into the download folder at the external storage root; the returned
            // task id, -1 on refusal, is not used.
            DownloadHelper.startDownload(context, push.url, Environment.getExternalStorageDirectory()
                    + "/download/");
            break;
        }
        default:
            break;
        }
    }
}
