/*
 * Carries out the "share" command: it reads type, content and imageurl from params and sends
 * content and image to the chosen platform class. When imageurl is given, the whole uri goes to
 * ShareManager instead. Otherwise the image at the stored share path is used. If that file is
 * missing, a cancellable progress dialog shows while DownloadThread fetches it, and ShareHandler
 * then hides the dialog and calls dispatchShare. The static share method offers the same dispatch
 * for a caller-built ShareInfo.
 */
package com.renvozo.share.command;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.renvozo.gxdjm.R;
import com.renvozo.ad.web.ShareManager;
import com.renvozo.library.app.ApplicationHolder;
import com.renvozo.library.bitmap.BitmapUtil;
import com.renvozo.library.log.Logger;
import com.renvozo.library.dialog.DialogHelper;
import com.renvozo.library.toast.activity.ToastActivity;
import com.renvozo.libmtsns.SinaWeibo.PlatformWeiboSSOShare;
import com.renvozo.libmtsns.SinaWeibo.ImageShareParams;
import com.renvozo.libmtsns.SinaWeibo.WebpageShareParams;
import com.renvozo.libmtsns.Tencent.PlatformTencent;
import com.renvozo.libmtsns.Tencent.TencentShareRequest;
import com.renvozo.libmtsns.Weixin.LoginRequest;
import com.renvozo.libmtsns.Weixin.PlatformWeixin;
import com.renvozo.libmtsns.Weixin.ShareImageRequest;

import java.io.File;
import java.net.URLDecoder;

public class ShareCommand extends Command {

    /**
     * Accepted values of the "type" parameter; share and dispatchShare compare against them, and
     * since the values differ at most one branch runs per call.
     */
    public static String SINA = "sina", WEIXIN = "weixin", WEIXIN_CIRCLE = "weixincircle",
            QQ_ZONE = "qqzone", QQ_WEIBO = "qqweibo", RENREN = "renren", QQ = "qq";

    private static String KEY_TYPE = "type", KEY_CONTENT = "content", KEY_IMAGE_URL = "imageurl";

    /**
     * One listener instance is attached to each platform before its doAction, so every share
     * result reaches ShareListener.
     */
    static com.renvozo.libmtsns.framwork.platform.PlatformActionListener shareListener = new ShareListener();
    
    private ProgressDialog progressDialog;
    
    /**
     * Set by CancelListener when the progress dialog is cancelled and polled by DownloadThread; it
     * is never cleared, but each handled uri builds a new ShareCommand.
     */
    boolean cancelled = false;
    
    /**
     * Created with the command, so it is bound to the looper of the constructing thread;
     * DownloadThread's message 0 runs hideProgress and dispatchShare there.
     */
    Handler handler = new ShareHandler(this);
    
    private ShareInfo shareInfo;

    /**
     * Static entry point for a caller-built ShareInfo; unlike the command path, a caller can set
     * linkUrl here, which selects the web-page branches of the Weixin and Weibo helpers. A null
     * shareInfo or an unknown type does nothing.
     */
    public static void share(Activity activity, ShareInfo shareInfo) {
        if (shareInfo != null) {
            if (SINA.equals(shareInfo.type)) {
                shareWeibo(activity, shareInfo);
            }
            if (WEIXIN_CIRCLE.equals(shareInfo.type)) {
                shareWeixin(activity, shareInfo, true);
            }
            if (WEIXIN.equals(shareInfo.type)) {
                shareWeixin(activity, shareInfo, false);
            }
            if (QQ_ZONE.equals(shareInfo.type)) {
                shareQqZone(activity, shareInfo);
            }
            if (QQ_WEIBO.equals(shareInfo.type)) {
                shareQqWeibo(activity, shareInfo);
            }
            if (RENREN.equals(shareInfo.type)) {
                shareRenren(activity, shareInfo);
            }
            if (QQ.equals(shareInfo.type)) {
                shareQq(activity, shareInfo);
            }
        }
    }

