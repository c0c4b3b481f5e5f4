/*
 * Home screen that hosts an ad web fragment and shows update and push pop-ups through one shared
 * dialog field. Update results arrive through UpdateCallback and pushes through MainPushListener.
 * Both post their work to the handler created with the activity, so dialogs are built on that
 * handler's thread. A push dialog clears canShowDialog so that later update dialogs cannot replace
 * it. Listeners are attached in onCreate and onRestart and removed in onStop.
 */
package com.renvozo.gxdjm;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.igexin.sdk.PushManager;
import com.renvozo.ad.web.AdWebFragment;
import com.renvozo.gxdjm.widget.dialog.AlertBuilder;
import com.renvozo.gxdjm.widget.dialog.ThemedDialog;
import com.renvozo.library.log.Logger;
import com.renvozo.library.storage.PreferenceUtil;
import com.renvozo.library.toast.ToastUtil;
import com.renvozo.push.PushAgent;
import com.renvozo.push.PushListener;
import com.renvozo.push.UpdateListener;
import com.renvozo.push.UpdateManager;
import com.renvozo.push.bean.UpdateBean;

public class MainActivity extends BaseActivity {

    /**
     * Holds the one dialog on screen; push and update dialogs both dismiss whatever is here before
     * putting their own in.
     */
    ThemedDialog dialog;
    Handler handler = new Handler();
    /**
     * Cleared once a push dialog shows, so an update dialog cannot replace it. PushDataTask sets
     * it again before each push that comes while no dialog shows.
     */
    boolean canShowDialog = true;

    /**
     * 获取更新弹窗数据
     */
    UpdateBean updateBean;

    private long lastBackTime = 0;

    private PushListener pushListener = new MainPushListener(this);

    private UpdateListener updateListener = new UpdateCallback(this);

    /**
     * Returns early when the activity is finishing or a push dialog holds canShowDialog, and only
     * updatetype 1 is shown here. After showing, the parsed version is stored as
     * SP_HAS_SHOW_UPDATE_VERSION, which UpdateCheckTask compares against, so the same version is
     * not offered twice. A version that is not a number is shown but not stored.
     */
    void showUpdateDialog(UpdateBean updateBean) {
        Logger.error("MainActivity", "showUpdateDialog id=" + updateBean.id);
        if (isFinishing() || !canShowDialog) {
            return;
        }
        if (updateBean.updatetype != 1) {
            Logger.info("MainActivity首页不显示");
            return;
        }
        final AlertBuilder builder = new AlertBuilder(this);
        builder.setTitle(updateBean.title);
        builder.setSubtitle(updateBean.subtitle);
        builder.setMessage(updateBean.content);
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(false);
        builder.setNegativeButton(R.string.update_ignore, new IgnoreUpdateListener(this));
        builder.setPositiveButton(R.string.update_now, new UpdateDownloadListener(this, updateBean));
        // Only one dialog is tracked, so the old one is dismissed before the field is overwritten;
        // otherwise it would stay on screen with no reference left to close it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = builder.build();
        dialog.show();
        try {
            final int versionCode = Integer.parseInt(updateBean.version);
            PreferenceUtil.putInt("SP_TABLE_NAME", "SP_HAS_SHOW_UPDATE_VERSION", versionCode);
        } catch (NumberFormatException ignored) {
        }
    }

    /**
     * 注册监听
     */
    private void registerPushListeners() {
        // UpdateManager is started again on each registration: in onCreate and in every onRestart.
        UpdateManager.start();
        UpdateManager.addListener(updateListener);
        PushAgent.addListener(pushListener);
    }


    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.main);

        // 初始化个推服务
        PushManager.getInstance().initialize(getApplicationContext());
        registerPushListeners();

        // Only on a fresh start: after a recreate the fragment manager restores the existing
        // fragment, and adding again would stack a second one in the same container.
        if (icicle == null) {
            // 添加 web fragment
            final AdWebFragment webFragment = AdWebFragment.newInstance(null, true, true);
            getSupportFragmentManager().beginTransaction().add(R.id.layout_ad_content, webFragment).commit();
        }
    }

    @Override
    protected void onDestroy() {
        // Closes any dialog still showing before the window goes away.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps back through the web fragment's history. When there is none, it becomes
        // a double-press-to-exit check.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.layout_ad_content);
            if (fragment instanceof AdWebFragment) {
                final AdWebFragment webFragment = (AdWebFragment) fragment;
                if (webFragment.goBackIfPossible()) {
                    return true;
                }
            }
            // Example: with presses at t=0 and t=1500 ms, the first shows the hint and the second
            // falls through to the default handling. With presses at t=0 and t=2500 ms, the second
            // only shows the hint again.
            if (System.currentTimeMillis() - lastBackTime > 2000) {
                ToastUtil.showText(R.string.main_repeat_exit);
                lastBackTime = System.currentTimeMillis();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop took the listeners off; they come back when the activity shows again.
        registerPushListeners();
    }

    @Override
    protected void onStop() {
        UpdateManager.removeListener(updateListener);
        PushAgent.removeListener(pushListener);
        super.onStop();
    }
}
