// Stand-in for the JPush push SDK (not served). There is no push server: the alias and tags live in
// this app process. Each request is logged; setAliasAndTags stores its alias and tags and answers
// on the main thread with code 0 and what it now holds; cleanTags empties the tags.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
    public static final String TAG = "JPushInterface";

    private static String alias = "";
    private static final Set<String> tags = new LinkedHashSet<>();

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, final TagAliasCallback callback) {
        Log.i(TAG, "setAliasAndTags alias=" + alias + " tags=" + tags);
        final String heldAlias;
        final Set<String> heldTags;
        synchronized (JPushInterface.class) {
            if (alias != null) JPushInterface.alias = alias;
            if (tags != null) {
                JPushInterface.tags.clear();
                JPushInterface.tags.addAll(tags);
            }
            heldAlias = JPushInterface.alias;
            heldTags = new LinkedHashSet<>(JPushInterface.tags);
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, heldAlias, heldTags);
                }
            });
        }
    }

    public static void cleanTags(Context context, int sequence) {
        Log.i(TAG, "cleanTags sequence=" + sequence);
        synchronized (JPushInterface.class) {
            tags.clear();
        }
    }
}
