package com.renvozo.gxdjm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Window;

import com.renvozo.ad.web.AdWebFragment;
import com.renvozo.libmtsns.Weixin.PlatformWeixinConfig;
import com.renvozo.push.PushAgent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Starts the app as a user would, against the back end stand-in; shared by the tests and AppRunner. */
final class AppHarness {
    /** The main screens started in this run; the app keeps their push listeners in statics. */
    private static final List<ActivityController<MainActivity>> started = new ArrayList<>();

    private AppHarness() {
    }

    /** The back end stand-in, on a phone with WeChat and Weibo installed and 1 GB free on mounted storage. */
    static BackendServer startBackend() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 262144, 262144);
        for (String packageName : new String[] {PlatformWeixinConfig.WEIXIN_PACKAGE, "com.sina.weibo"}) {
            PackageInfo app = new PackageInfo();
            app.packageName = packageName;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        }
        return BackendServer.startAsProxy();
    }

    /**
     * Stops the main screens, whose onStop takes their listeners off the push and update lists,
     * and marks the last poll's answer as handled, so that no later test gets it again.
     */
    static void stopBackend(BackendServer backend) {
        for (ActivityController<MainActivity> main : started) {
            main.pause().stop();
        }
        started.clear();
        PushAgent.markPushed(null);
        if (backend != null) {
            backend.stop();
        }
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    /** Runs the main looper until the condition holds; false after thirty seconds. */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** The launcher's StartupActivity, its 800 ms splash, then the MainActivity it opens. */
    static ActivityController<MainActivity> startApp() throws InterruptedException {
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        Intent next = shadowOf(startup).getNextStartedActivity();
        if (next == null || !startup.isFinishing()) {
            throw new AssertionError("the splash did not open the main screen");
        }
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        started.add(main);
        return main;
    }

    static AdWebFragment webFragment(FragmentActivity activity) {
        return (AdWebFragment) activity.getSupportFragmentManager().findFragmentById(R.id.layout_ad_content);
    }

    static String loadedUrl(FragmentActivity activity) {
        AdWebFragment fragment = webFragment(activity);
        return fragment == null || fragment.webView == null ? null : shadowOf(fragment.webView).getLastLoadedUrl();
    }

    /** The back key pressed and released, on the dialog in front if one shows. */
    static void pressBack(FragmentActivity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Window.Callback front = dialog != null && dialog.isShowing() ? dialog : activity;
        front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** A link tapped in the page: the web view asks its client, and loads it if the client declines. */
    static void tap(FragmentActivity activity, String url) {
        AdWebFragment fragment = webFragment(activity);
        if (!shadowOf(fragment.webView).getWebViewClient().shouldOverrideUrlLoading(fragment.webView, url)) {
            fragment.webView.loadUrl(url);
        }
    }
}
