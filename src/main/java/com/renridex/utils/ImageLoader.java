/*
 * Wraps Glide to load remote images into ImageViews. Each method ties the request to a different
 * lifecycle owner: the given view, the activity, or the target ImageView itself.
 */
package com.renridex.utils;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * 图片加载，基于 Glide
 */
public class ImageLoader {

    /**
     * 加载网络图片到 imageView，随 view 所在页面的生命周期
     */
    public static void loadFromUrl(View view, int placeholder, int error, String url, ImageView imageView) {
        Glide.with(view).load(url).placeholder(placeholder).error(error).into(imageView);
    }

    /**
     * 按指定宽高加载网络图片
     */
    public static void loadFromUrl(Activity activity, String url, ImageView imageView, int width, int height) {
        // override makes Glide size the image for width by height instead of the ImageView's
        // measured size.
        Glide.with(activity).load(url).override(width, height).into(imageView);
    }

    /**
     * 加载圆角图片，radius 为圆角半径（px）
     */
    public static void loadRoundFromUrl(String url, int placeholder, int error, ImageView imageView, int radius) {
        // CenterCrop runs before RoundedCorners, so the image is first cropped to fill the view
        // and the corners are then rounded on the cropped result.
        Glide.with(imageView).load(url).placeholder(placeholder).error(error)
                .transform(new CenterCrop(), new RoundedCorners(radius)).into(imageView);
    }
}
