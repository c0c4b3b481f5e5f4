/*
 * Keeps the time of the last ringtone push in its own preferences file and uses it to limit such
 * pushes to the hours 9 to 23 and at most one per hour. clearPushInfo empties that file, which
 * resets the limit.
 */
package com.renvozo.push.getui.gxdjm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

public class PushInfoKeeper {
    private static final String TAG = PushInfoKeeper.class.getSimpleName();

    // 配置文件名
    private static final String PREFERENCES_NAME = "GXDJM_PushInfoKeeper";
    // 来电秀推送时间
    private static final String PREFERENCES_KEY_RINGTONE_PUSH_TIME = "PREFERENCES_KEY_RINGTONE_PUSH_TIME";

    public static void clearPushInfo(Context context){
        final SharedPreferences pushPref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pushPref.edit();
        editor.clear();
        // commit writes synchronously, so a following read sees the cleared file.
        editor.commit();
    }

    /**
     * 存储来电秀推送时间
     */
    public static void saveRingtonePushTime(Context context, long pushTime) {
        final SharedPreferences pushPref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pushPref.edit();
        editor.putLong(PREFERENCES_KEY_RINGTONE_PUSH_TIME, pushTime);
        editor.commit();
    }

    /**
     * 获取来电秀推送时间
     */
    public static long getRingtonePushTime(Context context) {
        SharedPreferences pushPref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        // Returns 0 when nothing was saved, which makes the first check pass.
        return pushPref.getLong(PREFERENCES_KEY_RINGTONE_PUSH_TIME, 0);
    }

    /**
     * 是否允许推送带头的来电秀
     * 每个人最多一小时推一次来电秀
     */
    public static boolean isRingtonePushAllowed(Context context) {
        // 是否是时间段
        boolean withinRangeTime = true;
        long currentTime = System.currentTimeMillis();
        // 时间段内
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Hours 9 through 23 inclusive, so from 9:00 up to 23:59 local time.
        withinRangeTime = hour >= 9 && hour <= 23;

        if (withinRangeTime) {
            // 过了一小时，显示
            long lastPushTime = getRingtonePushTime(context);
            long allowedDelta = 1 * 60 * 60 * 1000;
            long delta = currentTime - lastPushTime;
            // Allowed when more than 3,600,000 ms have passed or the clock went back; a last push
            // at 10:00 and now 10:30 gives a delta of 1,800,000 and returns false. An allowed call
            // saves the current time, so each true answer uses up the next hour.
            if (delta < 0 || delta > allowedDelta) {
                saveRingtonePushTime(context, currentTime);
                return true;
            }
        }

        return false;
    }
}
