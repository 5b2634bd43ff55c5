// Stand-in for the JPush push SDK (not served). This device has no push registration: each
// request is logged and answered as such a service would, with an error code and no tags.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Collections;
import java.util.Set;

public class JPushInterface {
    public static final String TAG = "JPushInterface";

    /** Answer code of this stand-in: the device has no push registration. */
    public static final int ERROR_NOT_REGISTERED = -1;

    public static void setAliasAndTags(Context context, final String alias, Set<String> tags, final TagAliasCallback callback) {
        Log.i(TAG, "setAliasAndTags alias=" + alias + " tags=" + tags + ": not registered, code " + ERROR_NOT_REGISTERED);
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(ERROR_NOT_REGISTERED, alias, Collections.<String>emptySet());
                }
            });
        }
    }

    public static void cleanTags(Context context, int sequence) {
        Log.i(TAG, "cleanTags sequence=" + sequence + ": not registered, code " + ERROR_NOT_REGISTERED);
    }
}
