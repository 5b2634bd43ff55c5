/*
 * Bottom sheet dialog with four share targets: WeChat moments, WeChat friends, QQ friends and QQ
 * zone. The share fields are stored at construction and turned into share content only when a
 * target is tapped. An empty path gives a link with an image URL; otherwise the link carries a
 * bitmap decoded from the local path. The dialog closes before sharing, and results go to an empty
 * callback.
 */
package com.renridex.wealth.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.renridex.social.ShareContent;
import com.renridex.social.SocialCallback;
import com.renridex.social.SocialContext;
import com.renridex.wealth.R;

public class ShareDialog extends Dialog implements View.OnClickListener {
    public static final String TAG ="ShareDialog";

    private View contentView;

    private String path;

    private String shareUrl;
    private String title;
    private String summary;
    private String imageUrl;

    public ShareDialog(Context context, String shareUrl, String title, String summary, String imageUrl,String path) {
        super(context, R.style.Theme_SKUPickerDialog);

        this.shareUrl =shareUrl;
        this.title = title;
        this.summary = summary;
        this.imageUrl = imageUrl;
        this.path = path;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated with no parent and not attached; the window settings below set the size and
        // position instead.
        this.contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_share, null, false);

        setContentView(this.contentView);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        // Bottom gravity with a MATCH_PARENT width pins the sheet full-width to the bottom of the
        // screen.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wp = window.getAttributes();
        wp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(wp);

        initUI();
    }

    /**
     * 初始化事件
     */
    private void initUI() {
        // All four buttons use this dialog's onClick, which tells them apart by view id.
        this.findViewById(R.id.dialog_share_wechat_find).setOnClickListener(this);
        this.findViewById(R.id.dialog_share_wechat_friends).setOnClickListener(this);
        this.findViewById(R.id.dialog_share_qq_friends).setOnClickListener(this);
        this.findViewById(R.id.dialog_share_qq_zone).setOnClickListener(this);
    }


    private SocialCallback socialCallback = new SocialCallback() {
        @Override
        public void onCompleted(Object data, int code) {

        }
    };

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first, whichever view was tapped, even one with no matching
        // case.
        dismiss();

        ShareContent content=null;
        // isEmpty treats null and "" alike, and both share imageUrl; any other path is decoded,
        // and decodeFile gives a null bitmap for an unreadable file.
        if(TextUtils.isEmpty(path)){
            content = new ShareContent(shareUrl,title,summary,imageUrl);
        }else{
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            content = new ShareContent(shareUrl,title,summary,bitmap);
        }

        switch (v.getId()){
            case R.id.dialog_share_wechat_find://朋友圈
                SocialContext.share(getOwnerActivity(),SocialContext.SHARE_TO_WXLINE,content,socialCallback);
                break;

            case R.id.dialog_share_wechat_friends://微信好友
                SocialContext.share(getOwnerActivity(),SocialContext.SHARE_TO_WEIXIN,content,socialCallback);
                break;
            case R.id.dialog_share_qq_friends://qq好友
                SocialContext.share(getOwnerActivity(),SocialContext.SHARE_TO_QQ,content,socialCallback);
                break;
            case R.id.dialog_share_qq_zone://空间
                SocialContext.share(getOwnerActivity(),SocialContext.SHARE_TO_QZONE,content,socialCallback);
                break;
            default:
                break;
        }
    }
}
