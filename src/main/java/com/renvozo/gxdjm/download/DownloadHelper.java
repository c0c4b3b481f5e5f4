/*
 * Helpers for app versioning and downloads. checkVersionState tracks first run and upgrades in the
 * software_information preferences. startDownload screens a request before passing it to
 * DownloadService with DownloadCallback as the listener class. openFile launches a viewer for a
 * finished file, and DownloadCallback calls it when a download completes.
 */
package com.renvozo.gxdjm.download;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.renvozo.gxdjm.GxdjmApplication;
import com.renvozo.gxdjm.R;
import com.renvozo.gxdjm.widget.dialog.ToastUtils;
import com.renvozo.library.net.DownloadService;
import com.renvozo.library.log.Logger;
import com.renvozo.library.storage.FileUtil;

import java.io.File;

public class DownloadHelper {

    private static final String TAG = DownloadHelper.class.getName();

    static String firstRunKey = "isFirstRun";
    static String versionCodeKey = "versioncode";

    /**
     * 检查版本状态
     * 
     * @return 1 首次运行, 2 版本已升级, 0 其他情况或出错
     */
    public static int checkVersionState(Context context) {
        // Starts at 1 so the first-run branch needs no assignment. Example: stored version 5 and
        // installed version 6 return 2 and store 6; the next call then returns 0.
        int state = 1;
        try {
            SharedPreferences preferences = context.getSharedPreferences("software_information",
                    Context.MODE_PRIVATE);
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            int localVersionCode = info.versionCode;
            boolean isFirstRun = preferences.getBoolean(firstRunKey, true);

            if (isFirstRun) {
                // 如果是第一次运行,则将首次运行标识置为false,保存当前版本号。
                preferences.edit().putBoolean(firstRunKey, false).commit();
                preferences.edit().putInt(versionCodeKey, localVersionCode).commit();

            } else {
                // A missing stored version reads as 0, so against any nonzero installed version
                // code it counts as an upgrade.
                int oldVersionCode = preferences.getInt(versionCodeKey, 0);
                if (oldVersionCode != localVersionCode) {
                    // 保存的版本号不等于当前版本号,说明版本已经升级,保存当前版本号。
                    preferences.edit().putInt(versionCodeKey, localVersionCode).commit();
                    state = 2;
                } else {
                    state = 0;
                }
            }
        } catch (Exception e) {
            Logger.info(e);
            // Any failure, including a failed package lookup, reports 0, the same result as no
            // change.
            state = 0;
        }
        return state;
    }

    /**
     * 功能： 开始下载
     * 
     * @return 下载任务id,无法开始下载时返回-1
     */
    public static int startDownload(Context context, String url, String savepath) {
        // A null context returns -1 without showing a toast.
        if (context == null) {
            Logger.debug("startDownload context is null");
            return -1;
        }

        if (TextUtils.isEmpty(savepath)) {
            ToastUtils.showText(R.string.savepath_inable);
            return -1;
        }

        // Only one download per URL: a URL already in progress is refused with a toast and -1.
        if (DownloadService.isDownloading(context, url)) {
            ToastUtils.showText(R.string.downloading_progress);
            return -1;
        }

        // The task id comes straight from DownloadService; DownloadCallback.class, a
        // DownloadListener, is passed as the listener type for this task.
        return DownloadService.startDownload(context, url, savepath, false, null,
                DownloadCallback.class);

    }

    /**
     * 功能：打开文件。
     */
    public static boolean openFile(String filepath) {

        if (!FileUtil.fileExists(filepath)) {
            return false;
        }
        boolean isSuccess = true;
        try {
            String extension = FileUtil.getFileExtension(filepath);
            // A file without an extension cannot be mapped to a MIME type, so it is not opened.
            if (TextUtils.isEmpty(extension)) {
                return false;
            }
            // MimeTypeMap returns null for an unknown extension, and the intent is then sent with
            // no type.
            String mimeType = MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(extension);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // 设置intent的data和Type属性。

            intent.setDataAndType(Uri.fromFile(new File(filepath)), mimeType);
            // 跳转
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // FLAG_ACTIVITY_NEW_TASK is needed because the activity starts from the application
            // context, not from an activity; if no app can handle the file, the call throws and
            // the method returns false.
            GxdjmApplication.getContext().startActivity(intent);
        } catch (Exception e) {
            Logger.error(e);
            isSuccess = false;
        }

        return isSuccess;
    }
}
