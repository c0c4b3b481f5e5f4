/*
 * Hosts the web login page for the OAuth flow. onCreate wires the two web clients to the WebView,
 * loads the URL passed in the "oauth_url" extra and caches the configured redirect URL.
 * OAuthWebViewClient asks isRedirectUrl about each navigation. On a match it calls
 * handleCallbackUrl, which starts a CallbackTask to finish the login. isActive lets the client
 * skip dialog work once the activity is finishing.
 */
package com.renvozo.libmtsns.Twitter.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renvozo.libmtsns.ResourceIds;
import com.renvozo.libmtsns.ResourceLayouts;
import com.renvozo.libmtsns.Twitter.PlatformTwitter;
import com.renvozo.libmtsns.Twitter.PlatformTwitterConfig;
import com.renvozo.libmtsns.framwork.PlatformManager;
import com.renvozo.libmtsns.framwork.platform.BaseActivity;

public class OAuthActivity extends BaseActivity {
    private WebChromeClient chromeClient = new OAuthChromeClient(this);
    private WebViewClient webViewClient = new OAuthWebViewClient(this);
    /**
     * Package-visible so OAuthWebViewClient can clear it after a load error.
     */
    WebView webView;
    private String redirectUrl;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    private String getRedirectUrl() {
        PlatformTwitterConfig config = (PlatformTwitterConfig) PlatformManager.getPlatformConfig(this, PlatformTwitter.class);
        return config.getRediretUrl();
    }

    final boolean isRedirectUrl(String url) {
        return (url != null && redirectUrl != null && url.startsWith(redirectUrl));
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_PROGRESS);
        setContentView(ResourceLayouts.webview_content);

        webView = (WebView) this.findViewById(ResourceIds.sns_webview);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);

        Intent intent = getIntent();
        String url = intent.getStringExtra("oauth_url");
        redirectUrl = getRedirectUrl();
        // An empty or missing extra leaves the WebView blank.
        if (!TextUtils.isEmpty(url))
            webView.loadUrl(url);
    }

    final void handleCallbackUrl(String url) {
        // Skipped while finishing, so a late redirect does not start another task; errors from
        // execute are only printed.
        if (!isFinishing()) {
            try {
                new CallbackTask(this, this, false, url).execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    final boolean isActive() {
        return !isFinishing();
    }
}
