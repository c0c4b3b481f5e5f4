/*
 * Drives PlatformWeixin share, sign-in and user-info actions under Robolectric, with the Weixin
 * package installed in the shadow package manager. Requests the platform sends are read back from
 * WXAPIFactory.SENT, which setUp clears. Answers from Weixin are simulated by launching
 * WXEntryActivity with errCode and other extras, then idling the main looper. Each status reaching
 * the platform listener is kept as action, result code and first argument. The network tests point
 * the shared config's API URL at a local server or a closed port and restore it in finally.
 */
package com.renvozo.libmtsns.Weixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;

import com.renvozo.gxdjm.wxapi.WXEntryActivity;
import com.renvozo.libmtsns.StatusRecorder;
import com.renvozo.libmtsns.Weixin.bean.WeixinUserInfo;
import com.renvozo.libmtsns.Weixin.util.WeixinStore;
import com.renvozo.libmtsns.framwork.PlatformManager;
import com.renvozo.libmtsns.framwork.platform.BasePlatform;
import com.renvozo.libmtsns.framwork.platform.PlatformActionListener;
import com.renvozo.libmtsns.framwork.result.ShareResult;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.sdk.modelmsg.WXEmojiObject;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeixinShareTest {
    /**
     * Each entry holds action, result code, and the first extra argument or null, filled by the
     * listener set in setUp.
     */
    private final List<Object[]> statuses = new ArrayList<Object[]>();
    private PlatformWeixin platform;
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = PlatformWeixinConfig.WEIXIN_PACKAGE;
        shadowOf(activity.getPackageManager()).installPackage(weixin);
        // SENT is static and outlives a single test, so it is emptied here to make index 0 this
        // test's first request.
        WXAPIFactory.SENT.clear();
        platform = PlatformManager.getPlatform(activity, PlatformWeixin.class);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onStatus(BasePlatform p, int action, ShareResult result, Object... args) {
                // Only the first extra argument is kept, null when the status carries none.
                statuses.add(new Object[] {action, result.getCode(), args.length > 0 ? args[0] : null});
            }
        });
    }

    private String writeImage() throws Exception {
        File file = new File(activity.getCacheDir(), "share.png");
        FileOutputStream out = new FileOutputStream(file);
        // A 64x64 bitmap written as PNG gives a real image file in the cache directory that share
        // requests can load.
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getPath();
    }

    /**
     * Simulates Weixin answering a sent request. WXEntryActivity receives errCode and that
     * request's transaction, and idling the main looper delivers the resulting status before the
     * caller asserts.
     */
    private void reply(int errCode, String transaction) {
        Intent intent = new Intent(activity, WXEntryActivity.class);
        intent.putExtra("errCode", errCode);
        intent.putExtra("transaction", transaction);
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private WXMediaMessage sent(int index) {
        // Assumes the request at index is a SendMessageToWX.Req; a ClassCastException here means a
        // different kind of request was sent.
        return ((SendMessageToWX.Req) WXAPIFactory.SENT.get(index)).message;
    }

    private Object[] last() {
        return statuses.get(statuses.size() - 1);
    }

    @Test
    public void deniedAndCancelledRepliesAreReportedAsSuch() throws Exception {
        LoginRequest request = new LoginRequest();
        request.shareImageUrl = writeImage();
        platform.doAction(request);
        // The transaction of the sent request is what ties each simulated reply below back to it.
        String transaction = ((SendMessageToWX.Req) WXAPIFactory.SENT.get(0)).transaction;

        reply(-4, transaction);
        assertEquals(3001, last()[0]);
        assertEquals(-1008, last()[1]);
        reply(-2, transaction);
        assertEquals(-1008, last()[1]);
        reply(-3, transaction);
        assertEquals(-1006, last()[1]);
    }

    @Test
    public void missingImageIsABadRequestAndSendsNothing() {
        LoginRequest request = new LoginRequest();
        // The path names a file that was never written, so the request is rejected before anything
        // reaches SENT.
        request.shareImageUrl = new File(activity.getCacheDir(), "none.png").getPath();
        platform.doAction(request);

        assertTrue(WXAPIFactory.SENT.isEmpty());
        assertEquals(-1004, last()[1]);
    }

    @Test
    public void freshCachedUserInfoIsReportedWithoutARequest() {
        // Token, open id and a stored user JSON are all present, so the user-info action answers
        // from the store with a single status; this test starts no server.
        WeixinStore.saveAccessToken(activity, "token");
        WeixinStore.saveOpenId(activity, "openid");
        WeixinStore.saveUserInfo(activity, "{\"openid\":\"openid\",\"nickname\":\"nick\"}");
        platform.doAction(new UserInfoRequest());

        assertEquals(1, statuses.size());
        assertEquals(3006, last()[0]);
        assertEquals(0, last()[1]);
        assertEquals("nick", ((WeixinUserInfo) last()[2]).nickname);
    }

    @Test
    public void emojiAppMessageAndImageUrlSharesReachWeixinAsTheirOwnObjects() throws Exception {
        String image = writeImage();
        ShareTextRequest emoji = new ShareTextRequest();
        // The same PNG serves as emoji file, app-extension file and thumbnail source, so each sent
        // message can be checked by its path.
        emoji.emojiPath = image;
        platform.doAction(emoji);
        ShareWebpageRequest app = new ShareWebpageRequest();
        app.shareImageUrl = image;
        app.description = "title";
        app.webpageUrl = "http://example.com/app";
        platform.doAction(app);
        ShareMusicRequest byUrl = new ShareMusicRequest();
        byUrl.shareImageUrl = image;
        byUrl.imageUrl = "http://example.com/pic.png";
        platform.doAction(byUrl);

        assertEquals(image, ((WXEmojiObject) sent(0).mediaObject).emojiPath);
        assertEquals(image, ((WXAppExtendObject) sent(1).mediaObject).filePath);
        assertEquals("http://example.com/app", sent(1).description);
        // Index 2 is the request with imageUrl set; it is sent as a WXImageObject that refers to
        // the URL, and it still carries non-empty thumbnail data.
        assertEquals("http://example.com/pic.png", ((WXImageObject) sent(2).mediaObject).imageUrl);
        assertTrue(sent(2).thumbData.length > 0);
    }

    @Test
    public void favouritesSignInAnswerFromWeixinIsReported() {
        platform.doAction(new FavoriteRequest());
        // The favourite action first sends a SendAuth request with the configured scope; the
        // WXEntryActivity answer with errCode 0 and a code then finishes it.
        assertEquals(PlatformWeixinConfig.WEIXIN_SCOPE, ((SendAuth.Req) WXAPIFactory.SENT.get(0)).scope);

        Intent intent = new Intent(activity, WXEntryActivity.class).putExtra("errCode", 0).putExtra("code", "CODE");
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3008, last()[0]);
        assertEquals(0, last()[1]);
    }

    @Test
    public void openWeixinStartsItsLauncherWithTheAppUrl() {
        // The app URL becomes the action of an intent aimed at Weixin's LauncherUI.
        ShareAppRequest request = new ShareAppRequest();
        request.appUrl = "weixin://biz";
        platform.doAction(request);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm.ui.LauncherUI", started.getComponent().getClassName());
        assertEquals("weixin://biz", started.getAction());
    }

    @Test
    public void signInCodeIsExchangedForATokenAndThenTheUserInfo() throws Exception {
        final List<String> asked = new ArrayList<String>();
        // The handler records path and query in asked. It answers a query containing code=CODE
        // with a token body and any other request with the user body.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String query = exchange.getRequestURI().getQuery();
                asked.add(exchange.getRequestURI().getPath() + "?" + query);
                byte[] body = (query.contains("code=CODE")
                        ? "{\"access_token\":\"TOKEN\",\"expires_in\":7200,\"openid\":\"OPENID\"}"
                        : "{\"openid\":\"OPENID\",\"nickname\":\"nick\"}").getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        // The config belongs to the shared platform, so its API URL is saved here and restored in
        // finally to keep other tests on the original address.
        PlatformWeixinConfig config = (PlatformWeixinConfig) platform.getPlatformConfig();
        String apiUrl = config.getApiUrl();
        config.setApiUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/sns/");
        try {
            platform.doAction(new AuthorizeRequest());
            Intent intent = new Intent(activity, WXEntryActivity.class).putExtra("errCode", 0).putExtra("code", "CODE");
            Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
            // The wait is needed because the token exchange completes asynchronously; the first
            // status is the authorize result.
            StatusRecorder.await(() -> statuses.size() >= 1);
            assertEquals(3005, last()[0]);
            assertEquals(0, last()[1]);

            platform.doAction(new UserInfoRequest());
            // Waits for two more statuses after the authorize one; the last carries the user
            // parsed from the server's answer.
            StatusRecorder.await(() -> statuses.size() >= 3);
            assertEquals(3006, last()[0]);
            assertEquals("nick", ((WeixinUserInfo) last()[2]).nickname);
            // The token query carries the configured app key and the code from the sign-in answer.
            // The user-info query reuses TOKEN and OPENID from the token answer, which shows that
            // answer was stored and read back.
            assertEquals("/sns/oauth2/access_token?appid=" + config.getAppKey()
                    + "&secret=&code=CODE&grant_type=authorization_code", asked.get(0));
            assertEquals("/sns/userinfo?access_token=TOKEN&openid=OPENID", asked.get(1));
        } finally {
            config.setApiUrl(apiUrl);
            server.stop(0);
        }
    }

    @Test
    public void failedTokenAndUserInfoRequestsCloseTheirProgressDialogs() throws Exception {
        // The API address points at a port of this machine that nothing listens on.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        closed.close();
        PlatformWeixinConfig config = (PlatformWeixinConfig) platform.getPlatformConfig();
        String apiUrl = config.getApiUrl();
        config.setApiUrl("http://127.0.0.1:" + closed.getLocalPort() + "/sns/");
        try {
            platform.doAction(new AuthorizeRequest());
            Intent intent = new Intent(activity, WXEntryActivity.class).putExtra("errCode", 0).putExtra("code", "CODE");
            Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
            // The dialog is taken right after the answer is launched, while the token request is
            // still failing, so it is the token progress dialog that must end up hidden.
            Dialog tokenDialog = ShadowDialog.getLatestDialog();
            StatusRecorder.await(() -> statuses.size() >= 1);
            assertEquals(-1005, last()[1]);
            assertFalse(tokenDialog.isShowing());

            // Token and open id are stored but no user info, so the action has to make a request,
            // which fails at the closed port. Its dialog must be a new one and must also be
            // closed.
            WeixinStore.saveAccessToken(activity, "token");
            WeixinStore.saveOpenId(activity, "openid");
            platform.doAction(new UserInfoRequest());
            Dialog userInfoDialog = ShadowDialog.getLatestDialog();
            assertTrue(userInfoDialog != tokenDialog);
            StatusRecorder.await(() -> statuses.size() >= 3);
            assertEquals(3006, last()[0]);
            assertEquals(-1005, last()[1]);
            assertFalse(userInfoDialog.isShowing());
        } finally {
            config.setApiUrl(apiUrl);
        }
    }
}
