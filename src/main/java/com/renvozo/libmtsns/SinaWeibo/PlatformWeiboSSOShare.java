/*
 * Shares images, videos and web pages to Weibo through the installed Weibo client for a host
 * Activity. doAction picks the share method by parameter type, and each method reports -1004 when
 * its parameters fail validation. Each then builds a Weibo API object from the configured app key.
 * It either reports the client as unavailable, or sends -1001 and passes a built message to
 * sendSsoMessage. The outcome is not read from that call: setContext registers a
 * ShareResultReceiver on the action that WeiboBaseActivity broadcasts, and release unregisters it.
 */
package com.renvozo.libmtsns.SinaWeibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.widget.Toast;

import com.renvozo.libmtsns.ResourceStrings;
import com.renvozo.libmtsns.SinaWeibo.prefs.SinaWeiboPrefs;
import com.renvozo.libmtsns.SinaWeibo.util.WeiboMessageUtil;
import com.renvozo.libmtsns.framwork.platform.BasePlatform;
import com.renvozo.libmtsns.framwork.platform.ShareCallback;
import com.renvozo.libmtsns.framwork.platform.ShareParams;
import com.renvozo.libmtsns.framwork.result.ShareResult;
import com.renvozo.libmtsns.framwork.util.Logger;
import com.renvozo.libmtsns.framwork.util.SnsUtils;

/**
 * 微博SSO分享
 */
public class PlatformWeiboSSOShare extends BasePlatform {
    /**
     * Action of the share being dispatched. doAction sets it before the share method runs,
     * and here it is only read for logging in sendSsoMessage.
     */
    int currentAction;
    /**
     * Only read by onActivityResult, which forwards to it when it is non-null.
     */
    private com.sina.weibo.sdk.a.a.a_2 ssoHandler;
    /**
     * Created once and reused by later setContext calls. release drops it only after a successful
     * unregister.
     */
    private ShareResultReceiver receiver;

    public PlatformWeiboSSOShare(Activity mActivity) {
        super(mActivity);
    }

    /**
     * 分享图片
     */
    private void shareImage(final ImageShareParams shareParams) {
        // Either text or a valid bitmap is enough; -1004 is reported only when both are missing.
        if (TextUtils.isEmpty(shareParams.text) && !SnsUtils.isBitmapValid(shareParams.image)) {
            Logger.warn("params error" + shareParams.text + " imagBitmap:" + SnsUtils.isBitmapValid(shareParams.image));
            ShareResult shareResult = ShareResult.fromCode(getContext(), -1004);
            notifyResult(shareParams.getAction(), shareResult, shareParams.listener);
            return;
        }
        // Built fresh for each share from the configured app key; c() is called before the support
        // check, in the same order WeiboBaseActivity.onCreate uses.
        com.sina.weibo.sdk.api.a.g weiboApi = com.sina.weibo.sdk.api.a.o.a(getContext(), getPlatformConfig().getAppKey());
        weiboApi.c();

        if (!isSsoSupported(weiboApi)) {
            if (TextUtils.isEmpty(shareParams.uninstallTip)) {
                shareParams.uninstallTip = getContext().getString(ResourceStrings.share_uninstalled_sina);
            }

            // With the toast option the listener gets no result for this action; without it, the
            // tip is sent as a -1006 result.
            if (shareParams.showUninstallToast) {
                Toast.makeText(getContext(), shareParams.uninstallTip, Toast.LENGTH_SHORT).show();
            } else {
                ShareResult shareResult = new ShareResult(-1006, shareParams.uninstallTip);
                notifyResult(shareParams.getAction(), shareResult, shareParams.listener);
            }
        } else {
            // -1001 with an empty message is sent before the message is built and before
            // sendSsoMessage runs.
            ShareResult start = new ShareResult(-1001, "");
            notifyResult(shareParams.getAction(), start, shareParams.listener);

            com.sina.weibo.sdk.api.h weiboMessage = new com.sina.weibo.sdk.api.h();

            if (!TextUtils.isEmpty(shareParams.text)) {
                // Text goes into field a and a valid bitmap into field b; either may stay unset,
                // but the check above ensures at least one is filled.
                weiboMessage.a = WeiboMessageUtil.createTextObject(shareParams.text);
            }

            if (SnsUtils.isBitmapValid(shareParams.image)) {
                weiboMessage.b = WeiboMessageUtil.createImageObject(shareParams.image);
            }
            sendSsoMessage(weiboApi, weiboMessage);
        }
    }