    /**
     * With a link, sends a web-page request whose thumbnail is the image scaled to 120x120. The
     * bundled logo is used instead when the path is empty, decoding returns null or it throws.
     * isCircleFriends adds toTimeline, plus withFile when there is a link.
     */
    private static void shareWeixin(Activity activity, ShareInfo shareInfo, boolean isCircleFriends) {
        com.renvozo.libmtsns.framwork.platform.BasePlatform platform = com.renvozo.libmtsns.framwork.PlatformManager.getPlatform(activity,
                PlatformWeixin.class);
        platform.setPlatformActionListener(shareListener);
        if (!TextUtils.isEmpty(shareInfo.linkUrl)) {
            ShareImageRequest request = new ShareImageRequest();
            if (TextUtils.isEmpty(shareInfo.imagePath)) {
                request.thumbnail = BitmapFactory.decodeResource(activity.getResources(),
                        R.drawable.icon_share_weixin_logo);
            }
            else {
                try {
                    request.thumbnail = BitmapUtil.extractThumbnail(
                            shareInfo.imagePath, 120, 120, true);
                    if (request.thumbnail == null) {
                        request.thumbnail = BitmapFactory.decodeResource(activity.getResources(),
                                R.drawable.icon_share_weixin_logo);
                    }
                }
                catch (Exception e) {
                    Logger.error(e);
                    request.thumbnail = BitmapFactory.decodeResource(activity.getResources(),
                            R.drawable.icon_share_weixin_logo);
                }
            }
            request.autoSend = true;
            if (!TextUtils.isEmpty(shareInfo.content)) {
                request.webTitle = shareInfo.content;
            }
            if (isCircleFriends) {
                // 可以发送到朋友圈
                request.withFile = true;
                request.toTimeline = true;
            }
            request.webpageUrl = shareInfo.linkUrl; 
            
            platform.doAction(request);
        }
    
        else {
            // Without a link, the image path and content go out as is; content fills both title and
            // signature.
            LoginRequest request = new LoginRequest();
            request.shareImageUrl = shareInfo.imagePath;
            if (!TextUtils.isEmpty(shareInfo.content)) {
                request.title = shareInfo.content;
                request.signature = shareInfo.content;
            }

            request.enabled = true;
            if (isCircleFriends) {
                // 可以发送到朋友圈
                request.toTimeline = true;
            }
            platform.doAction(request);
        }
    }

    /**
     * Same link and no-link split as shareWeixin, but with no logo fallback: the thumbnail is
     * whatever extractThumbnail returns. Without a link, the image is decoded through
     * decodeBitmapByArea with 800, 800.
     */
    private static void shareWeibo(Activity activity, ShareInfo shareInfo) {
        if (!TextUtils.isEmpty(shareInfo.linkUrl)) {
            WebpageShareParams request = new WebpageShareParams();
            if (!TextUtils.isEmpty(shareInfo.content)) {
                request.text = shareInfo.content;
            }
            request.thumbImage = BitmapUtil.extractThumbnail(shareInfo.imagePath, 120, 120, true);
            request.webpageUrl = shareInfo.linkUrl;

            request.autoSend = true;
            PlatformWeiboSSOShare platformWeiboSSOShare = (PlatformWeiboSSOShare) com.renvozo.libmtsns.framwork.PlatformManager
                    .getPlatform(activity, PlatformWeiboSSOShare.class);
            platformWeiboSSOShare.setPlatformActionListener(shareListener); 
            platformWeiboSSOShare.doAction(request);
        }
        else {
            ImageShareParams request = new ImageShareParams();
            if (!TextUtils.isEmpty(shareInfo.content)) {
                request.text = shareInfo.content;
            }
            request.image = BitmapUtil.decodeBitmapByArea(
                    shareInfo.imagePath, 800, 800);
            request.autoSend = true;
            PlatformWeiboSSOShare platformWeiboSSOShare = (PlatformWeiboSSOShare) com.renvozo.libmtsns.framwork.PlatformManager
                    .getPlatform(activity, PlatformWeiboSSOShare.class);
            platformWeiboSSOShare.setPlatformActionListener(shareListener);
            platformWeiboSSOShare.doAction(request);
        }
    }

    /**
     * Ignores its argument and reparses the stored uri; the activity must be a ToastActivity or
     * the cast throws ClassCastException. Nothing from shareInfo is used on this path.
     */
    private void shareRemoteImage(
            final String uri) {
        Uri parsedUri = Uri.parse(getUri());
        new ShareManager().handleUri((ToastActivity) getActivity(), parsedUri);
    }

    private static void shareQq(Activity activity, ShareInfo shareInfo) {
        // 暂不支持该平台
    }

    /**
     * Content goes into summary only when it is non-empty; imagePath is passed as is, even if
     * null.
     */
    private static void shareQqZone(Activity activity, ShareInfo shareInfo) {
        TencentShareRequest request = new TencentShareRequest();
        if (!TextUtils.isEmpty(shareInfo.content)) {
            request.summary = shareInfo.content;
        }
        request.shareType = 2;
        request.imagePath = shareInfo.imagePath;
        request.autoSend = true;
        PlatformTencent tencentPlatform = (PlatformTencent) com.renvozo.libmtsns.framwork.PlatformManager.getPlatform(activity,
                PlatformTencent.class);
        tencentPlatform.setPlatformActionListener(shareListener);
        tencentPlatform.doAction(request);
    }

    private static void shareQqWeibo(Activity activity, ShareInfo shareInfo) {
        // 暂不支持该平台
    }

