/*
 * Shares a local image or video to Instagram by handing it to the installed Instagram app through
 * an ACTION_SEND intent. doAction picks the path by request type and does nothing when the context
 * is invalid or the request is neither class. Each share checks the path, then whether Instagram
 * is installed, then whether the file exists, reports -1001 and then launches; results go to the
 * request's listener under its action code. No login is needed, so isAuthorized returns true and
 * the auth hooks are empty.
 */
package com.renvozo.libmtsns.Instagram;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.renvozo.libmtsns.ResourceStrings;
import com.renvozo.libmtsns.framwork.platform.BasePlatform;
import com.renvozo.libmtsns.framwork.platform.ShareCallback;
import com.renvozo.libmtsns.framwork.platform.ShareParams;
import com.renvozo.libmtsns.framwork.result.ShareResult;
import com.renvozo.libmtsns.framwork.util.SnsUtils;

import java.io.File;

public class PlatformInstagram extends BasePlatform {
    public PlatformInstagram(Activity activity) {
        super(activity);
    }

    @Override
    public void doAction(ShareParams params) {
        if (isContextValid()) {
            if (params instanceof InstagramImageRequest) {
                shareImage((InstagramImageRequest) params);
            } else if (params instanceof InstagramVideoRequest) {
                shareVideo((InstagramVideoRequest) params);
            }
        }
    }

    @Override
    protected void authorize(ShareCallback callback) {

    }

    @Override
    public void logout() {

    }

    @Override
    public boolean isAuthorized() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    private void shareImage(InstagramImageRequest opt) {
        //文件路径为空

        if (TextUtils.isEmpty(opt.imagePath)) {
            // An empty or null path is reported as -1004 before the file system is touched.
            notifyResult(opt.getAction(), ShareResult.fromCode(getActivity(), -1004), opt.listener);
            return;
        }

        //分享的程序没有装
        if (SnsUtils.getAppInstallState(getActivity(), "com.instagram.android") == 0) {

            // A message supplied by the caller is kept. Only an empty one is replaced by the stock
            // not-installed text, and that replacement is written back into the request.
            if (TextUtils.isEmpty(opt.message)) {
                opt.message = getActivity().getString(ResourceStrings.share_uninstalled_instagram);
            }

            // With showToast true the user sees a toast and the listener gets no result at all.
            // Only with showToast false does the listener receive -1006 with the message.
            if (opt.showToast) {
                Toast.makeText(getActivity(), opt.message, Toast.LENGTH_SHORT).show();
            } else {
                notifyResult(opt.getAction(), new ShareResult(-1006, opt.message), opt.listener);
            }
            return;
        }

        File file = new File(opt.imagePath);

        // Existence is checked only after the install check, so a missing app is reported even
        // when the file is also missing.
        if (!file.exists()) {
            notifyResult(opt.getAction(), ShareResult.fromCode(getActivity(), -1004), opt.listener);
            return;
        }


        // -1001 is reported before the launch, so the caller receives it even if startActivity
        // then throws; such a failure follows it as -1006.
        notifyResult(opt.getAction(), new ShareResult(-1001, ""), opt.listener);


        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.setPackage("com.instagram.android");
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            if (!TextUtils.isEmpty(opt.text)) {
                shareIntent.putExtra(Intent.EXTRA_TEXT,
                        opt.text);
            }

            getActivity().startActivity(shareIntent);
        } catch (Exception e) {
            e.printStackTrace();
            notifyResult(opt.getAction(), ShareResult.fromCode(getActivity(), -1006), opt.listener);
        }

    }


    private void shareVideo(InstagramVideoRequest opt) {
        //文件路径为空
        if (TextUtils.isEmpty(opt.filePath)) {
            notifyResult(opt.getAction(), ShareResult.fromCode(getActivity(), -1004), opt.listener);
            return;
        }

        //分享的程序没有装
        if (SnsUtils.getAppInstallState(getActivity(), "com.instagram.android") != 1) {

            // Here any install state other than 1 counts as not installed, whereas shareImage
            // treats only state 0 that way.
            if (TextUtils.isEmpty(opt.message)) {
                opt.message = getActivity().getString(ResourceStrings.share_uninstalled_instagram);
            }

            if (opt.showToast) {
                Toast.makeText(getActivity(), opt.message, Toast.LENGTH_SHORT).show();
            } else {
                notifyResult(opt.getAction(), new ShareResult(-1006, opt.message), opt.listener);
            }
            return;
        }

        File file = new File(opt.filePath);

        if (!file.exists()) {
            notifyResult(opt.getAction(), ShareResult.fromCode(getActivity(), -1004), opt.listener);
            return;
        }


        notifyResult(opt.getAction(), new ShareResult(-1001, ""), opt.listener);

        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("video/*");
            shareIntent.setPackage("com.instagram.android");
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));


            if (!TextUtils.isEmpty(opt.text)) {
                shareIntent.putExtra(Intent.EXTRA_TEXT,
                        opt.text);
            }

            getActivity().startActivity(shareIntent);
        } catch (Exception e) {
            e.printStackTrace();
            notifyResult(opt.getAction(), ShareResult.fromCode(getActivity(), -1006), opt.listener);
        }

    }
}
