/*
 * Helpers for deciding whether a push applies to this device and app: an app version-code lookup
 * that is loaded once, a JSON string-array parser, a screen-state query, and OS-version, model and
 * version-code checks. Each check returns true when the push should be shown, and most of them
 * treat a missing rule or a value of 0 or less as "no restriction".
 */
package com.renvozo.push;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;

import com.renvozo.library.app.ApplicationHolder;
import com.renvozo.library.log.Logger;
import com.renvozo.push.filter.PushFilter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class PushUtils {
    public static int getVersionCode(Context context) {
        // 0 means "not loaded yet", so the package lookup runs on each call until a non-zero code
        // is stored.
        if (versionCode == 0) {
            PackageInfo info = null;

            PackageManager pm = context.getPackageManager();

            try {
                info = pm.getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                Logger.error(e);
            }

            versionCode = info.versionCode;
        }

        return versionCode;
    }

    /**
     * Public and writable, shared by every caller of getVersionCode as its cache.
     */
    public static int versionCode = 0;

    /**
     * Returns null, not an empty list, for a null or empty array. When getString fails for an
     * element, that slot gets the previous element's value, or null at index 0.
     */
    public static ArrayList<String> parseStringArray(JSONArray arr) {
        ArrayList<String> array = null;
        String item = null;
        if (arr != null && arr.length() > 0) {
            array = new ArrayList<String>(arr.length());

            for (int i = 0; i < arr.length(); i++) {
                try {
                    item = arr.getString(i);
                } catch (JSONException e) {
                    Logger.error(e);
                }
                array.add(i, item);
            }

        }

        return array;
    }

    public static boolean isScreenOn() {
        PowerManager pm = (PowerManager) ApplicationHolder.getInstance().getSystemService(Context.POWER_SERVICE);
        return pm.isScreenOn();
    }

    /***
     * 比较操作系统版本
     *
     * @param value （1=大于；2=小于）
     * @param compareTo
     * @return
     */
    public static boolean checkOsVersion(int value, String compareTo) {
        // Versions are compared part by part (PushFilter.compareVersion), e.g. "10" is greater than
        // "9". An empty version on either side, or value of 0 or less, gives true. Any value other than 1
        // or 2 gives false.
        String osVersion = Build.VERSION.RELEASE;
        boolean result = false;
        if (!TextUtils.isEmpty(osVersion) && !TextUtils.isEmpty(compareTo)) {

            if (value > 0) {
                if (value == 1 && PushFilter.compareVersion(osVersion, compareTo) > 0) {
                    result = true;
                } else if (value == 2 && PushFilter.compareVersion(osVersion, compareTo) < 0) {
                    result = true;
                }
            } else {
                result = true;
            }

        } else {
            result = true;
        }

        return result;
    }

    /***
     * 比较手机型号
     *
     * @param value （1=白名单；2=黑名单）
     *
     * @return
     */
    public static boolean checkModel(int value, ArrayList<String> compareToList) {

        // The model check uses substring matching. With value 1 (whitelist) it passes only if the
        // model contains some entry, and an empty list fails. With value 2 (blacklist) it fails if
        // the model contains an entry, and an empty list passes. A value of 0 or less, or an empty
        // model, passes, and values above 2 fail. For example, model "Pixel 7 Pro" with whitelist
        // ["Pixel"] gives true.
        String model = Build.MODEL;

        boolean result = false;

        if (value > 0 && !TextUtils.isEmpty(model)) {
            if (value == 1) {

                if (compareToList != null && compareToList.size() != 0) {
                    for (int i = 0; i < compareToList.size(); i++) {
                        if (model.contains(compareToList.get(i))) {
                            result = true;
                            break;
                        }
                    }
                }

            } else if (value == 2) {

                if (compareToList != null && compareToList.size() != 0) {
                    result = true;
                    for (int i = 0; i < compareToList.size(); i++) {
                        if (model.contains(compareToList.get(i))) {
                            result = false;
                            break;
                        }
                    }
                } else {
                    result = true;
                }
            }
        } else {
            result = true;
        }


        return result;

    }

    /***
     * 比较版本号
     *
     * @param value （1=大于；2=小于）
     * @return
     */
    public static boolean checkVersionCode(Context context, int value, String compareTo) {

        // A value of 0 or less returns true without parsing. For app version 30 and compareTo
        // "25", value 1 gives true and value 2 gives false. Equal versions fail both, and a
        // non-numeric compareTo gives false.
        boolean result = true;

        if (value > 0) { // if value > 0
            int versionCode = getVersionCode(context);

            try {
                int compareToInt = Integer.parseInt(compareTo);

                if (value == 1) {
                    if (versionCode > compareToInt) { // 大于, 需要显示PUSH
                        result = true;
                    } else {
                        result = false; // 服务端配置不包含当前版本，不显示PUSH
                    }
                } else if (value == 2) {
                    if (versionCode < compareToInt) { // 小于，需要显示PUSH
                        result = true;
                    } else {
                        result = false; // 服务端配置不包含当前版本，不显示PUSH
                    }
                } else {
                    result = false; // 如果value配置不正确，不显示PUSH
                }

            } catch (NumberFormatException e) {
                Logger.error(e);
                result = false; // 如果匹配异常，不显示PUSH
            }
        }

        return result;
    }
}
