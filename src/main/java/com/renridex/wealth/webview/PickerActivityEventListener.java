/*
 * Passes activity results from a React Native context on to a supplied callback. Constructing the
 * listener registers it with the context, so no separate registration call is needed. Both result
 * overloads forward the request code, result code and intent unchanged.
 */
package com.renridex.wealth.webview;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.ReactApplicationContext;

/**
 * 处理Activity page
 */
public class PickerActivityEventListener extends BaseActivityEventListener {
    private ActivityResultInterface mCallback;

    public PickerActivityEventListener(ReactApplicationContext context, ActivityResultInterface callback) {
        context.addActivityEventListener(this);
        this.mCallback = callback;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.mCallback.callback(requestCode, resultCode, data);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        this.mCallback.callback(requestCode, resultCode, data);
    }
}
