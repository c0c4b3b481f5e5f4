/*
 * Drives the Renren platform through its login, upload, album, user-info and logout paths under
 * Robolectric. setUp starts a RefusingProxy for https before it builds the activity and the
 * platform, so each call to the API host is recorded as a CONNECT line and refused. All platform
 * statuses go to one StatusRecorder, and tearDown closes the proxy. Some tests feed hand-written
 * redirects or answers straight to the login page's WebViewClient or the upload and album
 * callbacks. Others seed RenrenPrefs so results come from stored values.
 */
package com.renvozo.libmtsns.Renren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renvozo.libmtsns.Renren.prefs.RenrenPrefs;
import com.renvozo.libmtsns.Renren.ui.AlbumInfo;
import com.renvozo.libmtsns.Renren.ui.LoginActivity;
import com.renvozo.libmtsns.RefusingProxy;
import com.renvozo.libmtsns.ResourceIds;
import com.renvozo.libmtsns.ResourceStrings;
import com.renvozo.libmtsns.StatusRecorder;
import com.renvozo.libmtsns.framwork.PlatformManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Renren's API host has no server here: the https proxy setting sends its requests to a refusing
 * local proxy, so they end in the network error.
 */
@RunWith(RobolectricTestRunner.class)
public class RenrenTest {
    private Activity activity;
    private PlatformRenren platform;
    private final StatusRecorder recorder = new StatusRecorder();
    private RefusingProxy proxy;

    @Before
    public void setUp() throws IOException {
        // Starting the proxy first puts the https proxy properties in place before any platform
        // code runs.
        proxy = new RefusingProxy("https");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        platform = PlatformManager.getPlatform(activity, PlatformRenren.class);
        platform.setPlatformActionListener(recorder);
    }

    @After
    public void tearDown() throws IOException {
        proxy.close();
    }

    /**
     * Calling login with no listener should start LoginActivity. The started intent is then used
     * to build that activity through setup, so its web view has already loaded the first page.
     */
    private LoginActivity openLoginPage() {
        platform.login(null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static WebView webView(LoginActivity page) {
        return (WebView) page.findViewById(ResourceIds.sns_renren_web);
    }

    @Test
    public void tokenRedirectSavesTheTokenAndAsksForTheUserInfo() {
        LoginActivity page = openLoginPage();
        WebView webView = webView(page);
        // The first page is the OAuth authorize URL with response_type=token, so the token is
        // expected in the redirect's fragment.
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith(
                "https://graph.renren.com/oauth/authorize?client_id=000000&response_type=token&redirect_uri="));
        final List<String> saved = new ArrayList<String>();
        // Records each key written to the SDK's preference file together with its new value, so
        // the test sees exactly what the redirect stores. A null key is skipped.
        SharedPreferences prefs = activity.getSharedPreferences("com_renren_sdk_android", Context.MODE_APPEND);
        prefs.registerOnSharedPreferenceChangeListener(new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
                if (key != null) {
                    saved.add(key + "=" + preferences.getString(key, null));
                }
            }
        });

        // The fragment holds 195%7C6.abc. The saved value 195|6.abc shows the token is URL-decoded
        // before it is stored, and it is the only key written.
        shadowOf(webView).getWebViewClient().onPageFinished(webView,
                "http://graph.renren.com/oauth/login_success.html#access_token=195%7C6.abc&expires_in=2592000");

