/*
 * Runs the Twitter login, image tweet, SSO share and logout paths against a local HttpServer that
 * stands in for the Twitter endpoints. setUp starts the server on a free port and points the four
 * twitter4j URL system properties at it; tearDown stops it and clears those properties. The
 * handler logs each path and body in seen and gives fixed answers to the OAuth and user lookups.
 * For the request-token and upload paths it uses the mutable status field, and for paths without a
 * fixed answer the reply field, so a test can script failures between calls. Each test checks the
 * events collected by the StatusRecorder.
 */
package com.renvozo.libmtsns.Twitter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import com.renvozo.libmtsns.ResourceIds;
import com.renvozo.libmtsns.ResourceStrings;
import com.renvozo.libmtsns.StatusRecorder;
import com.renvozo.libmtsns.Twitter.login.OAuthActivity;
import com.renvozo.libmtsns.Twitter.model.UserInfo;
import com.renvozo.libmtsns.Twitter.storage.SessionStore;
import com.renvozo.libmtsns.framwork.PlatformManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import twitter4j.auth.AccessToken;

@RunWith(RobolectricTestRunner.class)
public class TwitterTest {
    /**
     * Index-aligned with the urls array built in setUp: the i-th property receives the i-th local
     * URL.
     */
    private static final String[] URL_SETTINGS = {"twitter4j.oauth.requestTokenURL",
            "twitter4j.oauth.authorizationURL", "twitter4j.oauth.accessTokenURL", "twitter4j.restBaseURL"};

