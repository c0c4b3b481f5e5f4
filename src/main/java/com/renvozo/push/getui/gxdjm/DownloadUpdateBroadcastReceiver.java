/*
 * Handles the download-new-version broadcast that update-app push notifications send: when the
 * intent carries an APK URL it starts a download into the download folder of external storage, and
 * for every intent with that action it cancels all notifications and clears the push time record.
 */
package com.renvozo.push.getui.gxdjm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.renvozo.gxdjm.download.DownloadHelper;

public class DownloadUpdateBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = DownloadUpdateBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        if ("com.renvozo.gxdjm.action_download_new_version_app".equals(intent.getAction())) {

            String apkUrl = intent.getStringExtra("com.renvozo.gxdjm.extra_apk_url");

            if(apkUrl!= null){
                DownloadHelper.startDownload(context, apkUrl, Environment.getExternalStorageDirectory() + "/download/");
            }
            //清空push
            PushNotifier.getInstance().cancelAll();
        }
    }

}
