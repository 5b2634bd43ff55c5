/*
 * Drives WeChat sign-in and sharing for one activity through the WeChat SDK. init registers the
 * app, then either sends an auth request or starts a share, depending on whether sData carries
 * share content. Replies come back through handleIntent into onResp. A successful auth reply is
 * exchanged over HTTP for a token, which is stored in mLoginInfo. fetchUserInfo then uses it to
 * add nickname and avatar before onComplete reports the result. Shares either open WeChat's share
 * screens directly with an image file or build an SDK message in sendShareMessage, while
 * mRequestCode, shared with onResume, tracks which request is pending.
 */
package com.renridex.social.model;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.renridex.core.remote.HttpCallback;
import com.renridex.core.remote.HttpClient;
import com.renridex.social.ShareContent;
import com.renridex.social.SocialContext;
import com.renridex.social.SocialDialogListener;
import com.renridex.social.bean.SLoginInfo;
import com.renridex.utils.JsonUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXEmojiObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.Map;

import retrofit2.Call;

/**
 * Des : 微信登录和分享
 */
public class WXComponent extends SocialComponent implements IWXAPIEventHandler {

    /**
     * Length caps in characters for the share title and summary; longer text is cut, so a
     * 600-character title keeps its first 512.
     */
    private static final int TITLE_MAX_LENGTH = 512;
    private static final int SUMMARY_MAX_LENGTH = 1024;
    /**
     * Pixel-count caps (width times height, not bytes) passed to scaleBitmap for the shared image
     * and for its thumbnail.
     */
    private static final int BITMAP_MAX_SIZE = 512 * 1000;
    private static final int THUMB_BITMAP_MAX_SIZE = 32768;
    /**
     * Created in init and set to null in reset; handleIntent uses it without a null check, so init
     * must have run first.
     */
    private IWXAPI iWXAPI;

    /**
     * Filled by the token exchange in onResp and completed by fetchUserInfo with nickname and
     * avatar.
     */
    private SLoginInfo mLoginInfo;
    private Dialog mWaitDialog;
    /**
     * Pending HTTP call; cancelMessage cancels and clears it before each token or profile request
     * and when the waiting dialog is cancelled.
     */
    private Call mMessage;

    public WXComponent(Activity activity) {
        super(activity);
    }

    @Override
    protected void init() {
        iWXAPI = WXAPIFactory.createWXAPI(mActivity.getApplicationContext(), SocialContext.WX_APPID);
        boolean registerApp = iWXAPI.registerApp(SocialContext.WX_APPID);
        Log.i("tag", "注册============>" + registerApp);
        // With no share content the component runs in login mode; any content switches it to
        // sharing.
        if (null == sData.content) {
            login();
        } else {
            initShare();
        }
    }

    /**
     * 处理来自微信的消息
     *
     * @param intent 获取WXEntryActivity传过来的intent
     */
    @Override
    public void handleIntent(Intent intent) {
        // The SDK parses the intent and calls back into onReq or onResp on this object.
        iWXAPI.handleIntent(intent, this);
    }

    //--微信登录和分享---------------------------------------------------

    public void login() {
        // Recorded before sending, so onResume sees a login rather than a share in progress.
        mRequestCode = REQUEST_LOGIN;

        SendAuth.Req req = new SendAuth.Req();
        // The userinfo scope grants profile access, which fetchUserInfo later relies on for
        // nickname and avatar.
        req.scope = "snsapi_userinfo";
        req.state = "treasure";
        iWXAPI.sendReq(req);
    }

