/*
 * Receives update results for MainActivity and stores the latest bean on the activity. It passes
 * the bean, including null, to UpdateChecker.checkUpdate. For a non-null bean it parses the
 * version and posts an UpdateCheckTask to the activity handler.
 */
package com.renvozo.gxdjm;

import com.renvozo.gxdjm.update.UpdateChecker;
import com.renvozo.library.log.Logger;
import com.renvozo.push.UpdateListener;
import com.renvozo.push.bean.UpdateBean;

class UpdateCallback implements UpdateListener {
    final MainActivity activity;

    UpdateCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdate(UpdateBean updateBean) {
        Logger.info("hwz onUpdate=" + updateBean);
        activity.updateBean = updateBean;
        if (updateBean == null) {
            UpdateChecker.checkUpdate(null);
            return;
        }
        UpdateChecker.checkUpdate(updateBean);
        // A non-numeric version throws NumberFormatException here, before any task is posted.
        final int versionCode = Integer.parseInt(updateBean.version);
        Logger.info("hwz MainActivity versionCode=" + versionCode);
        activity.handler.post(new UpdateCheckTask(this, versionCode, updateBean));
    }
}
