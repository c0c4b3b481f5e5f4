/*
 * Receives the user info result that follows a stored token and ends the login activity
 * accordingly. Code 0 with a nickname reports auth success and -1001 is ignored. Any other code
 * clears the stored Renren prefs and reports the result message as an auth error.
 */
package com.renvozo.libmtsns.Renren.ui;

import com.renvozo.libmtsns.Renren.prefs.RenrenPrefs;
import com.renvozo.libmtsns.framwork.platform.PlatformActionListener;
import com.renvozo.libmtsns.framwork.platform.BasePlatform;
import com.renvozo.libmtsns.framwork.result.ShareResult;
import com.renvozo.libmtsns.framwork.util.Logger;

class LoginResultListener extends PlatformActionListener {

    final AuthWebViewClient client;

    LoginResultListener(AuthWebViewClient client) {
        this.client = client;
    }

    @Override
    public void onStatus(BasePlatform platform, int requestId, ShareResult result,
            Object... parameters) {
        switch (result.getCode()) {

            case 0:
                // Code 0 without parameters does nothing, leaving the dialog and activity open.
                if (parameters.length > 0) {
                    String nickName = (String) parameters[0];
                    Logger.debug("renren: userName" + nickName);
                    client.dismissProgress();
                    client.activity.getPlatform().onAuthSuccess();
                    client.activity.finish();
                }
                break;

            case -1001:
                break;

            default:
                client.dismissProgress();
                RenrenPrefs.clearAll(client.activity);
                client.activity.getPlatform().onAuthError(result.getMessage());
                client.activity.finish();

                Logger.debug("renren: loginFaild" + result.getMessage());
                break;
        }
    }
}
