// Stand-in for the Qiyu customer-service SDK entry point (not served). There is no Qiyu account
// here: it logs what it is given (app key, user, options, source) and opens no service screen.
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.util.Log;

public class Unicorn {
    public static final String TAG = "Unicorn";

    private static YSFUserInfo userInfo;

    public static void init(Context context, String appKey, YSFOptions ysfOptions, UnicornImageLoader loader) {
        Log.i(TAG, "init appKey=" + appKey + " imageLoader=" + (loader == null ? null : loader.getClass().getName()));
    }

    public static void setUserInfo(YSFUserInfo info) {
        userInfo = info;
        Log.i(TAG, "setUserInfo userId=" + info.userId + " authToken=" + info.authToken + " data=" + info.data);
    }

    public static void updateOptions(YSFOptions ysfOptions) {
        UICustomization ui = ysfOptions.uiCustomization;
        Log.i(TAG, "updateOptions leftAvatar=" + (ui == null ? null : ui.leftAvatar)
                + " rightAvatar=" + (ui == null ? null : ui.rightAvatar)
                + " dividerHeight=" + (ui == null ? 0 : ui.msgListViewDividerHeight));
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Log.i(TAG, "openServiceActivity title=" + title + " source=" + source.uri + "," + source.title + "," + source.custom
                + " user=" + (userInfo == null ? null : userInfo.userId) + ": no Qiyu account, nothing opened");
    }

    public static void logout() {
        Log.i(TAG, "logout user=" + (userInfo == null ? null : userInfo.userId));
        userInfo = null;
    }
}
