// Stand-in for the WeBank SDK's logger (not served here): writes to Android's log.
package com.webank.normal.tools;

import android.util.Log;

public class WLogger {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
