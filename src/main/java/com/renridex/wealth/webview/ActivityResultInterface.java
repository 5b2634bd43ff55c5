/*
 * Callback contract that receives an activity result's request code, result code and intent.
 */
package com.renridex.wealth.webview;

import android.content.Intent;

interface ActivityResultInterface {
    void callback(int requestCode, int resultCode, Intent intent);
}
