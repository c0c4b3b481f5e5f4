/*
 * Tests ShareCommand.share for Weixin, Weixin circle, Weibo and QQ zone on a fresh Activity. setUp
 * swaps ShareCommand's static shareListener for one that records each status as action:code, plus
 * the first extra argument when there is one, and tearDown puts the application's listener back.
 * Requests that go out are read back from WXAPIFactory.SENT and Tencent.SHARED. Client replies are
 * played in by starting WXEntryActivity or WeiboBaseActivity with a reply intent and idling the
 * main looper.
 */
package com.renvozo.share.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;

import com.renvozo.gxdjm.wxapi.WXEntryActivity;

import com.renvozo.libmtsns.ResourceStrings;
import com.renvozo.libmtsns.SinaWeibo.WeiboBaseActivity;
import com.renvozo.libmtsns.Tencent.PlatformTencent;
import com.renvozo.libmtsns.Tencent.store.SessionStore;
import com.renvozo.libmtsns.framwork.PlatformManager;
import com.renvozo.libmtsns.framwork.platform.BasePlatform;
import com.renvozo.libmtsns.framwork.platform.PlatformActionListener;
import com.renvozo.libmtsns.framwork.result.ShareResult;
import com.sina.weibo.sdk.api.a.g;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareCommandTest {
    private final List<String> statuses = new ArrayList<String>();
    private final PlatformActionListener appListener = ShareCommand.shareListener;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Installs a package named com.tencent.mm so the Weixin client counts as installed.
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(weixin);
        // Clears the recorded requests and the stored QQ sessions so that no test sees another
        // test's state.
        WXAPIFactory.SENT.clear();
        Tencent.SHARED.clear();
        Tencent.setSession(null, null, 0);
        SessionStore.clearSession(activity);
        ShareCommand.shareListener = new PlatformActionListener() {
            @Override
            public void onStatus(BasePlatform platform, int action, ShareResult result, Object... args) {
                statuses.add(action + ":" + result.getCode() + (args.length > 0 ? ":" + args[0] : ""));
            }
        };
    }

    @After
    public void tearDown() {
        ShareCommand.shareListener = appListener;
    }

    /**
     * Writes a 64x64 PNG to the cache and returns a ShareInfo of the given type, with text hello,
     * that points at that image.
     */
    private ShareInfo shareInfo(String type) throws Exception {
        File file = new File(activity.getCacheDir(), "share.png");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        ShareInfo info = new ShareInfo();
        info.type = type;
        info.content = "hello";
        info.imagePath = file.getPath();
        return info;
    }

    private void replyFromWeixin(String transaction) {
        Intent intent = new Intent(activity, WXEntryActivity.class);
        // Error code 0 and the transaction of the sent request, so the reply belongs to that
        // share.
        intent.putExtra("errCode", 0);
        intent.putExtra("transaction", transaction);
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void weixinShareSendsTheImageAndTextAndWeixinsReplyIsTheResult() throws Exception {
        ShareInfo info = shareInfo(ShareCommand.WEIXIN);
        ShareCommand.share(activity, info);

        SendMessageToWX.Req sent = (SendMessageToWX.Req) WXAPIFactory.SENT.get(0);
        assertEquals(info.imagePath, ((WXImageObject) sent.message.mediaObject).imagePath);
        assertEquals("hello", sent.message.title);
        // Scene 0 for a Weixin share, while the circle share below uses scene 1.
        assertEquals(0, sent.scene);
        replyFromWeixin(sent.transaction);
        // Two statuses for action 3001: -1001 first, then 0 after the reply, each with the extra
        // argument false. The circle share below reports 3003 with true.
        assertEquals("[3001:-1001:false, 3001:0:false]", statuses.toString());
    }

    @Test
    public void weixinCircleLinkShareSendsTheWebpageToTheTimeline() throws Exception {
        ShareInfo info = shareInfo(ShareCommand.WEIXIN_CIRCLE);
        info.linkUrl = "http://example.com/page";
        ShareCommand.share(activity, info);

        SendMessageToWX.Req sent = (SendMessageToWX.Req) WXAPIFactory.SENT.get(0);
        assertEquals("http://example.com/page", ((WXWebpageObject) sent.message.mediaObject).webpageUrl);
        assertEquals("hello", sent.message.title);
        assertEquals(1, sent.scene);
        // A link share carries a thumbnail made from the image.
        assertTrue(sent.message.thumbData.length > 0);
        replyFromWeixin(sent.transaction);
        assertEquals("[3003:-1001:true, 3003:0:true]", statuses.toString());
    }

    @Test
    public void weiboShareSendsTheTextAndImageAndTheClientsReplyIsTheResult() throws Exception {
        g.sent = null;
        ShareInfo info = shareInfo(ShareCommand.SINA);
        // Without the Weibo client the share stops at its tip.
        ShareCommand.share(activity, info);
        assertNull(g.sent);
        assertEquals(activity.getString(ResourceStrings.share_uninstalled_sina), ShadowToast.getTextOfLatestToast());
        // No status reaches the listener in that case.
        assertTrue(statuses.isEmpty());

        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        shadowOf(activity.getPackageManager()).installPackage(weibo);
        ShareCommand.share(activity, info);

        assertEquals("hello", g.sent.b.a.text);
        // The sent image keeps the 64-pixel width of share.png.
        assertEquals(64, g.sent.b.b.image.getWidth());
        // The Weibo client answers by starting WeiboBaseActivity with its reply.
        Intent reply = new Intent(activity, WeiboBaseActivity.class).putExtra(g.ERRCODE, 0);
        Robolectric.buildActivity(WeiboBaseActivity.class, reply).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Action 1006 reports -1001 and then 0 once the reply activity has run, with no extra
        // argument.
        assertEquals("[1006:-1001, 1006:0]", statuses.toString());
    }

    @Test
    public void qqZoneShareWithoutSessionSignsInAndShares() throws Exception {
        // Clears the platform's access token so the share has no session and must sign in first;
        // the session set on the next line is there for that sign-in to receive.
        PlatformManager.getPlatform(activity, PlatformTencent.class).getTencent().setAccessToken(null, "0");
        Tencent.setSession("openid", "token", 3600);
        ShareInfo info = shareInfo(ShareCommand.QQ_ZONE);
        ShareCommand.share(activity, info);

        // Sign-in reports action 65537 with 0 before the share's 1001 pair.
        assertEquals("[65537:0, 1001:-1001, 1001:0]", statuses.toString());
        assertEquals("hello", Tencent.SHARED.get(0).getString("summary"));
        assertEquals(info.imagePath, Tencent.SHARED.get(0).getString("imageLocalUrl"));
        assertEquals(2, Tencent.SHARED.get(0).getInt("req_type"));
    }

    @Test
    public void qqZoneCancelledSignInIsReportedAsCancelled() throws Exception {
        PlatformManager.getPlatform(activity, PlatformTencent.class).getTencent().setAccessToken(null, "0");
        ShareCommand.share(activity, shareInfo(ShareCommand.QQ_ZONE));

        // setUp left no session to sign in with, so sign-in ends at action 65537 with -1008 and
        // nothing is shared.
        assertEquals("[65537:-1008]", statuses.toString());
        assertTrue(Tencent.SHARED.isEmpty());
    }
}
