/*
 * Robolectric tests of the main screen's web page: loading the index address, the no-network page
 * and its Refresh button, links tapped through AppHarness.tap, page downloads and the back button.
 * The mtcommand scheme carries app commands (share, close), and other schemes become VIEW intents.
 * A back end is started for every test, and the shared WXAPIFactory.SENT list is cleared so that
 * only this test's shares count.
 */
package com.renvozo.gxdjm;

import static com.renvozo.gxdjm.AppHarness.loadedUrl;
import static com.renvozo.gxdjm.AppHarness.tap;
import static com.renvozo.gxdjm.AppHarness.waitFor;
import static com.renvozo.gxdjm.AppHarness.webFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.renvozo.ad.web.AdWebFragment;
import com.renvozo.ad.web.AdWebviewActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The address the page must reach once the start-up fetch succeeds; it is also the history
     * entry that back returns to.
     */
    private static final String INDEX = "http://h5.example/index.html";
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppHarness.startBackend();
        // SENT is static and outlives a single test, so without clearing it a share from an
        // earlier test would satisfy the Weixin wait at once.
        WXAPIFactory.SENT.clear();
    }

    @After
    public void tearDown() {
        AppHarness.stopBackend(backend);
    }

    private MainActivity mainWithIndex() throws Exception {
        MainActivity main = AppHarness.startApp().get();
        // waitFor returns false on timeout, and assertTrue turns that into a failure carrying the
        // message.
        assertTrue("index page loaded", waitFor(() -> INDEX.equals(loadedUrl(main))));
        return main;
    }

    @Test
    public void startLoadsTheIndexUrlFromTheAdConfig() throws Exception {
        mainWithIndex();
    }

    @Test
    public void failedFetchShowsNoNetworkPageAndRefreshRetries() throws Exception {
        // With the server stopped the fetch fails: the page stays about:blank and the fragment
        // adds the refresh view inside the web view.
        backend.stop();
        MainActivity main = AppHarness.startApp().get();
        assertTrue(waitFor(() -> webFragment(main).webView.findViewById(R.id.iv_webview_refresh) != null));
        assertEquals("about:blank", loadedUrl(main));

        // A new proxy is started and stored in backend before Refresh is clicked, so the retry
        // succeeds and tearDown stops this new server.
        backend = BackendServer.startAsProxy();
        webFragment(main).webView.findViewById(R.id.iv_webview_refresh).performClick();
        assertTrue(waitFor(() -> INDEX.equals(loadedUrl(main))));
    }

    @Test
    public void shareLinkDownloadsTheImageAndReachesWeixin() throws Exception {
        MainActivity main = mainWithIndex();
        // The image address is percent-encoded as a query value. The message reaches WeChat only
        // after the image is fetched, which is why the test waits.
        tap(main, "mtcommand://share?type=weixin&content=Hello&imageurl=http%3A%2F%2Fimg.example%2Fshare.png");
        assertTrue(waitFor(() -> !WXAPIFactory.SENT.isEmpty()));
        assertTrue(WXAPIFactory.SENT.get(0) instanceof SendMessageToWX.Req);
    }

    @Test
    public void closeLinkFinishesTheScreen() throws Exception {
        MainActivity main = mainWithIndex();
        tap(main, "mtcommand://close");
        // No wait comes before the check, so the close command must finish the activity during the
        // tap itself.
        assertTrue(main.isFinishing());
    }

    @Test
    public void otherSchemeOpensAViewIntent() throws Exception {
        MainActivity main = mainWithIndex();
        // tel: is neither a web link nor an mtcommand link, so it is handed to an ACTION_VIEW
        // intent with the same Uri. The meituxiuxiu link also carries a serializable "mtAd" extra.
        tap(main, "tel:10086");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("tel:10086"), intent.getData());

        tap(main, "meituxiuxiu://home");
        intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Uri.parse("meituxiuxiu://home"), intent.getData());
        assertNotNull(intent.getSerializableExtra("mtAd"));
    }

    @Test
    public void pageDownloadGoesToTheDownloadManagerAndItsCompletionShowsWhere() throws Exception {
        MainActivity main = mainWithIndex();
        // Calls the web view's download listener directly, as the page would: the URL, an empty
        // user agent and content disposition, text/plain, and length 42.
        shadowOf(webFragment(main).webView).getDownloadListener()
                .onDownloadStart("http://files.example/sample.txt", "", "", "text/plain", 42);
        DownloadManager manager = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = manager.query(new DownloadManager.Query());
        assertTrue(cursor.moveToFirst());
        // The first row of the DownloadManager query is the request just enqueued, and the
        // completion broadcast must carry its id.
        long id = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
        cursor.close();

        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // Expected text: the pic_save_at string followed by the full path of sample.txt, the URL's
        // last segment, in the camera directory.
        assertEquals(main.getString(R.string.pic_save_at) + new File(AdWebFragment.getCameraDirectory(), "sample.txt"),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pushOpenedPageShowsItsLinkAndFollowsOtherSchemes() throws Exception {
        // extra_link_url is the same extra the push dialog's button sets, and the activity loads
        // it as its page.
        Intent start = new Intent().putExtra("extra_link_url", "http://h5.example/event.html");
        AdWebviewActivity page = Robolectric.buildActivity(AdWebviewActivity.class, start).setup().get();
        assertEquals("http://h5.example/event.html", loadedUrl(page));
        tap(page, "tel:10086");
        assertEquals(Uri.parse("tel:10086"), shadowOf(page).getNextStartedActivity().getData());
    }

    @Test
    public void backGoesBackInThePageThenNeedsTwoPressesToExit() throws Exception {
        MainActivity main = mainWithIndex();
        tap(main, "http://h5.example/event.html");
        // The shadow web view keeps no real history, so INDEX and then the event page are pushed,
        // letting one back press return to INDEX.
        shadowOf(webFragment(main).webView).pushEntryToHistory(INDEX);
        shadowOf(webFragment(main).webView).pushEntryToHistory("http://h5.example/event.html");
        AppHarness.pressBack(main);
        assertEquals(INDEX, webFragment(main).webView.getUrl());
        assertFalse(main.isFinishing());

        AppHarness.pressBack(main);
        // With no history left, the first press only shows main_repeat_exit. The second press,
        // made at once, falls inside the repeat window and finishes the activity.
        assertEquals(main.getString(R.string.main_repeat_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        AppHarness.pressBack(main);
        assertTrue(main.isFinishing());
    }
}
