/*
 * Tells React Native which native modules and which native view manager the app exposes to
 * JavaScript. MainApplication's host returns this as its only package. React calls both methods
 * when it builds its instance and hands each module the same application context.
 */
package com.renridex.wealth;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.renridex.wealth.common.CommonByAndroid;
import com.renridex.wealth.common.NativeCommon;
import com.renridex.wealth.ocr.OCRByAndroid;
import com.renridex.wealth.social.SocialShareByAndroid;
import com.renridex.wealth.umeng.UmengByAndroid;
import com.renridex.wealth.widgets.product.ProductDetailViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 注册给 JS 的原生模块和原生 View
 */
public class AppReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(
                new CommonByAndroid(reactContext),
                new NativeCommon(reactContext),
                new OCRByAndroid(reactContext),
                new SocialShareByAndroid(reactContext),
                new UmengByAndroid(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // ProductDetailViewManager is the only native view that JS can create through this
        // package.
        return Collections.<ViewManager>singletonList(new ProductDetailViewManager());
    }
}
