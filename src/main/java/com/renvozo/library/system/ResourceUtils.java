/*
 * Reads resources and strings from ApplicationHolder's Application, so calls need that
 * Application's onCreate to have run first.
 */
package com.renvozo.library.system;

import android.content.res.Resources;

import com.renvozo.library.app.ApplicationHolder;

public class ResourceUtils {
    public static Resources getResources(){
        return ApplicationHolder.getInstance().getResources(); 
    }
    
    public static String getString(int textResId){
        return getResources().getString(textResId);
    }
    
    
}
