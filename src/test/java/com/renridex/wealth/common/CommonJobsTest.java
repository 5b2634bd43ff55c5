/*
 * Drives the CommonByAndroid and UMAnalyticsModule React modules through the app's instance
 * manager and checks what each call leaves in the Robolectric world: started activities and
 * services, dialogs, toasts, notifications, files and log lines. startApp builds a fresh
 * MainActivity before each test after clearing static state that would otherwise carry over.
 * Upgrade tests serve a file from a local HttpServer (serveApk) or point at a port with nothing
 * listening (closedUrl). They start the chosen service the way the system would (upgrade), then
 * poll with waitFor until the background download's outcome shows up on the main looper.
 * stopServer shuts the server after each test.
 */
package com.renridex.wealth.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Callback;
import com.renridex.core.remote.HttpManager;
import com.renridex.wealth.MainActivity;
import com.renridex.wealth.MainApplication;
import com.renridex.wealth.R;
import com.renridex.wealth.service.ForceUpgradeService;
import com.renridex.wealth.service.UpgradeService;
import com.renridex.wealth.ui.webview.WebembedActivity;
import com.renridex.wealth.utils.ForceUpgradeDialogUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class CommonJobsTest {
    /**
     * The message the app shows, as a toast and in the forced-upgrade dialog, when a download
     * fails; tests wait for it to know a failing download has ended.
     */
    private static final String FAILED = "下载失败，请重启应用重新下载";

    private Application app;
    private MainActivity activity;
    private ReactInstanceManager host;
    private HttpServer server;
    /**
     * 51200 zero bytes served as the APK; a finished download must leave a file of exactly this
     * length.
     */
    private final byte[] apk = new byte[50 * 1024];

    @Before
    public void startApp() throws Exception {
        // the app process starts afresh: no upgrade dialog yet, and Glide and FileProvider (static)
        // would still point at the previous test's cache and external storage folders
        ForceUpgradeDialogUtils.instance = null;
        // Drops the Glide singleton so the next use builds it against this test's cache folder.
        Glide.tearDown();
        // sCache is a private static map in FileProvider, reached by reflection; emptying it makes
        // the next URI lookup read the paths again from this test's file system.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Built before app and host are read, so calls below reach modules whose React context
        // already has this activity in front.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        app = RuntimeEnvironment.getApplication();
        // the person has granted storage (upgrade downloads), except where a test takes it back
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Every call() in this class goes through this instance manager.
        host = ((MainApplication) app).getReactNativeHost().getReactInstanceManager();
    }

    @After
    public void stopServer() {
        // stop(0) closes the listener without waiting for exchanges still running; tests that
        // start no server leave it null.
        if (server != null) server.stop(0);
    }

    /**
     * Invokes a native method by module and method name, then drains the main looper so anything
     * the method posted there has run before the caller checks. Each argument given as the
     * Callback class literal is swapped for a lambda that stores the first value passed back in
     * answer[0]; the caller reads it from the returned array, which holds null when no callback
     * fired.
     */
    private Object[] call(String module, String method, Object... args) throws Exception {
        final Object[] answer = new Object[1];
        for (int i = 0; i < args.length; i++) {
            if (args[i] == Callback.class) args[i] = (Callback) values -> answer[0] = values[0];
        }
        host.callNativeMethod(module, method, args);
        shadowOf(Looper.getMainLooper()).idle();
        return answer;
    }

    /**
     * True when any line logged under tag contains text as a substring.
     */
    private boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }

    /**
     * Checks once, then up to 1000 more times with 10 ms sleeps, about ten seconds in all, idling
     * the main looper between checks so results posted from download threads get delivered; the
     * test fails if done never turns true.
     */
    private void waitFor(Supplier<Boolean> done) throws InterruptedException {
        boolean ok = done.get();
        for (int i = 0; i < 1000 && !ok; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            ok = done.get();
        }
        assertTrue(ok);
    }

    /** The test server answers once this is open, so a test can look before the download ends. */
    private CountDownLatch answer = new CountDownLatch(0);

    /**
     * Starts an HttpServer on a free loopback port (port 0 lets the system pick one) and returns
     * the URL of /app.apk. /app.apk waits on the answer latch for up to 5 s, then sends all of apk
     * with its length. /cut.apk announces a body of unknown length, writes half the bytes and
     * fails. The await result is ignored, so a latch left closed only delays the reply.
     */
    private String serveApk() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            try {
                // The default latch has count 0, so this returns at once unless a test has
                // replaced it with a closed one.
                answer.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        // the connection breaks after half of the file
        server.createContext("/cut.apk", exchange -> {
            // Length 0 tells HttpServer to send the body in chunks, so the client can't tell from
            // the header how much to expect.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(apk, 0, apk.length / 2);
            exchange.getResponseBody().flush();
            // Throwing from the handler ends the exchange before the body is finished, so the
            // client reads 25600 of the 51200 bytes and then an error.
            throw new IOException("cut");
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
    }

    /**
     * Binds a free loopback port only to learn its number and closes it on leaving the try block,
     * so the URL points at a port with nothing listening and the download fails when it connects.
     */
    private String closedUrl() throws Exception {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/app.apk";
        }
    }

    /** Calls startDownloadUpgrade and starts the service it asked for, as the system would. */
    private void upgrade(int isforce, String url, String version) throws Exception {
        // The JSON is built by concatenation with appVersionCode fixed at 201; version and url go
        // in unescaped, so they must not contain quotes.
        call("CommonByAndroid", "startDownloadUpgrade", "{\"appVersion\":\"" + version + "\",\"appVersionCode\":201,"
                + "\"appIsforce\":" + isforce + ",\"appDownloadUrl\":\"" + url + "\"}");
        // getNextStartedService removes the oldest recorded intent, so each upgrade takes its own
        // service intent and the queue is empty afterwards.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(url, service.getStringExtra("appDownloadUrl"));
        // The app must pick ForceUpgradeService for isforce 1 and UpgradeService for 0;
        // Robolectric records the start but runs nothing, so the test creates the service and
        // delivers its first start command with start id 1.
        if (isforce == 1) {
            assertEquals(ForceUpgradeService.class.getName(), service.getComponent().getClassName());
            Robolectric.buildService(ForceUpgradeService.class, service).create().startCommand(0, 1);
        } else {
            assertEquals(UpgradeService.class.getName(), service.getComponent().getClassName());
            Robolectric.buildService(UpgradeService.class, service).create().startCommand(0, 1);
        }
    }

    /**
     * Waits for any activity start, then checks it views an APK through the app's FileProvider
     * authority and that the saved file has exactly apk.length bytes. For version 2.0.1 that file
     * is .dyyc/upgrade/Linlang_2.0.1.apk under external storage and must hold 51200 bytes.
     */
    private void assertInstallerOpens(String version) throws InterruptedException {
        final Intent[] installer = new Intent[1];
        // The intent is saved inside the lambda because getNextStartedActivity removes it from the
        // queue, so a second read would return null.
        waitFor(() -> (installer[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
        assertEquals("com.renridex.wealth.fileProvider", installer[0].getData().getAuthority());
        File file = new File(Environment.getExternalStorageDirectory(), ".dyyc/upgrade/Linlang_" + version + ".apk");
        assertEquals(apk.length, file.length());
    }

    @Test
    public void initSetsBothBaseUrls() throws Exception {
        // A single argument sets both the product and the test base URL.
        call("CommonByAndroid", "init", "http://127.0.0.1:8080/api/");
        assertEquals("http://127.0.0.1:8080/api/", HttpManager.BASE_PRODUCT_URL);
        assertEquals("http://127.0.0.1:8080/api/", HttpManager.BASE_TEST_URL);
    }

    @Test
    public void webViewPageShowsTitleAndPageAndGoesBack() throws Exception {
        call("CommonByAndroid", "gotoWebViewPage", "帮助中心", "http://127.0.0.1/help");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebembedActivity.class.getName(), intent.getComponent().getClassName());
        // The controller is kept so the page can be taken through pause, stop and destroy at the
        // end.
        ActivityController<WebembedActivity> controller = Robolectric.buildActivity(WebembedActivity.class, intent).setup();
        WebembedActivity page = controller.get();
        assertEquals("帮助中心", ((TextView) page.findViewById(R.id.layout_titlebar_white_title)).getText().toString());
        WebView webView = page.findViewById(R.id.wb_embed_details);
        assertEquals("http://127.0.0.1/help", shadowOf(webView).getLastLoadedUrl());
        // a secure page loads no plain-HTTP scripts or frames
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, webView.getSettings().getMixedContentMode());
        // Robolectric's WebView loads no page, so the finish callback is invoked by hand; idling a
        // second of main-looper time runs any delayed work it posted before the visibility checks.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://127.0.0.1/help");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.loading_layout).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.loading_progress).getVisibility());
        // immersion bar: dark status-bar icons, content below the status bar
        View decor = page.getWindow().getDecorView();
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        assertTrue(((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0).getFitsSystemWindows());

        // Two history entries let the WebView go back, so the hardware back press must step back
        // in the page and leave the activity open.
        shadowOf(webView).pushEntryToHistory("http://127.0.0.1/help");
        shadowOf(webView).pushEntryToHistory("http://127.0.0.1/help/faq");
        page.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(page.isFinishing());
        // The title-bar back button finishes the page even though history remains.
        page.findViewById(R.id.layout_titlebar_white_back).performClick();
        // lets ButterKnife's click debouncing enable clicks again
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void forceUpgradeBlocksWithProgressAndOpensInstaller() throws Exception {
        // isforce 1 means a blocking dialog shown over the current activity while the download
        // runs.
        upgrade(1, serveApk(), "2.0.1");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity, dialog.getOwnerActivity());
        assertEquals("V2.0.1", ((TextView) dialog.findViewById(R.id.dialog_upgrade_version)).getText().toString());
        assertInstallerOpens("2.0.1");
        // After the installer opens, the dialog shows the completed state; 51200 bytes appear as
        // 51 K of 51 K.
        assertEquals("100%", ((TextView) dialog.findViewById(R.id.dialog_upgrade_progress_text)).getText().toString());
        assertEquals("51 K/51 K", ((TextView) dialog.findViewById(R.id.dialog_upgrade_size)).getText().toString());
    }

    @Test
    public void forceUpgradeDialogBelongsToTheActivityShownNow() throws Exception {
        // The first forced upgrade fails against a closed port while the first activity is in
        // front.
        upgrade(1, closedUrl(), "2.0.7");
        // Waiting for the failure toast ensures the first download has finished before its
        // activity goes away.
        waitFor(() -> FAILED.equals(ShadowToast.getTextOfLatestToast()));
        activity.finish();
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        upgrade(1, serveApk(), "2.0.8");
        // The second forced upgrade, started with a new activity in front, must put its dialog on
        // that activity and not on the finished one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(next, dialog.getOwnerActivity());
        assertInstallerOpens("2.0.8");
    }

    @Test
    public void upgradeAsksForStorageFirstAndDownloadsOnceGranted() throws Exception {
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Storage is taken back so startDownloadUpgrade has to ask before starting any service.
        shadowOf(app).denyPermissions(storage);
        String url = serveApk();
        call("CommonByAndroid", "startDownloadUpgrade", "{\"appVersion\":\"2.0.9\",\"appVersionCode\":201,"
                + "\"appIsforce\":0,\"appDownloadUrl\":\"" + url + "\"}");
        // No service may start while storage is denied; the request goes out with request code
        // 100.
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(storage);
        // Robolectric delivers no permission result by itself, so the test grants the permissions
        // and calls the result handler as the system would.
        activity.onRequestPermissionsResult(100, storage, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(UpgradeService.class.getName(), service.getComponent().getClassName());
        assertEquals(url, service.getStringExtra("appDownloadUrl"));
    }

    @Test
    public void upgradeNotifiesOnItsChannelAndOpensInstaller() throws Exception {
        // A closed latch holds the server's reply, so the notification can be checked while the
        // download is still under way.
        answer = new CountDownLatch(1);
        upgrade(0, serveApk(), "2.0.2");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        // The notification must be posted on this channel, and the channel must exist in the
        // notification manager.
        assertEquals("linlang_notification_channel_01", shadowOf(manager).getAllNotifications().get(0).getChannelId());
        assertNotNull(manager.getNotificationChannel("linlang_notification_channel_01"));
        // Opens the latch so the server sends the file and the download can complete.
        answer.countDown();
        assertInstallerOpens("2.0.2");
        // The progress notification is removed once the installer has been opened.
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void failedDownloadShowsToastAndMessageAndNoInstaller() throws Exception {
        upgrade(1, closedUrl(), "2.0.3");
        Dialog dialog = ShadowDialog.getLatestDialog();
        waitFor(() -> FAILED.equals(ShadowToast.getTextOfLatestToast()));
        // The forced dialog's tips line shows the same failure message as the toast.
        assertEquals(FAILED, ((TextView) dialog.findViewById(R.id.dialog_upgrade_progress_tips)).getText().toString());

        assertOrdinaryUpgradeOpensNoInstaller(closedUrl(), "2.0.4");
    }

    @Test
    public void downloadCutPartWayOpensNoInstaller() throws Exception {
        // The same server's /cut.apk path, which breaks off halfway through the body.
        String cut = serveApk().replace("app.apk", "cut.apk");
        upgrade(1, cut, "2.0.5");
        waitFor(() -> FAILED.equals(ShadowToast.getTextOfLatestToast()));
        assertOrdinaryUpgradeOpensNoInstaller(cut, "2.0.6");
    }

    /** The ordinary upgrade of url ends with its notification gone and no installer opened. */
    private void assertOrdinaryUpgradeOpensNoInstaller(String url, String version) throws Exception {
        // Waits until the ordinary upgrade's notification is gone, meaning the download has ended,
        // then allows 200 ms more plus a looper drain so a late installer start would have been
        // recorded before checking that none was.
        upgrade(0, url, version);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(manager).getAllNotifications().isEmpty());
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void channelComesFromManifest() throws Exception {
        // Callback.class makes call() put in a recording callback; element 0 is the channel name
        // the module passed back.
        assertEquals("market", call("CommonByAndroid", "getChannel", Callback.class)[0]);
    }

    @Test
    public void clearCacheImageEmptiesGlideDiskCache() throws Exception {
        // image_manager_disk_cache is Glide's default disk-cache folder under the cache dir; old.0
        // is a made-up entry that clearCacheImage must delete.
        File cached = new File(app.getCacheDir(), "image_manager_disk_cache/old.0");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        call("CommonByAndroid", "clearCacheImage");
        assertFalse(cached.exists());
    }

    @Test
    public void dialerAndFolder() throws Exception {
        // The method name is spelled dail by the module itself; it must start the dialer with the
        // number as a tel: URI and not place the call.
        call("CommonByAndroid", "dail", "4001234567");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());

        String path = (String) call("CommonByAndroid", "getDCIMPath", Callback.class)[0];
        // The returned path ends in a slash, and the folder must exist after the call.
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath() + "/LinLang/", path);
        assertTrue(new File(path).isDirectory());
    }

    @Test
    public void customerServiceGetsUserAndOptions() throws Exception {
        // Checked before any call, so the customer-service image loader must already have been set
        // during app start.
        assertTrue(logged("Unicorn", "imageLoader=com.renridex.wealth.utils.GlideImageLoader"));
        // The user JSON comes first and the token second; the empty nickname must not stop the
        // service screen from opening.
        call("CommonByAndroid", "gotoServiceLine",
                "{\"id\":42,\"mobile\":\"13800000000\",\"nickname\":\"\",\"icon\":\"http://127.0.0.1/me.png\"}", "token-1");
        assertTrue(logged("Unicorn", "userId=42 authToken=token-1"));
        // The mobile number is handed over as a key/value entry under the key real_name.
        assertTrue(logged("Unicorn", "{\"value\":\"13800000000\",\"key\":\"real_name\"}"));
        assertTrue(logged("Unicorn", "rightAvatar=http://127.0.0.1/me.png"));
        // The title and source strings are fixed by the module, not taken from the arguments.
        assertTrue(logged("Unicorn", "openServiceActivity title=在线客服 source=bjdyycswzxyxgs"));
        call("CommonByAndroid", "serviceLogout");
        assertTrue(logged("Unicorn", "logout user=42"));
    }

    @Test
    public void pushDevTagsAreAddedAgainAfterCleaning() throws Exception {
        call("CommonByAndroid", "addPushDevTags");
        assertEquals("添加到测试组成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(logged("push_debug", "tag : DEV"));
        call("CommonByAndroid", "cleanPushTags");
        // Cleaning the tags is logged with sequence number 0.
        assertTrue(logged("JPushInterface", "cleanTags sequence=0"));
        // The toast is reset so the next check sees the second add's toast and not the first
        // one's.
        ShadowToast.reset();
        call("CommonByAndroid", "addPushDevTags");
        assertEquals("添加到测试组成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void analyticsEventsAreLogged() throws Exception {
        call("UMAnalyticsModule", "onEvent", "home_click");
        assertTrue(logged("MobclickAgent", "onEvent home_click"));
        // The parameter JSON is turned into a map, so {"sku":7} is logged as {sku=7}.
        call("UMAnalyticsModule", "onEventParameter", "buy", "{\"sku\":7}");
        assertTrue(logged("MobclickAgent", "onEvent buy {sku=7}"));
    }

    @Test
    public void harmlessMistakes() throws Exception {
        // Text that isn't JSON still sends the event, without parameters: the line must be exactly
        // onEvent share.
        call("UMAnalyticsModule", "onEventParameter", "share", "not json");
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(item -> item.msg.equals("onEvent share")));

        // With no appDownloadUrl in the JSON, no upgrade service may start.
        call("CommonByAndroid", "startDownloadUpgrade", "{\"appVersion\":\"1.0\",\"appVersionCode\":1,\"appIsforce\":1}");
        assertNull(shadowOf(app).getNextStartedService());

        // An empty URL still opens the page with its title, but the WebView is given nothing to
        // load.
        call("CommonByAndroid", "gotoWebViewPage", "空白页", "");
        WebembedActivity page = Robolectric.buildActivity(WebembedActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertNull(shadowOf((WebView) page.findViewById(R.id.wb_embed_details)).getLastLoadedUrl());
        assertEquals("空白页", ((TextView) page.findViewById(R.id.layout_titlebar_white_title)).getText().toString());
    }
}
