package com.renridex.wealth.widgets.immersion;

/**
 * Receives keyboard open and close changes along with the keyboard height.
 */
public interface OnKeyboardListener {
    /** callback after the keyboard is opened or closed       键盘打开或关闭时,监听*/
    void onKeyboardChange(boolean isPopup, int keyboardHeight);
}