        assertEquals("[access_token=195|6.abc]", saved.toString());
        // After saving the token, the platform asks api.renren.com for the user info. The proxy
        // refuses the tunnel, so login ends with 65537:-1006 and the connect-error text, the
        // platform stays unauthorized, and the page finishes.
        assertEquals("[CONNECT api.renren.com:443 HTTP/1.1]", proxy.requests.toString());
        assertEquals("[65537:-1006]", recorder.events.toString());
        assertEquals(activity.getString(ResourceStrings.share_error_connect), recorder.last.getMessage());
        assertFalse(platform.isAuthorized());
        assertTrue(page.isFinishing());
    }

    @Test
    public void deniedRedirectEndsTheLoginAndBackOnTheFirstPageCancels() {
        LoginActivity page = openLoginPage();
        WebViewClient client = shadowOf(webView(page)).getWebViewClient();
        // A true result means the client handles the access_denied redirect itself. It reports
        // 65537:-1006 with the login-fail text and closes the page.
        assertTrue(client.shouldOverrideUrlLoading(webView(page),
                "http://graph.renren.com/oauth/login_success.html#error=access_denied"));
        assertEquals("[65537:-1006]", recorder.events.toString());
        assertEquals(activity.getString(ResourceStrings.login_fail), recorder.last.getMessage());
        assertTrue(page.isFinishing());

        page = openLoginPage();
        // Back on the first page counts as a cancel: a second status with code -1008 is appended
        // and the page finishes.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("[65537:-1006, 65537:-1008]", recorder.events.toString());
        assertTrue(page.isFinishing());
    }

    @Test
    public void uploadFailureReachesTheRequestListener() throws Exception {
        // A stored token makes the platform authorized, so doAction goes straight to the upload.
        RenrenPrefs.setAccessToken(activity, "tok");
        StatusRecorder listener = new StatusRecorder();
        UploadPhotoRequest request = new UploadPhotoRequest();
        request.listener = listener;
        request.text = "caption";
        // This path names a file that does not exist and expects code -1004. The second call
        // writes a three-byte file and expects -1001, then -1005 as the last event once the proxy
        // refuses.
        request.imagePath = new File(activity.getCacheDir(), "missing.jpg").getPath();
        platform.doAction(request);
        File image = File.createTempFile("photo", ".jpg");
        Files.write(image.toPath(), new byte[] {1, 2, 3});
        request.imagePath = image.getPath();
        platform.doAction(request);

        assertEquals("2001:-1004", listener.events.get(0));
        assertEquals("2001:-1001", listener.events.get(1));
        assertEquals("2001:-1005", listener.events.get(listener.events.size() - 1));
        assertEquals("[CONNECT api.renren.com:443 HTTP/1.1]", proxy.requests.toString());
        // Upload results reach only the request's own listener; the platform listener records
        // nothing.
        assertTrue(recorder.events.isEmpty());
    }

    @Test
    public void uploadAnswersMapToResultsAndAnExpiredSessionLogsOut() {
        RenrenPrefs.setAccessToken(activity, "tok");
        UploadPhotoRequest request = new UploadPhotoRequest();
        // The callback gets answers directly. A pid gives true and code 0. Error 10504 gives false
        // and the missing-album text. An unknown code such as 99 gives the unknown-error text plus
        // "(99)". A non-JSON body gives -1006 and keeps the token. Error 20200 reports -1002 and
        // logs out.
        RenrenUploadCallback callback = new RenrenUploadCallback(platform, request);
        assertTrue(callback.onRequestSuccess("", 0, "{\"pid\":5}"));
        assertFalse(callback.onRequestSuccess("", 0, "{\"error_code\":10504}"));
        assertEquals(activity.getString(ResourceStrings.renren_share_unexistAlbum), recorder.last.getMessage());
        callback.onRequestSuccess("", 0, "{\"error_code\":99}");
        assertEquals(activity.getString(ResourceStrings.share_error_unknow) + "(99)", recorder.last.getMessage());
        callback.onRequestSuccess("", 0, "<html>");
        assertTrue(platform.isAuthorized());
        callback.onRequestSuccess("", 0, "{\"error_code\":20200}");
        assertFalse(platform.isAuthorized());
        assertEquals("[2001:0, 2001:10504, 2001:99, 2001:-1006, 2001:-1002]", recorder.events.toString());
    }

    @Test
    public void albumAnswerThatIsNotJsonIsOneFailure() {
        // A non-JSON album answer for a LoginRequest yields exactly one status, action 2003 with
        // -1006.
        new RenrenResponseHandler(platform, new LoginRequest()).onRequestSuccess("", 0, "<html>");
        assertEquals("[2003:-1006]", recorder.events.toString());
    }

    @Test
    public void userInfoAndAlbumsComeFromAFreshCache() {
        RenrenPrefs.saveUserName(activity, "Ann");
        // Two albums are cached, the second named with the head-portrait album string. The
        // LoginRequest result lists only Trip, so that album is left out.
        RenrenPrefs.saveAlbumInfo(activity, "[{\"name\":\"Trip\",\"aid\":\"11\"},{\"name\":\""
                + activity.getString(ResourceStrings.renren_share_headportrait_album) + "\",\"aid\":\"12\"}]");
        // With the user name cached, ShareRequest reports action 2002 with code 0 and the name as
        // its first extra.
        platform.doAction(new ShareRequest());
        assertEquals("Ann", recorder.lastArgs[0]);
        platform.doAction(new LoginRequest());
        List<?> albums = (List<?>) recorder.lastArgs[0];
        assertEquals(1, albums.size());
        assertTrue(((AlbumInfo) albums.get(0)).toString().contains("Trip"));
        assertEquals("[2002:0, 2003:0]", recorder.events.toString());
    }

    @Test
    public void logoutClearsTheStoredToken() {
        RenrenPrefs.setAccessToken(activity, "tok");
        assertTrue(platform.isAuthorized());
        // Logout reports action 65538 with code 0 and leaves the platform unauthorized.
        platform.logout();
        assertFalse(platform.isAuthorized());
        assertEquals("[65538:0]", recorder.events.toString());
    }
}
