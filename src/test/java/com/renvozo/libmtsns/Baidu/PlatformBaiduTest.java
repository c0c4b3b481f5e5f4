/*
 * Robolectric tests of PlatformBaidu sign-in and photo upload. The upload target folder comes from
 * the baidu.pcs.drive system property, which points into a temporary folder, and the sign-in state
 * is set through a_2.signIn. Login results reach the platform's listener, while upload results
 * reach the listener placed in UploadParams. Each Recorder turns the callbacks into strings that
 * the tests compare as whole lists.
 */
package com.renvozo.libmtsns.Baidu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.a.a.a_2;
import com.renvozo.libmtsns.framwork.PlatformManager;
import com.renvozo.libmtsns.framwork.platform.BasePlatform;
import com.renvozo.libmtsns.framwork.platform.PlatformActionListener;
import com.renvozo.libmtsns.framwork.result.ShareResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlatformBaiduTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Formats each callback as action:code, adding :arg0 when there is an extra argument (for
     * example 8001:-1001:100). Messages are stored in the same order, so the indexes line up.
     */
    static class Recorder extends PlatformActionListener {
        final List<String> events = new ArrayList<String>();
        final List<String> messages = new ArrayList<String>();

        @Override
        public void onStatus(BasePlatform platform, int action, ShareResult result, Object... args) {
            events.add(action + ":" + result.getCode() + (args.length > 0 ? ":" + args[0] : ""));
            messages.add(result.getMessage());
        }
    }

    private PlatformBaidu platform;
    private Recorder platformListener = new Recorder();
    private File drive;

    @Before
    public void setUp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        platform = PlatformManager.getPlatform(activity, PlatformBaidu.class);
        platform.setPlatformActionListener(platformListener);
        drive = folder.newFolder("drive");
        // Set for each test after the folder exists, so uploads land inside the TemporaryFolder
        // and are cleared afterwards.
        System.setProperty("baidu.pcs.drive", drive.getPath());
    }

    @After
    public void tearDown() {
        System.clearProperty("baidu.pcs.drive");
        // Signs out through a_2 and removes the property, so the next test starts signed out with
        // no drive set.
        a_2.signIn(null, null);
    }

    private UploadParams upload(Recorder listener) throws Exception {
        // 20000 bytes cycling 0..255 make the byte-for-byte comparison with the uploaded copy
        // meaningful.
        byte[] data = new byte[20000];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        File photo = folder.newFile("photo.jpg");
        Files.write(photo.toPath(), data);
        UploadParams params = new UploadParams();
        params.filePath = photo.getPath();
        params.listener = listener;
        return params;
    }

    @Test
    public void signInThenUploadLandsInTheDriveBehindTheProgressDialog() throws Exception {
        a_2.signIn("token-1", "alice");
        Recorder listener = new Recorder();
        UploadParams params = upload(listener);

        platform.login(params);
        // The upload finishes off the main thread and posts its results. The loop sleeps 10 ms and
        // idles the main looper up to 500 times, about 5 s, until 8001:0 arrives.
        for (int i = 0; i < 500 && !listener.events.contains("8001:0"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("[65537:0]", platformListener.events.toString());
        assertTrue(platform.isAuthorized());
        // Start (-1001), the same code again with 100 as its argument, then 0 with the success
        // message at index 2.
        assertEquals("[8001:-1001, 8001:-1001:100, 8001:0]", listener.events.toString());
        assertEquals("上传成功", listener.messages.get(2));
        File[] uploaded = new File(drive, "apps/gxdjm").listFiles();
        assertEquals(1, uploaded.length);
        // The stored name is MTXX_, fourteen digits, then .jpg, under apps/gxdjm in the drive
        // folder.
        assertTrue(uploaded[0].getName().matches("MTXX_\\d{14}\\.jpg"));
        assertArrayEquals(Files.readAllBytes(new File(params.filePath).toPath()),
                Files.readAllBytes(uploaded[0].toPath()));
    }

    @Test
    public void uploadWithoutATokenAsksToSignInAgain() throws Exception {
        Recorder listener = new Recorder();
        UploadParams params = upload(listener);
        params.direct = true;

        platform.login(params);
        // Without a sign-in, login reports -1008. doAction still reports -1001, but it ends with
        // -1002 and the sign-in-again message, and no apps folder is created.
        assertEquals("[65537:-1008]", platformListener.events.toString());

        platform.doAction(params);
        assertEquals("[8001:-1001, 8001:-1002]", listener.events.toString());
        assertEquals("上传失败，请重新登录授权", listener.messages.get(1));
        assertFalse(platform.isAuthorized());
        assertFalse(new File(drive, "apps").exists());
    }
}
