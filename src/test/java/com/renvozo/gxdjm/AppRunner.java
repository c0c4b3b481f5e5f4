package com.renvozo.gxdjm;

import static com.renvozo.gxdjm.AppHarness.loadedUrl;
import static com.renvozo.gxdjm.AppHarness.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.renvozo.ad.web.AdWebFragment;
import com.sina.weibo.sdk.api.a.g;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * The start command (README): runs the app from its launcher against the back end stand-in and
 * prints what the screen shows. -DfirstRun=false starts it as a later run (the splash polls the
 * update JSON), -Dlink=URL follows a link as if tapped in the page (several, separated by spaces,
 * in turn), -Dback=true presses back; both stop once the screen has closed.
 * Its name keeps it out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {

    @Test
    public void run() throws Exception {
        BackendServer backend = AppHarness.startBackend();
        try {
            if ("false".equals(System.getProperty("firstRun"))) {
                com.renvozo.gxdjm.download.DownloadHelper.checkVersionState(RuntimeEnvironment.getApplication());
            }
            // As on a phone, a link that no installed app opens fails (the app then shows its toast).
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
            MainActivity main = AppHarness.startApp().get();
            waitFor(() -> loadedUrl(main) != null && !"about:blank".equals(loadedUrl(main)) || noNetworkPage(main));
            settle();
            show("start", main);
            for (String link : System.getProperty("link", "").trim().split("\\s+")) {
                if (!link.isEmpty() && !main.isFinishing()) {
                    AppHarness.tap(main, link);
                    settle();
                    show("link " + link, main);
                }
            }
            if (Boolean.getBoolean("back") && !main.isFinishing()) {
                AppHarness.pressBack(main);
                settle();
                show("back", main);
            }
        } finally {
            AppHarness.stopBackend(backend);
        }
    }

    /** Lets requests, downloads and posted work finish, and the app's 2 s window for a repeated command pass. */
    private static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 2100;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    private static boolean noNetworkPage(FragmentActivity activity) {
        AdWebFragment fragment = AppHarness.webFragment(activity);
        return fragment != null && fragment.webView.findViewById(R.id.iv_webview_refresh) != null;
    }

    private static void show(String step, FragmentActivity activity) {
        System.out.println("== after " + step);
        System.out.println("screen:  " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        System.out.println("page:    " + loadedUrl(activity) + (noNetworkPage(activity) ? " (no-network page with Refresh)" : ""));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("dialog:  " + texts(dialog.getWindow().getDecorView()));
            }
        }
        if (ShadowToast.getLatestToast() != null) {
            View view = ShadowToast.getLatestToast().getView();
            System.out.println("toast:   " + (view != null ? texts(view) : ShadowToast.getTextOfLatestToast()));
            ShadowToast.reset();
        }
        Intent started;
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            System.out.println("opened:  " + describe(started));
        }
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            System.out.println("service: " + describe(started));
        }
        // What reached the share platforms' stand-ins (WeChat, QQ Zone, Sina Weibo).
        for (Object sent : WXAPIFactory.SENT) {
            System.out.println("shared:  WeChat " + sent.getClass().getSimpleName());
        }
        for (android.os.Bundle sent : Tencent.SHARED) {
            System.out.println("shared:  QQ Zone " + sent);
        }
        if (g.sent != null) {
            System.out.println("shared:  Sina Weibo " + g.sent.getClass().getSimpleName());
        }
        WXAPIFactory.SENT.clear();
        Tencent.SHARED.clear();
        g.sent = null;
    }

    private static String describe(Intent intent) {
        return (intent.getAction() != null ? intent.getAction() + " " : "")
                + (intent.getComponent() != null ? intent.getComponent().getClassName() + " " : "")
                + (intent.getDataString() != null ? intent.getDataString() + " " : "")
                + (intent.getExtras() != null ? intent.getExtras() : "");
    }

    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            return text.length() == 0 ? "" : "[" + text + "] ";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                sb.append(texts(group.getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
