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

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * Tumblr's OAuth URLs are fixed, so twitter4j's proxy setting sends them to a local proxy that
 * records each request line and refuses it, as an unreachable server would.
 */
@RunWith(RobolectricTestRunner.class)
public class TumblrTest {
    private ServerSocket proxy;
    private final List<String> requests = new CopyOnWriteArrayList<String>();
    private Activity activity;
    private PlatformTumblr platform;
    private final StatusRecorder recorder = new StatusRecorder();

    @Before
    public void setUp() throws IOException {
        proxy = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        Socket socket = proxy.accept();
                        requests.add(new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine());
                        socket.getOutputStream().write("HTTP/1.1 403 Forbidden\r\n\r\n".getBytes("US-ASCII"));
                        socket.close();
                    }
                } catch (IOException closed) {
                    // the test is over
                }
            }
        }).start();
        System.setProperty("twitter4j.http.proxyHost", "127.0.0.1");
        System.setProperty("twitter4j.http.proxyPort", String.valueOf(proxy.getLocalPort()));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        platform = PlatformManager.getPlatform(activity, PlatformTumblr.class);
        platform.setPlatformActionListener(recorder);
    }

    @After
    public void tearDown() throws IOException {
        System.clearProperty("twitter4j.http.proxyHost");
        System.clearProperty("twitter4j.http.proxyPort");
        proxy.close();
    }

    @Test
    public void failedRequestTokenCallReportsLoginFailure() throws Exception {
        platform.login(null);
        StatusRecorder.await(recorder.hasEvents(3));
        assertEquals("[65537:-1009, 65537:-1010, 65537:-1006]", recorder.events.toString());
        assertEquals(activity.getString(ResourceStrings.login_fail), recorder.last.getMessage());
        assertEquals("[CONNECT www.tumblr.com:443 HTTP/1.1]", requests.toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void redirectWithVerifierAsksForTheAccessTokenAndWithoutItCancels() throws Exception {
        platform.login(null);
        StatusRecorder.await(recorder.hasEvents(3));
        platform.requestToken = new RequestToken("rt", "rs");

        OAuthWebActivity page = openLoginPage();
        WebView webView = (WebView) page.findViewById(ResourceIds.sns_webview);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "https://localhost/tumblr-callback?oauth_token=rt&oauth_verifier=ver");
        StatusRecorder.await(recorder.hasEvents(4));
        assertEquals(2, requests.size());
        assertEquals("65537:-1006", recorder.events.get(3));
        assertTrue(page.isFinishing());

        page = openLoginPage();
        webView = (WebView) page.findViewById(ResourceIds.sns_webview);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.shouldOverrideUrlLoading(webView, "https://localhost/tumblr-callback?oauth_token=rt&denied=rt");
        assertEquals("65537:-1008", recorder.events.get(4));
        assertTrue(page.isFinishing());
        assertEquals(2, requests.size());
    }

    private OAuthWebActivity openLoginPage() {
        Intent intent = new Intent(activity, OAuthWebActivity.class)
                .putExtra("login_url", "https://www.tumblr.com/oauth/authorize?oauth_token=rt");
        return Robolectric.buildActivity(OAuthWebActivity.class, intent).setup().get();
    }

    @Test
    public void logoutClearsTheStoredToken() {
        TokenStore.saveToken(activity, new AccessToken("t", "s", 7));
        assertTrue(platform.isAuthorized());
        platform.logout();
        assertFalse(platform.isAuthorized());
        assertEquals("[65538:0]", recorder.events.toString());
    }
}
