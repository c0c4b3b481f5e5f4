package com.renvozo.libmtsns.framwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.renvozo.libmtsns.framwork.core.JNI;
import com.renvozo.libmtsns.framwork.platform.PlatformConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class PlatformManagerTest {

    private static Activity newActivity() {
        return Robolectric.buildActivity(Activity.class).create().get();
    }

    @Test
    public void givesOnePlatformPerClassWithItsConfigFromTheShippedSettings() throws Exception {
        Activity first = newActivity();
        Activity second = newActivity();
        PlatformSinaWeibo weibo = PlatformManager.getPlatform(first, PlatformSinaWeibo.class);
        assertSame(weibo, PlatformManager.getPlatform(second, PlatformSinaWeibo.class));
        assertSame(second, weibo.getActivity());
        assertSame(weibo, PlatformManager.getPlatform(first, PlatformSinaWeibo.class, false));
        assertSame(second, weibo.getActivity());
        assertSame(weibo, PlatformManager.getPlatform(PlatformSinaWeibo.class));

        Properties shipped = new Properties();
        InputStream in = first.getAssets().open(PlatformManager.SETTINGS_FILE);
        shipped.load(in);
        in.close();
        PlatformSinaWeiboConfig config = (PlatformSinaWeiboConfig) weibo.getPlatformConfig();
        assertEquals(shipped.getProperty("PlatformSinaWeibo.AppKey"), config.getAppKey());
        assertEquals(shipped.getProperty("PlatformSinaWeibo.RediretUrl"), config.rediretUrl);
        assertEquals(Long.parseLong(shipped.getProperty("PlatformSinaWeibo.UserInterval")), config.userInterval);
        // PlatformWeiboSSOShare=PlatformSinaWeibo: the same config.
        assertSame(config, PlatformManager.getPlatformConfig(first, PlatformWeiboSSOShare.class));

        PlatformManager.dispatchActivityResult(4242, Activity.RESULT_OK, null);
        assertEquals(4242, weibo.lastRequestCode);
    }

    @Test
    public void platformWithoutConfigOrActivity() {
        PlatformConfig config = PlatformManager.getPlatformConfig(newActivity(), PlatformLine.class);
        assertEquals(PlatformConfig.class, config.getClass());
        assertNull(config.getAppKey());
        assertNull(PlatformManager.getPlatform(RuntimeEnvironment.getApplication(), PlatformLine.class, true));
    }

    @Test
    public void secretIsNullWhenEmptyOrWithoutTheNativeLibrary() {
        assertNull(JNI.encode("", false));
        assertNull(JNI.encode("c2VjcmV0", false));
    }
}
