/*
 * Checks that a Tencent share made with a saved session needs no sign-in. setUp clears Tencent's
 * static session and its SHARED list, sets the platform's access token to null with expiry "0",
 * and records each status as "action:code". The test saves a session through SessionStore, then
 * shares a summary and an image path. It expects action 1001 to report -1001 and then 0, with the
 * summary in the first SHARED entry.
 */
package com.renvozo.libmtsns.Tencent;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.renvozo.libmtsns.Tencent.store.SessionStore;
import com.renvozo.libmtsns.framwork.PlatformManager;
import com.renvozo.libmtsns.framwork.platform.BasePlatform;
import com.renvozo.libmtsns.framwork.platform.PlatformActionListener;
import com.renvozo.libmtsns.framwork.result.ShareResult;
import com.tencent.tauth.Tencent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlatformTencentTest {
    private final List<String> statuses = new ArrayList<String>();
    private PlatformTencent platform;
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The session and SHARED are reached statically, so they are reset before each test;
        // otherwise one test's share could show up in the next.
        Tencent.setSession(null, null, 0);
        Tencent.SHARED.clear();
        platform = PlatformManager.getPlatform(activity, PlatformTencent.class);
        // The platform's own Tencent instance also starts without a token, so any session the test
        // uses comes from SessionStore.
        platform.getTencent().setAccessToken(null, "0");
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onStatus(BasePlatform p, int action, ShareResult result, Object... args) {
                statuses.add(action + ":" + result.getCode());
            }
        });
    }

    private TencentShareRequest request() {
        TencentShareRequest request = new TencentShareRequest();
        request.summary = "hello";
        request.imagePath = "/sdcard/a.jpg";
        return request;
    }

    @Test
    public void savedSessionSharesWithoutSigningIn() {
        SessionStore.saveAccessToken(activity, "token", 3600, "openid", true);
        platform.doAction(request());

        assertEquals("[1001:-1001, 1001:0]", statuses.toString());
        assertEquals("hello", Tencent.SHARED.get(0).getString("summary"));
    }
}
