/*
 * Hosts the WebView that shows the authorization page built by the platform, wiring in
 * AuthWebViewClient for the token flow and ProgressChromeClient for the window progress bar. The
 * finished flag is set in onDestroy and cleared in onResume; it tells the clients whether the
 * activity can still show or dismiss dialogs. Cookies are cleared on destroy so the next login
 * starts without a web session.
 */
package com.renvozo.libmtsns.Renren.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renvozo.libmtsns.Renren.PlatformRenren;
import com.renvozo.libmtsns.ResourceIds;
import com.renvozo.libmtsns.ResourceLayouts;
import com.renvozo.libmtsns.framwork.PlatformManager;
import com.renvozo.libmtsns.framwork.platform.BaseActivity;

public class LoginActivity extends BaseActivity {

    WebView           webView;

    boolean           finished      = false;
    private PlatformRenren platform;
    private String         platformName  = "renren";

    WebChromeClient   chromeClient  = new ProgressChromeClient(this);
    WebViewClient     loginWebViewClient = new AuthWebViewClient(this);

    /**
     * The platform is looked up once and then cached for the activity's lifetime. It stays with
     * the activity that started the login, which gets the results.
     */
    final PlatformRenren getPlatform() {
        if (platform == null) {
            platform = (PlatformRenren) PlatformManager.getPlatform(this, PlatformRenren.class, false);
        }
        return platform;
    }

    public static void clearCookies(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().removeAllCookie();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The progress feature has to be requested before setContentView, or Android rejects the
        // request.
        requestWindowFeature(Window.FEATURE_PROGRESS);
        setContentView(ResourceLayouts.com_renren_activity_login);

        webView = (WebView) findViewById(ResourceIds.sns_renren_web);
        webView.requestFocus();

        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(loginWebViewClient);

        WebSettings webviewSetting = webView.getSettings();
        webviewSetting.setJavaScriptEnabled(true);

        String url = getPlatform().buildAuthUrl();
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        finished = true;
        clearCookies(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history; only on the first page does it cancel the login
        // and close. The key is consumed either way.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                getPlatform().onAuthCancel();
                finish();
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset on every resume; only onDestroy sets it to true.
        finished = false;
    }
}
