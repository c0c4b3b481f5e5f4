/*
 * Shares photos and links through the installed Facebook app's share dialog without any login:
 * doAction records the params' action in shareType and calls shareImages or shareLink. Both
 * validate input (-1004), require the app at or above a version code, then report -1001 and hand
 * dialog.a() to a UiLifecycleHelper created on first use. Replies arrive two ways:
 * onActivityResult forwards to the helper with SSOShareDialogCallback, and a PhotoUploadCallback
 * registered in setContext listens for the app-call result broadcast. logout only unregisters that
 * receiver, and isAuthorized always returns false.
 */
package com.renvozo.libmtsns.Facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.facebook.Session;
import com.facebook.UiLifecycleHelper;
import com.facebook.cx;
import com.facebook.widget.FacebookDialog;
import com.renvozo.libmtsns.R;
import com.renvozo.libmtsns.framwork.platform.BasePlatform;
import com.renvozo.libmtsns.framwork.platform.ShareCallback;
import com.renvozo.libmtsns.framwork.platform.ShareParams;
import com.renvozo.libmtsns.framwork.result.ShareResult;
import com.renvozo.libmtsns.framwork.util.SnsUtils;
import com.renvozo.libmtsns.framwork.util.Logger;

import java.util.ArrayList;

public class PlatformFacebookSSOShare extends BasePlatform {
    private UiLifecycleHelper uiHelper;

    /**
     * Receives the dialog result that onActivityResult passes through uiHelper.
     */
    private FacebookDialog.Callback callback = new SSOShareDialogCallback(this);
    private PhotoUploadCallback receiver;
    /**
     * Session callback given to the UiLifecycleHelper when initUiHelper creates it.
     */
    private Session.StatusCallback sessionCallback = new NoopSessionCallback(this);


    public PlatformFacebookSSOShare(Activity context) {
        super(context);
        // Reads the config registered for PlatformFacebook, so both Facebook platforms use one app
        // key.
        PlatformFacebookConfig config = (PlatformFacebookConfig) getPlatformConfig(PlatformFacebook.class);
        String appId = config.getAppKey();
        cx.a(appId);
    }

    private void shareImages(MultiPhotoParams params) {
        // Fails with -1004 only when there is no valid single image and the bitmaps list is null
        // or empty.
        if (params == null || (!SnsUtils.isBitmapValid(params.image) && (params.bitmaps == null || params.bitmaps.isEmpty()))) {
            ShareResult result = ShareResult.fromCode(getActivity(), -1004);
            notifyResult(params.getAction(), result, params.listener);
            return;
        }

        if (!isFacebookInstalled(getActivity())) {
            // A missing tip falls back to the uninstalled string and is written back into params;
            // with showToast only a short Toast appears and no result is sent, otherwise -1006
            // carries the tip.
            if (TextUtils.isEmpty(params.tipMessage)) {
                params.tipMessage = getActivity().getString(R.string.share_uninstalled_facebook);
            }
            String tip = params.tipMessage;

            if (params.showToast) {
                Toast.makeText(getActivity(), tip, Toast.LENGTH_SHORT).show();
            } else {
                ShareResult result = new ShareResult(-1006, tip);
                notifyResult(params.getAction(), result, params.listener);
            }
            return;
        }

        ArrayList<Bitmap> imageList;
        // A valid single image takes precedence: it is wrapped in a new one-element list and any
        // bitmaps list is ignored.
        if (SnsUtils.isBitmapValid(params.image)) {
            imageList = new ArrayList<>();
            imageList.add(params.image);
        } else {
            imageList = params.bitmaps;
        }

        com.facebook.widget.h builder = new com.facebook.widget.h(getActivity());

        builder.b(imageList);

        FacebookDialog dialog = builder.a();

        // The helper is built on the first share and reused afterwards; until then
        // onActivityResult does nothing.
        if (uiHelper == null) {
            initUiHelper();
        }

        // -1001 goes out before the dialog is handed to the helper, the same order as in
        // shareLink.
        ShareResult result = new ShareResult(-1001, "");
        notifyResult(params.getAction(), result, params.listener);
        uiHelper.a(dialog.a());
    }

