// Stand-in for React Native (not served here): the JS event emitter that native code posts to;
// ReactContext.getJSModule logs each emitted event with its data.
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {
    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
