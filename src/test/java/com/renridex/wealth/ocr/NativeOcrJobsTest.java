/*
 * Drives the OCR native module through the running React host, the way JS calls it, and checks
 * both of its jobs. For pickImage, the test follows the camera screen that the module starts: it
 * builds that screen from the recorded intent, presses its first view, and hands the result back
 * to the main activity. For ocr, the test runs it against a JPEG written to app storage and
 * against a missing path. It then polls until one of the two callbacks fires.
 */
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

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import webapi.WebApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class NativeOcrJobsTest {
    /**
     * Written by the module's callbacks and read by the polling loop in ocr(). Copy-on-write lists
     * let both sides touch them without locking.
     */
    private final List<Object> results = new CopyOnWriteArrayList<>();
    private final List<Object> errors = new CopyOnWriteArrayList<>();
    private final Callback callback = args -> results.add(args[0]);
    /**
     * Errors are kept as strings so the unreadable-image test can search them for the path.
     */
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
        // Robolectric records the started activity instead of launching it, so the camera screen
        // is built from that intent by hand. Clicking the first child of its content view writes
        // the photo that the test later finds on disk.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, started.intent).setup().get();
        ((ViewGroup) camera.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // Passing the camera's result code and intent back to the main activity is what lets the
        // module answer the callback.
        shadowOf(activity).receiveResult(started.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());

        // The callback must return exactly the path the camera screen was told to write to, and
        // that file must not be empty.
        String path = started.intent.getStringExtra("outputFilePath");
        assertEquals(List.of(path), results);
        assertTrue(new File(path).length() > 0);
    }

    @Test
    public void ocrPostsTheResizedImageAndReportsTheServiceAnswer() throws Exception {
        File image = new File(activity.getFilesDir(), "card.jpg");
        // The image is 1600 by 1000 pixels, so the module has something to shrink before it posts.
        Bitmap bitmap = Bitmap.createBitmap(1600, 1000, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        WebApiStandIn.start();
        ocr(image.getPath());
        assertEquals(List.of(), errors);
        JSONObject answer = new JSONObject((String) results.get(0));
        assertEquals(0, answer.getJSONObject("result").getInt("bank_card_type"));
    }

    @Test
    public void ocrOfAnUnreadableImageReportsIt() throws Exception {
        ocr("/no/such/card.jpg");
        assertTrue(results.isEmpty());
        assertTrue(errors.toString(), errors.get(0).toString().contains("/no/such/card.jpg"));
    }

    private void ocr(String path) throws Exception {
        host.callNativeMethod("OCRByAndroid", "ocr", "token", path, callback, errorCallback);
        // Polls up to 200 times at 25 ms each, about 5 s in all, running queued main-thread work
        // every round. It stops as soon as either list has an entry. On a timeout the caller's
        // assertions fail instead.
        for (int i = 0; i < 200 && results.isEmpty() && errors.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(getMainLooper()).idle();
        }
    }
}