    /**
     * 分享视频
     */
    private void shareMedia(VideoShareParams shareParams) {
        // Unlike the image path, both a video URL and a valid thumbnail are required; missing
        // either reports -1004.
        if (TextUtils.isEmpty(shareParams.videoUrl) || !SnsUtils.isBitmapValid(shareParams.thumbImage)) {//分享参数缺省
            Logger.warn("params error" + shareParams.videoUrl + " thumbImg:" + SnsUtils.isBitmapValid(shareParams.thumbImage));
            ShareResult shareResult = ShareResult.fromCode(getContext(), -1004);
            notifyResult(shareParams.getAction(), shareResult, shareParams.listener);
            return;
        }

        com.sina.weibo.sdk.api.a.g weiboApi = com.sina.weibo.sdk.api.a.o.a(getContext(), getPlatformConfig().getAppKey());
        weiboApi.c();
        if (!isSsoSupported(weiboApi)) {

            if (TextUtils.isEmpty(shareParams.uninstallTip)) {
                shareParams.uninstallTip = getContext().getString(ResourceStrings.share_uninstalled_sina);
            }

            if (shareParams.showUninstallToast) {
                Toast.makeText(getContext(), shareParams.uninstallTip, Toast.LENGTH_SHORT).show();
            } else {
                ShareResult shareResult = new ShareResult(-1006, shareParams.uninstallTip);
                notifyResult(shareParams.getAction(), shareResult, shareParams.listener);
            }
        } else {

            ShareResult start = new ShareResult(-1001, "");
            notifyResult(shareParams.getAction(), start, shareParams.listener);

            com.sina.weibo.sdk.api.h weiboMessage = new com.sina.weibo.sdk.api.h();

            if (!TextUtils.isEmpty(shareParams.text)) {
                weiboMessage.a = WeiboMessageUtil.createTextObject(shareParams.text);
            }

            // The video object goes into field c; text, when present, still goes into field a.
            weiboMessage.c = WeiboMessageUtil.createVideoObject(shareParams.title, shareParams.actionUrl, shareParams.dataUrl, shareParams.thumbImage, shareParams.title, shareParams.description);

            sendSsoMessage(weiboApi, weiboMessage);
        }
    }

    /**
     * 分享链接
     */
    private void shareWebpage(WebpageShareParams shareParams) {
        // As with video, the page URL and a valid thumbnail are both required.
        if (TextUtils.isEmpty(shareParams.webpageUrl) || !SnsUtils.isBitmapValid(shareParams.thumbImage)) {//分享参数缺省
            Logger.warn("params error" + shareParams.webpageUrl + " thumbImg:" + SnsUtils.isBitmapValid(shareParams.thumbImage));
            ShareResult shareResult = ShareResult.fromCode(getContext(), -1004);
            notifyResult(shareParams.getAction(), shareResult, shareParams.listener);
            return;
        }

        com.sina.weibo.sdk.api.a.g weiboApi = com.sina.weibo.sdk.api.a.o.a(getContext(), getPlatformConfig().getAppKey());
        weiboApi.c();
        if (!isSsoSupported(weiboApi)) {

            if (TextUtils.isEmpty(shareParams.uninstallTip)) {
                shareParams.uninstallTip = getContext().getString(ResourceStrings.share_uninstalled_sina);
            }

            if (shareParams.showUninstallToast) {
                Toast.makeText(getContext(), shareParams.uninstallTip, Toast.LENGTH_SHORT).show();
            } else {
                ShareResult shareResult = new ShareResult(-1006, shareParams.uninstallTip);
                notifyResult(shareParams.getAction(), shareResult, shareParams.listener);
            }
        } else {

            ShareResult start = new ShareResult(-1001, "");
            notifyResult(shareParams.getAction(), start, shareParams.listener);

            com.sina.weibo.sdk.api.h weiboMessage = new com.sina.weibo.sdk.api.h();

            if (!TextUtils.isEmpty(shareParams.text)) {
                weiboMessage.a = WeiboMessageUtil.createTextObject(shareParams.text);
            }

            weiboMessage.c = WeiboMessageUtil.createWebpageObject(shareParams.title, shareParams.description, shareParams.webpageUrl, shareParams.thumbImage);
            sendSsoMessage(weiboApi, weiboMessage);
        }

    }


