/*
 * Checks how BasePlatform delivers results, using RecordingPlatform. A request's own listener
 * takes precedence over the platform listener, and a status raised on another thread is posted to
 * the main looper rather than delivered on that thread. Recorder logs each status as a string
 * together with the thread that delivered it.
 */
package com.renvozo.libmtsns.framwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.renvozo.libmtsns.framwork.platform.BasePlatform;
import com.renvozo.libmtsns.framwork.platform.PlatformActionListener;
import com.renvozo.libmtsns.framwork.platform.ShareParams;
import com.renvozo.libmtsns.framwork.result.ShareResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BasePlatformTest {

    /**
     * Format example: action 7001, code 0 and argument hello give 7001:0:hello; with no arguments
     * the last part is left out.
     */
    static class Recorder extends PlatformActionListener {
        final List<String> events = new ArrayList<String>();
        final List<Thread> threads = new ArrayList<Thread>();

        @Override
        public void onStatus(BasePlatform platform, int action, ShareResult result, Object... args) {
            events.add(action + ":" + result.getCode() + (args.length > 0 ? ":" + args[0] : ""));
            threads.add(Thread.currentThread());
        }
    }

    /**
     * Minimal request whose action is fixed at 7001, so RecordingPlatform reports every result
     * under that action.
     */
    static class Request extends ShareParams {
        @Override
        public int getAction() {
            return 7001;
        }
    }

    private RecordingPlatform platform;
    private Recorder platformListener;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        platform = PlatformManager.getPlatform(activity, RecordingPlatform.class);
        platformListener = new Recorder();
        platform.setPlatformActionListener(platformListener);
    }

    @Test
    public void resultGoesToTheRequestListenerElseThePlatformListener() {
        Recorder requestListener = new Recorder();
        Request request = new Request();
        request.text = "hello";
        request.listener = requestListener;
        // With a request listener set, the platform listener receives nothing; once it is cleared,
        // the same result goes to the platform listener.
        platform.doAction(request);
        assertEquals("[7001:0:hello]", requestListener.events.toString());
        assertTrue(platformListener.events.isEmpty());

        request.listener = null;
        platform.doAction(request);
        assertEquals("[7001:0:hello]", platformListener.events.toString());
    }

    @Test
    public void resultFromAWorkerThreadArrivesOnTheMainThread() throws Exception {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                // Called from a thread other than the main one, with the progress value 40 passed
                // as the extra argument.
                platform.notifyProgress(7001, 40, null);
            }
        });
        worker.start();
        worker.join();
        // Nothing arrives until the main looper runs, which shows the status was posted rather
        // than delivered on the worker.
        assertTrue(platformListener.events.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[7001:-1001:40]", platformListener.events.toString());
        // The delivering thread must be the main looper's thread, not the worker.
        assertSame(Looper.getMainLooper().getThread(), platformListener.threads.get(0));
    }
}
