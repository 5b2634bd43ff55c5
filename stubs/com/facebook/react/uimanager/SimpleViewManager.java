// Stand-in for React Native (not served here): a ViewManager whose view has no JS children.
package com.facebook.react.uimanager;

import android.view.View;

public abstract class SimpleViewManager<T extends View> extends ViewManager<T> {
}
