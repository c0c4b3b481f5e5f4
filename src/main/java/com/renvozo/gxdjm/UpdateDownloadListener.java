/*
 * Positive-button handler for the update dialog that starts downloading the update into
 * StoragePaths.downloadDir through DownloadHelper. A null or blank url returns without dismissing,
 * so the dialog stays open. Any exception while creating the folder or starting the download shows
 * the update_failure toast. Once a url is present, the dialog is dismissed in both cases.
 */
package com.renvozo.gxdjm;

import android.content.DialogInterface;

import com.renvozo.gxdjm.download.DownloadHelper;
import com.renvozo.gxdjm.download.StoragePaths;
import com.renvozo.gxdjm.widget.dialog.ToastUtils;
import com.renvozo.library.log.Logger;
import com.renvozo.push.bean.UpdateBean;

import java.io.File;

class UpdateDownloadListener implements DialogInterface.OnClickListener {
    private final UpdateBean bean;
    final MainActivity activity;

    UpdateDownloadListener(MainActivity activity, UpdateBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (bean.url == null || "".equals(bean.url.trim())) {
            return;
        }
        try {
            final String savePath = StoragePaths.downloadDir + "/";
            // mkdirs also creates any missing parent folders of the download path.
            if (!(new File(savePath)).exists()) {
                (new File(savePath)).mkdirs();
            }
            Logger.debug("MainActivity", " url=" + bean.url + " savePath=" + savePath);
            DownloadHelper.startDownload(activity, bean.url, savePath);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showText(R.string.update_failure);
        }
        dialog.dismiss();
    }
}
