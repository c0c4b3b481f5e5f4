/*
 * Runs on the activity handler for one update result and compares its version code against two
 * stored preference values before deciding on the dialog.
 */
package com.renvozo.gxdjm;

import com.renvozo.library.log.Logger;
import com.renvozo.library.storage.PreferenceUtil;
import com.renvozo.push.bean.UpdateBean;

class UpdateCheckTask implements Runnable {
    private final int versionCode;
    private final UpdateBean bean;
    final UpdateCallback callback;

    UpdateCheckTask(UpdateCallback callback, int versionCode, UpdateBean bean) {
        this.callback = callback;
        this.versionCode = versionCode;
        this.bean = bean;
    }

    @Override
    public void run() {
        // 检查到的版本号大于SP_HAS_CANCEL_UPDATE_NEW_VERSION中记录的版本号时，重置SP_HAS_CLICK_SETTING_UPDATE_NEW
        if (versionCode > PreferenceUtil.getInt("SP_TABLE_NAME", "SP_HAS_CANCEL_UPDATE_NEW_VERSION", 0)) {
            PreferenceUtil.putBoolean("SP_TABLE_NAME", "SP_HAS_CLICK_SETTING_UPDATE_NEW", false);
        }
        Logger.info("回调方法onUpdate() 中获取的检查更新内容:" + bean.id);
        // Example: if the stored shown version is 12, an incoming 13 shows the dialog and an
        // incoming 12 does not. A missing key reads as 0, so any positive version shows the first
        // time.
        if (versionCode > PreferenceUtil.getInt("SP_TABLE_NAME", "SP_HAS_SHOW_UPDATE_VERSION", 0)) {
            callback.activity.showUpdateDialog(bean);
        }
    }
}
