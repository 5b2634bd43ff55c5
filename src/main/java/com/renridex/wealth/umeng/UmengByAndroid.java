/*
 * Exposes Umeng event counting to JavaScript as a React Native module named UMAnalyticsModule.
 * onEvent records an event by name. onEventParameter parses a JSON object string into string
 * attributes and records them with the event. Both use the current activity's application context
 * and skip recording without error when no activity is attached.
 */
package com.renridex.wealth.umeng;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UmengByAndroid extends ReactContextBaseJavaModule {


    public UmengByAndroid(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // 为js提供使用该Module的方法,方便模块调用
        return "UMAnalyticsModule";
    }

    @ReactMethod
    public void onEvent(final String title) {
        if (getCurrentActivity() != null) {
            // 监听js中调用该方法,并进行处理
            MobclickAgent.onEvent(getCurrentActivity().getApplicationContext(), title);
        }
    }
    @ReactMethod
    public void onEventParameter(final String title, final String params) {
        try {
            // Every value, including numbers, booleans and nested objects, becomes a string
            // through String.valueOf; for example {"id":7,"ok":true} gives id→"7" and ok→"true".
            JSONObject jsonObject = new JSONObject(params);
            Iterator<String> iterator = jsonObject.keys();
            Map<String, String> map = new HashMap<>();
            while (iterator.hasNext()) {
                String key = iterator.next();
                map.put(key, String.valueOf(jsonObject.get(key)));
            }
            if (getCurrentActivity() != null) {
                MobclickAgent.onEvent(getCurrentActivity().getApplicationContext(), title, map);
            }
        } catch (JSONException e) {
            // If params is not valid JSON, the event is still recorded, only without attributes.
            e.printStackTrace();
            if (getCurrentActivity() != null) {
                MobclickAgent.onEvent(getCurrentActivity().getApplicationContext(), title);
            }
        }
    }
}