    /**
     * 判断＋检测微博是否支持ＳＳＯ
     */
    private static boolean isSsoSupported(com.sina.weibo.sdk.api.a.g weiboApi) {
        // Both conditions must hold, a() true and b() at least 10351; otherwise each share method
        // takes the uninstalled branch.
        boolean bSupport = weiboApi.a() && weiboApi.b() >= 10351;
        return bSupport;
    }

    @Override
    public boolean isAuthorized() {
        return SinaWeiboPrefs.isLoggedIn(getContext());
    }


    /**
     * 发送sso消息
     */
    private boolean sendSsoMessage(com.sina.weibo.sdk.api.a.g weiboAPI, com.sina.weibo.sdk.api.h weiboMessage) {

        com.sina.weibo.sdk.api.a.i request = new com.sina.weibo.sdk.api.a.i();
        // The current time in milliseconds, as a string, fills field a of the request; the message
        // fills field b.
        request.a = String.valueOf(System.currentTimeMillis());
        request.b = weiboMessage;
        boolean send = weiboAPI.a(getContext(), request);
        // The returned flag is only logged here; the three share methods ignore it.
        Logger.info("sendMessage:" + send + " currentAction:" + currentAction);
        return send;
    }

    @Override
    protected void authorize(ShareCallback shareCallback) {

    }

    @Override
    public void release() {
        Context context = getContext();
        // Does nothing when setContext has never created a receiver or no context is set.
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
        if (ssoHandler != null) {
            ssoHandler.a(requestCode, resultCode, data);
        }
    }

    /**
     * 广播
     */
    @Override
    public void setContext(Activity mActivity) {
        // The registry attaches the platform on each lookup: the receiver leaves the previous
        // activity first, so one reply gives one result.
        release();
        super.setContext(mActivity);
        //注册广播
        IntentFilter filter = new IntentFilter("com.renvozo.libmtsns.Weibo.MessageFilter");
        // The same receiver instance is registered on each new activity; the filter action must
        // match the Intent built in WeiboBaseActivity.a.
        if (receiver == null) {
            receiver = new ShareResultReceiver(this);
        }
        mActivity.registerReceiver(receiver, filter);
    }

    @Override
    public void doAction(ShareParams shareParams) {
        // Only these three parameter types are handled; any other ShareParams is ignored and no
        // result is sent.
        if (shareParams instanceof ImageShareParams) {
            this.currentAction = ((ImageShareParams) shareParams).getAction();
            shareImage((ImageShareParams) shareParams);
        } else if (shareParams instanceof WebpageShareParams) {
            this.currentAction = ((WebpageShareParams) shareParams).getAction();
            shareWebpage((WebpageShareParams) shareParams);
        } else if (shareParams instanceof VideoShareParams) {
            this.currentAction = ((VideoShareParams) shareParams).getAction();
            shareMedia((VideoShareParams) shareParams);
        }
    }
}
