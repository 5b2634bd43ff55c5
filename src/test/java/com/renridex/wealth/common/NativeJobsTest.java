/*
 * Calls methods of the NativeCommon React module and checks the answers, which the shared callback
 * appends to results in the order they arrive. Each test also checks the activities, dialogs or
 * process kill that the calls cause. start clears the static NativeCommon.payload and then builds
 * MainActivity from an optional intent. tearDown tells the module its instance is being destroyed
 * after each test. Verification flows are followed by building each started activity in turn and
 * working its views; device-info tests fake Wi-Fi and telephony state before calling.
 */
package com.renridex.wealth.common;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Callback;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renridex.wealth.BHActivity;
import com.renridex.wealth.MainActivity;
import com.renridex.wealth.MainApplication;
import com.webank.mbank.ocr.R;
import com.webank.mbank.ocr.ui.CaptureActivity;
import com.webank.mbank.ocr.ui.FaceGuideActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeJobsTest {
    private final List<Object> results = new ArrayList<>();
    /**
     * Records only the first argument of each callback invocation.
     */
    private final Callback callback = args -> results.add(args[0]);
    private ActivityController<MainActivity> controller;
    private ReactInstanceManager host;

    private MainActivity start(Intent intent) {
        // payload is static and would otherwise keep a previous test's wake-up link; it is cleared
        // before the activity is built, since building it may set a new one from intent.
        NativeCommon.payload = null;
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        host = ((MainApplication) RuntimeEnvironment.getApplication()).getReactNativeHost().getReactInstanceManager();
        return controller.get();
    }

    private void call(String method, Object... args) throws Exception {
        host.callNativeMethod("NativeCommon", method, args);
        // Drains the main looper so answers the method posted there have reached results before
        // the caller checks.
        shadowOf(getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // Lets the module run its teardown as React would, before the next test builds a new
        // activity and host.
        host.getNativeModules().get("NativeCommon").onCatalystInstanceDestroy();
    }

    @Test
    public void verificationServicesWithoutAccountAnswerNotVerified() throws Exception {
        start(null);
        call("startHaierAliYunOCR", "token", callback);
        call("startFaceIdVerify", "token", callback);
        // Each verification call answers "0" once, in call order.
        assertEquals(List.of("0", "0"), results);
    }

    @Test
    public void bankCardOcrPassesConsentAndCaptureAndReturnsCardAndPhoto() throws Exception {
        start(null);
        call("startBankCardOCR", sign("sign-1"), callback);
        Intent guideIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FaceGuideActivity guide = Robolectric.buildActivity(FaceGuideActivity.class, guideIntent).setup().get();
        TextView agree = guide.findViewById(R.id.wbcf_ocr_protocal_btn);
        // The agree button stays disabled until the consent box is ticked; performClick returns
        // true only when a click listener ran.
        assertFalse(agree.isEnabled());
        ((CheckBox) guide.findViewById(R.id.wbcf_ocr_protocal_cb)).setChecked(true);
        assertTrue(agree.performClick());
        assertTrue(guide.isFinishing());

        Intent captureIntent = shadowOf(guide).getNextStartedActivity();
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, captureIntent).setup().get();
        // The capture screen is reached by child index: 1 is the card-number field and 2 the
        // confirm button, so reordering that layout breaks this test.
        ViewGroup screen = (ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) screen.getChildAt(1)).setText("6222020202020202");
        screen.getChildAt(2).performClick();
        shadowOf(getMainLooper()).idle();

        JsonObject json = JsonParser.parseString((String) results.get(0)).getAsJsonObject();
        assertEquals("6222020202020202", json.get("cardNum").getAsString());
        String path = json.get("imgPath").getAsString();
        assertTrue(path, path.startsWith("file://") && path.endsWith(".jpg"));
        assertTrue(new File(path.substring("file://".length())).length() > 0);
    }

    @Test
    public void bankCardOcrWithAnEmptySignFieldOpensNothingAndNeverCallsBack() throws Exception {
        start(null);
        // An empty sign field must stop the flow before any activity starts, and the callback must
        // never be called.
        call("startBankCardOCR", sign(""), callback);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(results.isEmpty());
    }

    /**
     * Builds the request JSON with fixed values and only the sign field varied; sign is inserted
     * unescaped.
     */
    private static String sign(String sign) {
        return "{\"webankAppId\":\"app\",\"version\":\"1.0.0\",\"nonce\":\"n\",\"userId\":\"u\",\"sign\":\""
                + sign + "\",\"order\":\"o\"}";
    }

    @Test
    public void idCardOcrScansTheSideAskedAndPostsTheOutcomeAtTheLicenceDialog() throws Exception {
        MainActivity activity = start(null);
        // Asking for the back side must open the capture screen with isFont false.
        call("startIdCardOcr", "back", callback);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(dalravex.idcard.CaptureActivity.class.getName(), intent.getComponent().getClassName());
        // The default here is true, so false proves the extra was actually set.
        assertFalse(intent.getBooleanExtra("isFont", true));
        Robolectric.buildActivity(dalravex.idcard.CaptureActivity.class, intent).setup();
        // Building the capture activity shows a licence dialog; pressing its positive button sends
        // "0" back through the callback.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of("0"), results);
    }

    @Test
    public void wakeUpPayloadOfTheLinkIsAnsweredOnce() throws Exception {
        // The link that launches the activity becomes the payload. The first getWakeUpPayload
        // answers it, and the second call gives no answer. A new intent with another link makes a
        // fresh payload available, so three calls give two results.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("wealth://open?page=1")));
        call("getWakeUpPayload", callback);
        call("getWakeUpPayload", callback);
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("wealth://open?page=2")));
        call("getWakeUpPayload", callback);
        assertEquals(2, results.size());
        assertEquals("wealth://open?page=1", url(results.get(0)));
        assertEquals("wealth://open?page=2", url(results.get(1)));
        call("clearWakeUpPayload");
        // clearWakeUpPayload sets the static payload back to null.
        assertNull(NativeCommon.payload);
    }

    private static String url(Object payload) {
        return JsonParser.parseString(payload.toString()).getAsJsonObject().get("url").getAsString();
    }

    @Test
    public void bhActivityOpensAndBackClosesIt() throws Exception {
        MainActivity activity = start(null);
        call("startBHActivity");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BHActivity.class.getName(), intent.getComponent().getClassName());
        BHActivity bh = Robolectric.buildActivity(BHActivity.class, intent).setup().get();
        bh.onBackPressed();
        assertTrue(bh.isFinishing());
    }

    @Test
    public void killTreasureFinishesAndKillsTheProcess() throws Exception {
        MainActivity activity = start(null);
        call("killTreasure");
        // killTreasure must both finish the activity and kill this process.
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void deviceInfoReadsWifiAndImeiOnlyWithPermission() throws Exception {
        MainActivity activity = start(null);
        // Fakes a connected Wi-Fi network and a device id, so every answer below can be traced to
        // these values.
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setSSID("home");
        shadowOf(wifiInfo).setBSSID("aa:bb:cc:dd:ee:ff");
        shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("861234567890123");

        // Six calls yield five results, because getDeviceIMEI without READ_PHONE_STATE never calls
        // back. In order: 0 is the BSSID, 1 the quoted SSID, 2 getDeviceInfo with an empty IMEI, 3
        // the IMEI, 4 getDeviceInfo with the IMEI.
        call("getWifiAddress", callback);
        call("getWifiSSID", callback);
        call("getDeviceIMEI", callback);
        call("getDeviceInfo", callback);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        call("getDeviceIMEI", callback);
        call("getDeviceInfo", callback);

        assertEquals("aa:bb:cc:dd:ee:ff", results.get(0));
        // getWifiSSID passes on the quotes the platform puts around the SSID, while
        // getDeviceInfo's wifiSSID has them removed.
        assertEquals("\"home\"", results.get(1));
        JsonObject denied = JsonParser.parseString((String) results.get(2)).getAsJsonObject();
        assertEquals("home", denied.get("wifiSSID").getAsString());
        assertEquals("aa:bb:cc:dd:ee:ff", denied.get("wifiMacAddress").getAsString());
        assertEquals("", denied.get("IMEI").getAsString());
        assertEquals("861234567890123", results.get(3));
        assertEquals("861234567890123", JsonParser.parseString((String) results.get(4)).getAsJsonObject().get("IMEI").getAsString());
    }
}
