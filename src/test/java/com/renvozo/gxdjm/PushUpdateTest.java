/*
 * Robolectric tests for the start-up poll, push broadcasts and the stored version state, each run
 * against a back end started in setUp and stopped in tearDown. Tests that need the poll call
 * installedBefore first, so the later start counts as a later run. Dialogs are matched by the text
 * of R.id.title in the latest shown dialog. Push tests make a launcher the only running task,
 * broadcast the payload, then idle the main looper so the receiver runs before the asserts.
 */
package com.renvozo.gxdjm;

import static com.renvozo.gxdjm.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.renvozo.ad.web.AdWebviewActivity;
import com.renvozo.gxdjm.download.DownloadHelper;
import com.renvozo.gxdjm.download.StoragePaths;
import com.renvozo.library.net.DownloadService;
import com.renvozo.push.PushUtils;
import com.renvozo.push.filter.PushFilter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Collections;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PushUpdateTest {
    /**
     * A fresh server for every test; it is held here so tearDown can stop the one that setUp
     * started.
     */
    private BackendServer backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        backend = AppHarness.startBackend();
        // The Robolectric application, whose shared preferences hold the push tables and version
        // code that the tests seed and read.
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        AppHarness.stopBackend(backend);
    }

    /** Not the first run, so the splash starts the poll. */
    private void installedBefore() {
        // The first call stores the current version code, so the app start that follows is no
        // longer a first run. versionStateTellsFirstRunUpgradeAndSameVersion shows that this first
        // call returns 1 and any later one returns 0.
        DownloadHelper.checkVersionState(app);
    }

    private static Dialog dialogTitled(String title) throws Exception {
        // The page's loading dialog, or an update dialog that a push replaces, may show first.
        waitFor(() -> title.equals(shownTitle()));
        // The result of waitFor is ignored above, so a timeout only shows up here, as a failure
        // that names both the expected and the actual title.
        assertEquals(title, shownTitle());
        return ShadowDialog.getLatestDialog();
    }

    private static String shownTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives null when there is no dialog, when it is hidden, or when it has no R.id.title
        // view, so waitFor keeps polling rather than throwing.
        TextView title = dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(R.id.title);
        return title == null ? null : title.getText().toString();
    }

    @Test
    public void pollShowsThePushDialogWhoseButtonOpensThePage() throws Exception {
        installedBefore();
        MainActivity main = AppHarness.startApp().get();
        // The poll answer is shown as the "Weekend event" dialog. Its positive button starts
        // AdWebviewActivity with the page address in extra_link_url and dismisses the dialog.
        Dialog dialog = dialogTitled("Weekend event");
        dialog.findViewById(R.id.btn_positive).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(AdWebviewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://h5.example/event.html", page.getStringExtra("extra_link_url"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void newerUpdateShowsTheUpdateDialogAndUpdateNowStartsTheDownload() throws Exception {
        installedBefore();
        // "[7]" is stored under PUSH_DATA_SHOWED before the start, so the dialog expected is the
        // update dialog and not the event dialog seen in the previous test.
        app.getSharedPreferences("SP_PUSH_TABLE_NAME", Context.MODE_PRIVATE).edit()
                .putString("PUSH_DATA_SHOWED", "[7]").commit();
        AppHarness.startApp();
        Dialog dialog = dialogTitled("New version");
        dialog.findViewById(R.id.btn_positive).performClick();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals("http://files.example/gxdjm-2.apk", service.getStringExtra("url"));

        // Robolectric does not run a started service by itself, so DownloadService is built from
        // the recorded intent and given one start command (flags 0, start id 1).
        Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
        File apk = new File(StoragePaths.downloadDir, "gxdjm-2.apk");
        // The download completes asynchronously. Success is an ACTION_VIEW on the file in
        // StoragePaths.downloadDir named after the URL's last path segment, gxdjm-2.apk, and that
        // file is not empty.
        assertTrue(waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.fromFile(apk), open.getData());
        assertTrue(apk.length() > 0);
    }

    @Test
    public void onlyALaterRunPolls() throws Exception {
        // The first start is a first run and leaves PUSH_CHECK_TIME at its default of 0. The
        // second start in the same test is a later run, so it stores a poll time and the answer
        // brings up a dialog.
        AppHarness.startApp();
        assertEquals(0, pollTime());
        AppHarness.startApp();
        assertTrue(pollTime() > 0);
        assertTrue("the answer shows a dialog", waitFor(() -> ShadowDialog.getLatestDialog() != null));
    }

    @Test
    public void mainScreenBackFromStopShowsALaterPollsDialog() throws Exception {
        // The main screen goes through stop and back to resumed. A second StartupActivity is then
        // a later run, and its poll must still bring up the event dialog.
        AppHarness.startApp().pause().stop().restart().start().resume();
        Robolectric.buildActivity(StartupActivity.class).setup();
        dialogTitled("Weekend event");
    }

    @Test
    public void osVersionsCompareAsNumbers() {
        // The phone runs Android 15, which is above 9.
        assertTrue(PushFilter.checkOsVersion(1, "9"));
        assertTrue(PushUtils.checkOsVersion(1, "9"));
        // Both helpers agree on level 1 with "9". Changing the first argument to 2 turns the
        // PushFilter result false for the same version string.
        assertFalse(PushFilter.checkOsVersion(2, "9"));
    }

    private long pollTime() {
        // When the key is absent this reads 0, which is how a run that never polled is told apart.
        return app.getSharedPreferences("SP_PUSH_TABLE_NAME", Context.MODE_PRIVATE).getLong("PUSH_CHECK_TIME", 0);
    }

    private void sendPayload(String json) {
        // The only running task is set to a launcher home screen, so none of the app's activities
        // is on top when the payload arrives.
        ActivityManager.RunningTaskInfo launcher = new ActivityManager.RunningTaskInfo();
        launcher.topActivity = new ComponentName("com.example.launcher", "com.example.launcher.Home");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(launcher));
        // The receiver takes the number 10001 under "action" and the JSON as bytes under
        // "payload". Idling the looper afterwards delivers the broadcast and any work it posts.
        app.sendBroadcast(new Intent("com.igexin.sdk.action.gxdjm").putExtra("action", 10001)
                .putExtra("payload", json.getBytes()));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void updatePayloadPostsANotificationThatDownloadsTheApk() throws Exception {
        sendPayload("{\"id\":1,\"t\":\"New version\",\"c\":\"Tap to update\",\"u\":\"http://files.example/gxdjm-2.apk\"}");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up under 10001, the same number the broadcast carried as its
        // "action" extra.
        Notification notification = shadowOf(manager).getNotification(10001);
        assertEquals("New version", shadowOf(notification).getContentTitle().toString());

        // Firing the content intent starts DownloadService and clears the notification, and the
        // final assert checks that the notification list is empty.
        notification.contentIntent.send();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals("com.renvozo.library.net.DownloadService", service.getComponent().getClassName());
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void otherPayloadPostsNoNotification() throws Exception {
        // This payload has the same shape as the update payload but carries id 4 and an .html
        // link, and no notification is posted for it.
        sendPayload("{\"id\":4,\"t\":\"Open\",\"c\":\"A page\",\"u\":\"http://h5.example/event.html\"}");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void versionStateTellsFirstRunUpgradeAndSameVersion() {
        // Traced: 1 with nothing stored, then 0 while the stored code matches. After versioncode
        // is set back to 0 the call returns 2 and stores the current code again, so the next call
        // returns 0.
        assertEquals(1, DownloadHelper.checkVersionState(app));
        assertEquals(0, DownloadHelper.checkVersionState(app));
        app.getSharedPreferences("software_information", Context.MODE_PRIVATE).edit().putInt("versioncode", 0).commit();
        assertEquals(2, DownloadHelper.checkVersionState(app));
        assertEquals(0, DownloadHelper.checkVersionState(app));
    }
}
