/*
 * Turns a push payload into a system notification. showNotification parses the payload, drops it
 * when title or content is empty, when the app is in the foreground with the screen on, or when
 * the version, OS or model checks fail, then updates the stored bean and builds a notification
 * only for the update-app id, whose tap broadcasts a download request. The class is a lazily
 * created singleton holding the application context and notification manager; cancelAll clears
 * notifications and the ringtone time record.
 */
package com.renvozo.push.getui.gxdjm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.renvozo.gxdjm.R;
import com.renvozo.library.app.ApplicationHolder;
import com.renvozo.library.log.Logger;
import com.renvozo.library.system.PackageUtils;
import com.renvozo.push.PushUtils;
import com.renvozo.push.getui.gxdjm.bean.PushInfoBean;

public class PushNotifier {

	public static final String TAG = PushNotifier.class.getSimpleName();
	private static PushNotifier instance;
    /**
     * Both fields are set when the singleton is first built, so the application holder must
     * already have its instance by the first getInstance call.
     */
    private Context context = ApplicationHolder.getInstance().getApplicationContext();
    private NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

	/**
	 * Shared notification id for types that are not open targets, so each such notification
	 * replaces the previous one.
	 */
	private static int notificationId=10001;

    private PushNotifier() {}

    public static PushNotifier getInstance() {
        if (null == instance) {
            instance = new PushNotifier();
        }
        return instance;
    }

    public static void init(Context context) {

    }

    public void showNotification(String payloadData) {

        PushInfoBean data =  PushBeanStore.parseBean(payloadData);
        if (data == null) {
            Logger.debug(TAG,">>>"+"push notify data null, "+" data = "+payloadData);
            return;
        }
        if (TextUtils.isEmpty(data.getTitle()) || TextUtils.isEmpty(data.getContent())) {
            Logger.debug(TAG, "## Push 标题或者内容为空，不显示!");
            return;
        }
        if (PackageUtils.isAppInForeground(context) && PushUtils.isScreenOn()) {
            // 在前台返回
            return;
        }

        Logger.debug(TAG, "-notification-");
        if (!PushUtils.checkVersionCode(context, data.getVerType(), data.getVersion())) {
            // 版本问题
            Logger.debug(TAG, "app version illegal! data.vertype="
                    + data.getVerType() + " version=" + data.getVersion());
            return;
        }
        if (!PushUtils.checkOsVersion(data.getOsType(), data.getOsVersion())) {
            // 系统版本
            Logger.debug(TAG,
                    "system version illegal! osType=" + data.getOsType() + " osversion=" +
                            data.getOsVersion());
            return;
        }
        if (!PushUtils.checkModel(data.getDeviceType(), data.getDevices())) {
            // 设备问题
            Logger.debug(TAG,
                    "device illegal! deviceType=" + data.getDeviceType() + " " + data.getDeviceString());
            return;
        }


        // The bean's id serves as its push type; a payload with no id parses to 1001, which builds
        // no notification.
        int type = data.getId();

        // The stored bean is cleared first so that one with a save flag other than 1 leaves
        // nothing stored.
        PushBeanStore.removeBean(data.getId());
        if (data.getSaveFlag() == 1) {
            PushBeanStore.saveBean(data);
        }

        PushBeanStore.handleLegacyPayload(data.getContent());

        String msg = data.getContent();
        String title = data.getTitle();


        Notification notification = null;
        if (PushAction.UPDATE_APP.getCode() == type) {

            String apkUrl = data.getUrl();
            //下载更新
            Intent downloadIntent = new Intent("com.renvozo.gxdjm.action_download_new_version_app");
            downloadIntent.putExtra("com.renvozo.gxdjm.extra_apk_url",apkUrl);
            // The request code R.string.app_name is fixed, and FLAG_UPDATE_CURRENT puts the newest
            // APK URL into the pending intent.
            PendingIntent pIntent =  PendingIntent.getBroadcast(context,  R.string.app_name, downloadIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setContentIntent(pIntent);
            builder.setContentTitle(title);
            builder.setAutoCancel(true);
            // Sound and other defaults are added only when the ringtone limit allows, and that
            // call records the current time.
            if(PushInfoKeeper.isRingtonePushAllowed(ApplicationHolder.getInstance())){
                builder.setDefaults(3);
            }
            builder.setSmallIcon(R.drawable.icon_notification_notice);
            builder.setContentText(msg);
            builder.setTicker(msg);
            notification = builder.build();

        }
        if (notification == null) {
            return;
        }

        // Open-target types post under their own id, giving one notification per type; the update
        // type, id 1, is not one of them and posts under 10001.
        if (isOpenTarget(type)) {
            notificationManager.notify(type, notification);
        } else {
            notificationManager.notify(notificationId, notification);
        }

    }

    /**
     * 是否是需要直接打开app的推送类型
     */
    public boolean isOpenTarget(int type) {
        return (PushAction.OPEN_HOME.getCode() == type
                || PushAction.OPEN_MEIHUA.getCode() == type
                || PushAction.OPEN_MEIRONG.getCode() == type
                || PushAction.OPEN_CAMERA.getCode() == type
                || PushAction.OPEN_WEBVIEW.getCode() == type
                || PushAction.OPEN_MATERIAL.getCode() == type
                || PushAction.OPEN_PINTU.getCode() == type
                || PushAction.OPEN_APPLET.getCode() == type);
    }

    public void cancelAll() {
        notificationManager.cancelAll();
        PushInfoKeeper.clearPushInfo(context);
    }

    public void handleLocalPush(Intent intent) {
    }
}
