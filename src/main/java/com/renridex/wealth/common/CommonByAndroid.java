/*
 * Exposes Android features to React Native JavaScript under the module name "CommonByAndroid":
 * sharing, dialing, opening web pages, the in-app customer service chat, device push tags, app
 * upgrade downloads and cache clearing. Most methods act through getCurrentActivity(), so they
 * need a foreground activity. The upgrade flow keeps state: startDownloadUpgrade stores the
 * upgrade JSON in versionJson. If storage permission is missing, startDownLoad requests it, and a
 * grant comes back through onRequestPermissionsResult and onPermissionsGranted, which re-read that
 * stored JSON. startDownloadUpgrade must therefore run before any of these callbacks.
 */
package com.renridex.wealth.common;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bumptech.glide.Glide;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.renridex.core.remote.HttpManager;
import com.renridex.core.remote.module.AppUpgrade;
import com.renridex.core.remote.module.UserInfo;
import com.renridex.utils.JsonUtils;
import com.renridex.utils.ViewUtils;
import com.renridex.wealth.MainApplication;
import com.renridex.wealth.R;
import com.renridex.wealth.service.ForceUpgradeService;
import com.renridex.wealth.service.UpgradeService;
import com.renridex.wealth.ui.dialog.ShareDialog;
import com.renridex.wealth.ui.webview.WebembedActivity;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the EasyPermissions callbacks so that a storage-permission result can resume a
 * pending upgrade download.
 */
public class CommonByAndroid extends ReactContextBaseJavaModule implements EasyPermissions.PermissionCallbacks {
    private ReactApplicationContext mContext;
    /**
     * Raw upgrade JSON from the last startDownloadUpgrade call; startDownLoad re-parses it after
     * the permission dialog returns, and it is null until that first call.
     */
    private String versionJson;
    /**
     * Both storage permissions are checked and requested together; hasPermissions is true only
     * when every one of them is granted.
     */
    static final String[] PERMISSIONS = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Request code used when asking for storage; onPermissionsGranted and onPermissionsDenied do
     * not look at the code they receive.
     */
    private static final int RC_STORAGE = 100;

