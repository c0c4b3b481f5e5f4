/*
 * Tests compare events against lists such as [65537:0, 1001:-1001] and read details from last and
 * lastArgs. await and hasEvents together wait for results that arrive from other threads by
 * counting events.
 */
package com.renvozo.libmtsns;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renvozo.libmtsns.framwork.platform.BasePlatform;
import com.renvozo.libmtsns.framwork.platform.PlatformActionListener;
import com.renvozo.libmtsns.framwork.result.ShareResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Records "action:code" for every status a platform reports, with the last result and extras.
 */
public class StatusRecorder extends PlatformActionListener {
    public final List<String> events = new ArrayList<String>();
    public ShareResult last;
    public Object[] lastArgs;

    @Override
    public void onStatus(BasePlatform platform, int action, ShareResult result, Object... args) {
        events.add(action + ":" + result.getCode());
        last = result;
        lastArgs = args;
    }

    /** Runs the main looper until the condition holds; work on other threads posts to it. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // Waiting is capped at 15 seconds. Each pass sleeps 20 ms and then runs the tasks queued
        // on the main looper, so callbacks posted there can add events.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public Callable<Boolean> hasEvents(final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The check uses "at least", so events past the count never keep the wait going.
                return events.size() >= count;
            }
        };
    }
}
