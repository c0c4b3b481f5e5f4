/*
 * Receives broadcasts from the Getui push SDK and routes them. A local-push intent goes to
 * PushNotifier; otherwise the bundle's action code selects the work: 10001 turns the payload bytes
 * into a string and shows it as a notification, 10002 tags the client as "test" in test mode, and
 * other codes are ignored.
 */
package com.renvozo.push.getui.gxdjm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.renvozo.gxdjm.config.AppConfig;
import com.renvozo.library.log.Logger;

/**
 * 接收个推sdk的信息
 */
public class PushBroadcastReceive extends BroadcastReceiver {

    public static final String TAG = PushBroadcastReceive.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug(TAG, "### GETUI onReceive intent: " + intent.toString());
        // Local pushes are handed to handleLocalPush before init is called.
        if (intent.getBooleanExtra("EXTR_LOCAL_PUSH", false)) {
            Logger.debug(TAG, "EXTR_LOCAL_PUSH:true ");
            PushNotifier.getInstance().handleLocalPush(intent);
            PushNotifier.init(context);

        } else {
            // A missing extras bundle ends the call with a warning.
            Bundle bundle = intent.getExtras();

            Logger.debug(TAG, "#### -Push onReceive! bundle=" + bundle + ": " + bundle);
            if (bundle == null) {
                Logger.warning(TAG, "-Push bundle == null");
                return;
            }
            switch (bundle.getInt("action")) {
                case 10001:
                    Logger.debug(TAG, "#### GETUI 获取透传数据.");
                    // 获取透传（payload）/通知（payload）数据
                    byte[] payload = bundle.getByteArray("payload");
                    if (payload != null && payload.length > 0) {
                        // 解析接收的透传数据
                        String payloadData = new String(payload);
                        Logger.debug(TAG, TAG + "-Got Payload:" + payloadData);
                        //透传通知直接显示
                        PushNotifier.getInstance().showNotification(payloadData);

                    }
                    break;
                case 10002:
                    // 测试模式下设置 test 标签
                    if (AppConfig.isTestMode()) {
                        Tag[] tags = new Tag[1];
                        Tag tag = new Tag();
                        tag.setName("test");
                        tags[0] = tag;
                        // A failure from setTag is logged so the receiver does not crash.
                        try {
                            PushManager.getInstance().setTag(context, tags);
                        } catch (Exception e) {
                            Logger.error(e);
                        }
                    }
                    break;
            }
        }
    }
}
