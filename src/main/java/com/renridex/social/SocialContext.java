/*
 * Static entry point for third-party login and sharing. Each call checks the chosen platform. If
 * the QQ or WX client is missing, it shows a toast and reports ERROR_ABORTED through onAbort.
 * Otherwise it passes the platform and callback to SocialComponent and then starts ACT_SHARE_ENTRY
 * with no transition animation. ACT_SHARE_ENTRY and the app id fields are static and mutable, so
 * they must be set before either call.
 */
package com.renridex.social;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.renridex.social.model.QQComponent;
import com.renridex.social.model.SocialComponent;
import com.renridex.social.model.WXComponent;
import com.renridex.utils.ViewUtils;
import com.renridex.wealth.R;

public abstract class SocialContext {
    public static final int PLATFORM_QQ = 0;
    public static final int PLATFORM_WX = 1;
    public static final int PLATFORM_WB = 2;
    public static final int PLATFORM_NO = 3;

    public static final int SHARE_TO_QQ = 0;
    public static final int SHARE_TO_QZONE = 1;
    public static final int SHARE_TO_WEIXIN = 2;
    public static final int SHARE_TO_WXLINE = 3;
    public static final int SHARE_TO_WEIBO = 4;

    public static final int ERROR_SUCCESS = 0;
    public static final int ERROR_FAILURE = -1001;
    public static final int ERROR_CANCEL = -1002;
    public static final int ERROR_ABORTED = -1003;

    /**
     * Activity that login and share launch after setup. It is null until something assigns it, and
     * both methods pass it straight into the Intent.
     */
    public static Class<? extends Activity> ACT_SHARE_ENTRY = null;

    public static String QQ_APPID = "YOUR_QQ_APP_ID";
    public static String WX_APPID = "YOUR_WX_APPID";
    public static String WX_SECRET = "YOUR_WX_SECRET";
    public static String WB_APPKEY = "";
    public static String WB_ACCOUNT = "";
    public static String WB_SCOPE = "follow_app_official_microblog";
    public static String WB_CB_URI = "";

    /**
     * LOGIN_UIDS has three entries. SHARE_UIDS has six and repeats each value twice, so positions
     * 2 and 3, the values of SHARE_TO_WEIXIN and SHARE_TO_WXLINE, both give "02".
     */
    public static final String[] LOGIN_UIDS = new String[]{"01", "02", "03"};
    public static final String[] SHARE_UIDS = new String[]{"01", "01", "02", "02", "03", "03"};

    private static final String LOGIN_WITHOUT_QQ = "登录失败,未安装QQ客户端";
    private static final String LOGIN_WITHOUT_WX = "登录失败,未安装微信客户端";
    private static final String SHARE_WITHOUT_QQ = "分享失败,未安装QQ客户端";
    private static final String SHARE_WITHOUT_WX = "分享失败,未安装微信客户端";

    /**
     * 调用登录
     *
     * @param activity 当前的Activity
     * @param platform 登录平台{@link #PLATFORM_QQ, #PLATFORM_WX, #PLATFORM_WB}
     * @param callback 登录结果回调{@link SocialCallback}
     */
    public static void login(Activity activity, int platform, SocialCallback callback) {
        // PLATFORM_WB skips the install check. PLATFORM_NO, or any unknown value, returns quietly
        // without calling the callback.
        switch (platform) {
            case PLATFORM_QQ:
                if (!QQComponent.isQQInstalled(activity)) {
                    ViewUtils.showToast(activity, LOGIN_WITHOUT_QQ, Toast.LENGTH_LONG);
                    onAbort(callback);
                    return;
                }
                break;
            case PLATFORM_WX:
                if (!WXComponent.isWXInstalled(activity)) {
                    ViewUtils.showToast(activity, LOGIN_WITHOUT_WX, Toast.LENGTH_LONG);
                    onAbort(callback);
                    return;
                }
                break;
            case PLATFORM_WB:
                break;
            default:
                return;
        }

        // Setup runs before ACT_SHARE_ENTRY is launched. Passing 0, 0 to overridePendingTransition
        // turns off the open animation.
        SocialComponent.initLogin(platform, callback);
        activity.startActivity(new Intent(activity, ACT_SHARE_ENTRY));
        activity.overridePendingTransition(0, 0);
    }

    /**
     * 调用分享
     *
     * @param activity 当前的Activity
     * @param platform 分享平台{@link #SHARE_TO_QQ, #SHARE_TO_QZONE, #SHARE_TO_WEIXIN, #SHARE_TO_WXLINE}
     * @param content  分享内容
     * @param callback 分享结果回调{@link SocialCallback}
     */
    public static void share(Activity activity, int platform, ShareContent content, SocialCallback callback) {
        // QQ and QZONE share the QQ install check, and WEIXIN and WXLINE share the WX one.
        // SHARE_TO_WEIBO goes straight through, and unknown targets return without a callback. On
        // abort, the content's Bitmap is recycled before the callback fires.
        switch (platform) {
            case SHARE_TO_QQ:
            case SHARE_TO_QZONE:
                if (!QQComponent.isQQInstalled(activity)) {
                    ViewUtils.showToast(activity, SHARE_WITHOUT_QQ, Toast.LENGTH_LONG);
                    content.reset();
                    onAbort(callback);
                    return;
                }
                break;
            case SHARE_TO_WXLINE:
            case SHARE_TO_WEIXIN:
                if (!WXComponent.isWXInstalled(activity)) {
                    ViewUtils.showToast(activity, SHARE_WITHOUT_WX, Toast.LENGTH_LONG);
                    content.reset();
                    onAbort(callback);
                    return;
                }
                break;
            case SHARE_TO_WEIBO:
                break;
            default:
                return;
        }
        // Only one default is ever applied. An empty title gets the slogan and leaves an empty
        // summary as it is; the summary default is used only when a title was given.
        if (TextUtils.isEmpty(content.title))
            content.title = activity.getString(R.string.app_slogan);
        else if (TextUtils.isEmpty(content.summary))
            content.summary = activity.getString(R.string.share_summary);

        SocialComponent.initShare(platform, content, callback);
        activity.startActivity(new Intent(activity, ACT_SHARE_ENTRY));
        activity.overridePendingTransition(0, 0);
    }

    /**
     * A null callback is allowed. No data object is passed, only ERROR_ABORTED.
     */
    protected static void onAbort(SocialCallback callback) {
        if (callback != null) {
            callback.onCompleted(null, ERROR_ABORTED);
        }
    }

}
