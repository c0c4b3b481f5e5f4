/*
 * Exercises the Tumblr login and logout flows under Robolectric without a real server. Each test
 * gets a fresh activity, the PlatformTumblr from PlatformManager wired to a StatusRecorder, and a
 * RefusingProxy that is closed after the test. Login fails at the request-token step. Tests that
 * still need the login page set requestToken by hand and then drive the page's WebViewClient with
 * callback URLs.
 */
package com.renvozo.libmtsns.Tumblr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renvozo.libmtsns.ResourceIds;
import com.renvozo.libmtsns.RefusingProxy;
import com.renvozo.libmtsns.ResourceStrings;
import com.renvozo.libmtsns.StatusRecorder;
import com.renvozo.libmtsns.Tumblr.login.OAuthWebActivity;
import com.renvozo.libmtsns.Tumblr.storage.TokenStore;
import com.renvozo.libmtsns.framwork.PlatformManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * Tumblr's OAuth URLs are fixed, so twitter4j's proxy setting sends them to a refusing local proxy.
 */
@RunWith(RobolectricTestRunner.class)
public class TumblrTest {
    private RefusingProxy proxy;
    private Activity activity;
    private PlatformTumblr platform;
    private final StatusRecorder recorder = new StatusRecorder();

    @Before
    public void setUp() throws IOException {
        // The proxy is created before the platform and before any login, so the first OAuth call
        // already meets it; tearDown closes it.
        proxy = new RefusingProxy("twitter4j.http");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // getPlatform hands back one shared instance per class, so the listener is set again for
        // each test's recorder.
        platform = PlatformManager.getPlatform(activity, PlatformTumblr.class);
        platform.setPlatformActionListener(recorder);
    }

    @After
    public void tearDown() throws IOException {
        proxy.close();
    }

    @Test
    public void failedRequestTokenCallReportsLoginFailure() throws Exception {
        platform.login(null);
        StatusRecorder.await(recorder.hasEvents(3));
        // Three events come before the failure report. The single CONNECT the proxy recorded shows
        // that the request-token call went through it and was refused, and no login page was
        // started.
        assertEquals("[65537:-1009, 65537:-1010, 65537:-1006]", recorder.events.toString());
        assertEquals(activity.getString(ResourceStrings.login_fail), recorder.last.getMessage());
        assertEquals("[CONNECT www.tumblr.com:443 HTTP/1.1]", proxy.requests.toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void redirectWithVerifierAsksForTheAccessTokenAndWithoutItCancels() throws Exception {
        platform.login(null);
        StatusRecorder.await(recorder.hasEvents(3));
        // Login failed above, so a request token is set directly; its key rt matches the
        // oauth_token in the callback URLs below.
        platform.requestToken = new RequestToken("rt", "rs");

        OAuthWebActivity page = openLoginPage();
        WebView webView = (WebView) page.findViewById(ResourceIds.sns_webview);
        // A callback carrying oauth_verifier makes the platform ask for the access token. The
        // proxy count rising to 2 shows that a second request went out, and refusing it gives the
        // failure event and the finished page.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "https://localhost/tumblr-callback?oauth_token=rt&oauth_verifier=ver");
        StatusRecorder.await(recorder.hasEvents(4));
        assertEquals(2, proxy.requests.size());
        assertEquals("65537:-1006", recorder.events.get(3));
        assertTrue(page.isFinishing());

        page = openLoginPage();
        webView = (WebView) page.findViewById(ResourceIds.sns_webview);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A callback with denied and no verifier sends nothing, as the unchanged proxy count of 2
        // shows, yet it reports its own code and still finishes the page.
        client.shouldOverrideUrlLoading(webView, "https://localhost/tumblr-callback?oauth_token=rt&denied=rt");
        assertEquals("65537:-1008", recorder.events.get(4));
        assertTrue(page.isFinishing());
        assertEquals(2, proxy.requests.size());
    }

    /**
     * Starts the login page the way the platform would, with the authorize URL for token rt under
     * the login_url extra.
     */
    private OAuthWebActivity openLoginPage() {
        Intent intent = new Intent(activity, OAuthWebActivity.class)
                .putExtra("login_url", "https://www.tumblr.com/oauth/authorize?oauth_token=rt");
        return Robolectric.buildActivity(OAuthWebActivity.class, intent).setup().get();
    }

    @Test
    public void logoutClearsTheStoredToken() {
        // A saved token alone makes isAuthorized true; logout must remove it and report exactly
        // one event.
        TokenStore.saveToken(activity, new AccessToken("t", "s", 7));
        assertTrue(platform.isAuthorized());
        platform.logout();
        assertFalse(platform.isAuthorized());
        assertEquals("[65538:0]", recorder.events.toString());
    }
}