    public void initShare() {
        mRequestCode = REQUEST_SHARE;
        // The dialog's cancel handler dismisses it, drops any pending HTTP call and reports
        // ERROR_CANCEL.
        mWaitDialog = showWaitingDialog("正在加载，请稍候...", new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (null != mWaitDialog) {
                    mWaitDialog.dismiss();
                    mWaitDialog = null;
                }
                cancelMessage();
                onComplete(null, SocialContext.ERROR_CANCEL);
            }
        });

        if (null != sData && null != sData.content) {
            ShareContent content = sData.content;
            // Community shares skip the SDK message. The bitmap is written to a file, exposed
            // through FileProvider and sent with ACTION_SEND to WeChat's own share screen, so the
            // dialog is dismissed at once.
            if (content.communityShare) {
                if (null != mWaitDialog) {
                    mWaitDialog.dismiss();
                    mWaitDialog = null;
                }
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    ComponentName comp;
                    // Chat shares open the image-send screen; any other target opens the timeline
                    // screen with a caption extra.
                    if (sData.shareTo == SocialContext.SHARE_TO_WEIXIN) {
                        comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                    } else {
                        comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                        intent.putExtra("Kdescription", "分享到朋友圈");
                    }
                    intent.setComponent(comp);
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mActivity,
                            "com.renridex.wealth.fileProvider", new File(writeBitmapToFile(content.bitmap))));
                    // Without this grant the receiving app could not read the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    mActivity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    onComplete(null, SocialContext.ERROR_FAILURE);
                }
            } else {
                // A remote image with no bitmap yet goes to getImageBitmap first. Everything else,
                // including a non-http imageUrl, goes straight to sendShareMessage.
                if (null == content.bitmap && (null != content.imageUrl && content.imageUrl.startsWith("http"))) {
                    getImageBitmap(content);
                } else {
                    sendShareMessage(content);
                }
            }
        } else {
            // Reached only when sData or its content is null.
            onComplete(null, SocialContext.ERROR_FAILURE);
        }
    }

    @Override
    protected void sendShareMessage(ShareContent content) {
        // Closes any waiting dialog left from initShare before building the message.
        if (null != mWaitDialog) {
            mWaitDialog.dismiss();
            mWaitDialog = null;
        }

        try {
            WXMediaMessage msg = new WXMediaMessage();

            // 设置标题
            msg.title = null == content.title || content.title.length() <= TITLE_MAX_LENGTH ? content.title : content.title.substring(0, TITLE_MAX_LENGTH);
            msg.description = null == content.summary || content.summary.length() <= SUMMARY_MAX_LENGTH ? content.summary : content.summary.substring(0, SUMMARY_MAX_LENGTH);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // SHARE_TO_WEIXIN targets a chat session; every other value targets the timeline.
            req.scene = sData.shareTo == SocialContext.SHARE_TO_WEIXIN ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            req.message = msg;

            // Media type is chosen in this order: share URL, then chat-only GIF emoji, then image,
            // then text. With none set, the request goes out without a media object.
            if (null != content.shareUrl) {
                // 网页链接
                if (null != content.bitmap) {
                    setThumbData(msg, content.bitmap);
                }
                msg.mediaObject = new WXWebpageObject(content.shareUrl);
            } else if (sData.shareTo == SocialContext.SHARE_TO_WEIXIN && content.isGif && null != content.bitmap && null != content.imageUrl) {
                // 表情包
                WXEmojiObject emoji = new WXEmojiObject();
                // The emoji path is imageUrl as given, while the bitmap only supplies the
                // thumbnail.
                emoji.emojiPath = content.imageUrl;
                setThumbData(msg, content.bitmap);
                req.transaction = buildTransaction("emoji");
                msg.mediaObject = emoji;
            } else if (null != content.bitmap) {
                // 图片
                content.bitmap = scaleBitmap(content.bitmap, BITMAP_MAX_SIZE);
                // content.bitmap now holds the scaled copy, so both the image and its thumbnail
                // come from it; a 1000x1000 bitmap becomes about 715x715.
                msg.mediaObject = new WXImageObject(content.bitmap);
                setThumbData(msg, content.bitmap);
                req.transaction = buildTransaction("img");
            } else if (null != content.summary) {
                // 普通文本
                msg.mediaObject = new WXTextObject(content.summary);
            }

            if (null != iWXAPI) {
                iWXAPI.sendReq(req);
            }
        } catch (Exception e) {
            e.printStackTrace();
            onComplete(null, SocialContext.ERROR_FAILURE);
        } finally {
            // Runs after both success and failure, so content is reset whether or not the request
            // went out.
            content.reset();
        }
    }

    private void setThumbData(WXMediaMessage msg, Bitmap bitmap) {
        msg.setThumbImage(scaleBitmap(bitmap, THUMB_BITMAP_MAX_SIZE));
    }

    /**
     * Scales both sides by sqrt(maxSize / pixels), keeping aspect ratio, so the area lands near
     * maxSize; bitmaps within the cap come back unchanged. For 1000x1000 with 32768, the factor is
     * about 0.181, giving about 181x181 = 32761 pixels.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxSize) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int size = w * h;
        if (size > maxSize) {
            //算术办法求出缩放比率，使像素数不超过maxSize
            float scaleSize = (float) Math.sqrt((float) maxSize / size);
            Matrix matrix = new Matrix();
            matrix.setScale(scaleSize, scaleSize);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        }
        return bitmap;
    }

    /**
     * 构造一个用于请求的唯一标识
     *
     * @param type type用于区分不同类型的请求
     * @return 请求标识
     */
    private String buildTransaction(final String type) {
        // Appends the current millisecond count to the type; a null type yields the number alone,
        // and two calls in the same millisecond give equal ids.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Needs mLoginInfo from a successful token exchange, which supplies the access token and
     * openid for the profile request.
     */
    public void fetchUserInfo() {
        cancelMessage();
        // 获取用户信息
        String url = "https://api.weixin.qq.com/sns/userinfo?access_token="
                + mLoginInfo.access_token + "&openid=" + mLoginInfo.openid;
        HttpClient.getInstance().get(url, new HttpCallback<String>() {

            @Override
            public void onSuccess(final String response) {
                try {
                    // Only nickname and headimgurl are read; if parsing throws, the login info is
                    // still reported, but with code 1.
                    Map<String, String> map = JsonUtils.fromJson(response, Map.class);
                    mLoginInfo.nickname = map.get("nickname");
                    mLoginInfo.avatar = map.get("headimgurl");
                    onComplete(mLoginInfo, SocialContext.ERROR_SUCCESS);
                } catch (Exception e) {
                    e.printStackTrace();
                    onComplete(mLoginInfo, 1);
                }
            }

            @Override
            public void onFailure(int errorCode) {
                // Network failures also report the partly filled login info with code 1.
                onComplete(mLoginInfo, 1);
            }

            @Override
            public void onLoginInvalid(String error) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a share, the first resume only changes REQUEST_SHARE to REQUEST_CLOSE. If a later
        // resume still finds REQUEST_CLOSE, onResp has not cleared the code, and ERROR_ABORTED is
        // reported.
        if (mRequestCode == REQUEST_CLOSE) {
            onComplete(null, SocialContext.ERROR_ABORTED);
        } else if (mRequestCode == REQUEST_SHARE) {
            mRequestCode = REQUEST_CLOSE;
        }
    }

    @Override
    public void reset() {
        // Drops pending HTTP work and detaches the SDK before the base reset.
        cancelMessage();

        if (null != iWXAPI) {
            iWXAPI.detach();
            iWXAPI = null;
        }
        super.reset();
    }

    protected Dialog showWaitingDialog(CharSequence message, DialogInterface.OnCancelListener cancelListener) {
        // 显示加载对话框
        if (mActivity instanceof SocialDialogListener) {
            return ((SocialDialogListener) mActivity).showWaitingDialog(message, cancelListener);
        } else {
            ProgressDialog dialog = ProgressDialog.show(mActivity, "", message, true, true, cancelListener);
            dialog.setOwnerActivity(mActivity);
            return dialog;
        }
    }

    private void cancelMessage() {
        if (null != mMessage) {
            mMessage.cancel();
            mMessage = null;
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // A successful share reply is reported and then tears the component down through reset;
        // only an auth reply leads to further requests.
        if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            if (baseResp instanceof SendAuth.Resp) {
                SendAuth.Resp respLogin = (SendAuth.Resp) baseResp;
                //发送完登录请求后拿到的respones
                String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" +
                        SocialContext.WX_APPID + "&secret=" + SocialContext.WX_SECRET + "&code=" +
                        respLogin.code + "&grant_type=authorization_code";

                // Exchanges the auth code for an access token and openid after dropping any
                // earlier pending call.
                cancelMessage();
                HttpClient.getInstance().get(url, new HttpCallback<String>() {

                    @Override
                    public void onSuccess(final String response) {
                        try {
                            SLoginInfo bean = JsonUtils.fromJson(response, SLoginInfo.class);
                            mMessage = null;
                            // A reply without openid counts as failure, and the raw response text
                            // is passed to onComplete.
                            if (null == bean || null == bean.openid) {
                                onComplete(response, 1);
                            } else {
                                // expires_in is converted by toTimestamp before storing; the
                                // profile request then chains from here.
                                bean.expires_in = toTimestamp(bean.expires_in);
                                mLoginInfo = bean;
                                fetchUserInfo();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            onComplete(response, 1);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        onComplete(null, errorCode);
                    }

                    @Override
                    public void onLoginInvalid(String error) {
                    }
                });
            } else {
                onComplete(baseResp, SocialContext.ERROR_SUCCESS);
                reset();
            }
        } else {
            // Rewrites the SDK code in place to this module's codes: user cancel becomes
            // ERROR_CANCEL, any other error ERROR_FAILURE.
            baseResp.errCode = baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL
                    ? SocialContext.ERROR_CANCEL : SocialContext.ERROR_FAILURE;
            onComplete(null, baseResp.errCode);
        }
        // Cleared for every reply, which keeps onResume from reporting an abort; for auth this
        // runs before the HTTP callbacks arrive.
        mRequestCode = 0;
    }

    /**
     * Checks for the WeChat package through isAppInstalled.
     */
    public static boolean isWXInstalled(Context context) {
        return isAppInstalled(context, "com.tencent.mm");
    }
}