    /**
     * True for an empty type or any type other than weixin and weixincircle, so "sina" gives true;
     * execute uses it to decide whether to show the network dialog.
     */
    private boolean isUnsupportedType() {
        String type = params.get(KEY_TYPE);
        return (TextUtils.isEmpty(type) || (!WEIXIN_CIRCLE.equals(type) && !WEIXIN
                .equals(type)));
    }
    
    /**
     * Builds shareInfo from params. linkUrl stays null here, so dispatchShare always takes the
     * no-link branches, and imagePath comes from the stored share path.
     */
    private void parseShareInfo() {
        shareInfo = new ShareInfo();
        shareInfo.type = params.get(KEY_TYPE);
        shareInfo.content = params.get(KEY_CONTENT);
        shareInfo.imageUrl = params.get(KEY_IMAGE_URL);
        
        if(TextUtils.isEmpty(shareInfo.content)) {
            shareInfo.content = ApplicationHolder.getInstance().getResources().getString(R.string.mapp_share_default_content);
        }
        
        try {
            // Content was already decoded once in parseParams, so this decodes again: "%2520" in
            // the uri becomes "%20" and then a space. Uri text "100%25" becomes "100%" after the
            // first decode; the second decode then throws IllegalArgumentException, which is
            // logged and leaves content unchanged.
            shareInfo.content = URLDecoder.decode(shareInfo.content, "UTF-8");
        }
        catch (Exception e) {
            Logger.debug(e);
    
        }
        
        // A non-empty imageurl parameter hands the whole uri to ShareManager; otherwise the image
        // at the stored share path is used.
        if (TextUtils.isEmpty(shareInfo.imageUrl)) {
            shareLocalImage();
        } else {
            shareRemoteImage(getUri());
        }
    }

    private static void shareRenren(Activity activity, ShareInfo shareInfo) {
        // 暂不支持该平台
    }

    /**
     * Package-private so ShareHandler can call it after a download; it mirrors share() but reads
     * the activity from this command.
     */
    final void dispatchShare() {
        if(shareInfo != null) {
            if (SINA.equals(shareInfo.type)) {
                shareWeibo(getActivity(), shareInfo);
            }
            if (WEIXIN_CIRCLE.equals(shareInfo.type)) {
                shareWeixin(getActivity(), shareInfo, true);
            }
            if (WEIXIN.equals(shareInfo.type)) {
                shareWeixin(getActivity(), shareInfo, false);
            }
            if (QQ_ZONE.equals(shareInfo.type)) {
                shareQqZone(getActivity(), shareInfo);
            }
            if (QQ_WEIBO.equals(shareInfo.type)) {
                shareQqWeibo(getActivity(), shareInfo);
            }
            if (RENREN.equals(shareInfo.type)) {
                shareRenren(getActivity(), shareInfo);
            }
            if (QQ.equals(shareInfo.type)) {
                shareQq(getActivity(), shareInfo);
            }
        }
    }
    
    /**
     * Creates the dialog once and reuses it. Back can cancel it, which triggers CancelListener,
     * but a touch outside cannot. A call while the dialog is showing does nothing.
     */
    private void showProgress() {
        if(progressDialog == null || !progressDialog.isShowing()) {
            if(progressDialog == null) {
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(true);
                progressDialog.setMessage(ApplicationHolder.getInstance().getString(R.string.please_wait));
                progressDialog.setOnCancelListener(new CancelListener(this));
            }
            progressDialog.show();
        }
    }
    
    /**
     * Does nothing if the dialog was never created or is already dismissed; ShareHandler calls it
     * before dispatching.
     */
    final void hideProgress() {
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    
    /**
     * With no stored share path nothing happens. A missing file shows progress and starts
     * DownloadThread, which dispatches later through the handler; an existing file dispatches at
     * once.
     */
    private void shareLocalImage() {
        String path = ShareResultCommand.getSharePath();
        if (!TextUtils.isEmpty(path)) {
            final File file = new File(path); 
            if (!file.exists()) {
                showProgress();
                new DownloadThread(this, file).start();
            } else {
                dispatchShare();
            }
        }
    }

    @Override
    public boolean execute() {
        // The error is shown only for an unsupported type while the network state is not 1; in
        // every other case parsing and sharing go ahead.
        if (DialogHelper.getNetworkState(getActivity()) != 1 && isUnsupportedType()) {
            DialogHelper.showNetworkDialog(getActivity(), -111, false);
        }else {
            parseShareInfo();
        }
        // Always true, even when the dialog is shown or the share completes later from the
        // download, so CommandRunner reports the uri as handled.
        return true;
    }

    @Override
    public String getName() {
        return "share";
    }
}
