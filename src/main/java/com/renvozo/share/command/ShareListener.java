/*
 * Shared result listener for every share platform: it logs each status callback with the platform
 * class, action, result code and message. It shows a success toast only when the code is 0; other
 * codes are only logged.
 */
package com.renvozo.share.command;

import com.renvozo.gxdjm.R;
import com.renvozo.library.log.Logger;
import com.renvozo.library.toast.ToastUtil;
import com.renvozo.libmtsns.framwork.platform.BasePlatform;
import com.renvozo.libmtsns.framwork.platform.PlatformActionListener;
import com.renvozo.libmtsns.framwork.result.ShareResult;

class ShareListener extends PlatformActionListener {

    @Override
    public void onStatus(final BasePlatform platform, final int action,
            final ShareResult result, final Object... args) {
        Logger.debug("gwtest",
                "platform:" + platform.getClass().getSimpleName() + " action:" + action
                        + " resultCode:" + result.getCode() + " resultMsg:" + result.getMessage());
        if(result.getCode() == 0) {
            ToastUtil.showText(R.string.share_success);
        }
    }

}
