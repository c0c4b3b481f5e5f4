/*
 * Completes the OAuth login after the web view reaches the redirect URL: it fetches the
 * PlatformTwitter instance, passes it the parsed callback URI, then closes the OAuthActivity.
 */
package com.renvozo.libmtsns.Twitter.login;

import android.content.Context;
import android.net.Uri;

import com.renvozo.libmtsns.Twitter.PlatformTwitter;
import com.renvozo.libmtsns.framwork.PlatformManager;
import com.renvozo.libmtsns.framwork.dialog.BackgroundTaskDialog;

class CallbackTask extends BackgroundTaskDialog {
    final OAuthActivity activity;
    private final String url;

    CallbackTask(OAuthActivity activity, Context context, boolean cancelable, String url) {
        super(context, cancelable);
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void doInBackground() {
        PlatformTwitter platform = (PlatformTwitter) PlatformManager
                .getPlatform(activity, PlatformTwitter.class, false);

        Uri uri = Uri.parse(url);

        platform.completeLogin(uri);

        // Finish comes only after completeLogin returns, so the activity closes once the URI has
        // been handed over.
        activity.finish();

    }
}
