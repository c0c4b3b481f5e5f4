/*
 * Receives the Weibo client's reply in an otherwise empty activity, forwards it to the sharing
 * platform as a broadcast, then closes itself. onCreate and onNewIntent pass each incoming Intent
 * to a Weibo API object built from PlatformSinaWeibo's app key. The reply arrives in a(c_2), which
 * runs handleResponse first and then broadcasts errCode, the package name and, for code 2, errMsg.
 */
package com.renvozo.libmtsns.SinaWeibo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.renvozo.libmtsns.framwork.PlatformManager;
import com.renvozo.libmtsns.framwork.platform.BaseActivity;
import com.renvozo.libmtsns.framwork.util.Logger;
import com.renvozo.libmtsns.framwork.util.SnsUtils;

/**
 * Share base activity
 */
public class WeiboBaseActivity extends BaseActivity implements com.sina.weibo.sdk.api.a.f {
    /**
     * Created in onCreate; null until then, which onNewIntent checks.
     */
    private com.sina.weibo.sdk.api.a.g weiboApi = null;
    @Override
    public void a(com.sina.weibo.sdk.api.a.c_2 baseResponse) {
        Logger.debug("WeiboBaseActivity onResp");
        handleResponse(baseResponse);
        // The action must match the filter registered in PlatformWeiboSSOShare.setContext.
        Intent sinaIntent = new Intent("com.renvozo.libmtsns.Weibo.MessageFilter");
        sinaIntent.putExtra("errCode", baseResponse.b);
        // error code 2 is a failure: pass its message on
        if (baseResponse.b == 2) {
            sinaIntent.putExtra("errMsg", baseResponse.c);
        }
        sinaIntent.putExtra("package", SnsUtils.getPackageName(this));
        this.sendBroadcast(sinaIntent);
        // finish runs after the broadcast is sent, so each reply closes the activity.
        finish();
    }

    /**
     * Empty hook for subclasses; it runs before the broadcast, so a subclass sees the reply first.
     */
    public void handleResponse(com.sina.weibo.sdk.api.a.c_2 baseResponse) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.debug("WeiboBaseActivity onCreate");
        super.onCreate(savedInstanceState);
        // An empty layout is set as content, since the activity only relays the reply.
        final RelativeLayout content = new RelativeLayout(this);
        this.setContentView(content);
        // The app key comes from the config registered for PlatformSinaWeibo; the cast throws
        // ClassCastException if that config is not a PlatformSinaWeiboConfig.
        weiboApi = com.sina.weibo.sdk.api.a.o.a(this,
                ((PlatformSinaWeiboConfig) PlatformManager.getPlatformConfig((Context) this, PlatformSinaWeibo.class))
                .getAppKey());
        weiboApi.c();
        // The launching Intent and this activity, as the f implementation, are passed to
        // weiboApi.a.
        weiboApi.a(this.getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (this.weiboApi != null){
            this.weiboApi.a(intent, this);
        }
    }
}
