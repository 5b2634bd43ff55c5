/*
 * Sets up process-wide state at startup: the React Native host with its single package, a static
 * application context, the share entry activity and the customer service SDK. A lifecycle callback
 * keeps topActivity pointing at the most recently resumed activity and clears it when that
 * activity is destroyed, so code without a context can reach the foreground screen.
 */
package com.renridex.wealth;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.renridex.wealth.utils.GlideImageLoader;
import com.renridex.social.SocialContext;
import com.renridex.wealth.wxapi.WXEntryActivity;

import java.util.Collections;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {

    /**
     * 默认渠道，清单里没有 UMENG_CHANNEL 时使用
     */
    public static final String CHANNEL = "official";

    /**
     * Set in onCreate, so it is null until the Application has been created.
     */
    public static Context mContext;

    /**
     * 当前在前台的 Activity
     */
    public static Activity topActivity;

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            return Collections.<ReactPackage>singletonList(new AppReactPackage());
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        SocialContext.ACT_SHARE_ENTRY = WXEntryActivity.class;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Set on resume rather than on create, so it follows the screen the user is
                // actually on when activities are stacked.
                topActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cleared only if the destroyed activity is still the recorded one. Destroying a
                // background activity leaves the foreground reference alone, and the static field
                // does not keep holding a destroyed activity.
                if (topActivity == activity) {
                    topActivity = null;
                }
            }
        });
        // 七鱼客服：没有账号，appKey 为空
        Unicorn.init(this, "", new YSFOptions(), new GlideImageLoader(this));
    }
}
