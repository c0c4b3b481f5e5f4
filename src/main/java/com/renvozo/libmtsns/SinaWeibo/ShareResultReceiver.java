package com.renvozo.libmtsns.SinaWeibo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.renvozo.libmtsns.framwork.result.ShareResult;
import com.renvozo.libmtsns.framwork.util.SnsUtils;

/**
 * Turns the Weibo client's reply, broadcast by WeiboBaseActivity, into the result of the share
 * being made (errCode 0 ok, 1 cancelled, 2 failed with errMsg).
 */
class ShareResultReceiver extends BroadcastReceiver {
    private final PlatformWeiboSSOShare platform;

    ShareResultReceiver(PlatformWeiboSSOShare platform) {
        this.platform = platform;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The broadcast reaches every app built on this library; only this app's replies count.
        if (!SnsUtils.getPackageName(context).equals(intent.getStringExtra("package"))) {
            return;
        }
        ShareResult shareResult;
        int errCode = intent.getIntExtra("errCode", 2);
        String errMsg = intent.getStringExtra("errMsg");
        if (errCode == 0) {
            shareResult = ShareResult.fromCode(context, 0);
        } else if (errCode == 1) {
            shareResult = ShareResult.fromCode(context, -1008);
        } else if (TextUtils.isEmpty(errMsg)) {
            shareResult = ShareResult.fromCode(context, -1006);
        } else {
            shareResult = new ShareResult(-1006, errMsg);
        }
        platform.notifyResult(platform.currentAction, shareResult);
    }
}
