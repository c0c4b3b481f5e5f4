/*
 * Connects the sharing framework to Renren: logging in through LoginActivity, reading the user's
 * name and albums, and uploading a photo. doAction dispatches by request type to three flows; each
 * may answer from RenrenPrefs first, and each reports -1001 before any network call before calling
 * RenrenApi with a response callback. authorize stores its callback in listener, and
 * onAuthSuccess, onAuthCancel and onAuthError report the login outcome and either call or drop
 * that listener. mapErrorCode turns server error codes from the callbacks into messages and wipes
 * stored data for one group of codes.
 */
package com.renvozo.libmtsns.Renren;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.renvozo.libmtsns.Renren.ui.AlbumInfo;
import com.renvozo.libmtsns.Renren.ui.LoginActivity;
import com.renvozo.libmtsns.Renren.prefs.RenrenPrefs;
import com.renvozo.libmtsns.ResourceStrings;
import com.renvozo.libmtsns.framwork.platform.BasePlatform;
import com.renvozo.libmtsns.framwork.platform.ShareCallback;
import com.renvozo.libmtsns.framwork.platform.ShareParams;
import com.renvozo.libmtsns.framwork.result.ShareResult;
import com.renvozo.libmtsns.framwork.util.Logger;
import com.renvozo.libmtsns.net.http.HttpUtil;
import com.renvozo.libmtsns.net.http.RequestParam;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PlatformRenren extends BasePlatform {

    /**
     * Set by authorize and cleared on cancel or error. After success it is kept and called.
     */
    private ShareCallback listener = null;

    public PlatformRenren(Activity activity) {
        super(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void doAction(ShareParams params) {
        // No context check happens here; each flow calls getActivity directly. ShareRequest leads
        // to fetching the user name, and LoginRequest leads to fetching the album list.
        if (params instanceof UploadPhotoRequest) {
            //上传照片
            uploadPhoto((UploadPhotoRequest) params);
        } else if (params instanceof ShareRequest) {
            fetchUserInfo((ShareRequest) params);
        } else if (params instanceof LoginRequest) {
            //抓取相册列表
            fetchAlbums((LoginRequest) params);
        }
    }

    @Override
    protected void authorize(ShareCallback callback) {
        if (isContextValid()) {
            // The callback is stored before the login screen starts, so it is in place when
            // onAuthSuccess later calls it.
            this.listener = callback;

            Intent intent = new Intent(getActivity(), LoginActivity.class);
            // The activity is started without a request code, so no result comes back through
            // onActivityResult.
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void logout() {
        if (isContextValid()) {
            RenrenPrefs.clearAll(getActivity());
            // Reports result 0 with the logout text under status 65538, after stored data has been
            // cleared, and passes no per-request listener.
            notifyResult(65538, new ShareResult(0, getActivity()
                    .getString(ResourceStrings.logout_success)));
        }
    }

    @Override
    public boolean isAuthorized() {
        return RenrenPrefs.isLoggedIn(getActivity());
    }

    /**
     * 授权登录成功
     */
    public void onAuthSuccess() {
        // Reports status 65537 with result 0 first, then calls onSuccess on the stored login
        // callback.
        if (isContextValid()) {
            notifyResult(65537, ShareResult.fromCode(getActivity(), 0));
            if (listener != null) {
                listener.onSuccess();
            }
        }
    }

    /**
     * 授权取消
     */
    public void onAuthCancel() {
        if (isContextValid()) {
            notifyResult(65537, new ShareResult(
                    -1008,
                    getActivity().getString(ResourceStrings.login_cancel)));
            // Dropping the callback means a later onAuthSuccess without a new authorize call has
            // nothing to call.
            listener = null;
        }
    }

    /**
     * 授权出错
     */
    public void onAuthError(String errorMessage) {
        if (isContextValid()) {
            notifyResult(65537,
                    new ShareResult(-1006, errorMessage));
            listener = null;
        }
    }

    /**
     * 生成第三方授权的url
     *
     * @return 返回授权地址
     */
    public String buildAuthUrl() {
        // The cast throws ClassCastException if the platform config is not a PlatformRenrenConfig.
        PlatformRenrenConfig mConfig = (PlatformRenrenConfig) getPlatformConfig();
        ArrayList<RequestParam> params = new ArrayList<RequestParam>();
        params.add(new RequestParam("client_id", mConfig.getAppKey()));
        // In OAuth 2.0, response_type token asks the authorization server to return the access
        // token directly in the redirect rather than an authorization code.
        params.add(new RequestParam("response_type", "token"));
        params.add(new RequestParam("redirect_uri", mConfig.getRediretUrl()));
        params.add(new RequestParam("scope", PlatformRenrenConfig.SCOPE));
        params.add(new RequestParam("display", "touch"));

        // The encoded parameters form the query after the question mark.
        String url = "https://graph.renren.com/oauth/authorize?" +
                HttpUtil.encodeParams(params);
        return url;
    }

    /**
     * 抓取相册列表
     */
    private void fetchAlbums(LoginRequest request) {
        // When forceRefresh is false, cached albums are returned first and the server is asked only
        // when the cache is stale. When it is true, the server is always asked.
        if (!request.forceRefresh) {
            // 优先返回本地数据
            List<AlbumInfo> albums = RenrenPrefs.getAlbumList(getActivity());
            // A null list means there is no cache. Control falls through to the staleness check
            // without any result sent yet.
            if (albums != null) {
                notifyResult(request.getAction(),
                        ShareResult.fromCode(getActivity(), 0), request.listener,
                        albums);
                // With checkLately false, the cached albums are the only answer and staleness is not
                // checked.
                if (!request.checkLately) {
                    Logger.info("You choose no check data lately");
                    return;
                }
            }

            // 本地缓存过期重新在服务端获取
            if (RenrenPrefs.isAlbumInfoStale(getActivity(), ((PlatformRenrenConfig) getPlatformConfig()).getUserInterval())) {
                // When the data is stale, -1001 announces the request and getAlbums runs. When it
                // is fresh, the cached answer already sent is the only one, and with no cache the
                // caller receives nothing.
                notifyResult(request.getAction(),
                        new ShareResult(-1001, ""),
                        request.listener);
            } else {
                Logger.info("No need to update albumsInfo");
                return;
            }
        } else {
            notifyResult(request.getAction(),
                    new ShareResult(-1001, ""),
                    request.listener);
        }
        // 加载相册列表，有则更新
        RenrenApi.getAlbums(RenrenPrefs.getAccessToken(getActivity()), RenrenPrefs.getUid(getActivity()), ((PlatformRenrenConfig) getPlatformConfig()).getAppSecret(), request.async, new RenrenResponseHandler(this, request));
    }

    /**
     * 抓取个人信息
     */
    private void fetchUserInfo(ShareRequest request) {
        // Same pattern as fetchAlbums. forceRefresh skips the cache, and checkLately false stops
        // after a cached name has been returned.
        if (!request.forceRefresh) {
            // 优先返回本地数据
            String userName = RenrenPrefs.getUserName(getActivity());
            Logger.info("get local userName:" + userName);
            // An empty name counts as no cache, just as a null album list does.
            if (!TextUtils.isEmpty(userName)) {
                notifyResult(request.getAction(), ShareResult.fromCode(getActivity(), 0), request.listener, userName);
                if (!request.checkLately) {
                    Logger.info("You choose no check data lately");
                    return;
                }
            }

            // 检测是否要请求最新的数据
            if (RenrenPrefs.isUserInfoStale(getActivity(), ((PlatformRenrenConfig) getPlatformConfig()).getUserInterval())) {
                // When the data is stale, -1001 precedes getUserInfo. When it is fresh and no name
                // was cached, the listener receives nothing.
                notifyResult(request.getAction(), new ShareResult(-1001, ""), request.listener);
            } else {
                Logger.info("No need to update UserInfo");
                return;
            }
        } else {
            notifyResult(request.getAction(), new ShareResult(-1001, ""), request.listener);
        }

        // 加载用户信息，有则更新
        RenrenApi.getUserInfo(RenrenPrefs.getAccessToken(getActivity()), ((PlatformRenrenConfig) getPlatformConfig()).getAppSecret(), request.async, new RenrenUserInfoCallback(this, request));
    }

    /**
     * 上传照片
     */
    private void uploadPhoto(UploadPhotoRequest opt) {
        // An empty path or a file that does not exist gives -1004 before any network work starts.
        if (opt == null
                || TextUtils.isEmpty(opt.imagePath)
                || !new File(opt.imagePath).exists()) {
            notifyResult(opt.getAction(),
                    ShareResult.fromCode(getActivity(), -1004), opt.listener);
            return;
        }

        // 开始上传，并回调
        notifyResult(opt.getAction(),
                new ShareResult(-1001, ""),
                opt.listener);
        PlatformRenrenConfig conf = (PlatformRenrenConfig) getPlatformConfig();
        // Progress, success and failure then reach the listener through RenrenUploadCallback.
        RenrenApi.uploadPhoto(RenrenPrefs.getAccessToken(getActivity()), conf.getAppSecret(), opt,
                new RenrenUploadCallback(this, opt));
    }

    /**
     * 映射人人返回的错误码
     */
    protected ShareResult mapErrorCode(int errorCode) {
        // Maps a Renren error code to a ShareResult that carries the same code and a localized
        // text. Example: 4 gives renren_share_error_2 with code 4. 99999 falls to default and
        // gives the unknown-error text followed by "(99999)".
        int stringId = 0;
        switch (errorCode) {
            case 1:
            case 10504:
                stringId = ResourceStrings.renren_share_unexistAlbum;
                break;
            case 2:
            case 8:
                stringId = ResourceStrings.renren_share_error_1;
                break;
            case 4:
                stringId = ResourceStrings.renren_share_error_2;
                break;
            case 5:
                stringId = ResourceStrings.renren_share_error_3;
                break;
            case 107:
                stringId = ResourceStrings.renren_share_error_4;
                break;
            case 202:
            case 2000:
            case 2001:
            case 2002:
            case 20200:
            case 20201:
            case 20202:
            case 20203:
            case 20204:
            case 20205:
            case 20207:
            case 20213:
                // This group clears all stored Renren data and returns -1002 instead of the server
                // code.
                RenrenPrefs.clearAll(getActivity());
                return ShareResult.fromCode(getActivity(), -1002);
            case 300:
            case 10511:
                stringId = ResourceStrings.renren_share_error_6;
                break;
            case 10502:
                stringId = ResourceStrings.renren_share_error_5;
                break;
            case 10512:
                stringId = ResourceStrings.renren_share_error_7;
                break;
            case 10702:
                stringId = ResourceStrings.renren_share_error_8;
                break;
            case 20000:
                stringId = ResourceStrings.renren_share_error_9;
                break;
            case 20308:
                stringId = ResourceStrings.renren_share_error_10;
                break;
            default: // 未知错误
                stringId = ResourceStrings.share_error_unknow;
                break;
        }
        String error = getActivity().getString(stringId);
        // Only the unknown case has the numeric code appended to its text.
        if (stringId == ResourceStrings.share_error_unknow) {
            error += "(" + errorCode + ")";
        }
        return new ShareResult(errorCode, error);
    }
}
