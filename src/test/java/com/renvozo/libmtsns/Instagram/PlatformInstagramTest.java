/*
 * Checks the Instagram image share under Robolectric. Each test gets the platform from
 * PlatformManager for a plain activity and fills one InstagramImageRequest whose image is an empty
 * file in a temporary folder. When the app's package is installed, the request starts a send
 * intent aimed at that package. When it is not, the request shows a toast or reports a result,
 * depending on showToast.
 */
package com.renvozo.libmtsns.Instagram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.renvozo.libmtsns.StatusRecorder;
import com.renvozo.libmtsns.framwork.PlatformManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PlatformInstagramTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Activity activity;
    private PlatformInstagram platform;
    private StatusRecorder listener = new StatusRecorder();
    private InstagramImageRequest request = new InstagramImageRequest();

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).create().get();
        platform = PlatformManager.getPlatform(activity, PlatformInstagram.class);
        // The folder rule creates this file fresh for each test and deletes it afterwards.
        request.imagePath = folder.newFile("photo.jpg").getPath();
        request.text = "caption";
        request.listener = listener;
    }

    @Test
    public void imageShareSendsTheFileToTheInstalledApp() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.instagram.android";
        // Installing this package in the shadow package manager is what makes the platform see the
        // app as present.
        shadowOf(activity.getPackageManager()).installPackage(info);

        platform.doAction(request);

        // Exactly one status is expected: action 5001 with code -1001.
        assertEquals("[5001:-1001]", listener.events.toString());
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("image/*", sent.getType());
        assertEquals("com.instagram.android", sent.getPackage());
        assertEquals(Uri.fromFile(new File(request.imagePath)), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("caption", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void missingAppGivesTheTipAsAToastOrAsAResult() {
        // No package is installed and the request keeps its defaults, so the tip appears as a
        // toast and the listener hears nothing.
        platform.doAction(request);
        assertEquals("您还没有安装Instagram客户端", ShadowToast.getTextOfLatestToast());
        assertEquals(0, listener.events.size());

        // With the toast off, the same case reports action 5001 with code -1006, carries the
        // request's message as the result text, and starts no activity.
        request.showToast = false;
        request.message = "no instagram";
        platform.doAction(request);
        assertEquals("[5001:-1006]", listener.events.toString());
        assertEquals("no instagram", listener.last.getMessage());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
