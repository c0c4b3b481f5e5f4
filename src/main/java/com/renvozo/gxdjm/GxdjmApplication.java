/*
 * Application entry point that initialises ToastUtil with the application context once the
 * ApplicationHolder base setup has run.
 */
package com.renvozo.gxdjm;

import com.renvozo.library.app.ApplicationHolder;
import com.renvozo.library.toast.ToastUtil;

public class GxdjmApplication extends ApplicationHolder {
    @Override
    public void onCreate() {
        super.onCreate();
        ToastUtil.init(getApplicationContext());
    }
}
