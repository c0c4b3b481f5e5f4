package com.renvozo.ad.web;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renvozo.gxdjm.R;
import com.renvozo.library.app.ApplicationHolder;
import com.renvozo.library.dialog.DialogHelper;
import com.renvozo.library.net.DownloadFactory;
import com.renvozo.library.storage.StorageUtil;
import com.renvozo.library.toast.ToastUtil;
import com.renvozo.library.toast.activity.ToastActivity;
import com.renvozo.library.net.AbstractRequestManager;
import com.renvozo.share.command.ShareCommand;
import com.renvozo.share.command.ShareInfo;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ShareManager {
    public ShareManager() {
        progressDialog = null;
        lock = new Object();
        downloadId = -1;
        cancelled = false;
        downloading = false;
    }

    private AdModel parseShareUri(Uri uri) {
        uri.toString();
        ShareParams params = null;
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (scheme.equals("mtcommand")) {
            if ("share".equals(host)) {
                String type = uri
                        .getQueryParameter("type");
                String content = uri
                        .getQueryParameter("content");
                String imageUrl = uri
                        .getQueryParameter("imageurl");
                String link = uri.getQueryParameter("link");
                if (type != null) {
                    params = new ShareParams(this);
                    params.type = type;
                    params.content = content;
                    params.imageUrl = imageUrl;
                    params.link = link;
                }
            }
        }
        return params;
    }

    public static String getAdCachePath(Context context, String name) {
        // Builds <external storage>/Android/data/<package>/files/<name>; for example, name
        // ad_share/abc.adp gives .../files/ad_share/abc.adp.
        return Environment.getExternalStorageDirectory() + "/Android/data/" + context.getApplicationInfo().packageName + "/files/" + name;
    }

    public static String md5(String text) {
        String result;
        try {
            // Hex MD5 of the text's bytes in the default charset. If MD5 is unavailable, it falls
            // back to String.hashCode in decimal, which can be negative.
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            messagedigest.update(text.getBytes());
            result = toHex(messagedigest.digest());
        } catch (NoSuchAlgorithmException nosuchalgorithmexception) {
            result = String.valueOf(text.hashCode());
        }
        return result;
    }

    private static String toHex(byte bytes[]) {
        StringBuilder stringbuilder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF maps negative bytes to 0-255, and single digits get a leading '0'.
            // For example, byte -1 gives ff and byte 10 gives 0a, so each byte takes exactly two
            // characters.
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() == 1)
                stringbuilder.append('0');
            stringbuilder.append(hex);
        }

        return stringbuilder.toString();
    }

    final void cancelDownload() {
        synchronized (lock) {
            // Cancels only a known download that is not already cancelled, then resets the id so a
            // second cancel does nothing. notifyAll runs in either case.
            if (downloadId != -1 && !cancelled) {
                AbstractRequestManager.cancel(downloadId);
                downloadId = -1;
                cancelled = true;
            }
            lock.notifyAll();
        }
    }

    /**
     * Any network state other than 1 goes to DialogHelper.showNetworkDialog. Nothing happens when imageUrl
     * is empty or the ad_share directory cannot be ensured.
     */
    private void handleShare(ToastActivity activity, ShareParams params) {
        int state = DialogHelper.getNetworkState(ApplicationHolder.getInstance());
        if (state == 1) {
            if (!StorageUtil.isWritable()) {
                ToastUtil.showText(activity.getString(R.string.storage_no_enough));
            } else {
                boolean dirReady = StorageUtil.ensureDir(activity, "ad_share");
                if (!TextUtils.isEmpty(params.imageUrl) && dirReady) {
                    // The same image URL always maps to the same ad_share/<md5>.adp file, so a
                    // repeat share can reuse it.
                    String relativePath = (new StringBuilder()).append("ad_share/").append(md5(params.imageUrl)).append(".adp").toString();
                    String fullPath = getAdCachePath(activity, relativePath);
                    // The relative path is checked through StorageUtil and the absolute file is
                    // checked again; if the first check passes and the second fails, a retry toast
                    // is shown and nothing is downloaded.
                    if (StorageUtil.exists(relativePath)) {
                        if ((new File(fullPath)).exists()) {
                            ShareInfo shareinfo = new ShareInfo();
                            shareinfo.content = params.content;
                            shareinfo.imagePath = fullPath;
                            shareinfo.type = params.type;
                            shareinfo.linkUrl = params.link;
                            ShareCommand.share(activity, shareinfo);
                        } else {
                            activity.showToast(activity.getString(R.string.share_failed_retry));
                        }
                    } else {
                        // The back key can cancel the dialog but an outside touch cannot;
                        // cancelling it reaches cancelDownload through ShareCancelListener.
                        progressDialog = new Dialog(activity, R.style.progressdialog);
                        progressDialog.setContentView(R.layout.mtprogress_dialog_view);
                        ((TextView) progressDialog.findViewById(R.id.txt_progress)).setVisibility(View.GONE);
                        progressDialog.setCancelable(true);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.setOnCancelListener(new ShareCancelListener(this));
                        progressDialog.show();
                        downloading = true;
                        DownloadFactory.getManager().download(activity, params.imageUrl, fullPath, new ShareDownloadCallback(this, activity, fullPath, params));
                    }
                }
            }
        } else {
            DialogHelper.showNetworkDialog(activity, state, false);
        }
    }

    public boolean handleUri(ToastActivity activity, Uri uri) {
        // True for any URI that parses to share parameters, even when handleShare then only shows
        // a toast or dialog.
        boolean handled = false;
        AdModel adShareParams = parseShareUri(uri);
        if (adShareParams != null) {
            handleShare(activity, (ShareParams)adShareParams);
            handled = true;
        }
        return handled;
    }


    /**
     * Created for each download in handleShare and dismissed by ShareOpenRunnable.
     */
    Dialog progressDialog;

    final Object lock;
    /**
     * -1 while no download is tracked; set by ShareDownloadCallback.onStart.
     */
    int downloadId;
    boolean cancelled;
    boolean downloading;
}
