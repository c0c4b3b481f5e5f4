/*
 * Decides which pushes may be shown on this device. filterPushBeans walks the list in order and
 * keeps each non-null entry that has not been shown, is not an open_type 3 push for an already
 * installed package, and passes the app version, OS version and device model checks; each of the
 * three checks can also be called on its own. The app version code is read from the package
 * manager once and cached in a static field, and compareVersion supplies the dotted-version
 * ordering behind the OS check.
 */
package com.renvozo.push.filter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.renvozo.library.app.ApplicationHolder;
import com.renvozo.library.log.Logger;
import com.renvozo.library.system.PackageUtils;
import com.renvozo.push.PushAgent;
import com.renvozo.push.bean.PushBean;

import java.util.ArrayList;

/**
 * Push 过滤相关类
 */
public class PushFilter {
    /**
     * Cache of this app's version code; 0 means not read yet, so getVersionCode queries the
     * package manager only while it holds 0.
     */
    public static int versionCode = 0;

    public static int getVersionCode(Context context) {
        if (versionCode == 0) {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = null;
            try {
                packageInfo = packageManager.getPackageInfo(context.getPackageName(),
                        0);
            } catch (PackageManager.NameNotFoundException e) {
                Logger.error(e);
            }
            versionCode = packageInfo.versionCode;
        }
        return versionCode;
    }

    /**
     * 过滤消息
     */
    public static ArrayList<PushBean> filterPushBeans(ArrayList<PushBean> pushResult) {
        // A fresh list is returned and the input is left unchanged; a null or empty input gives an
        // empty list, and kept entries stay in input order.
        ArrayList<PushBean> showPushs = new ArrayList<>();
        if (pushResult != null && pushResult.size() > 0) {
            for (int i = 0; i < pushResult.size(); i++) {
                PushBean data = pushResult.get(i);
                if (data != null) {
                    // Entries already shown are dropped before any other check.
                    if (!PushAgent.hasShown(data)) {
                        // For open_type 3, a push naming an installed package is skipped; with an
                        // empty appname or a package that is not installed, the push goes on to
                        // the version checks.
                        if (data.open_type == 3) {
                            if (!TextUtils.isEmpty(data.appname)
                                    && PackageUtils.isPackageInstalled(data.appname)) {
                                Logger.debug("PushUtil",
                                        "包名不为空并且已安装跳过:" + data.appname);
                                continue;
                            }
                        }
                        // The checks run app version, then OS version, then device, and the first
                        // failure skips the push with a debug log.
                        if (!checkAppVersion(ApplicationHolder.getInstance(),
                                data.vertype, data.version)) {
                            Logger.debug("PushUtil",
                                    "app version illegal! data.vertype=" + data.vertype
                                            + " version=" + data.version);
                            continue;
                        }
                        if (!checkOsVersion(data.ostype, data.osversion)) {
                            Logger.debug("PushUtil",
                                    "system version illegal! osType=" + data.ostype
                                            + " osversion=" + data.osversion);
                            continue;
                        }
                        if (!checkDeviceType(data.devicetype, (ArrayList) data.device)) {
                            Logger.debug("PushUtil",
                                    "device illegal! deviceType=" + data.devicetype + " " +
                                            data.device);
                            continue;
                        }
                        showPushs.add(data);
                    }
                }
            }
        }
        return showPushs;
    }

    /**
     * 检查系统版本
     *
     * @param vertype 1大于 2小于 默认为不限制
     */
    public static boolean checkOsVersion(int vertype, String version) {
        // Starts as true, so an empty OS release, an empty version or a vertype of 0 or below puts
        // no limit.
        boolean ret = true;
        String osVer = Build.VERSION.RELEASE;
        if (!TextUtils.isEmpty(osVer) && !TextUtils.isEmpty(version) && vertype > 0) {
            // Vertype 1 needs the OS strictly newer: OS "10" against "9" compares 10 with 9 as
            // numbers and passes, while "9" against "9.0" is equal and fails.
            if (vertype == 1) {
                if (compareVersion(osVer, version) <= 0) {
                    ret = false;
                }
            } else if (vertype == 2) {
                // Vertype 2 needs the OS strictly older; any other positive vertype rejects the
                // push.
                if (compareVersion(osVer, version) >= 0) {
                    ret = false;
                }
            } else {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Compares dotted versions part by part, as numbers where both parts are digits, so "10" is
     * greater than "9" and "8.1" equals "8.1.0"; other parts compare as text, ignoring case.
     */
    public static int compareVersion(String version, String other) {
        String[] parts = version.split("\\."), otherParts = other.split("\\.");
        // Runs over the longer array and pads the shorter with "0", so "8.1" against "8.1.0" ends
        // with 0 against 0 and returns 0.
        for (int i = 0; i < Math.max(parts.length, otherParts.length); i++) {
            String part = i < parts.length ? parts[i] : "0", otherPart = i < otherParts.length ? otherParts[i] : "0";
            // Callers use only the sign of the result; text comparison of "1a" with "1b" gives a
            // negative value.
            int result = part.matches("\\d+") && otherPart.matches("\\d+")
                    ? Long.compare(Long.parseLong(part), Long.parseLong(otherPart)) : part.compareToIgnoreCase(otherPart);
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

    /**
     * 检查设备型号 注释：若是haha 在hahajiahuahua中不下发通知，返回false
     *
     * @param devicetype 0不限制 1支持 2排除
     */
    public static boolean checkDeviceType(int devicetype, ArrayList<String> devices) {
        boolean ret = false;
        String model = Build.MODEL;
        // A devicetype of 0 or below, or an empty model, allows every device.
        if (devicetype <= 0 || TextUtils.isEmpty(model)) {
            ret = true;
        } else {
            // Matching is by substring of Build.MODEL: with model "ABC-123" and list ["ABC"], type
            // 1 returns true and type 2 returns false. Type 1 with a null or empty list falls
            // through to false.
            if (devicetype == 1) {
                if (devices != null && devices.size() != 0) {
                    for (int i = 0; i < devices.size(); i++) {
                        if (model.contains(devices.get(i))) {
                            return true;
                        }
                    }
                }
            } else if (devicetype == 2) {
                // Type 2 with a null or empty list excludes nothing and returns true; any
                // devicetype above 2 returns false.
                if (devices != null && devices.size() != 0) {
                    for (int i = 0; i < devices.size(); i++) {
                        if (model.contains(devices.get(i))) {
                            return false;
                        }
                    }
                    return true;
                } else {
                    return true;
                }
            }
        }
        return ret;
    }

    /**
     * 检查应用版本
     *
     * @param vertype 1大于 2小于 默认为不限制
     */
    public static boolean checkAppVersion(Context context, int vertype, String version) {
        boolean ret = true;
        // A vertype of 0 or below puts no limit and skips the version lookup.
        if (vertype > 0) {
            int myVersion = getVersionCode(context);
            try {
                // Vertype 1 needs this app's version code strictly greater: code 120 with version
                // "100" passes. Vertype 2 needs it strictly smaller, other positive vertypes
                // reject, and a non-numeric version is logged and rejects.
                int setversion = Integer.parseInt(version);
                if (vertype == 1) {
                    if (myVersion <= setversion) {
                        ret = false;
                    }
                } else if (vertype == 2) {
                    if (myVersion >= setversion) {
                        ret = false;
                    }
                } else {
                    ret = false;
                }
            } catch (NumberFormatException e) {
                Logger.error(e);
                ret = false;
            }
        }
        return ret;
    }
}
