// Stand-in for the Getui push SDK's com.igexin.sdk.PushManager (the vendor SDK is served nowhere):
// initialize() registers the app and, as the SDK does, broadcasts the client id on
// "com.igexin.sdk.action.<PUSH_APPID meta-data>" with action 10002; setTag() keeps the tags.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.UUID;

public class PushManager {
    private static PushManager instance;
    private String clientId;
    private Tag[] tags = new Tag[0];

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public void initialize(Context context) {
        String appId = null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                appId = info.metaData.getString("PUSH_APPID");
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        if (appId == null) {
            return;
        }
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
        Intent intent = new Intent("com.igexin.sdk.action." + appId);
        intent.setPackage(context.getPackageName());
        intent.putExtra("action", 10002);
        intent.putExtra("clientid", clientId);
        context.sendBroadcast(intent);
    }

    public void setTag(Context context, Tag[] tags) {
        this.tags = tags.clone();
    }
}
