// Stand-in for React Native's bridge (not served here): a module that JS reaches by its name.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();

    void onCatalystInstanceDestroy();
}
