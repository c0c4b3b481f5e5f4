package com.renvozo.libmtsns.SinaWeibo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.renvozo.libmtsns.framwork.PlatformManager;
import com.renvozo.libmtsns.framwork.platform.BasePlatform;
import com.renvozo.libmtsns.framwork.platform.PlatformActionListener;
import com.renvozo.libmtsns.framwork.result.ShareResult;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SinaWeiboTest {

    /** "action:code" of every status a platform reports. */
    static class Recorder extends PlatformActionListener {
        final List<String> statuses = new ArrayList<String>();

        @Override
        public void onStatus(BasePlatform platform, int action, ShareResult result, Object... args) {
            statuses.add(action + ":" + result.getCode());
        }
    }

    @Test
    public void replyStartedAtWeiboBaseActivityIsTheShareResult() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlatformWeiboSSOShare platform = PlatformManager.getPlatform(activity, PlatformWeiboSSOShare.class);
        Recorder recorder = new Recorder();
        platform.setPlatformActionListener(recorder);
        ImageShareParams params = new ImageShareParams();
        params.text = "hello weibo";
        platform.doAction(params);
        assertEquals("hello weibo", com.sina.weibo.sdk.api.a.g.sent.b.a.text);

        // The Weibo client answers by starting WeiboBaseActivity with its reply.
        Intent reply = new Intent(activity, WeiboBaseActivity.class)
                .putExtra(com.sina.weibo.sdk.api.a.g.ERRCODE, 0);
        Robolectric.buildActivity(WeiboBaseActivity.class, reply).setup();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("1006:-1001", "1006:0"), recorder.statuses);
    }

    @Test
    public void statusUploadThatFindsNoHostIsTheNetworkError() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlatformSinaWeibo platform = PlatformManager.getPlatform(activity, PlatformSinaWeibo.class);
        PlatformSinaWeiboConfig config = (PlatformSinaWeiboConfig) platform.getPlatformConfig();
        config.setApiUrl("http://nohost.invalid/");
        try {
            File pic = new File(activity.getCacheDir(), "pic.png");
            FileOutputStream out = new FileOutputStream(pic);
            out.write(new byte[]{1, 2, 3});
            out.close();
            StatusParams params = new StatusParams();
            params.text = "a status";
            params.localPicPath = pic.getPath();
            Recorder recorder = new Recorder();
            params.listener = recorder;
            platform.doAction(params);

            assertEquals(Arrays.asList("1001:-1001", "1001:-1005"), recorder.statuses);
        } finally {
            config.setApiUrl(null);
        }
    }
}
