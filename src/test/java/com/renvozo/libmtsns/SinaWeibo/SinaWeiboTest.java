/*
 * Runs the Sina Weibo platform against an in-process HttpServer on a free local port. Each test
 * maps request paths to canned JSON in replies, and the handler logs every request in requests.
 * setUp points the platform config's API address at the server and sends statuses to one
 * StatusRecorder; tearDown resets the address, calls setToken with nulls and stops the server.
 * Work that finishes off the main thread is waited for with StatusRecorder.await. The ask helper
 * checks the sign-in, start and success sequence for one action and returns its extra.
 */
package com.renvozo.libmtsns.SinaWeibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.renvozo.libmtsns.SinaWeibo.model.SinaUserInfo;
import com.renvozo.libmtsns.StatusRecorder;
import com.renvozo.libmtsns.framwork.PlatformManager;
import com.renvozo.libmtsns.framwork.platform.ShareParams;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The Weibo API address (the ApiUrl setting) points at a local server that answers each path
 * with the reply a test gives it.
 */
@RunWith(RobolectricTestRunner.class)
public class SinaWeiboTest {
    private HttpServer server;
    /**
     * Maps a path to its reply body. A path with no entry gets an empty reply, which the handler
     * turns into a 404.
     */
    private final Map<String, String> replies = new ConcurrentHashMap<String, String>();
    /** "path query+body" of each request, decoded. */
    private final List<String> requests = new CopyOnWriteArrayList<String>();
    private Activity activity;
    private PlatformSinaWeibo platform;
    private PlatformSinaWeiboConfig config;
    private final StatusRecorder recorder = new StatusRecorder();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                requests.add(path + " " + exchange.getRequestURI().getQuery() + " "
                        + URLDecoder.decode(read(exchange.getRequestBody()), "UTF-8"));
                // A missing path falls back to an empty string, so get never returns null here.
                String reply = replies.containsKey(path) ? replies.get(path) : "";
                byte[] bytes = reply.getBytes("UTF-8");
                // An empty reply is sent as 404 with length -1, which tells HttpServer there is no
                // body. Otherwise the status is 200 with the exact byte count.
                exchange.sendResponseHeaders(bytes.length == 0 ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        platform = PlatformManager.getPlatform(activity, PlatformSinaWeibo.class);
        platform.setPlatformActionListener(recorder);
        config = (PlatformSinaWeiboConfig) platform.getPlatformConfig();
        config.setApiUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void tearDown() {
        config.setApiUrl(null);
        com.sina.weibo.sdk.a.a.a_2.setToken(null, null, null);
        server.stop(0);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Copies chunks until read reports end of stream, then decodes the bytes as UTF-8 so
        // URLDecoder gets text.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private void signIn() {
        // These values come back in requests as access_token=tok-1 and uid=u-1. Login with them
        // reports 65537:0 right away, with no login page.
        com.sina.weibo.sdk.a.a.a_2.setToken("tok-1", "3600", "u-1");
        platform.login(null);
    }

    private File picture() throws Exception {
        File pic = new File(activity.getCacheDir(), "pic.png");
        FileOutputStream out = new FileOutputStream(pic);
        out.write(new byte[]{1, 2, 3});
        out.close();
        return pic;
    }

    @Test
    public void signInSetOnTheStandInIsKeptAndRevokingClearsIt() throws Exception {
        signIn();
        assertEquals("[65537:0]", recorder.events.toString());
        assertTrue(platform.isAuthorized());

        replies.put("/oauth2/revokeoauth2", "{\"result\":\"true\"}");
        // Revoking finishes on another thread, so the test waits for a second event. The request
        // carries the token in its query and has an empty body, and afterwards the platform is no
        // longer authorized.
        platform.doAction(new SessionParams());
        StatusRecorder.await(recorder.hasEvents(2));

        assertEquals("[65537:0, 65538:0]", recorder.events.toString());
        assertEquals("/oauth2/revokeoauth2 access_token=tok-1 ", requests.get(0));
        assertFalse(platform.isAuthorized());
    }

    @Test
    public void statusWithPicturesUploadsThemThenPostsTheirIds() throws Exception {
        signIn();
        // The picture is uploaded first. Its pic_id p-1 is then posted to upload_url_text.json
        // together with the status text and the token, and the last event is 1001:0.
        replies.put("/2/statuses/upload_pic.json", "{\"pic_id\":\"p-1\"}");
        replies.put("/2/statuses/upload_url_text.json", "{\"id\":5}");
        StatusParams params = new StatusParams();
        params.text = "a status";
        params.picPaths = Arrays.asList(picture().getPath());

        platform.doAction(params);

        assertEquals("1001:0", recorder.events.get(recorder.events.size() - 1));
        assertTrue(requests.get(0).startsWith("/2/statuses/upload_pic.json"));
        String post = requests.get(1);
        assertTrue(post, post.startsWith("/2/statuses/upload_url_text.json"));
        assertTrue(post, post.contains("pic_id=p-1") && post.contains("status=a status") && post.contains("access_token=tok-1"));
    }

    @Test
    public void statusUploadThatFindsNoHostIsTheNetworkError() throws Exception {
        // The API address points at a port of this machine that nothing listens on.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        closed.close();
        // localPicPath takes a single picture. With the connection refused, the listener hears
        // -1001 and then -1005.
        config.setApiUrl("http://127.0.0.1:" + closed.getLocalPort() + "/");
        StatusParams params = new StatusParams();
        params.text = "a status";
        params.localPicPath = picture().getPath();
        params.listener = recorder;

        platform.doAction(params);

        assertEquals("[1001:-1001, 1001:-1005]", recorder.events.toString());
    }

    @Test
    public void userInfoIsFetchedThenAnsweredFromTheCache() throws Exception {
        signIn();
        // The first call fetches with the token and uid and reports -1001 then 0. The second is
        // answered from the cache: the server still sees one request, and the cached info keeps id
        // 42.
        replies.put("/2/users/show.json", "{\"id\":42,\"idstr\":\"42\",\"screen_name\":\"ann\"}");

        platform.doAction(new UserInfoParams());
        assertEquals("/2/users/show.json access_token=tok-1&uid=u-1 ", requests.get(0));
        assertEquals("[65537:0, 1005:-1001, 1005:0]", recorder.events.toString());
        assertEquals("ann", ((SinaUserInfo) recorder.lastArgs[0]).screenName);

        platform.doAction(new UserInfoParams());
        assertEquals(1, requests.size());
        assertEquals("1005:0", recorder.events.get(3));
        assertEquals("42", ((SinaUserInfo) recorder.lastArgs[0]).id);
    }

    /** Signs in, sends params and waits for its result; the server answers path with reply. */
    private Object ask(ShareParams params, String path, String reply)
            throws Exception {
        signIn();
        replies.put(path, reply);
        platform.doAction(params);
        // Three events are expected: 65537:0 from signIn, then -1001 and 0 for the action. The
        // first extra of the last status is returned.
        StatusRecorder.await(recorder.hasEvents(3));
        int action = params.getAction();
        assertEquals("[65537:0, " + action + ":-1001, " + action + ":0]", recorder.events.toString());
        return recorder.lastArgs[0];
    }

    @Test
    public void followSendsTheUserAndReportsFollowed() throws Exception {
        TimelineParams params = new TimelineParams();
        params.uid = "7";
        // TimelineParams becomes a follow request to friendships/create.json with uid=7, and an
        // answer holding an id reports Boolean.TRUE.
        assertEquals(Boolean.TRUE, ask(params, "/2/friendships/create.json", "{\"id\":7}"));
        assertTrue(requests.get(0), requests.get(0).contains("uid=7"));
    }

    @Test
    public void followStatusIsReadFromTheSource() throws Exception {
        AlbumParams params = new AlbumParams();
        params.uid = "7";
        // AlbumParams asks friendships/show.json with source_id set to the given uid and target_id
        // set to the signed-in uid. followed_by inside source gives the result.
        assertEquals(Boolean.TRUE, ask(params, "/2/friendships/show.json", "{\"source\":{\"followed_by\":true}}"));
        assertTrue(requests.get(0), requests.get(0).contains("source_id=7&target_id=u-1"));
    }

    @Test
    public void followStatusAndLogoutErrorsAreReportedOnceWithTheServerCode() {
        // Each callback is fed an error answer and reports once with the server's error_code 10001
        // as the result code, under actions 1003 and 65538.
        new FollowStatusCallback(platform, new AlbumParams()).onRequestSuccess("", 0, "{\"error_code\":10001}");
        new LogoutCallback(platform, new SessionParams()).onRequestSuccess("", 0, "{\"result\":\"false\",\"error_code\":10001}");
        assertEquals("[1003:10001, 65538:10001]", recorder.events.toString());
    }

    @Test
    public void friendListGivesTheNicknames() throws Exception {
        UserParams params = new UserParams();
        params.keyword = "an";
        // A keyword search on at_users.json gives the nickname of each entry, in reply order.
        assertEquals(Arrays.asList("ann", "andy"),
                ask(params, "/2/search/suggestions/at_users.json", "[{\"nickname\":\"ann\"},{\"nickname\":\"andy\"}]"));
    }
}
