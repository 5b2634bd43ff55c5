/*
 * Runs QQ login and sharing through the Tencent SDK for the activity it is built with. The base
 * constructor calls init, which creates the Tencent instance and starts a login when the static
 * sData has no content, or a share otherwise. The component is itself the SDK listener, so
 * mRequestCode decides what a JSON response means: a login (which then triggers a user-info
 * request), a share result, or user info. Each finished path reports through the base onComplete,
 * which hands the stored callback its result once and finishes the activity. Results from QQ's own
 * screens reach the SDK only if the host activity forwards them to onActivityResult.
 */
package com.renridex.social.model;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.renridex.social.ShareContent;
import com.renridex.social.SocialContext;
import com.renridex.social.SocialDialogListener;
import com.renridex.social.bean.SLoginInfo;
import com.tencent.connect.UserInfo;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class QQComponent extends SocialComponent implements IUiListener {
    private Tencent mTencent;
    /**
     * Shown while a share is prepared; each path that dismisses it also nulls it, so it is
     * dismissed at most once.
     */
    private Dialog mWaitDialog;
    /**
     * Path of the JPEG written from a bitmap for the current share; reset() deletes this file.
     */
    private String mFilePath;

    public QQComponent(Activity context) {
        super(context);
    }

    /**
     * Called from the base constructor before this class's constructor body runs; the base skips
     * it when sData is null, so sData is set here.
     */
    protected void init() {
        mTencent = Tencent.createInstance(SocialContext.QQ_APPID,
                mActivity.getApplicationContext(), "com.renridex.treasure.TreasureFileProvider");
        // Content is null only when the request came from initLogin, so this picks login over
        // share.
        if (sData.content == null) {
            login();
        } else {
            initShare();
        }
    }

    public void login() {
        mRequestCode = REQUEST_LOGIN;
        // The "all" scope is passed through; the outcome arrives in this object's onComplete,
        // onError or onCancel.
        mTencent.login(mActivity, "all", this);
    }

    public void initShare() {
        mRequestCode = REQUEST_SHARE;
        // Cancelling the dialog reports ERROR_CANCEL, and the base onComplete then finishes the
        // activity.
        mWaitDialog = showWaitingDialog("正在加载，请稍候...", new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mWaitDialog != null) {
                    mWaitDialog.dismiss();
                    mWaitDialog = null;
                }
                onComplete(null, SocialContext.ERROR_CANCEL);
            }
        });

        // Reports failure and finishes the activity when no share request is stored.
        if (sData == null || sData.content == null) {
            onComplete(null, SocialContext.ERROR_FAILURE);
            return;
        }

        final ShareContent content = sData.content;
        if (!TextUtils.isEmpty(content.shareUrl)) {
            sendShareMessage(content);
        } else if (content.bitmap != null || content.imageUrl == null ||
                !content.imageUrl.startsWith("http")) {
            sendShareMessage(content);
        } else {
            getImageBitmap(content);
        }
    }

    /**
     * Builds the SDK Bundle: a link share when shareUrl is set, otherwise an image-only share,
     * then adds the QZone flag, app name and share type.
     */
    protected void sendShareMessage(final ShareContent content) {
        if (mWaitDialog != null) {
            mWaitDialog.dismiss();
            mWaitDialog = null;
        }
        try {
            Bundle bundle = new Bundle();
            int shareType;
            if (!TextUtils.isEmpty(content.shareUrl)) {
                bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, content.shareUrl);
                // Empty titles fall back to a fixed default and empty summaries become "", so the
                // SDK always gets non-empty text or an empty string.
                bundle.putString(QQShare.SHARE_TO_QQ_TITLE,
                        (TextUtils.isEmpty(content.title)) ? "唔哩，就是我的" : content.title);
                bundle.putString(QQShare.SHARE_TO_QQ_SUMMARY,
                        (TextUtils.isEmpty(content.summary)) ? "" : content.summary);
                if (content.bitmap != null) {
                    // A bitmap must be written to a local file first, because only a path or URL
                    // can be placed in the Bundle.
                    mFilePath = writeBitmapToFile(sData.content.bitmap);
                    bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, mFilePath);
                } else {
                    bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, content.imageUrl);
                }
                shareType = QQShare.SHARE_TO_QQ_TYPE_DEFAULT;
            } else {
                bundle.putInt(QQShare.SHARE_TO_QQ_EXT_INT, 1);
                shareType = QQShare.SHARE_TO_QQ_TYPE_IMAGE;
                if (content.bitmap != null) {
                    mFilePath = writeBitmapToFile(content.bitmap);
                    bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, mFilePath);
                    if (!TextUtils.isEmpty(content.imageUrl)) {
                        bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, content.imageUrl);
                    }
                } else {
                    // With no bitmap the image URL is the local picture itself, which reset() must
                    // not delete, so it stays out of mFilePath.
                    bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, content.imageUrl);
                }
            }
            // This put replaces any earlier value for the same key: QZone targets get 1 and every
            // other target gets 2.
            if (sData.shareTo == SocialContext.SHARE_TO_QZONE) {
                bundle.putInt(QQShare.SHARE_TO_QQ_EXT_INT, 1);
            } else {
                bundle.putInt(QQShare.SHARE_TO_QQ_EXT_INT, 2);
            }
            bundle.putString(QQShare.SHARE_TO_QQ_APP_NAME, mActivity.getString(dalravex.R.string.app_name));
            bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, shareType);
            // The result comes back later through this listener; this method only starts the
            // share.
            mTencent.shareToQQ(mActivity, bundle, this);
        } catch (Exception e) {
            e.printStackTrace();
            onComplete(null, SocialContext.ERROR_FAILURE);
        } finally {
            // Runs on both success and failure, after the Bundle has been handed to the SDK.
            content.reset();
        }
    }

    @Override
    public void onComplete(Object response) {
        if (response instanceof JSONObject) {
            try {
                switch (mRequestCode) {
                case REQUEST_LOGIN:
                    // Switched before the user-info request, because its answer comes back to this
                    // same method and must take the REQUEST_UINFO branch.
                    mRequestCode = REQUEST_UINFO;
                    parseLoginInfo((JSONObject) response);
                    UserInfo userInfo = new UserInfo(mActivity, mTencent.getQQToken());
                    userInfo.getUserInfo(this);
                    break;
                case REQUEST_SHARE:
                    onComplete(response, SocialContext.ERROR_SUCCESS);
                    break;
                case REQUEST_UINFO:
                    notifySUserInfo((JSONObject) response);
                    break;
                default:
                    break;
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
                onComplete(null, SocialContext.ERROR_FAILURE);
            }
        } else {
            onComplete(null, SocialContext.ERROR_FAILURE);
        }
    }

    @Override
    public void onError(UiError uiError) {
        // The SDK's own error code is passed on unchanged as the result code.
        onComplete(null, uiError.errorCode);
    }

    @Override
    public void onCancel() {
        onComplete(null, SocialContext.ERROR_CANCEL);
    }

    /**
     * Converts expires_in from seconds to an absolute time, e.g. "3600" gives now + 3,540,000 ms.
     * The openid and token are also stored in the Tencent instance so that the following UserInfo
     * request can use them through getQQToken.
     */
    public void parseLoginInfo(JSONObject jData) throws JSONException {
        mLoginInfo = new SLoginInfo();
        mLoginInfo.access_token = jData.getString(PARAM_ACCESS_TOKEN);
        String expires_in = jData.getString(PARAM_EXPIRES_IN);
        mLoginInfo.expires_in = toTimestamp(expires_in);
        mLoginInfo.openid = jData.getString("openid");
        mTencent.setOpenId(mLoginInfo.openid);
        mTencent.setAccessToken(mLoginInfo.access_token, expires_in);
    }

    public void notifySUserInfo(JSONObject jData) throws JSONException {
        if (mLoginInfo != null) {
            mLoginInfo.nickname = jData.getString("nickname");
            mLoginInfo.avatar = jData.getString("figureurl_qq_2");
        }
        // Without stored login info the result is ERROR_ABORTED with null data.
        onComplete(mLoginInfo, (mLoginInfo != null) ? SocialContext.ERROR_SUCCESS : SocialContext.ERROR_ABORTED);
    }

    /**
     * Results for the matching request and result codes go to handleResultData; every result is
     * also passed to onActivityResultData, both with this listener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10100) {
            if (resultCode == 11101) {
                Tencent.handleResultData(data, this);
            }
        }
        Tencent.onActivityResultData(requestCode, resultCode, data, this);
    }

    /**
     * The host activity can supply its own dialog by implementing SocialDialogListener; otherwise
     * an indeterminate, cancelable ProgressDialog owned by the activity is shown.
     */
    protected Dialog showWaitingDialog(CharSequence message, DialogInterface.OnCancelListener cancelListener) {
        if (mActivity instanceof SocialDialogListener) {
            return ((SocialDialogListener) mActivity).showWaitingDialog(message, cancelListener);
        } else {
            ProgressDialog dialog = ProgressDialog.show(mActivity, "", message, true, true, cancelListener);
            dialog.setOwnerActivity(mActivity);
            return dialog;
        }
    }

    @Override
    public void reset() {
        // Deletes the temporary JPEG first, then the base class clears the shared request. The
        // result of the delete is not checked.
        if (mFilePath != null)
            new File(mFilePath).delete();
        super.reset();
    }

    public static boolean isQQInstalled(Context context) {
        return isAppInstalled(context, "com.tencent.mobileqq");
    }
}
