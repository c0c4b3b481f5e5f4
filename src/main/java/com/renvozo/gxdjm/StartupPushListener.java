/*
 * Push listener for the splash screen with every callback left empty. registerPush adds it to
 * PushAgent before init, and anything delivered to it during startup is dropped.
 */
package com.renvozo.gxdjm;

import com.renvozo.push.PushListener;
import com.renvozo.push.bean.PushBean;
import com.renvozo.push.bean.PushInfoBean;
import com.renvozo.push.bean.SwitchBean;

class StartupPushListener implements PushListener {
    final StartupActivity activity;

    StartupPushListener(StartupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEmpty() {}

    @Override
    public void onPush( PushBean bean) {}

    @Override
    public void onPushInfo( PushInfoBean bean) {}

    @Override
    public void onSwitch( SwitchBean bean) {}

    @Override
    public void onResponse( String response) {}

    @Override
    public void onError() {}
}
