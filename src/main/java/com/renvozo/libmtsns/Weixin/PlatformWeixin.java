/*
 * Routes share and login requests to the WeChat SDK by their runtime type, and records each
 * request's action in shareType. Most share paths follow the same steps. They check their inputs
 * and report -1004 on failure, then create and register an IWXAPI. If the app is missing or too
 * old, they show a toast or report -1006. Otherwise they build a WXMediaMessage with a thumbnail,
 * report -1001, and send either a SendMessageToWX.Req or, when the request carries a transaction,
 * a GetMessageFromWX.Resp. Login sends a SendAuth.Req. Broadcasts arrive through a
 * WeixinResultReceiver that setContext registers, and requestAccessToken and fetchUserInfo call
 * WeixinApi with callbacks that hold a progress dialog.
 */
package com.renvozo.libmtsns.Weixin;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.renvozo.libmtsns.ResourceStrings;
import com.renvozo.libmtsns.Weixin.api.WeixinApi;
import com.renvozo.libmtsns.Weixin.bean.WeixinUserInfo;
import com.renvozo.libmtsns.Weixin.util.WeixinStore;
import com.renvozo.libmtsns.framwork.platform.BasePlatform;
import com.renvozo.libmtsns.framwork.platform.ShareCallback;
import com.renvozo.libmtsns.framwork.platform.ShareParams;
import com.renvozo.libmtsns.framwork.dialog.ProgressDialogFactory;
import com.renvozo.libmtsns.framwork.result.ShareResult;
import com.renvozo.libmtsns.framwork.util.Logger;
import com.renvozo.libmtsns.framwork.util.SnsUtils;
import com.tencent.mm.sdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.sdk.modelmsg.WXEmojiObject;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;

/**
 * 微信平台(包括微信朋友圈)
 */
public class PlatformWeixin extends BasePlatform {
	
	/**
	 * setContext creates this once and registers it again on each new activity. release
	 * unregisters it and nulls it, but only when unregistering succeeds.
	 */
	private WeixinResultReceiver receiver;
	/**
	 * doAction sets this before calling the handler. It is package-private, so other classes in
	 * this package can read the action of the most recent request.
	 */
	int shareType;
	
	public PlatformWeixin(Activity _Activity) {
		super(_Activity);
	}

	/**
	 * Code 0 maps to the success result from fromCode. Codes 42001 and 42005 both map to
	 * fromCode(-1002). Each other listed code keeps its number and gets its resource message. Any
	 * unlisted code, for example 12345, gets the unknown-error text with "(12345)" appended.
	 */
	protected ShareResult mapErrorCode(int errorCode) {
		int errorId = 0;
		switch (errorCode) {
		case 0:
			return ShareResult.fromCode(getContext(), 0);
		case -1:
			errorId = ResourceStrings.weixin_error_1;
			break;
		case 40001:
			errorId = ResourceStrings.weixin_error_3;
			break;
		case 40002:
			errorId = ResourceStrings.weixin_error_4;
			break;
		case 40003:
			errorId = ResourceStrings.weixin_error_5;
			break;
		case 40013:
			errorId = ResourceStrings.weixin_error_6;
			break;
		case 41001:
			errorId = ResourceStrings.weixin_error_7;
			break;
		case 41002:
			errorId = ResourceStrings.weixin_error_8;
			break;
		case 41003:
			errorId = ResourceStrings.weixin_error_9;
			break;
		case 41004:
			errorId = ResourceStrings.weixin_error_10;
			break;
		case 41005:
			errorId = ResourceStrings.weixin_error_11;
			break;
		case 41006:
			errorId = ResourceStrings.weixin_error_12;
			break;
		case 42005:
		case 42001:
			return ShareResult.fromCode(getContext(), -1002);
		case 43001:
			errorId = ResourceStrings.weixin_error_15;
			break;
		case 43002:
			errorId = ResourceStrings.weixin_error_16;
			break;
		case 43003:
			errorId = ResourceStrings.weixin_error_17;
			break;
		case 48001:
			errorId = ResourceStrings.weixin_error_18;
			break;
		case 50001:
			errorId = ResourceStrings.weixin_error_19;
			break;
		case 50002:
			errorId = ResourceStrings.weixin_error_20;
			break;
		case 40029:
			errorId = ResourceStrings.weixin_error_21;
			break;
		default:
			return new ShareResult(errorCode, getContext().getString(ResourceStrings.share_error_unknow) + "(" + errorCode + ")");
		}
		// Only the cases that break reach this line, and each of them assigns errorId, so the
		// initial 0 is never passed to getString.
		String errorMsg = getContext().getString(errorId);
		return new ShareResult(errorCode, errorMsg);
	}
	
