/*
 * Runs sharing, multi-image sharing, WeChat login and WeChat pay through the React host and the
 * SDK entry activities, checking what each hands on to the other app. A test marks clients as
 * installed, calls a native method, then rebuilds each recorded started intent as an activity so
 * the flow can continue. The flow is checked through the toasts, dialogs and started intents it
 * leaves, through the log lines under the ReactNativeJS and Tencent tags, and through the static
 * SocialComponent.sData. A local HTTP server on a free port serves the pictures and records every
 * path that was requested.
 */
package com.renridex.wealth.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Callback;
import com.renridex.social.SocialContext;
import com.renridex.social.ShareContent;
import com.renridex.social.model.SocialComponent;
import com.renridex.wealth.MainActivity;
import com.renridex.wealth.MainApplication;
import com.renridex.wealth.R;
import com.renridex.wealth.event.WechatPayEvent;
import com.renridex.wealth.ui.dialog.ShareDialog;
import com.renridex.wealth.wxapi.WXEntryActivity;
import com.renridex.wealth.wxapi.WXPayEntryActivity;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import webapi.WebApiStandIn;

/**
 * Sharing and WeChat login, run as JS runs them: the started app's host calls
 * SocialShareByAndroid / CommonByAndroid. A WeChat or QQ client counts as installed when the
 * package manager lists it (WeChat with the certificate its SDK checks); WeChat's side is played
 * by the SDK's own message channel, and its web API by the stand-in in stubs/webapi.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {
    /**
     * The same signature is attached to every package that install() adds, including the QQ
     * package.
     */
    private static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    private Application app;
    private ReactInstanceManager host;
    private HttpServer server;
    /**
     * Request paths that the local server actually answered through serve(), in order.
     */
    private final List<String> served = new ArrayList<>();
    /**
     * Results of the WechatPayEvent posts that onPay receives while this test is registered on the
     * event bus.
     */
    private final List<Integer> payResults = new ArrayList<>();

    @Before
    public void startApp() throws Exception {
        // Clearing the log here means that lastJsLog() and logged() only see lines written by this
        // test.
        ShadowLog.clear();
        app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        host = ((MainApplication) app).getReactNativeHost().getReactInstanceManager();
        // Port 0 lets the system pick a free port, and url() reads it back. A backlog of 0 means
        // the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        serve("/img.png", png());
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
        // Glide stays bound to this test's cache folder otherwise
        Glide.tearDown();
    }

    @Test
    public void shareSheetOpensAtBottomAndEachTargetSharesToItsPlatform() throws Exception {
        install("com.tencent.mm");
        install("com.tencent.mobileqq");
        // Arguments are title, summary, picture URL and link, in that order, as the loop below
        // asserts on the shared content.
        call("CommonByAndroid", "showShareDialog", "标题", "内容", url("/img.png"), "http://link/page");
        ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(Gravity.BOTTOM, dialog.getWindow().getAttributes().gravity);
        int[] targets = {R.id.dialog_share_wechat_find, R.id.dialog_share_wechat_friends,
                R.id.dialog_share_qq_friends, R.id.dialog_share_qq_zone};
        // This gives the platform number each button should store. The same numbers drive share()
        // in the other tests: 2 is a WeChat chat and 3 is also WeChat, while 0 and 1 are QQ.
        int[] platforms = {3, 2, 0, 1};
        for (int i = 0; i < targets.length; i++) {
            // The same dialog instance is clicked again after each dismissal. performClick still
            // fires on a dismissed dialog's views, so one dialog covers all four targets.
            dialog.findViewById(targets[i]).performClick();
            // Dismissal can land after the click returns, so the test polls instead of asserting
            // at once.
            waitFor(() -> !dialog.isShowing());
            assertFalse(dialog.isShowing());
            assertEquals(WXEntryActivity.class.getName(), nextStarted().getComponent().getClassName());
            // The button leaves its choice in the static SocialComponent.sData, which the entry
            // activity then reads.
            ShareContent content = SocialComponent.sData.content;
            assertEquals(platforms[i], SocialComponent.sData.shareTo);
            assertEquals("http://link/page", content.shareUrl);
            assertEquals("标题", content.title);
            assertEquals("内容", content.summary);
            assertEquals(url("/img.png"), content.imageUrl);
        }
    }

    @Test
    public void shareLinkCardReachesWeChatWithTheBuiltMessage() throws Exception {
        install("com.tencent.mm");
        call("SocialShareByAndroid", "share", 2, "http://link/page", "标题", "描述", url("/img.png"));
        // Building the entry activity is what runs the share. The picture fetch happens off the
        // main thread, so the intent for WeChat turns up later and waitForStarted polls for it.
        Robolectric.buildActivity(WXEntryActivity.class, nextStarted()).setup();
        Intent toWeChat = waitForStarted();
        assertTrue(served.contains("/img.png"));
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Rebuilds the SDK request from the intent extras, so the assertions see exactly what
        // WeChat would receive.
        req.fromBundle(toWeChat.getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("标题", req.message.title);
        assertEquals("描述", req.message.description);
        assertEquals("http://link/page", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        // The thumbnail comes from the PNG that the server just delivered.
        assertTrue(req.message.thumbData.length > 0);
    }

    @Test
    public void shareLocalImageIsCopiedAndReachesQQ() throws Exception {
        install("com.tencent.mobileqq");
        // With no rows coming back from the media provider, the share has to work from the file
        // path alone.
        ShadowContentResolver.registerProviderInternal("media", new EmptyMediaStore());
        File picture = writePng(new File(Environment.getExternalStorageDirectory(), "DCIM/pic.png"));
        call("SocialShareByAndroid", "share", 0, "", "", "", Uri.fromFile(picture).toString());
        // The picture is moved, not copied in place. The original in DCIM is gone and the copy
        // sits under .dyyc/cache.
        assertFalse(picture.exists());
        assertTrue(new File(Environment.getExternalStorageDirectory(), ".dyyc/cache/pic.png").exists());
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, nextStarted()).setup().get();
        idle();
        // QQ's side is observed only through the log line that starts with shareToQQ.
        assertTrue(logged("Tencent", "shareToQQ") .contains("imageLocalUrl="));
        assertTrue(entry.isFinishing());
    }

    @Test
    public void shareWithoutClientShowsToastAndAborts() throws Exception {
        call("SocialShareByAndroid", "share", 3, "http://link/page", "标题", "描述", url("/img.png"));
        assertEquals("分享失败,未安装微信客户端", ShadowToast.getTextOfLatestToast());
        // Nothing was installed, so no activity may have been started.
        assertNull(nextStarted());
        int[] code = new int[1];
        // Calls SocialContext directly to see the listener's code. The one-element array lets the
        // lambda write a result that the test can read.
        SocialContext.share(MainApplication.topActivity, 1, new ShareContent(), (data, errCode) -> code[0] = errCode);
        assertEquals("分享失败,未安装QQ客户端", ShadowToast.getTextOfLatestToast());
        assertEquals(SocialContext.ERROR_ABORTED, code[0]);
    }

    @Test
    public void multiShareSendsImagesToWeChatOrOpensIt() throws Exception {
        install("com.tencent.mm");
        ShadowContentResolver.registerProviderInternal("media", new EmptyMediaStore());
        File first = writePng(new File(Environment.getExternalStorageDirectory(), "DCIM/one.png"));
        File second = writePng(new File(Environment.getExternalStorageDirectory(), "DCIM/two.png"));
        // The picture list is a single comma-separated string of file URIs.
        call("SocialShareByAndroid", "multiShare", 2, Uri.fromFile(first) + "," + Uri.fromFile(second));
        Intent images = nextStarted();
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", images.getComponent().getClassName());
        assertEquals(Intent.ACTION_SEND_MULTIPLE, images.getAction());
        ArrayList<Uri> uris = images.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        // Each picture is first copied into the cache folder, and it is the copy's URI that gets
        // sent.
        assertTrue(uris.get(1).getPath().endsWith(".dyyc/cache/two.png"));
        // An empty list with type 0 only opens WeChat's launcher screen.
        call("SocialShareByAndroid", "multiShare", 0, "");
        assertEquals("com.tencent.mm.ui.LauncherUI", nextStarted().getComponent().getClassName());
    }

    @Test
    public void multiShareWithoutWeChatShowsToast() throws Exception {
        // Makes startActivity throw ActivityNotFoundException when nothing resolves the intent.
        // With WeChat not installed the launch fails, and the module must answer that failure with
        // a toast.
        shadowOf(app).checkActivities(true);
        call("SocialShareByAndroid", "multiShare", 0, "");
        assertEquals("您手机没有安装微信，请安装后使用该功能", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes as a device does: no picture from text
    public void linkShareWithoutAUsablePictureStillReachesWeChat() throws Exception {
        install("com.tencent.mm");
        serve("/text", "no picture".getBytes());
        // Covers three ways to have no thumbnail: no URL at all, a path the server has no handler
        // for (so it answers 404), and a body that is not an image.
        for (String image : new String[]{"", url("/missing"), url("/text")}) {
            call("CommonByAndroid", "showShareDialog", "标题", "描述", image, "http://link/page");
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_wechat_friends).performClick();
            Robolectric.buildActivity(WXEntryActivity.class, nextStarted()).setup();
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.fromBundle(waitForStarted().getExtras());
            assertEquals("http://link/page", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
            // The webpage still goes out, just without thumbnail bytes.
            assertNull(req.message.thumbData);
        }
    }

    @Test
    public void cancellingTheWaitForThePictureEndsTheShare() throws Exception {
        install("com.tencent.mm");
        // This handler never answers, so the picture fetch hangs and the wait dialog stays up.
        server.createContext("/slow", exchange -> { });
        int[] code = new int[1];
        SocialContext.share(MainApplication.topActivity, 2, new ShareContent("http://link/page", "标题", "描述",
                url("/slow")), (data, errCode) -> code[0] = errCode);
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, nextStarted()).setup().get();
        ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("正在加载，请稍候...", shadowOf(wait).getMessage().toString());
        // Cancelling the wait dialog must end the share with ERROR_CANCEL and close the entry
        // activity.
        wait.cancel();
        idle();
        assertEquals(SocialContext.ERROR_CANCEL, code[0]);
        assertTrue(entry.isFinishing());
    }

    @Test
    public void communityShareHandsThePictureToWeChat() throws Exception {
        install("com.tencent.mm");
        // A community share takes a ready bitmap instead of a URL and passes a null listener.
        ShareContent content = new ShareContent(true);
        content.bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        SocialContext.share(MainApplication.topActivity, 2, content, null);
        Robolectric.buildActivity(WXEntryActivity.class, nextStarted()).setup();
        Intent toWeChat = nextStarted();
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", toWeChat.getComponent().getClassName());
        assertEquals(Intent.ACTION_SEND, toWeChat.getAction());
        Uri picture = toWeChat.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI must resolve through the app's content resolver, so the picture is
        // readable before WeChat gets it.
        assertNotNull(app.getContentResolver().openInputStream(picture));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void shareOfAPictureWithNoFilePathStillStarts() throws Exception {
        install("com.tencent.mobileqq");
        ShadowContentResolver.registerProviderInternal("media", new EmptyMediaStore());
        // This provider answers with a row that has only an _id column, so there is no file path
        // to read.
        ShadowContentResolver.registerProviderInternal("picker", new EmptyMediaStore() {
            @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
                cursor.addRow(new Object[]{7});
                return cursor;
            }
        });
        // The first URI hits the provider that returns no rows at all, and the second hits the one
        // with an _id and no path. Both must still start the entry activity.
        for (String picture : new String[]{"content://media/external/images/media/7", "content://picker/7"}) {
            call("SocialShareByAndroid", "share", 0, "", "", "", picture);
            assertEquals(WXEntryActivity.class.getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void qqShareOfALocalPictureUsesTheConfiguredAppIdAndSendsThePicture() throws Exception {
        install("com.tencent.mobileqq");
        File picture = writePng(new File(Environment.getExternalStorageDirectory(), "DCIM/local.png"));
        String appId = SocialContext.QQ_APPID;
        // QQ_APPID is a static field shared by every test, so the original value is put back in
        // the finally block.
        SocialContext.QQ_APPID = "1105000001";
        try {
            call("CommonByAndroid", "showShareDialog", "标题", "描述", picture.getPath(), "");
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_qq_friends).performClick();
            Robolectric.buildActivity(WXEntryActivity.class, nextStarted()).setup();
            idle();
        } finally {
            SocialContext.QQ_APPID = appId;
        }
        assertEquals("createInstance 1105000001", logged("Tencent", "createInstance"));
        String request = logged("Tencent", "shareToQQ");
        assertTrue(request.contains("imageLocalUrl=" + picture.getPath()));
        // The link is empty, so the QQ request carries only the local picture and no target URL.
        assertFalse(request.contains("targetUrl="));
    }

    @Test
    public void partnerLoginWithoutWeChatWarnsAndCallsError() throws Exception {
        // The two callbacks do nothing. The outcome is read back from the ReactNativeJS log
        // instead, where callback 1 is the second, error callback.
        call("SocialShareByAndroid", "partnerLogin", (Callback) values -> { }, (Callback) values -> { });
        // The warning uses a custom toast view, so its text is read from the message view inside
        // it.
        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.layout_toast_warn_message);
        assertEquals("登录失败,未安装微信客户端", message.getText().toString());
        assertEquals("SocialShareByAndroid.partnerLogin callback 1 []", lastJsLog());
        assertNull(nextStarted());
    }

    @Test
    public void partnerLoginAuthorisesWithWeChatThenFetchesTokenAndUserInfo() throws Exception {
        install("com.tencent.mm");
        WebApiStandIn.start();
        call("SocialShareByAndroid", "partnerLogin", (Callback) values -> { }, (Callback) values -> { });
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        ActivityController<WXEntryActivity> entry = Robolectric.buildActivity(WXEntryActivity.class, nextStarted()).setup();
        // The entry activity's own start is what sends the auth request on to the WeChat package.
        Intent authRequest = nextStarted();
        assertEquals("com.tencent.mm", authRequest.getComponent().getPackageName());
        SendAuth.Req req = new SendAuth.Req(authRequest.getExtras());
        assertEquals("snsapi_userinfo", req.scope);

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "CODE";
        // Delivers the answer to the already running entry activity, as the SDK's channel would
        // start it again.
        entry.newIntent(weChatAnswer(resp, ".wxapi.WXEntryActivity"));
        waitFor(() -> lastJsLog().startsWith("SocialShareByAndroid.partnerLogin callback 0"));
        // Each value carries the CODE that was sent, showing that the token and user info came
        // from this exchange. The order is openid, avatar URL, user name, access token.
        assertEquals("SocialShareByAndroid.partnerLogin callback 0 [OPENID_CODE, "
                + "https://api.weixin.qq.com/avatar/OPENID_CODE.png, user_OPENID_CODE, ACCESS_TOKEN_CODE]", lastJsLog());
        assertFalse(progress.isShowing());
        assertTrue(entry.get().isFinishing());
    }

    @Test
    public void partnerLoginCancelledInWeChatCallsError() throws Exception {
        install("com.tencent.mm");
        call("SocialShareByAndroid", "partnerLogin", (Callback) values -> { }, (Callback) values -> { });
        ActivityController<WXEntryActivity> entry = Robolectric.buildActivity(WXEntryActivity.class, nextStarted()).setup();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        entry.newIntent(weChatAnswer(resp, ".wxapi.WXEntryActivity"));
        idle();
        assertEquals("SocialShareByAndroid.partnerLogin callback 1 []", lastJsLog());
    }

    @Test
    public void payResponsePostsWechatPayEventAndCloses() throws Exception {
        // Registers this test so that onPay collects the posted events. The finally block
        // unregisters it so the bus does not keep this instance.
        EventBus.getDefault().register(this);
        try {
            for (int errCode : new int[]{BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL}) {
                PayResp resp = new PayResp();
                resp.errCode = errCode;
                Activity pay = Robolectric.buildActivity(WXPayEntryActivity.class,
                        weChatAnswer(resp, ".wxapi.WXPayEntryActivity")).setup().get();
                assertTrue(pay.isFinishing());
            }
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // The cancel code is posted as 1, not as the SDK's own cancel value.
        assertEquals(List.of(0, 1), payResults);
    }

    @Subscribe
    public void onPay(WechatPayEvent event) {
        payResults.add(event.result);
    }

    /** WeChat answers through the SDK's message channel, which starts the app's entry activity. */
    private Intent weChatAnswer(BaseResp resp, String entryClass) {
        // Builds the intent the SDK channel would deliver. The response fields go into the bundle
        // along with the channel's token key, and the target is one of the app's entry activities.
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + entryClass;
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        // Under Robolectric, send only records the started intent, so it is popped here for the
        // caller to build the activity.
        return nextStarted();
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // Any package added here carries the same signature, so the SDK's signature check passes
        // for it.
        info.signatures = new Signature[]{new Signature(WECHAT_CERT)};
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private void call(String module, String method, Object... args) throws Exception {
        host.callNativeMethod(module, method, args);
        // Runs the main-thread work the call queued before any assertion looks at the result.
        idle();
    }

    private Intent nextStarted() {
        // Pops the next recorded start, or returns null when none is left. Each intent can be
        // taken only once.
        return shadowOf(app).getNextStartedActivity();
    }

    private Intent waitForStarted() throws Exception {
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda keep the intent it popped. A null after the
        // timeout is returned as is.
        waitFor(() -> (started[0] = nextStarted()) != null);
        return started[0];
    }

    private void waitFor(BooleanSupplier condition) throws Exception {
        // Polls up to 250 times at 20 ms each, about 5 s in all. It does not fail by itself; the
        // caller's next assertion does.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String lastJsLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ReactNativeJS");
        // Assumes at least one ReactNativeJS line was logged, since an empty list makes the index
        // negative.
        return logs.get(logs.size() - 1).msg;
    }

    private static String logged(String tag, String prefix) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(prefix)) return item.msg;
        }
        // Returns an empty string when nothing matches, so a contains check fails instead of
        // throwing.
        return "";
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private void serve(String path, byte[] body) {
        server.createContext(path, exchange -> {
            served.add(exchange.getRequestURI().toString());
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    private static byte[] png() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Encodes a 16 by 16 black PNG with the JVM's ImageIO, which does not depend on Android's
        // graphics mode.
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    private static File writePng(File file) throws Exception {
        // Creates the DCIM folder under external storage when it is missing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png());
        }
        return file;
    }

    /** Robolectric has no media store; the device's answers no row for these files. */
    public static class EmptyMediaStore extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Returns the requested columns with zero rows, so any lookup through this provider
            // finds nothing.
            return new MatrixCursor(projection);
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