    public CommonByAndroid(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    @Override
    public String getName() {
        // JavaScript looks the module up by this exact string, so changing it breaks every JS
        // caller.
        return "CommonByAndroid";
    }

    @ReactMethod
    public void init(String url) {
        // The product and test base URLs both get the JS-supplied value, so HttpManager targets
        // that URL whichever of the two static fields it reads.
        HttpManager.BASE_PRODUCT_URL = url;
        HttpManager.BASE_TEST_URL = url;
    }

    @ReactMethod
    public void showShareDialog(String title, String content, String image, String shareParams) {
        ShareDialog dialog;
        // A value starting with "http" (which also covers "https") is passed as the link (shareUrl);
        // anything else goes in the last argument (path), so the two are never both set.
        if (shareParams.startsWith("http")) {
            dialog = new ShareDialog(getCurrentActivity(), shareParams, title, content, image, null);
        }else{
            dialog = new ShareDialog(getCurrentActivity(), null, title, content, image, shareParams);
        }
        dialog.setOwnerActivity(getCurrentActivity());
        dialog.show();
    }

    @ReactMethod
    public void getDCIMPath(Callback callback) {
        // The path handed to the callback always ends with a slash, e.g. the storage root followed
        // by "/LinLang/"; the result of mkdirs is not checked before the callback runs.
        File GifPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/LinLang/");
        if (!GifPath.exists()) {
            GifPath.mkdirs();
        }
        callback.invoke(GifPath.getAbsolutePath() + "/");
    }

    @ReactMethod
    public void dail(String phone) {
        try {
            // ACTION_DIAL only opens the dialer with the number filled in; any exception, such as
            // no current activity, is printed and nothing reaches JS.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phone));
            getCurrentActivity().startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void serviceLogout() {
        Unicorn.logout();
    }

    /**
     * 添加设备ID到测试组
     */
    @ReactMethod
    public void addPushDevTags() {
        Set<String> tags = new HashSet<>();
        tags.add("DEV");
        // The alias is empty and the tag set holds only "DEV"; the toast and the logging run only
        // when the callback reports a non-empty tag set, and responseCode is not inspected.
        JPushInterface.setAliasAndTags(getCurrentActivity(), "", tags, new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String alias, Set<String> resultTags) {
                if (resultTags.size() > 0) {
                    ViewUtils.showToast(getCurrentActivity(), "添加到测试组成功！", Toast.LENGTH_SHORT);
                    for (String tag : tags) {
                        Log.e("push_debug", "alias : " + alias + "tag : " + tag);
                    }

                }

            }
        });
    }

    @ReactMethod
    public void cleanPushTags() {
        // Sequence number 0 identifies this request; clearing the device's tags also drops the
        // "DEV" tag added by addPushDevTags.
        JPushInterface.cleanTags(getCurrentActivity(), 0);
    }

    @ReactMethod
    public void gotoServiceLine(String userJson, String token) {
        String avatarUrl = "";
        // With empty userJson or a parse failure, user info is not set and avatarUrl stays empty,
        // but the chat screen below still opens.
        if (!TextUtils.isEmpty(userJson)) {
            try {
                UserInfo userBean = JsonUtils.fromJson(userJson, UserInfo.class);
                if (!TextUtils.isEmpty(userBean.icon)) {
                    avatarUrl = userBean.icon;
                }
                YSFUserInfo userInfo = new YSFUserInfo();
                userInfo.userId = String.valueOf(userBean.id);
                userInfo.authToken = token;
                // The chat SDK receives user fields as a JSON array of key/value objects, e.g.
                // [{"key":"real_name","value":...},{"key":"mobile_phone",...},{"key":"avatar",...}].
                List<Map<String, String>> values = new ArrayList<>();
                Map<String, String> realName = new HashMap<>();
                realName.put("key", "real_name");
                // When the nickname is empty, the mobile number is shown as the real name.
                realName.put("value", TextUtils.isEmpty(userBean.nickname) ? userBean.mobile : userBean.nickname);
                values.add(realName);
                Map<String, String> phone = new HashMap<>();
                phone.put("key", "mobile_phone");
                phone.put("value", userBean.mobile);
                values.add(phone);
                Map<String, String> avatar = new HashMap<>();
                avatar.put("key", "avatar");
                avatar.put("value", avatarUrl);
                values.add(avatar);
                userInfo.data = JsonUtils.toJson(values);
                Unicorn.setUserInfo(userInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ConsultSource source = new ConsultSource("bjdyycswzxyxgs", "在线客服", "10000000000");

        // Options are rebuilt on every open so that the right-hand avatar follows the user who was
        // just registered.
        Unicorn.updateOptions(getOptions(avatarUrl));
        Unicorn.openServiceActivity(this.getCurrentActivity(),  "在线客服", source);

    }

    /**
     * Builds the chat screen's look. Colors are ARGB ints, e.g. 0xFFF3F3F3 is an opaque light
     * gray. A current activity is needed here to read the divider dimension.
     */
    private YSFOptions getOptions(String avatarUrl) {
        YSFOptions options = new YSFOptions();
        options.statusBarNotificationConfig = new StatusBarNotificationConfig();

        UICustomization customization = new UICustomization();
        customization.msgBackgroundColor = 0xFFF3F3F3;//会话页聊天消息列表背景色
        customization.msgListViewDividerHeight = getCurrentActivity().getResources().getDimensionPixelOffset(R.dimen.y30);//会话页聊天消息列表项间的分隔条高度
        customization.avatarShape = 0;//会话页聊天消息列表头像形状
        customization.leftAvatar = "https://cdn.example/static/ic_service_avatar.png";
        // The user's own avatar falls back to a fixed image when avatarUrl is empty.
        customization.rightAvatar = TextUtils.isEmpty(avatarUrl) ? "https://cdn.example/static/ic_customer_avatar.png" : avatarUrl;
        customization.tipsTextColor = 0xFFA3AFB7;//会话页提示条文字颜色

        customization.tipsTextSize = 12;//会话页提示条文字大小
        customization.textMsgColorLeft = 0xFF373737;//对方发送消息的文字颜色
        customization.textMsgColorRight = 0xFFFFFFFF;//自己发送消息的文字颜色

        customization.textMsgSize = 16;//文本消息文字大小

        customization.topTipBarBackgroundColor = Color.WHITE;//转人工、转留言、留言反馈等顶部提示条背景颜色
        customization.topTipBarTextColor = 0xFF373737;//转人工、转留言、留言反馈等顶部提示条文字颜色

        customization.topTipBarTextSize = 18;//转人工、转留言、留言反馈等顶部提示条文字大小

        customization.titleBarStyle = 0;

        customization.titleCenter = true;
        // This is a color state list resource id, not a color value.
        customization.buttonBackgroundColorList = R.color.service_button_color_state_list;

        options.uiCustomization = customization;
        return options;
    }


    @ReactMethod
    public void gotoWebViewPage(String title, String url) {
        // The web activity receives the page under the extras "title" and "url".
        getCurrentActivity().startActivity(new Intent(getCurrentActivity(), WebembedActivity.class)
                .putExtra("title", title)
                .putExtra("url", url));
    }

    @ReactMethod
    public void startDownloadUpgrade(String version) {
        // The JSON is stored before parsing so that the permission path can parse it again; only a
        // versionCode above 1 does anything, so 1 or 0 returns silently.
        versionJson = version;
        AppUpgrade appUpgrade = JsonUtils.fromJson(version, AppUpgrade.class);
        if (appUpgrade.versionCode > 1) {
            // Without the storage permissions the download goes the permission-gated way.
            if (!EasyPermissions.hasPermissions(mContext.getCurrentActivity(), PERMISSIONS)) {
                startDownLoad();
                return;
            }
            Intent intentService;
            // An isforce of 1 starts the forced-upgrade service and any other value starts the
            // regular one; both receive the same two extras.
            if (appUpgrade.isforce == 1) {
                intentService = new Intent(getCurrentActivity(), ForceUpgradeService.class);
            } else {
                intentService = new Intent(getCurrentActivity(), UpgradeService.class);
            }
            intentService.putExtra("appDownloadUrl", appUpgrade.downloadUrl);
            intentService.putExtra("appVersion", appUpgrade.version);
            getCurrentActivity().startService(intentService);
        }
    }

    /**
     * Repeats the versionCode check and the service start, but when permission is still missing it
     * requests it with RC_STORAGE; a later grant re-enters here through onPermissionsGranted.
     */
    private void startDownLoad() {
        AppUpgrade appUpgrade = JsonUtils.fromJson(versionJson, AppUpgrade.class);
        if (appUpgrade.versionCode > 1) {
            if (EasyPermissions.hasPermissions(mContext.getCurrentActivity(), PERMISSIONS)) {
                Intent intentService;
                if (appUpgrade.isforce == 1) {
                    intentService = new Intent(getCurrentActivity(), ForceUpgradeService.class);
                } else {
                    intentService = new Intent(getCurrentActivity(), UpgradeService.class);
                }
                intentService.putExtra("appDownloadUrl", appUpgrade.downloadUrl);
                intentService.putExtra("appVersion", appUpgrade.version);
                getCurrentActivity().startService(intentService);
            } else {
                EasyPermissions.requestPermissions(mContext.getCurrentActivity(), "需要获取应用的权限", RC_STORAGE, PERMISSIONS);
            }
        }
    }

    @ReactMethod
    public void getChannel(Callback callback) {
        // Starts from the build constant and replaces it with the manifest meta-data
        // "UMENG_CHANNEL" when the metadata bundle exists; NameNotFoundException restores the
        // constant.
        String channel = MainApplication.CHANNEL;
        if (getReactApplicationContext() == null) {
            channel = MainApplication.CHANNEL;
        }
        try {
            PackageManager packageManager = getReactApplicationContext().getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getReactApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null && applicationInfo.metaData != null) {
                    channel = applicationInfo.metaData.get("UMENG_CHANNEL").toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            channel = MainApplication.CHANNEL;
        }

        callback.invoke(channel);
    }

    @ReactMethod
    public void clearCacheImage() {
        // Only Glide's disk cache is cleared; the memory cache is left as it is.
        Glide.get(getReactApplicationContext()).clearDiskCache();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Permissions now exist, so re-reading versionJson leads to the service start.
        startDownLoad();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // After a denial the download is not retried until JS calls startDownloadUpgrade again.
        Toast.makeText(mContext, "您拒绝了该应用的权限", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The granted and denied callbacks above run only if the activity's permission results are
        // passed into this method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