	/**
	 * True only when the install state of the package is 1 and api.getWXAppSupportAPI() is at least 553779201.
	 * Every share and login path checks this before building a message.
	 */
	private static boolean isWeixinSupported(Context context, IWXAPI api) {
        return (SnsUtils.getAppInstallState(context, PlatformWeixinConfig.WEIXIN_PACKAGE) == 1) 
        		&& (api.getWXAppSupportAPI() >= 553779201);
    }

	/**
	 * The current milliseconds are appended to the prefix; a null prefix gives the milliseconds
	 * alone. For example, "img" at time 1000 becomes "img1000", which is passed to withPrefix of
	 * WXLINE when toTimeline is true and of WXFRIEND otherwise.
	 */
	private static String buildTransaction(final String prefix, boolean toTimeline) {
        String str = prefix == null ? String.valueOf(System.currentTimeMillis()) : prefix + System.currentTimeMillis();
        return toTimeline ? SceneType.WXLINE.withPrefix(str) : SceneType.WXFRIEND.withPrefix(str);
    }
	
	@Override
	public void doAction(ShareParams shareContent) {
		// With an invalid context, nothing is dispatched and no result reaches any listener.
		if (!isContextValid())
			return;
		// A request that matches none of these types is ignored: it gets no result and shareType
		// keeps its previous value.
		if (shareContent instanceof LoginRequest) {		//分享本地图片
			shareType = ((LoginRequest)shareContent).getAction();
			shareLocalImage((LoginRequest)shareContent);
		}
		else if (shareContent instanceof ShareTextRequest) {	//分享自定义表情
			shareType = ((ShareTextRequest)shareContent).getAction();
			shareEmoji((ShareTextRequest)shareContent);
		}
		else if (shareContent instanceof ShareImageRequest) {	//分享网页
			shareType = ((ShareImageRequest)shareContent).getAction();
			shareWebpage((ShareImageRequest)shareContent);
		}
		else if (shareContent instanceof ShareAppRequest) {		//打开快捷方式
			shareType = ((ShareAppRequest)shareContent).getAction();
			openShortcut((ShareAppRequest)shareContent);
		}
		else if (shareContent instanceof AuthorizeRequest) {	//授权登录
			shareType = ((AuthorizeRequest)shareContent).getAction();
			authorizeWithUserInfo((AuthorizeRequest)shareContent);
		}
		else if (shareContent instanceof UserInfoRequest) {
			shareType = ((UserInfoRequest)shareContent).getAction();
			fetchUserInfo((UserInfoRequest)shareContent);
		}
		else if (shareContent instanceof ShareWebpageRequest) {
			shareType = ((ShareWebpageRequest)shareContent).getAction();
			shareAppExtend((ShareWebpageRequest)shareContent);
		}
		else if (shareContent instanceof FavoriteRequest) {
			shareType = ((FavoriteRequest)shareContent).getAction();
			authorizeWithSession((FavoriteRequest)shareContent);
		}
		else if (shareContent instanceof ShareMusicRequest) {
			shareType = ((ShareMusicRequest)shareContent).getAction();
			shareImageUrl((ShareMusicRequest)shareContent);
		}
	}
	
	@Override
	protected void authorize(ShareCallback callback) {
		if (!isContextValid())
			return;
		// Only creates and registers an API for the app key. No request is sent and the callback
		// is not used.
		IWXAPI api = WXAPIFactory.createWXAPI(getContext(), getPlatformConfig().getAppKey(), false);
		api.registerApp(getPlatformConfig().getAppKey());
		api.registerApp(getPlatformConfig().getAppKey());
	}

