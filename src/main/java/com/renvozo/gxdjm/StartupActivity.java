/*
 * Splash screen that loads version info, reads a startup state from DownloadHelper, sets up push
 * unless that state is 1, and opens MainActivity 800 ms later through StartupHandler. registerPush
 * builds a PushState from AppConfig and adds a listener whose callbacks are all empty before
 * calling PushAgent.init.
 */
package com.renvozo.gxdjm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.renvozo.gxdjm.config.AppConfig;
import com.renvozo.gxdjm.download.DownloadHelper;
import com.renvozo.gxdjm.push.PushActionHandler;
import com.renvozo.push.PushAgent;
import com.renvozo.push.PushListener;
import com.renvozo.push.state.PushState;

public class StartupActivity extends BaseActivity {

    private int startupState = 0;
    Handler handler = new StartupHandler(this);

    private PushListener pushListener = new StartupPushListener(this);

    private void registerPush() {
        final PushState config = new PushState();
        config.intervalMinutes = AppConfig.getPushTimeDistance();
        config.testMode = AppConfig.isTestMode();
        config.url = PushActionHandler.getUpdateUrl(config.testMode);

        PushAgent.addListener(pushListener);
        PushAgent.init(config);
    }

    final void openMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        // 启动屏不响应返回键
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.startup);

        AppConfig.getInstance().loadVersionInfo(getApplicationContext());
        com.c.a.f.a(false);

        startupState = DownloadHelper.checkVersionState(this);

        // State 1 skips push setup entirely; the delayed open below still runs whatever the state
        // is.
        if (startupState != 1) {
            registerPush();
        }

        // Message 1 is the only one StartupHandler acts on; it calls openMainActivity, which also
        // finishes this screen.
        handler.sendEmptyMessageDelayed(1, 800);
    }
}
