// Stand-in for the Weibo SDK's IWeiboShareAPI (the Weibo client is not rebuilt): it asks the package
// manager whether the client is installed, keeps the request it is sent, and reads the client's reply
// from an intent's extras.
package com.sina.weibo.sdk.api.a;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class g {
    public static final String ERRCODE = "_weibo_resp_errcode";
    public static final String ERRMSG = "_weibo_resp_errstr";

    /** The request last handed to the client. */
    public static i sent;

    private final Context context;

    public g(Context context) {
        this.context = context;
    }

    /** isWeiboAppInstalled */
    public boolean a() {
        try {
            context.getPackageManager().getPackageInfo("com.sina.weibo", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** getWeiboAppSupportAPI */
    public int b() {
        return 10351;
    }

    /** registerApp */
    public boolean c() {
        return true;
    }

    /** sendRequest */
    public boolean a(Context context, i request) {
        sent = request;
        return true;
    }

    /** handleWeiboResponse: false when the intent carries no reply. */
    public boolean a(Intent intent, f handler) {
        if (intent == null || handler == null || !intent.hasExtra(ERRCODE)) {
            return false;
        }
        c_2 response = new c_2();
        response.b = intent.getIntExtra(ERRCODE, 0);
        response.c = intent.getStringExtra(ERRMSG);
        handler.a(response);
        return true;
    }
}
