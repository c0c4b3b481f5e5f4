/*
 * Robolectric tests of PlatformFacebook and PlatformFacebookSSOShare. Each test first sets, or
 * leaves unset, the sign-in that Session will return through Session.signIn(token, permissions,
 * user JSON), and tearDown clears it. Login results go to the platform listener, while action
 * results go either to that listener or to the one in the params. Results that the platform posts
 * are delivered by idling the main looper, and each test compares the recorded action:code lists.
 */
package com.renvozo.libmtsns.Facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;

import com.facebook.Session;
import com.renvozo.libmtsns.Facebook.model.FacebookUserInfo;
import com.renvozo.libmtsns.Facebook.util.FacebookUserCache;
import com.renvozo.libmtsns.ResourceStrings;
import com.renvozo.libmtsns.framwork.PlatformManager;
import com.renvozo.libmtsns.framwork.platform.BasePlatform;
import com.renvozo.libmtsns.framwork.platform.PlatformActionListener;
import com.renvozo.libmtsns.framwork.result.ShareResult;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlatformFacebookTest {

    /**
     * Keeps action:code, the message and the raw arguments of each callback at the same index, so
     * extras.get(3)[0] is the argument of the fourth event.
     */
    static class Recorder extends PlatformActionListener {
        final List<String> events = new ArrayList<String>();
        final List<Object[]> extras = new ArrayList<Object[]>();
        final List<String> messages = new ArrayList<String>();

        @Override
        public void onStatus(BasePlatform platform, int action, ShareResult result, Object... args) {
            events.add(action + ":" + result.getCode());
            messages.add(result.getMessage());
            extras.add(args);
        }
    }

    private Activity activity;
    private Recorder listener;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        listener = new Recorder();
    }

    @After
    public void tearDown() {
        Session.signIn(null, null, null);
    }

    /**
     * The SSO test shows that a repeated lookup for the same activity and class returns the same
     * instance.
     */
    private PlatformFacebook platform() {
        PlatformFacebook platform = PlatformManager.getPlatform(activity, PlatformFacebook.class);
        platform.setPlatformActionListener(listener);
        return platform;
    }

    private static void signInOnStandIn(String... permissions) throws Exception {
        // The user JSON is the profile the login reads. The test expects "female" to come back as
        // "2", and "Lyon, Rhone" to be split at the comma into city and province.
        Session.signIn("token-1", Arrays.asList(permissions), new JSONObject(
                "{\"id\":\"42\",\"name\":\"Ann Lee\",\"gender\":\"female\",\"link\":\"https://facebook.test/42\","
                        + "\"location\":{\"id\":\"7\",\"name\":\"Lyon, Rhone\"}}"));
    }

    @Test
    public void signInSetOnTheStandInIsSavedAndReportedThenCachedUserInfoIsReturned() throws Exception {
        signInOnStandIn("public_profile", "publish_actions");
        PlatformFacebook platform = platform();

        platform.login(new InviteParams());
        shadowOf(Looper.getMainLooper()).idle();

        // Two progress codes come before the login result 0 (with login_success at index 2). Then
        // 6002:0 carries the FacebookUserInfo read from the JSON.
        assertEquals("[65537:-1009, 65537:-1010, 65537:0, 6002:0]", listener.events.toString());
        assertEquals(activity.getString(ResourceStrings.login_success), listener.messages.get(2));
        assertEquals("Ann Lee", FacebookUserCache.getUserName(activity));
        assertTrue(platform.isAuthorized());
        FacebookUserInfo info = (FacebookUserInfo) listener.extras.get(3)[0];
        assertEquals("42", info.id);
        assertEquals("2", info.gender);
        assertEquals("Lyon", info.city);
        assertEquals("Rhone", info.province);
    }

    @Test
    public void signInNotSetOnTheStandInIsReportedAsCancelled() {
        PlatformFacebook platform = platform();

        platform.login(new InviteParams());
        shadowOf(Looper.getMainLooper()).idle();

        // With no sign-in set, login ends at once with -1008 and the login_cancel message.
        assertEquals("[65537:-1008]", listener.events.toString());
        assertEquals(activity.getString(ResourceStrings.login_cancel), listener.messages.get(0));
        assertFalse(platform.isAuthorized());
    }

    @Test
    public void signInThroughTheLoginButtonIsSavedAndReported() throws Exception {
        signInOnStandIn("public_profile");
        PlatformFacebook platform = platform();

        // Logging in through the button gives the same three login events, but no 6002 user-info
        // event.
        platform.loginWithButton(null, Arrays.asList("public_profile"), false);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[65537:-1009, 65537:-1010, 65537:0]", listener.events.toString());
        assertTrue(platform.isAuthorized());
    }

    @Test
    public void feedAndRequestDialogsAnswerForTheSignedInSession() throws Exception {
        signInOnStandIn("public_profile", "publish_actions");
        PlatformFacebook platform = platform();
        // login(null) records only the three login events, so the feed and request results are
        // events 3 and 4.
        platform.login(null);
        shadowOf(Looper.getMainLooper()).idle();
        FeedParams feed = new FeedParams();
        feed.caption = "https://example.test/";
        AppRequestParams request = new AppRequestParams();
        request.link = "https://example.test/";

        platform.doAction(feed);
        platform.doAction(request);

        assertEquals("[6004:0, 6003:0]", listener.events.subList(3, 5).toString());
        assertEquals(activity.getString(ResourceStrings.com_facebook_request_sended), listener.messages.get(4));
    }

    @Test
    public void requestedPublishPermissionNotGrantedAsksForLoginAgain() throws Exception {
        signInOnStandIn("public_profile");
        PlatformFacebook platform = platform();

        platform.login(new InviteParams());
        shadowOf(Looper.getMainLooper()).idle();

        // The session holds only public_profile while the login wants publish permission, so the
        // login fails with -1002 and nothing is saved.
        assertEquals("[65537:-1002]", listener.events.toString());
        assertFalse(platform.isAuthorized());
    }

    @Test
    public void photoUploadPassesTheMessageAndPictureToTheRequest() throws Exception {
        signInOnStandIn("public_profile", "publish_actions");
        PlatformFacebook platform = platform();
        platform.login(null);
        shadowOf(Looper.getMainLooper()).idle();
        Recorder requestListener = new Recorder();
        PhotoParams params = new PhotoParams();
        params.bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        params.message = "sunset";
        params.listener = requestListener;

        platform.doAction(params);

        // platform.request is already built when doAction returns, so its path and parameters can
        // be checked before the looper delivers the result.
        assertEquals("me/photos", platform.request.getGraphPath());
        Bundle sent = platform.request.getParameters();
        assertEquals("sunset", sent.getString("message"));
        assertSame(params.bitmap, sent.getParcelable("picture"));
        shadowOf(Looper.getMainLooper()).idle();
        // Upload results go to the listener in PhotoParams, not to the platform listener.
        assertEquals("[6001:-1001, 6001:0]", requestListener.events.toString());
        assertEquals(activity.getString(ResourceStrings.share_success), requestListener.messages.get(1));
    }

    @Test
    public void photoUploadAfterLogoutPassesTheServerErrorThrough() throws Exception {
        signInOnStandIn("public_profile", "publish_actions");
        PlatformFacebook platform = platform();
        platform.login(null);
        shadowOf(Looper.getMainLooper()).idle();
        platform.logout();
        PhotoParams params = new PhotoParams();
        params.bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);

        platform.doAction(params);
        shadowOf(Looper.getMainLooper()).idle();

        // After logout the server's error code 2500 is passed through as the result code, and the
        // cached user name reads as empty.
        assertEquals("6001:2500", listener.events.get(listener.events.size() - 1));
        assertFalse(platform.isAuthorized());
        assertEquals("", FacebookUserCache.getUserName(activity));
    }

    @Test
    public void ssoPhotoShareAnswersThroughTheDialogCallbackAndTheBroadcast() {
        PackageInfo facebookApp = new PackageInfo();
        facebookApp.packageName = "com.facebook.katana";
        // Installing a com.facebook.katana package lets the SSO share find the app and start it
        // for a result.
        facebookApp.versionCode = 2802759;
        shadowOf(activity.getPackageManager()).installPackage(facebookApp);
        PlatformFacebookSSOShare platform = PlatformManager.getPlatform(activity, PlatformFacebookSSOShare.class);
        // A second lookup attaches the platform again; the broadcast still gives one result.
        assertSame(platform, PlatformManager.getPlatform(activity, PlatformFacebookSSOShare.class));
        platform.setPlatformActionListener(listener);
        MultiPhotoParams params = new MultiPhotoParams();
        params.bitmaps = new ArrayList<Bitmap>(Arrays.asList(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888),
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));

        platform.doAction(params);

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.facebook.katana", started.intent.getPackage());
        assertEquals(2, started.intent.getParcelableArrayListExtra("com.facebook.platform.extra.PHOTOS").size());
        Intent answer = new Intent().putExtra("com.facebook.platform.extra.COMPLETION_GESTURE", "post");
        // The activity result with completion gesture "post" gives -1012. The broadcast with a
        // call id and the feed dialog action then gives the single 0, even though the platform was
        // attached twice.
        PlatformManager.dispatchActivityResult(started.requestCode, Activity.RESULT_OK, answer);
        activity.sendBroadcast(new Intent("com.facebook.platform.AppCallResultBroadcast")
                .putExtra("com.facebook.platform.protocol.CALL_ID", "call-1")
                .putExtra("com.facebook.platform.protocol.PROTOCOL_ACTION", "com.facebook.platform.action.request.FEED_DIALOG"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[6010:-1001, 6010:-1012, 6010:0]", listener.events.toString());
    }

    @Test
    public void ssoShareWithoutTheFacebookAppReportsItsTip() {
        PlatformFacebookSSOShare platform = PlatformManager.getPlatform(activity, PlatformFacebookSSOShare.class);
        platform.setPlatformActionListener(listener);
        MultiPhotoParams params = new MultiPhotoParams();
        params.image = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // With showToast false, the missing-app tip goes to the listener as -1006 and not to a
        // toast. The LinkParams call then shows its tipMessage as a toast and adds no event.
        params.showToast = false;

        platform.doAction(params);

        String tip = activity.getString(ResourceStrings.share_uninstalled_facebook);
        assertEquals("[6010:-1006]", listener.events.toString());
        assertEquals(tip, listener.messages.get(0));

        LinkParams link = new LinkParams();
        link.link = "https://example.test/";
        link.tipMessage = "Install Facebook first";
        platform.doAction(link);

        assertEquals("Install Facebook first", ShadowToast.getTextOfLatestToast());
        assertEquals(1, listener.events.size());
    }
}