    private HttpServer server;
    /** Paths and bodies the server saw; OAuth and user paths get fixed answers, others reply. */
    private final List<String> seen = new ArrayList<String>();
    /**
     * HTTP code used only for request_token and update_with_media.json answers, while every other
     * path gets 200; tests set it to 401 or 403 to make those calls fail.
     */
    private int status = 200;
    /**
     * Body sent for any path without a fixed answer, such as the tweet upload.
     */
    private String reply = "";
    private Activity activity;
    private final StatusRecorder recorder = new StatusRecorder();

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system choose a free port, which is read back below to build the base
        // URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                seen.add(path + " " + readAll(exchange));
                // Chooses by path suffix. request_token and access_token get form-encoded token
                // pairs, and users/show.json gets a user object with id 42 and screen name ann.
                // Anything else gets reply.
                String answer = path.endsWith("request_token") ? "oauth_token=rt&oauth_token_secret=rs"
                        : path.endsWith("access_token") ? "oauth_token=at&oauth_token_secret=as&user_id=42&screen_name=ann"
                        : path.endsWith("users/show.json") ? "{\"id\":42,\"name\":\"Ann\",\"screen_name\":\"ann\"}"
                        : reply;
                // Example: with status = 401, a request_token call answers 401 but the following
                // access_token call still answers 200.
                int code = path.endsWith("request_token") || path.endsWith("update_with_media.json") ? status : 200;
                byte[] bytes = answer.getBytes("UTF-8");
                exchange.sendResponseHeaders(code, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The trailing slash on /1.1/ lets REST paths such as statuses/update_with_media.json be
        // appended to it, which is the path the image tweet test finds in seen.
        String[] urls = {base + "/oauth/request_token", base + "/oauth/authorize", base + "/oauth/access_token",
                base + "/1.1/"};
        for (int i = 0; i < urls.length; i++) {
            System.setProperty(URL_SETTINGS[i], urls[i]);
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static String readAll(HttpExchange exchange) throws IOException {
        // The \A delimiter makes the scanner return the whole body as one token; an empty body has
        // no token, hence the empty string.
        Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
        return scanner.hasNext() ? scanner.next() : "";
    }

    @After
    public void tearDown() {
        // Stops without delay and clears the URL properties so that later tests use the default
        // twitter4j addresses again.
        server.stop(0);
        for (String key : URL_SETTINGS) {
            System.clearProperty(key);
        }
    }

    private PlatformTwitter registeredPlatform() {
        // The platform comes from PlatformManager, so it is the shared instance bound to this
        // activity, with the recorder attached before use.
        PlatformTwitter platform = PlatformManager.getPlatform(activity, PlatformTwitter.class);
        platform.setPlatformActionListener(recorder);
        return platform;
    }

    @Test
    public void signInThroughTheOAuthPageSavesTheUserAndRunsTheWaitingRequest() throws Exception {
        PlatformTwitter platform = registeredPlatform();
        platform.login(new UserInfoRequest());
        // Two events arrive before the OAuth page is started; the started intent carries the
        // authorize URL with the token rt from the local server's answer.
        StatusRecorder.await(recorder.hasEvents(2));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(OAuthActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("oauth_url").endsWith("/oauth/authorize?oauth_token=rt"));

        OAuthActivity oauth = Robolectric.buildActivity(OAuthActivity.class, page).setup().get();
        WebView webView = (WebView) oauth.findViewById(ResourceIds.sns_webview);
        // The callback with a verifier drives the access-token call and then the waiting
        // UserInfoRequest, which bring the third and fourth events.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "https://localhost/twitter-callback?oauth_token=rt&oauth_verifier=ver");
        StatusRecorder.await(recorder.hasEvents(4));

        assertEquals("[65537:-1009, 65537:-1010, 65537:0, 7002:0]", recorder.events.toString());
        // seen index 0 is the request-token call and index 1 the access-token call, whose body
        // must carry the verifier from the callback. The last event's first argument is the user
        // parsed from users/show.json, and the saved token is at, from the access_token answer.
        assertTrue(seen.get(1), seen.get(1).startsWith("/oauth/access_token") && seen.get(1).contains("oauth_verifier=ver"));
        assertEquals("ann", ((UserInfo) recorder.lastArgs[0]).screenName);
        assertEquals("at", SessionStore.loadToken(activity).getToken());
        assertTrue(platform.isAuthorized());
        assertTrue(oauth.isFinishing());
    }

    @Test
    public void failedRequestTokenCallReportsLoginFailure() throws Exception {
        // Only the request_token answer becomes 401, so login fails before any page is started.
        status = 401;
        registeredPlatform().login(null);
        StatusRecorder.await(recorder.hasEvents(3));
        assertEquals("[65537:-1009, 65537:-1010, 65537:-1006]", recorder.events.toString());
        assertEquals(activity.getString(ResourceStrings.login_fail), recorder.last.getMessage());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void imageTweetReportsSuccessDuplicateAndExpiredToken() throws Exception {
        // A saved token makes the platform authorized, so the upload goes straight to
        // update_with_media.json without any OAuth call.
        SessionStore.saveToken(activity, new AccessToken("at", "as", 42));
        File image = File.createTempFile("tweet", ".jpg");
        Files.write(image.toPath(), new byte[] {1, 2, 3});
        ImageShareRequest request = new ImageShareRequest();
        request.imagePath = image.getPath();
        request.content = "hello";
        // Nothing is awaited after doAction below, so each call's events must be recorded by the
        // time it returns; status and reply are then changed for the next call.
        request.runSync = true;
        request.listener = recorder;
        PlatformTwitter platform = new PlatformTwitter(activity);

        // First call: status is still 200 and the reply is a tweet, so the call ends in success.
        reply = "{\"id\":1,\"text\":\"hello\"}";
        platform.doAction(request);
        status = 403;
        // Second call: a 403 carrying error code 187 must be reported with code 187 and the
        // repeat-message tip as its message.
        reply = "{\"errors\":[{\"code\":187,\"message\":\"Status is a duplicate.\"}]}";
        platform.doAction(request);
        assertEquals(activity.getString(ResourceStrings.sns_repeat_same_msg_tips), recorder.last.getMessage());
        status = 401;
        // Third call: a 401 carrying error code 89 must leave the platform unauthorized
        // afterwards.
        reply = "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token\"}]}";
        platform.doAction(request);

        // Each of the three calls reports -1001 first and then its own outcome.
        assertEquals("[7001:-1001, 7001:0, 7001:-1001, 7001:187, 7001:-1001, 7001:-1002]", recorder.events.toString());
        // No OAuth call was made in this test, so seen index 0 is the first upload; its body must
        // contain the text hello.
        assertTrue(seen.get(0).startsWith("/1.1/statuses/update_with_media.json") && seen.get(0).contains("hello"));
        assertFalse(platform.isAuthorized());
    }

    @Test
    public void ssoShareReportsTheTipWithoutTheAppAndSendsTheImageToIt() throws Exception {
        File image = File.createTempFile("sso", ".jpg");
        TwitterSSOShareRequest request = new TwitterSSOShareRequest();
        request.imagePath = image.getPath();
        // With showToast off and the app not installed, the missing-app tip is reported only
        // through the listener.
        request.showToast = false;
        request.listener = recorder;
        PlatformTwitterSSOShare platform = new PlatformTwitterSSOShare(activity);
        platform.doAction(request);
        assertEquals("[7010:-1006]", recorder.events.toString());
        assertEquals(activity.getString(ResourceStrings.share_uninstalled_twitter), recorder.last.getMessage());

        // With showToast on, the same tip appears as a toast and no listener event is added, so
        // the event count stays at 1.
        request.showToast = true;
        request.text = null;
        platform.doAction(request);
        assertEquals(activity.getString(ResourceStrings.share_uninstalled_twitter), ShadowToast.getTextOfLatestToast());
        assertEquals(1, recorder.events.size());

        // Once a package named com.twitter.android is installed, the share starts an ACTION_SEND
        // intent aimed at that package, with content as EXTRA_TEXT, and reports one more event.
        PackageInfo app = new PackageInfo();
        app.packageName = "com.twitter.android";
        shadowOf(activity.getPackageManager()).installPackage(app);
        request.content = "look";
        platform.doAction(request);
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.twitter.android", send.getPackage());
        assertEquals("look", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("[7010:-1006, 7010:-1001]", recorder.events.toString());
    }

    @Test
    public void logoutClearsTheStoredToken() {
        // A saved token means authorized; logout must clear it and report exactly one event.
        SessionStore.saveToken(activity, new AccessToken("at", "as", 42));
        PlatformTwitter platform = registeredPlatform();
        assertTrue(platform.isAuthorized());
        platform.logout();
        assertFalse(platform.isAuthorized());
        assertEquals("[65538:0]", recorder.events.toString());
    }
}
