/*
 * Answers questions about this app's package through the Application held by ApplicationHolder, so
 * those calls need that Application's onCreate to have run. isAppInForeground uses the given
 * Context instead and compares the top task's package with the app's own name.
 */
package com.renvozo.library.system;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.text.TextUtils;

import com.renvozo.library.app.ApplicationHolder;

import java.util.List;

public class PackageUtils {
    public  static PackageInfo getPackageInfo(){
        PackageInfo packageInfo = null;
        try {
            packageInfo = ApplicationHolder.getInstance().getPackageManager()
                    .getPackageInfo(ApplicationHolder.getInstance().getPackageName(), 0);
        } catch (NameNotFoundException e) {
        }
        return packageInfo;
    }

    public  static boolean isAppInForeground(Context context){

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for one task, the most recent, and reads index 0, so an empty list throws.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        String currentPackageName = tasks.get(0).topActivity.getPackageName();

        // If the app's own name lookup failed, "" never equals a non-empty top package, so the
        // result is false.
        if (TextUtils.isEmpty(currentPackageName) == false){
            return currentPackageName.equals(getPackageName());
        }

        return false;
    }

    public static boolean isPackageInstalled(String pkg){
        PackageInfo packageInfo = null;
        try {
            packageInfo = ApplicationHolder.getInstance().getPackageManager()
                    .getPackageInfo(pkg, 0);
        } catch (NameNotFoundException e) {
        }
        return packageInfo != null;
    }
    
    public static String getPackageName(){
        PackageInfo packageInfo = getPackageInfo();
        return packageInfo == null ? "" : packageInfo.packageName;
    }
    
    public static int getVersionCode(){
        PackageInfo packageInfo = getPackageInfo();
        return packageInfo == null ? 0 : packageInfo.versionCode;
    }
    
}
