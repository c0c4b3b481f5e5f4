/*
 * Exposes one native string routine from a library loaded when the class initialises, and returns
 * null for an empty key or for any failure of the call.
 */
package com.renvozo.libmtsns.framwork.core;

import android.text.TextUtils;

import com.renvozo.libmtsns.framwork.util.Logger;

public class JNI {
    static {
        // A load failure is only logged, so the class still initialises; every later native call
        // then throws UnsatisfiedLinkError, which encode catches.
        try{
            System.loadLibrary("mtsecret");
        } catch (UnsatisfiedLinkError e) {
            Logger.debug(e.toString());
        }
    }

    
    private native static String desVsEncode(String key, boolean isEncode);

    /**
     * @return null if key is empty or not success
     */
    public static String encode(String key,boolean isEncode) {
        String secret = null;
        if (!TextUtils.isEmpty(key)) {
            try {
               secret = desVsEncode(key,isEncode);
            } catch (Exception | UnsatisfiedLinkError e) {
                Logger.debug(e.toString());
            }
        }
        return secret;
    }

}
