/*
 * Implements the Baidu platform on top of BasePlatform: authorize asks for the basic and netdisk
 * scopes and hands the outcome to AuthCallback, and doAction accepts only UploadParams. An upload
 * first reports -1001, then runs uploadFile on the calling thread when direct is set, or from an
 * UploadTask dialog's background work otherwise. uploadFile reads the stored token from
 * BaiduPrefs, builds a target path under /apps plus the configured root, and maps the uploader's
 * result code to one final result. The uploading flag is shared with UploadProgressListener, whose
 * b() returns it.
 */
package com.renvozo.libmtsns.Baidu;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.a.b.e;
import com.a.b.g;
import com.renvozo.libmtsns.Baidu.storage.BaiduPrefs;
import com.renvozo.libmtsns.R;
import com.renvozo.libmtsns.framwork.platform.BasePlatform;
import com.renvozo.libmtsns.framwork.platform.ShareCallback;
import com.renvozo.libmtsns.framwork.platform.ShareParams;
import com.renvozo.libmtsns.framwork.result.ShareResult;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PlatformBaidu extends BasePlatform {
    // Set while an upload runs; read back by the upload progress listener.
    boolean uploading;

    public PlatformBaidu(Activity context) {
        super(context);
    }

    /**
     * Returns prefix, an underscore, the local time as 14 digits (yyyyMMddHHmmss) and .jpg, e.g.
     * MTXX_ plus the digits plus .jpg for the default prefix; two uploads in the same second get
     * the same name, and a null prefix becomes the text null through String.valueOf.
     */
    public String buildUploadFileName(String prefix) {
        StringBuilder builder = new StringBuilder(String.valueOf(prefix));
        String dateFormat = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
        builder.append("_");
        builder.append(dateFormat);
        builder.append(".jpg");
        return builder.toString();
    }

    private void shareFile(UploadParams params) {
        // The path must be non-empty and name an existing file; otherwise code -1004 is reported
        // and nothing is uploaded.
        boolean error = params == null || TextUtils.isEmpty(params.filePath) || (!new File(params.filePath).exists());
        if (error) {
            ShareResult result = ShareResult.fromCode(getActivity(), -1004);
            notifyResult(params.getAction(), result, params.listener);
            return;
        }
        // Code -1001 with an empty message goes out before any upload work, so listeners see it
        // first on both paths.
        notifyResult(params.getAction(), new ShareResult(-1001, ""), params.listener);
        // direct runs uploadFile synchronously on the calling thread; otherwise UploadTask runs it
        // from doInBackground with the dialog's cancelable flag set to true.
        if (params.direct) {
            uploadFile(params);
            return;
        }

        new UploadTask(this, getActivity(), true, params).execute();
    }

    @Override
    protected void authorize(ShareCallback callback) {
        if (isContextValid()) {
            // The app key comes from the PlatformBaiduConfig registered for this platform;
            // AuthCallback stores the token that uploadFile later reads.
            com.a.a.a_2 auth = new com.a.a.a_2();
            PlatformBaiduConfig config = (PlatformBaiduConfig) getPlatformConfig();
            auth.a(getActivity(), config.getAppKey(), new String[]{"basic", "netdisk"}, new AuthCallback(this, callback));
        }
    }

    @Override
    public void doAction(ShareParams params) {
        if (isContextValid() && params instanceof UploadParams) {
            shareFile((UploadParams) params);
        }
    }

    /**
     * Runs on whichever thread called it: the caller's for direct uploads, the task's background
     * work otherwise. The uploader returns its result object directly, and its code field drives
     * the single result reported below.
     */
    void uploadFile(UploadParams params) {
        // Set before the transfer so the progress listener's b() returns true while it runs;
        // cleared at the end of this method.
        uploading = true;
        g uploader = new g();
        String accessToken = BaiduPrefs.getToken(getActivity());
        uploader.a(accessToken);
        String colons = ":";
        String slash = "/";
        PlatformBaiduConfig config = (PlatformBaiduConfig) getPlatformConfig();
        // For root /photos and the default prefix the target becomes /apps/photos/MTXX_ plus the
        // timestamp and .jpg; the root is concatenated as is, so it needs its own leading slash.
        String filename = slash + buildUploadFileName(config.getUpLoadFileNamePrefix());
        String rootPath = config.getRootPath();
        String targetFileName = "/apps" + rootPath + filename;
        e result = uploader.a(params.filePath, targetFileName, new UploadProgressListener(this, params));
        // Code -1 maps to -1008 with the cancel string, 6 clears the stored session and maps to
        // -1002 asking for a new login, 0 and -31061 count as success, and any other code is
        // passed through as the result code.
        boolean userCancel = result.a.a == -1;
        boolean relogin = result.a.a == 6;
        if (userCancel) {
            ShareResult shareResult = new ShareResult(-1008, getActivity().getString(R.string.sns_baidu_upload_cancel));
            notifyResult(params.getAction(), shareResult, params.listener);
        } else if (relogin) {
            BaiduPrefs.clearSession(getActivity());
            ShareResult shareResult = new ShareResult(-1002, getActivity().getString(R.string.sns_baidu_upload_failed_relogin_with_author));
            notifyResult(params.getAction(), shareResult, params.listener);
        } else if (result.a.a == 0 || result.a.a == -31061) {
            // Success is reported only if uploading is still set when the uploader returns.
            if (uploading) {
                ShareResult shareResult = new ShareResult(0, getActivity().getString(R.string.sns_baidu_upload_success));
                notifyResult(params.getAction(), shareResult, params.listener);
            }
        } else {
            // For code 5 and uploader text x the message reads: the failed string, then
            // :errorCode:5 message:x.
            StringBuilder builder = new StringBuilder();
            builder.append(getActivity().getString(R.string.sns_baidu_upload_failed));
            builder.append(colons);
            builder.append("errorCode");
            builder.append(colons);
            int errorCode = result.a.a;
            builder.append(errorCode);
            builder.append(" message");
            builder.append(colons);
            String subMessage = result.a.b;
            builder.append(subMessage);
            String message = builder.toString();

            ShareResult shareResult = new ShareResult(errorCode, message);
            notifyResult(params.getAction(), shareResult, params.listener);
        }
        // Cleared after the result is reported, so the listener's b() returns false once the call
        // ends.
        uploading = false;
    }

    @Override
    public boolean isAuthorized() {
        // Authorized means BaiduPrefs holds a non-empty token for this activity.
        return BaiduPrefs.isLoggedIn(getActivity());
    }

    @Override
    public void logout() {
        if (isContextValid()) {
            // Clears the whole preferences file, token and user name alike, then reports code 0
            // under action 65538.
            BaiduPrefs.clearSession(getActivity());
            notifyResult(65538, new ShareResult(0, getActivity().getString(R.string.logout_success)));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
