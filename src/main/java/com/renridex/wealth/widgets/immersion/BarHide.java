package com.renridex.wealth.widgets.immersion;

/**
 * Which system bars to hide or show; FLAG_HIDE_BAR covers both bars at once.
 */
public enum   BarHide {

    /**
     * hide the status bar
     */
    FLAG_HIDE_STATUS_BAR,

    /**
     * hide the navigation bar
     */
    FLAG_HIDE_NAVIGATION_BAR,

    /**
     * hide the navigation bar and status bar
     */
    FLAG_HIDE_BAR,

    /**
     * show the navigation bar and the status bar
     */
    FLAG_SHOW_BAR
}
