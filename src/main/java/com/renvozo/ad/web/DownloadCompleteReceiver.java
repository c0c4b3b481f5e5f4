/*
 * Listens for DownloadManager completions and, for the fragment's own pending download, shows a
 * long toast with the saved path. It then clears downloadId and downloadedFilePath.
 */
package com.renvozo.ad.web;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.renvozo.gxdjm.R;
import com.renvozo.library.toast.ToastUtil;

class DownloadCompleteReceiver extends BroadcastReceiver {
    final AdWebFragment fragment;

    DownloadCompleteReceiver(AdWebFragment adWebFragment) {
        fragment = adWebFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!fragment.getActivity().isFinishing()) {
            // check if the broadcast message is for our Enqueued download
            long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L);
            // Broadcasts for other downloads carry a different id and are ignored. After a match
            // both fields are reset, so a repeat broadcast for the same id shows nothing.
            if (referenceId == fragment.downloadId && !TextUtils.isEmpty(fragment.downloadedFilePath)) {
                ToastUtil.showText(fragment.getString(R.string.pic_save_at) + fragment.downloadedFilePath, Toast.LENGTH_LONG);
                fragment.downloadId = 0;
                fragment.downloadedFilePath = null;
            }
        }
    }
}
