/*
 * Shares an image through the installed Twitter app instead of the API, so no login is involved.
 * authorize, logout and onActivityResult do nothing, and isAuthorized always returns false.
 * doAction passes only TwitterSSOShareRequest to shareToClient, which checks the image path, the
 * app install state and the file, then sends an ACTION_SEND intent to the Twitter package.
 */
package com.renvozo.libmtsns.Twitter;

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

public class PlatformTwitterSSOShare extends BasePlatform {
	
	public PlatformTwitterSSOShare(Activity activity) {
		super(activity);
	}
	
	private void shareToClient(TwitterSSOShareRequest request) {
		// An empty image path is rejected with -1004 before the app check.
		if(TextUtils.isEmpty(request.imagePath))
			notifyResult(request.getAction(), ShareResult.fromCode(getActivity(), -1004), request.listener);
		else if(SnsUtils.getAppInstallState(getActivity(), "com.twitter.android") == 0) {//检测Twitter客户端是否安装
        	// In the not-installed branch, an empty text falls back to the uninstalled-Twitter
        	// string. If showToast is set, a short toast is shown and the listener receives no
        	// result; otherwise -1006 is reported with that text.
        	if(TextUtils.isEmpty(request.text))
        		request.text = getActivity().getString(ResourceStrings.share_uninstalled_twitter);
        	
        	if(request.showToast)
        		Toast.makeText(getActivity(), request.text, Toast.LENGTH_SHORT).show();
        	else
        		notifyResult(request.getAction(), new ShareResult(-1006, request.text), request.listener);
        }
    	else {
			File imageFile = new File(request.imagePath);
			if(imageFile.exists()) {
				// -1001 is reported before the intent is sent. A failure to start the Twitter app
				// follows it as -1006.
				notifyResult(request.getAction(), new ShareResult(-1001, ""), request.listener);
				try {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_SEND);
					intent.setPackage("com.twitter.android");
					// The image goes as a file Uri in EXTRA_STREAM, and text is added only when
					// content is non-empty.
					intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
					if(!TextUtils.isEmpty(request.content))
						intent.putExtra(Intent.EXTRA_TEXT, request.content);
					intent.setType("image/*");
					this.getActivity().startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
					notifyResult(request.getAction(), ShareResult.fromCode(getActivity(), -1006), request.listener);
				}
			} else
				notifyResult(request.getAction(), ShareResult.fromCode(getActivity(), -1004), request.listener);
    	}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {}
	
	@Override
	protected void authorize(ShareCallback callback) {}

	@Override
	public void doAction(ShareParams params) {
		// Nothing happens when the context is invalid or the params are of another type.
		if(this.isContextValid()) {
			if(params instanceof TwitterSSOShareRequest)
				shareToClient((TwitterSSOShareRequest) params);
		}
	}

	@Override
	public boolean isAuthorized() {
		return false;
	}
	
	@Override
	public void logout() {}
}