	/**
	 * Always returns true, whether or not the app is installed. The real check is
	 * isWeixinSupported, which each request path runs.
	 */
	public boolean isSupported() {
		return true;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
	@Override
	public void setContext(Activity _Activity) {
		// The receiver is unregistered from the old context first so it is not left registered
		// there. If it was never registered there, unregisterReceiver throws, and the catch
		// absorbs that.
		try {
			Context context = getContext();
			if (context != null && receiver != null) {
				context.unregisterReceiver(receiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		super.setContext(_Activity);
		
		//注册接收微信回调消息的广播
		IntentFilter filter = new IntentFilter("com.renvozo.libmtsns.Weixin.MessageFilter");
		// The same receiver instance is kept across context changes and registered again on the
		// new activity.
		if (receiver == null)
			receiver = new WeixinResultReceiver(this);
		_Activity.registerReceiver(receiver, filter);
	}
	
	@Override
	public void release() {
		// If unregisterReceiver throws, receiver stays non-null, so a later setContext will try to
		// unregister it again.
		Context context = getContext();
		if (context != null && receiver != null) {
			try {
				context.unregisterReceiver(receiver);
				receiver = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * A missing path reports -1004 before any SDK work. The file-existence check runs after the
	 * support check, so a missing app is reported ahead of a missing file. The image is sent by
	 * local path.
	 */
	private void shareLocalImage(LoginRequest request) {
		if (TextUtils.isEmpty(request.shareImageUrl)) {
			notifyResult(request.getAction(), ShareResult.fromCode(getContext(), -1004), request.listener);
			return;
		}
		Logger.debug("getPlatformConfig().getAppKey():"+getPlatformConfig().getAppKey());
		IWXAPI api = WXAPIFactory.createWXAPI(getContext(), getPlatformConfig().getAppKey(), false);
		api.registerApp(getPlatformConfig().getAppKey());
		
		if (!isWeixinSupported(getContext(), api)) {
			if (TextUtils.isEmpty(request.uninstallTip)) {
				// The default tip is written back into the request, so a reused request keeps it.
				request.uninstallTip = getContext().getString(ResourceStrings.share_uninstalled_weixin);
			}

			// With showToast set, the listener receives no result at all.
			if (request.showToast) {
				Toast.makeText(getContext(), request.uninstallTip, Toast.LENGTH_SHORT).show();
			}
			else {
				notifyResult(request.getAction(), new ShareResult(-1006, request.uninstallTip), request.listener);
			}
			return;
		}
		
		if (!new File(request.shareImageUrl).exists()) {
			notifyResult(request.getAction(), ShareResult.fromCode(getContext(), -1004), request.listener);
			return;
		}

		WXImageObject imgObj = new WXImageObject();
		imgObj.setImagePath(request.shareImageUrl);

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;
		
		if (TextUtils.isEmpty(request.title)) {
			// The app_name fallback is stored in request.title as well as in the message.
			request.title = SnsUtils.getStringResource(getContext(),"app_name");
		}
		msg.title = request.title;

		// The thumbnail is decoded at the configured thumbnail size in both dimensions. It is
		// recycled as soon as thumbData has been taken from it, so the message keeps only the
		// bytes.
		Bitmap bmp = SnsUtils.loadBitmap(request.shareImageUrl, ((PlatformWeixinConfig)getPlatformConfig()).getThumbnailSize(), 
				((PlatformWeixinConfig)getPlatformConfig()).getThumbnailSize(), false, false);
		msg.thumbData = SnsUtils.bitmapToBytes(bmp, true);
		SnsUtils.recycleBitmap(bmp);

		// -1001 is reported, together with toTimeline, before the SDK call. This method reports
		// nothing after sending.
		notifyResult(request.getAction(), new ShareResult(-1001, ""), request.listener, request.toTimeline);
		
		// A null transaction builds a SendMessageToWX.Req with a fresh transaction; otherwise
		// it is the transaction of a GetMessageFromWX.Resp.
		if (request.transaction == null) {
			SendMessageToWX.Req req = 
					new SendMessageToWX.Req();
	        req.transaction = buildTransaction("img", request.toTimeline);
	        req.message = msg;
	        // scene is 1 exactly when toTimeline picks WXLINE in buildTransaction; change both together.
	        req.scene = request.toTimeline ? 1 : 0;
			api.sendReq(req);
		}
		else {                          
			GetMessageFromWX.Resp send = 
					new GetMessageFromWX.Resp();
			send.transaction = request.transaction;
			send.message = msg;
			api.sendResp(send);
		}
	}

	/**
	 * The title comes from description, falling back to app_name. The Req path always uses scene 0 and
	 * the WXFRIEND scene.
	 */
	private void shareEmoji(ShareTextRequest request) {
		if (TextUtils.isEmpty(request.emojiPath)) {
			notifyResult(request.getAction(), ShareResult.fromCode(getContext(), -1004), request.listener);
			return;
		}
		IWXAPI api = WXAPIFactory.createWXAPI(getContext(), getPlatformConfig().getAppKey(), false);
		api.registerApp(getPlatformConfig().getAppKey());

		if (!isWeixinSupported(getContext(), api)) {
			if (TextUtils.isEmpty(request.uninstallTip)) {
				request.uninstallTip = getContext().getString(ResourceStrings.share_uninstalled_weixin);
			}

			if (request.showToast) {
				Toast.makeText(getContext(), request.uninstallTip, Toast.LENGTH_SHORT).show();				
			}
			else {
				notifyResult(request.getAction(), new ShareResult(-1006, request.uninstallTip), request.listener);
			}
			return;
		}

		// The existence check comes after the support check, as in shareLocalImage.
		File file = new File(request.emojiPath);
		if (!file.exists()) {
			notifyResult(request.getAction(), ShareResult.fromCode(getContext(), -1004), request.listener);
			return;
		}
		
		WXEmojiObject emoji = new WXEmojiObject();
		emoji.emojiPath = request.emojiPath;
		WXMediaMessage wxMediaMessage = new WXMediaMessage(emoji);
		if (TextUtils.isEmpty(request.description)) {
			request.description = SnsUtils.getStringResource(getContext(),"app_name");
		}
		wxMediaMessage.title = request.description;
		
		// 获得本地缩略图
		Bitmap bmp = SnsUtils.loadBitmap(request.emojiPath, ((PlatformWeixinConfig)getPlatformConfig()).getThumbnailSize(),
				((PlatformWeixinConfig)getPlatformConfig()).getThumbnailSize(), false, false);
		wxMediaMessage.thumbData = SnsUtils.bitmapToBytes(bmp, true);		
		Logger.verbose("thumbDta;"+wxMediaMessage.thumbData.length);
		SnsUtils.recycleBitmap(bmp);

		// The false passed here matches the fixed friend scene used below.
		notifyResult(request.getAction(), new ShareResult(-1001, ""), request.listener, false);
		// A null transaction starts a new SendMessageToWX.Req; otherwise the given transaction is carried
		// in the GetMessageFromWX.Resp.
		if (request.transaction == null) {
			SendMessageToWX.Req req = 
					new SendMessageToWX.Req();
	        req.transaction = buildTransaction("emoji", false);
	        req.scene = 0;
	        req.message = wxMediaMessage;
			api.sendReq(req);
		}
		else {
			GetMessageFromWX.Resp req = 
					new GetMessageFromWX.Resp();
			req.transaction = request.transaction;
			req.message = wxMediaMessage;
			api.sendResp(req);
		}
	}
	
	/**
	 * webpageUrl and webTitle are required. When withFile is set, either shareImageUrl or a ready
	 * thumbnail must also be present. Anything missing reports -1004.
	 */
	private void shareWebpage(final ShareImageRequest request) {
		if ((request.withFile && TextUtils.isEmpty(request.shareImageUrl) && request.thumbnail == null)
				 || TextUtils.isEmpty(request.webpageUrl) || TextUtils.isEmpty(request.webTitle)) {
			notifyResult(request.getAction(), ShareResult.fromCode(getContext(), -1004), request.listener);
			return;
		}

		IWXAPI api = WXAPIFactory.createWXAPI(getContext(), getPlatformConfig().getAppKey(), false);
		api.registerApp(getPlatformConfig().getAppKey());

		if (!isWeixinSupported(getContext(), api)) {
			if (TextUtils.isEmpty(request.uninstallTip)) {
				request.uninstallTip = getContext().getString(ResourceStrings.share_uninstalled_weixin);
			}
			if (request.showToast) {
				Toast.makeText(getContext(), request.uninstallTip, Toast.LENGTH_SHORT).show();
			} else {
				notifyResult(request.getAction(), new ShareResult(-1006, request.uninstallTip), request.listener);
			}
			return;
		}

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = request.webpageUrl;
		WXMediaMessage wxMediaMessage = new WXMediaMessage(webpage);
		wxMediaMessage.title = request.webTitle;
		// imageUrl, when set, becomes the message description text rather than an image.
		if (!TextUtils.isEmpty(request.imageUrl)) {
			wxMediaMessage.description = request.imageUrl;
		}
		if (request.withFile) {
			// A thumbnail the caller supplied takes precedence. Otherwise one is loaded from
			// shareImageUrl and stored back into request.thumbnail, so a repeat call reuses it.
			if (request.thumbnail == null) {
				if (!new File(request.shareImageUrl).exists()) {
					notifyResult(request.getAction(), ShareResult.fromCode(getContext(), -1004), request.listener);
					return;
				}
				request.thumbnail = SnsUtils.loadBitmap(request.shareImageUrl, ((PlatformWeixinConfig)getPlatformConfig()).getThumbnailSize(), 
						((PlatformWeixinConfig)getPlatformConfig()).getThumbnailSize(), false, false);
			}
			wxMediaMessage.thumbData = SnsUtils.bitmapToBytes(request.thumbnail, true);
		}
		
		notifyResult(request.getAction(), new ShareResult(-1001, ""), request.listener, request.toTimeline);
		// This path always sends a Req and never reads request.transaction.
		SendMessageToWX.Req req = 
				new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage", request.toTimeline);
        req.message = wxMediaMessage;
        req.scene = request.toTimeline ? 1 : 0;
		api.sendReq(req);
	}

	/**
	 * The file at shareImageUrl must exist, and description and webpageUrl must be non-empty, or
	 * -1004 is reported.
	 */
	private void shareAppExtend(ShareWebpageRequest request) {
		if (TextUtils.isEmpty(request.shareImageUrl) || !new File(request.shareImageUrl).exists()
				|| TextUtils.isEmpty(request.description)
				|| TextUtils.isEmpty(request.webpageUrl)) {
			notifyResult(request.getAction(), ShareResult.fromCode(getContext(), -1004), request.listener);
			return;
		}

		IWXAPI api = WXAPIFactory.createWXAPI(getContext(), getPlatformConfig().getAppKey(), false);
		api.registerApp(getPlatformConfig().getAppKey());

		if (!isWeixinSupported(getContext(), api)) {
			if (TextUtils.isEmpty(request.uninstallTip)) {
				request.uninstallTip = getContext().getString(ResourceStrings.share_uninstalled_weixin);
			}
			if (request.showToast) {
				Toast.makeText(getContext(), request.uninstallTip, Toast.LENGTH_SHORT).show();
			} else {
				notifyResult(request.getAction(), new ShareResult(-1006, request.uninstallTip), request.listener);
			}
			return;
		}

        WXAppExtendObject appExt = new WXAppExtendObject();
        // The local file is the payload; imageUrl, when set, goes into extInfo.
        appExt.filePath = request.shareImageUrl;
        if (!TextUtils.isEmpty(request.imageUrl))
        	appExt.extInfo = request.imageUrl;

        WXMediaMessage msg = new WXMediaMessage();
        Bitmap bmp = SnsUtils.loadBitmap(request.shareImageUrl, ((PlatformWeixinConfig)getPlatformConfig()).getThumbnailSize(),
        		((PlatformWeixinConfig)getPlatformConfig()).getThumbnailSize(), false, false);
        // setThumbImage is given the bitmap itself instead of the byte array the other paths
        // build, and the bitmap is not recycled here.
        msg.setThumbImage(bmp);
        // description becomes the message title and webpageUrl becomes the message description.
        msg.title = request.description;
        msg.description = request.webpageUrl;
        msg.mediaObject = appExt;
        
        // Unlike the other share paths, no -1001 result is reported before sending.
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("appdata", request.toTimeline);
        req.message = msg;
        req.scene = request.toTimeline ? 1 : 0;
        api.sendReq(req);
	}
	
	/**
	 * Reports success under the fixed action 3008 without a listener argument. It is
	 * package-private so other classes in this package can call it.
	 */
	final void notifyAuthorized() {
		notifyResult(3008, ShareResult.fromCode(getContext(), 0));
	}

	//打开微信客户端的微应用
	private void openShortcut(ShareAppRequest request) {
		// An empty appUrl reports -1004. Otherwise appUrl is used as the intent action, aimed at
		// the WeChat launcher activity.
		if (TextUtils.isEmpty(request.appUrl)) {
			notifyResult(request.getAction(), ShareResult.fromCode(getContext(), -1004), request.listener);
		}else {
			IWXAPI api = WXAPIFactory.createWXAPI(getContext(), getPlatformConfig().getAppKey(), false);
			api.registerApp(getPlatformConfig().getAppKey());
			if (!isWeixinSupported(getContext(), api)) {
				if (TextUtils.isEmpty(request.uninstallTip)) {
					request.uninstallTip = getContext().getString(ResourceStrings.share_uninstalled_weixin);
				}
				if (request.showToast) {
					Toast.makeText(getContext(), request.uninstallTip, Toast.LENGTH_SHORT).show();
				} else {
					notifyResult(request.getAction(), new ShareResult(-1006, request.uninstallTip), request.listener);
				}
				return;
			}
			// Any failure to start the activity is only logged. The listener gets no result on
			// success or on failure.
			try {
				Intent intent = new Intent(request.appUrl);
				ComponentName cn = new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
				intent.setComponent(cn);
				intent.setFlags(
						Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK
						);
				intent.putExtra("LauncherUI_From_Biz_Shortcut", true);
				getContext().startActivity(intent);
			} catch (Exception e) {
				Logger.error("\u5173\u6ce8\u5fae\u4fe1\u5931\u8d25");
			}
		}
	}	
	
	/********* 登录 ************/
	
	private void authorizeWithSession(FavoriteRequest request) {
		// Both login request types reach the same authorize overload, so they behave the same.
		authorize(request);
	}
	
	private void authorizeWithUserInfo(AuthorizeRequest request) {
		authorize(request);
	}
	
	/**
	 * Both login request types take this path. scope gets WEIXIN_SCOPE and state the fixed string "none".
	 * No result is reported by this method.
	 */
	private void authorize(BaseRequest request) {
		IWXAPI api = WXAPIFactory.createWXAPI(getContext(), getPlatformConfig().getAppKey(), false);
		api.registerApp(getPlatformConfig().getAppKey());

		if (!isWeixinSupported(getContext(), api)) {
			if (TextUtils.isEmpty(request.uninstallTip)) {
				request.uninstallTip = getContext().getString(ResourceStrings.share_uninstalled_weixin);
			}

			if (request.showToast) {
				Toast.makeText(getContext(), request.uninstallTip, Toast.LENGTH_SHORT).show();
			} else {
				notifyResult(request.getAction(), new ShareResult(-1006, request.uninstallTip), request.listener);
			}
			return;
		}
		
		PlatformWeixinConfig config = (PlatformWeixinConfig) getPlatformConfig();
		SendAuth.Req authRequest = new SendAuth.Req();
		authRequest.scope = PlatformWeixinConfig.WEIXIN_SCOPE;
		authRequest.state = "none";
		api.sendReq(authRequest);
	}
	
	/**
	 * Needs an access token and openId cached in WeixinStore; without them it reports -1002. With
	 * needHeadImage, cached user info is reported at once, and the method returns there unless
	 * needNickname is set. It also skips the network call when needUpdateUserInfo says the
	 * configured interval has not passed.
	 */
	private void fetchUserInfo(UserInfoRequest request) {
		String code = WeixinStore.getAccessToken(getContext());
		String openId = WeixinStore.getOpenId(getContext());
		if (TextUtils.isEmpty(code) || TextUtils.isEmpty(openId)) {
			notifyResult(request.getAction(), ShareResult.fromCode(getContext(), -1002), request.listener);
			return;
		}
		
		if (request.needHeadImage) {
			WeixinUserInfo wxUser = WeixinStore.getUserInfo(getContext());
			if (wxUser != null) {
				notifyResult(request.getAction(), ShareResult.fromCode(getContext(), 0),
						request.listener, wxUser);
				// When needNickname is set, the listener can get the cached info now and fresh
				// info later.
				if (!request.needNickname) {
					Logger.debug("You choose no check data lately");
					return ;
				}
			}
			
			if (!WeixinStore.needUpdateUserInfo(getContext(), ((PlatformWeixinConfig) getPlatformConfig()).getUserInterval())) {
				Logger.debug("No need to update UserInfo");
				return;
			}
		}
		
		
		Dialog progressDialog = null;
		// The dialog is shown only when forceLogin is false and needOpenId is true; otherwise the
		// callback gets null.
		if (!request.forceLogin && request.needOpenId) {
			progressDialog = ProgressDialogFactory.createProgressDialog(getContext(), getContext().getString(ResourceStrings.share_processing), true);
	        progressDialog.show();
		}

		notifyResult(request.getAction(), new ShareResult(-1001, ""), request.listener);
		
		UserInfoCallback tempUserInfoCallback = new UserInfoCallback(this, progressDialog, request);
		// The token and openId are read from the store again rather than taken from the locals
		// checked above.
		WeixinApi.requestUserInfo(WeixinStore.getAccessToken(getContext()), WeixinStore.getOpenId(getContext()), request, tempUserInfoCallback);
		
	}
	
	/**
	 * Exchanges an authorization code for a token using the app key and the value getAppSecret
	 * returns. The progress dialog is shown first and handed to AccessTokenCallback together with
	 * this platform.
	 */
	void requestAccessToken(String code) {
		if (!isContextValid())
			return;
		Dialog progressDialog = ProgressDialogFactory.createProgressDialog(getContext(), getContext().getString(ResourceStrings.share_processing), false);
        progressDialog.show();

		PlatformWeixinConfig config = (PlatformWeixinConfig) getPlatformConfig();
		
		AccessTokenCallback tempRequestTokenCallback = new AccessTokenCallback(this, progressDialog);
		WeixinApi.requestAccessToken(
				config.getAppKey(), 
				config.getAppSecret(), 
				code, 
				tempRequestTokenCallback
				);
	}
	
	/**
	 * Requires shareImageUrl and imageUrl, and a quality from 0 to 100 inclusive. For example, -1
	 * or 101 reports -1004.
	 */
	private void shareImageUrl(final ShareMusicRequest request) {
		if (TextUtils.isEmpty(request.shareImageUrl) || TextUtils.isEmpty(request.imageUrl)
				 || request.quality < 0 || request.quality > 100) {
			notifyResult(request.getAction(), ShareResult.fromCode(getContext(), -1004), request.listener);
			return;
		}

		IWXAPI api = WXAPIFactory.createWXAPI(getContext(), getPlatformConfig().getAppKey(), false);
		api.registerApp(getPlatformConfig().getAppKey());

		if (!isWeixinSupported(getContext(), api)) {
			if (TextUtils.isEmpty(request.uninstallTip)) {
				request.uninstallTip = getContext().getString(ResourceStrings.share_uninstalled_weixin);
			}
			if (request.showToast) {
				Toast.makeText(getContext(), request.uninstallTip, Toast.LENGTH_SHORT).show();
			} else {
				notifyResult(request.getAction(), new ShareResult(-1006, request.uninstallTip), request.listener);
			}
			return;
		}
		
		if (!new File(request.shareImageUrl).exists()) {
			notifyResult(request.getAction(), ShareResult.fromCode(getContext(), -1004), request.listener);
			return;
		}
		// The image is sent by its remote imageUrl. The local file only supplies the thumbnail.
		WXImageObject webpage = new WXImageObject();
		webpage.imageUrl = request.imageUrl;
		WXMediaMessage wxMediaMessage = new WXMediaMessage();
		wxMediaMessage.mediaObject = webpage;
		if (TextUtils.isEmpty(request.title)) {
			request.title = SnsUtils.getStringResource(getContext(),"app_name");
		}
		wxMediaMessage.title = request.title;
		// The thumbnail is fixed at 280 by 280 rather than the configured size, and it is
		// compressed with the request's format and quality.
		Bitmap bmp = SnsUtils.loadBitmap(request.shareImageUrl, 280, 
				280, false, false);
		wxMediaMessage.thumbData = SnsUtils.compressBitmap(bmp, true, request.compressFormat, request.quality);
		SnsUtils.recycleBitmap(bmp);

		// toTimeline picks the transaction prefix and scene here as in the other shares.
		notifyResult(request.getAction(), new ShareResult(-1001, ""), request.listener, request.toTimeline);
		if (request.transaction == null) {
			SendMessageToWX.Req req = 
					new SendMessageToWX.Req();
	        req.transaction = buildTransaction("img", request.toTimeline);
	        req.message = wxMediaMessage;
	        req.scene = request.toTimeline ? 1 : 0;
			api.sendReq(req);
		}
		else {
			GetMessageFromWX.Resp send = 
					new GetMessageFromWX.Resp();
			send.transaction = request.transaction;
			send.message = wxMediaMessage;
			api.sendResp(send);
		}
	}
}
