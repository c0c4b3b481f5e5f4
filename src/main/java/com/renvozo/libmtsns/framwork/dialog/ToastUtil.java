/*
 * Keeps one shared Toast so a new message replaces the text of the previous one instead of
 * queueing another. init must run before showText or showResId, which otherwise only print a
 * NullPointerException.
 */
package com.renvozo.libmtsns.framwork.dialog;

import android.content.Context;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public class ToastUtil {
    
    private static Toast toast = null;
    
    private static WeakReference<Context> contextRef = null;
    
    public static int DURATION_SHORT = Toast.LENGTH_SHORT;
    
    public static int DURATION_LONG = Toast.LENGTH_LONG;
    
    
    public static void init(Context context){
        // Rebuilds on first use, for a different Context, or once the old Context was collected,
        // because get() then returns null and cannot equal the argument.
        if(contextRef==null || contextRef.get()!=context || toast==null){
            contextRef = new WeakReference<Context>(context);
            toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        }
    }

    public static void showText(String str) {
        try{
            toast.setText(str);
            toast.show(); 
        }catch (NullPointerException e) {
            e.printStackTrace();
        }
        
    }

    
    public static void showResId(int resId) {
        try{
            toast.setText(resId);
            toast.show(); 
        }catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    
}
