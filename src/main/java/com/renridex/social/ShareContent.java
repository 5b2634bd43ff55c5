/*
 * Mutable bundle of what a share sends: a link, a title, a summary, an image URL and an optional
 * in-memory Bitmap. Each constructor fills a different subset and leaves the other fields null or
 * false. reset frees the Bitmap's pixels.
 */
package com.renridex.social;

import android.graphics.Bitmap;

public class ShareContent {
    public Bitmap bitmap;//内容
    public boolean isGif;
    public String shareUrl;//链接地址
    public String title;//标题
    public String summary;//描述
    public String imageUrl;
    public boolean communityShare=false;

    public ShareContent() {
    }

    public ShareContent(String shareUrl, String title, String summary, String imageUrl) {
        this.shareUrl = shareUrl;
        this.title = title;
        this.summary = summary;
        this.imageUrl = imageUrl;
    }

    public ShareContent(String shareUrl, String title, String summary, String imageUrl, Bitmap bitmap) {
        this.shareUrl = shareUrl;
        this.title = title;
        this.summary = summary;
        this.imageUrl = imageUrl;
        this.bitmap = bitmap;
    }
    public ShareContent(String shareUrl, String title, String summary, Bitmap bitmap) {
        this.shareUrl = shareUrl;
        this.title = title;
        this.summary = summary;
        this.bitmap = bitmap;
    }
    public ShareContent(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Sets only the communityShare flag; every other field keeps its default.
     */
    public ShareContent(boolean bi){
        communityShare=bi;
    }
    /**
     * Recycles the Bitmap once and drops the reference, so a second call, or a call with no
     * bitmap, does nothing. The Bitmap must not be drawn after this.
     */
    public void reset() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