    private void shareLink(LinkParams params) {
        // link is required; title, description and image URL are set only when non-empty.
        if (params == null || TextUtils.isEmpty(params.link)) {
            ShareResult result = ShareResult.fromCode(getActivity(), -1004);
            notifyResult(params.getAction(), result, params.listener);
            return;
        }

        if (!isFacebookInstalled(getActivity())) {
            if (TextUtils.isEmpty(params.tipMessage)) {
                params.tipMessage = getActivity().getString(R.string.share_uninstalled_facebook);
            }

            String tip = params.tipMessage;
            if (params.showToast) {
                Toast.makeText(getActivity(), tip, Toast.LENGTH_SHORT).show();
            } else {
                ShareResult result = new ShareResult(-1006, tip);
                notifyResult(params.getAction(), result, params.listener);
            }
            return;
        }

        com.facebook.widget.i builder = new com.facebook.widget.i(getActivity());
        if (!TextUtils.isEmpty(params.title)) {
            builder.a(params.title);
        }
        if (!TextUtils.isEmpty(params.description)) {
            builder.c(params.description);
        }

        builder.d(params.link);
        if (!TextUtils.isEmpty(params.imageUrl)) {
            builder.b(params.imageUrl);
        }
        FacebookDialog dialog = builder.a();

        if (uiHelper == null) {
            initUiHelper();
        }

        ShareResult shareResult = new ShareResult(-1001, "");
        notifyResult(params.getAction(), shareResult, params.listener);
        uiHelper.a(dialog.a());
    }

    /**
     * True only when com.facebook.katana is installed with versionCode 2802759 or higher, so
     * 2802758 gives false; a missing package makes getPackageInfo throw, which the catch turns
     * into false.
     */
    private boolean isFacebookInstalled(Context context) {
        boolean supportSSO = false;
        PackageInfo info = null;
        try {
            PackageManager packages = context.getPackageManager();
            String packageName = "com.facebook.katana";
            int flags = 0;
            info = packages.getPackageInfo(packageName, flags);
        } catch (Throwable ignore) {
            info = null;
        }

        if (info != null) {
            String versionName = info.versionName;
            int versionCode = info.versionCode;
            try {
                Logger.log("facebook sso :" + versionName);
                // Only Facebook app builds from this version code on are accepted.
                supportSSO = versionCode >= 2802759;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return supportSSO;
    }

    private void initUiHelper() {
        Session.StatusCallback callback = sessionCallback;
        uiHelper = new UiLifecycleHelper(getActivity(), callback);
        Context context = getActivity();
        com.facebook.widget.k feature = com.facebook.widget.k.PHOTOS;
        boolean enable = FacebookDialog.a(context, feature);
        Logger.log("initUIHelper:" + enable);
    }

    @Override
    public void logout() {
        Context context = getActivity();
        // Unregistering is skipped with no context or receiver; unregisterReceiver throws for a
        // receiver not registered with this context, and then the catch leaves receiver set.
        if (context != null && receiver != null) {
            try {
                context.unregisterReceiver(receiver);
                receiver = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (uiHelper != null) {
            uiHelper.a(requestCode, resultCode, data, callback);
        }
    }

    @Override
    public void setContext(Activity context) {
        // The registry attaches the platform on each lookup: the receiver leaves the previous
        // activity first, so one reply gives one result.
        logout();
        super.setContext(context);
        String intentBroadcast = "com.facebook.platform.AppCallResultBroadcast";
        IntentFilter filter = new IntentFilter(intentBroadcast);
        // logout nulls receiver when it unregisters successfully, so a new PhotoUploadCallback is
        // normally built here; the old one is reused only if unregistering failed.
        if (receiver == null) {
            receiver = new PhotoUploadCallback(this);
        }
        context.registerReceiver(receiver, filter);
    }

    @Override
    protected void authorize(ShareCallback handler) {
        
    }

    /**
     * Action of the latest share request, set in doAction before the share method runs.
     */
    int shareType;

    @Override
    public void doAction(ShareParams params) {
        if (isContextValid()) {
            if (params instanceof MultiPhotoParams) {
                MultiPhotoParams multiParams = (MultiPhotoParams) params;
                shareType = multiParams.getAction();
                shareImages(multiParams);
            } else if (params instanceof LinkParams) {
                LinkParams linkParams = (LinkParams) params;
                shareType = linkParams.getAction();
                shareLink(linkParams);
            }
        }
    }

    @Override
    public boolean isAuthorized() {
        return false;
    }
}
