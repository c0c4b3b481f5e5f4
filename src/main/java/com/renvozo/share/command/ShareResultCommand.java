/*
 * Handles the "result" command, which decides where the share image lives. execute saves the "url"
 * parameter under "imgUrl" in the "shareScript" preferences and stores a new local path in the
 * "setting" preferences through setSharePath. It then tries one download to that path.
 * ShareCommand and DownloadThread later read both values.
 */
package com.renvozo.share.command;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvozo.ad.web.AdWebFragment;
import com.renvozo.ad.web.ImageUtils;
import com.renvozo.library.app.ApplicationHolder;

import java.util.Date;

public class ShareResultCommand extends Command {
    private static String SHARE_PATH_KEY = "app_share_path";
    
    private static String SHARE_PREFIX = "share_";
    
    private static String URL_KEY = "url";
    private String imageUrl;

    public static void setSharePath(final String imageurl) {
        SharedPreferences shared = ApplicationHolder.getInstance().getSharedPreferences(
                "setting", Context.MODE_PRIVATE);
        shared.edit().putString(SHARE_PATH_KEY, imageurl).commit();
    }

    public static String getSharePath() {
        SharedPreferences shared = ApplicationHolder.getInstance().getSharedPreferences(
                "setting", Context.MODE_PRIVATE);
        return shared.getString(SHARE_PATH_KEY, null);
    }

    @Override
    public boolean execute() {
        imageUrl = params.get(URL_KEY);
        SharedPreferences shared = getActivity().getSharedPreferences(
                "shareScript", Context.MODE_PRIVATE);
        shared.edit().putString("imgUrl", imageUrl).commit();
        String path = AdWebFragment.getCameraDirectory(); 
        // The path is the camera directory plus "/share_", the current milliseconds and ".jpg",
        // for example "<dir>/share_12345.jpg"; a null directory becomes the text "null".
        final String local = new StringBuilder(String.valueOf(path)).append("/").append(SHARE_PREFIX).append(new Date().getTime()).append(".jpg").toString();
        setSharePath(local);
        // The download result is ignored; if the file is still missing, ShareCommand's
        // DownloadThread retries from the saved url.
        ImageUtils.downloadImage(ApplicationHolder.getInstance(), imageUrl, local); 
        return true;
    }

    @Override
    public String getName() {
        return "result";
    }
}
