package com.renvozo.library;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;
import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Temporary: shows that R and the resources reach Robolectric until the jobs' own tests land.
@RunWith(RobolectricTestRunner.class)
public class BuildSmokeTest {
    @Test
    public void appNameResolves() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("GXDJM", context.getString(com.renvozo.gxdjm.R.string.app_name));
    }
}
