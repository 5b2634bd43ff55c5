package com.renridex.wealth.ocr;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Callback;
import com.renridex.wealth.MainActivity;
import com.renridex.wealth.MainApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class NativeOcrJobsTest {
    private final List<Object> results = new CopyOnWriteArrayList<>();
    private final List<Object> errors = new CopyOnWriteArrayList<>();
    private final Callback callback = args -> results.add(args[0]);
    private final Callback errorCallback = args -> errors.add(String.valueOf(args[0]));
    private MainActivity activity;
    private ReactInstanceManager host;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        host = ((MainApplication) RuntimeEnvironment.getApplication()).getReactNativeHost().getReactInstanceManager();
    }

    @Test
    public void pickImageReturnsThePhotoTheCameraScreenWrote() throws Exception {
        host.callNativeMethod("OCRByAndroid", "pickImage", callback);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, started.intent).setup().get();
        ((ViewGroup) camera.findViewById(android.R.id.content)).getChildAt(0).performClick();
        shadowOf(activity).receiveResult(started.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());

        String path = started.intent.getStringExtra("outputFilePath");
        assertEquals(List.of(path), results);
        assertTrue(new File(path).length() > 0);
    }

    @Test
    public void ocrPostsTheResizedImageAndReportsTheNetworkError() throws Exception {
        File image = new File(activity.getFilesDir(), "card.jpg");
        Bitmap bitmap = Bitmap.createBitmap(1600, 1000, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // no network here: HTTPS goes through a local "proxy" that reads the request and hangs up
        List<String> requests = new CopyOnWriteArrayList<>();
        try (ServerSocket proxy = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            new Thread(() -> {
                try (Socket socket = proxy.accept()) {
                    requests.add(new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine());
                } catch (Exception ignored) {
                }
            }).start();
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
            ocr(image.getPath());
        } finally {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
        assertTrue(requests.get(0), requests.get(0).startsWith("CONNECT aip.baidubce.com:443 "));
        assertTrue(results.isEmpty());
        assertEquals(1, errors.size());
    }

    @Test
    public void ocrOfAnUnreadableImageReportsIt() throws Exception {
        ocr("/no/such/card.jpg");
        assertTrue(results.isEmpty());
        assertTrue(errors.toString(), errors.get(0).toString().contains("/no/such/card.jpg"));
    }

    private void ocr(String path) throws Exception {
        host.callNativeMethod("OCRByAndroid", "ocr", "token", path, callback, errorCallback);
        for (int i = 0; i < 200 && results.isEmpty() && errors.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(getMainLooper()).idle();
        }
    }
}
