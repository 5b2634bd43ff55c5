// Stand-in for React Native's host (not served here; no JS engine runs). It plays the host's
// part: builds the ReactApplicationContext and every package's modules and view managers, hands
// them the resumed activity, activity results and new intents, and calls a module's @ReactMethod
// on the native-modules thread as a JS call would, logging each callback that would reach JS.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;

public class ReactInstanceManager {
    private final ReactApplicationContext reactContext;
    private final Map<String, NativeModule> modules = new LinkedHashMap<>();
    private final Map<String, ViewManager> viewManagers = new LinkedHashMap<>();
    private Handler nativeModulesHandler;

    ReactInstanceManager(Context context, List<ReactPackage> packages) {
        reactContext = new ReactApplicationContext(context);
        for (ReactPackage reactPackage : packages) {
            for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
                modules.put(module.getName(), module);
            }
            for (ViewManager manager : reactPackage.createViewManagers(reactContext)) {
                viewManagers.put(manager.getName(), manager);
            }
        }
        Log.i(ReactContext.TAG, "native modules " + modules.keySet() + ", view managers " + viewManagers.keySet());
    }

    public ReactApplicationContext getCurrentReactContext() {
        return reactContext;
    }

    public Map<String, NativeModule> getNativeModules() {
        return modules;
    }

    public Map<String, ViewManager> getViewManagers() {
        return viewManagers;
    }

    public ThemedReactContext createThemedContext(Context base) {
        return new ThemedReactContext(reactContext, base);
    }

    public void onHostResume(Activity activity) {
        reactContext.onHostResume(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        reactContext.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
        reactContext.onNewIntent(intent);
    }

    /**
     * Calls NativeModules[moduleName][methodName](args) on the native-modules thread and waits for
     * it to return; what it hands to a Callback argument is logged as it would reach JS.
     */
    public Object callNativeMethod(String moduleName, String methodName, Object... args) throws Exception {
        final NativeModule module = modules.get(moduleName);
        Method target = null;
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)) {
                target = method;
            }
        }
        if (target == null) {
            throw new NoSuchMethodException(moduleName + "." + methodName);
        }
        final Object[] jsArgs = args.clone();
        for (int i = 0; i < jsArgs.length; i++) {
            if (jsArgs[i] instanceof Callback) {
                final Callback jsCallback = (Callback) jsArgs[i];
                final String name = moduleName + "." + methodName + " callback " + i;
                jsArgs[i] = (Callback) values -> {
                    Log.i(ReactContext.TAG, name + " " + Arrays.toString(values));
                    jsCallback.invoke(values);
                };
            }
        }
        if (nativeModulesHandler == null) {
            HandlerThread thread = new HandlerThread("mqt_native_modules");
            thread.start();
            nativeModulesHandler = new Handler(thread.getLooper());
        }
        final Method method = target;
        FutureTask<Object> call = new FutureTask<>(() -> method.invoke(module, jsArgs));
        nativeModulesHandler.post(call);
        return call.get();
    }
}
