/*
 * Reacts to download events: a toast names the task when it starts, a finished file is opened by
 * its path through DownloadHelper.openFile, and cancelling does nothing.
 */
package com.renvozo.gxdjm.download;

import android.content.Context;
import android.text.TextUtils;

import com.renvozo.gxdjm.R;
import com.renvozo.gxdjm.widget.dialog.ToastUtils;
import com.renvozo.library.net.DownloadListener;
import com.renvozo.library.net.DownloadInfo;
import com.renvozo.library.system.ResourceUtils;

/**
 *下载任务状态回调
 */
public class DownloadCallback implements DownloadListener {


    @Override
    public void onStart(Context context, DownloadInfo task) {//下载任务开始回调

        // A null task shows no toast; the task's name fills the placeholder in the
        // start_download_with_name string.
        if (task != null) {
            ToastUtils.showText(String.format(
                    ResourceUtils.getString(R.string.start_download_with_name),
                    task.getName()));
        }

    }

    @Override
    public boolean onComplete(Context context, DownloadInfo task) {//下载成功，消息处理
        // 根据下载任务中的路径获取下载文件的全路径
        String fullPath;
        if (task == null) {
            fullPath = null;
        } else {
            fullPath = task.getPath();
        }

        // 判断文件全路径是否为空，如果不为空则往下执行，打开文件
        if (!TextUtils.isEmpty(fullPath)) {// 判断下载文件全路径是否为空

            DownloadHelper.openFile(fullPath);
            // True means a path was handed to openFile, not that the file opened, because
            // openFile's result is ignored here.
            return true;

        }
        return false;
    }

    @Override
    public void onCancel(Context context, DownloadInfo task) {//下载取消回调
        // 下载取消时不做处理
    }
}
