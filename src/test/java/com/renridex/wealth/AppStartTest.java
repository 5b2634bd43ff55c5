/*
 * Boots the app under Robolectric and checks that the package's launch intent resolves to
 * MainActivity. It then builds that activity through its full start-up and inspects the React
 * instance manager held by MainApplication. The host's current React context and
 * MainApplication.topActivity must both be that same activity. The native-module and view-manager
 * names must equal fixed lists.
 */
package com.renridex.wealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.facebook.react.ReactInstanceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

/**
 * The launcher icon starts MainActivity, whose React host holds every module and view manager the
 * app's package registers. Run alone, it prints what the start shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherStartsMainActivityWithEveryModuleRegistered() {
        // Sends Robolectric log lines to System.out so a lone run prints what the start logs; the
        // stream is reset to null at the end so later tests stop printing.
        ShadowLog.stream = System.out;
        MainApplication app = ApplicationProvider.getApplicationContext();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        // setup() drives create, start, resume and first layout, so by the next line the React
        // host has had the chance to attach this activity.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        ReactInstanceManager host = app.getReactNativeHost().getReactInstanceManager();
        assertSame(activity, host.getCurrentReactContext().getCurrentActivity());
        assertSame(activity, MainApplication.topActivity);
        // Key sets are compared as ordered lists, so a module added, dropped or returned in
        // another order fails the test.
        assertEquals(Arrays.asList("CommonByAndroid", "NativeCommon", "OCRByAndroid", "SocialShareByAndroid",
                "UMAnalyticsModule"), Arrays.asList(host.getNativeModules().keySet().toArray()));
        assertEquals(Arrays.asList("ProductDetailView"), Arrays.asList(host.getViewManagers().keySet().toArray()));
        ShadowLog.stream = null;
    }
}
