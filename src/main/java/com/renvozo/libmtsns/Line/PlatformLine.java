/*
 * Shares a local image to the installed LINE app through an ACTION_SEND intent restricted to its
 * package. doAction handles only LineImageRequest and ignores other types or an invalid context.
 * shareImage checks the path, the install state and the file in that order, reports -1001, then
 * launches, and each failure goes to the request's listener. No login exists, so isAuthorized
 * returns true and the auth methods are empty.
 */
package com.renvozo.libmtsns.Line;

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

public class PlatformLine extends BasePlatform {
    public PlatformLine(Activity activity) {
        super(activity);
    }

    @Override
    public void doAction(ShareParams params) {
        if (isContextValid()) {
            if (params instanceof LineImageRequest) {
                shareImage((LineImageRequest) params);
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

    private void shareImage(LineImageRequest opt) {
        //文件路径为空
        if (TextUtils.isEmpty(opt.imagePath)) {
            notifyResult(opt.getAction(), ShareResult.fromCode(getActivity(), -1004), opt.listener);
            return;
        }

        //分享的程序没有装
        if (SnsUtils.getAppInstallState(getActivity(), "jp.naver.line.android") != 1) {

            // The stock not-installed text is used only when the caller gave no message, and it is
            // stored back into the request.
            if (TextUtils.isEmpty(opt.message)) {
                opt.message = getActivity().getString(ResourceStrings.share_uninstalled_line);
            }

            // A toast replaces the listener result; the listener hears -1006 only when showToast
            // is false.
            if (opt.showToast) {
                Toast.makeText(getActivity(), opt.message, Toast.LENGTH_SHORT).show();
            } else {
                notifyResult(opt.getAction(), new ShareResult(-1006, opt.message), opt.listener);
            }
            return;
        }

        File file = new File(opt.imagePath);

        // Existence is checked after the install check, so an uninstalled app is reported first.
        if (!file.exists()) {
            notifyResult(opt.getAction(), ShareResult.fromCode(getActivity(), -1004), opt.listener);
            return;
        }


        // -1001 is sent before the launch, and a launch error follows it as -1006. opt.text is
        // not attached to this intent.
        notifyResult(opt.getAction(), new ShareResult(-1001, ""), opt.listener);

        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            // setPackage sends the intent straight to LINE without showing an app chooser.
            shareIntent.setPackage("jp.naver.line.android");
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));

            getActivity().startActivity(shareIntent);
        } catch (Exception e) {
            e.printStackTrace();
            notifyResult(opt.getAction(), ShareResult.fromCode(getActivity(), -1006), opt.listener);
        }

    }
}
