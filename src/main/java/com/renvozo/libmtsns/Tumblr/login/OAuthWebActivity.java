/*
 * Shows a Tumblr OAuth page in a WebView and decides what each navigation means. onCreate sets up
 * the view, reads the configured redirect URL into redirectUrl, attaches OAuthWebViewClient and
 * loads the "login_url" intent extra. The client then calls back into isRedirectUrl,
 * containsOAuthVerifier, handleCallback and cancelAuth. A redirect that carries a verifier goes to
 * OAuthCallbackTask, and a redirect without one reports a cancelled login and closes the screen.
 */
package com.renvozo.libmtsns.Tumblr.login;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renvozo.libmtsns.ResourceIds;
import com.renvozo.libmtsns.ResourceLayouts;
import com.renvozo.libmtsns.Tumblr.PlatformTumblr;
import com.renvozo.libmtsns.Tumblr.PlatformTumblrConfig;
import com.renvozo.libmtsns.framwork.PlatformManager;
import com.renvozo.libmtsns.framwork.platform.BaseActivity;

public class OAuthWebActivity extends BaseActivity {
	/**
	 * Set only in onCreate; until then isRedirectUrl returns false for every URL.
	 */
	private String redirectUrl;
	private WebViewClient webViewClient = new OAuthWebViewClient(this);

	final boolean isActive() {
		return !this.isFinishing();
	}
	
	/**
	 * This is a substring match, so the redirect value matches any URL that contains it, including
	 * one with query parameters appended.
	 */
	final boolean isRedirectUrl(String url) {
		return url != null && redirectUrl != null && url.contains(redirectUrl);
	}
	
	private String readRedirectUrl() {
		//回调处理
		PlatformTumblrConfig config = (PlatformTumblrConfig) PlatformManager.getPlatformConfig((Context) this, PlatformTumblr.class);
		return config.getRediretUrl();
	}
	
	/**
	 * This is also a substring test on the whole URL for the verifier name from
	 * PlatformTumblrConfig, not a parsed query parameter.
	 */
	final boolean containsOAuthVerifier(String url) {
		return url != null && url.contains(PlatformTumblrConfig.URL_TUMBLR_OAUTH_VERIFIER);
	}
	
	/**
	 * Tells the Tumblr platform the login was cancelled before the screen closes.
	 */
	final void cancelAuth() {
		PlatformTumblr tumblr = (PlatformTumblr) PlatformManager.getPlatform(this, PlatformTumblr.class, false);
		tumblr.onLoginCancel();
		this.finish();
	}
	
	/**
	 * Does nothing once the activity is finishing. An exception from starting the task is printed
	 * and swallowed, so the caller then gets no result.
	 */
	final void handleCallback(String url) {
		if(!isFinishing())
			try {
				new OAuthCallbackTask(this, this, false, url).execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(ResourceLayouts.webview_content);
		
		WebView webView = (WebView) this.findViewById(ResourceIds.sns_webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheEnabled(true);
        // Read before the client is attached and the first URL loads, so the redirect check is
        // ready for the first navigation.
        this.redirectUrl = readRedirectUrl();
        webView.setWebViewClient(webViewClient);
		webView.loadUrl(this.getIntent().getStringExtra("login_url"));
	}
}
