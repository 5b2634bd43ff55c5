/*
 * Supplies images through UnicornImageLoader by loading them as bitmaps with Glide on the
 * application context. Results arrive only through the listener in loadImage, because the
 * synchronous path returns null.
 */
package com.renridex.wealth.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

public class GlideImageLoader implements UnicornImageLoader {
    private Context context;

    public GlideImageLoader(Context context) {
        // Keeps the application context, so loads are not tied to an activity's lifecycle and the
        // loader holds no activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public Bitmap loadImageSync(String uri, int width, int height) {
        return null;
    }

    @Override
    public void loadImage(String uri, int width, int height, final ImageLoaderListener listener) {
        // Integer.MIN_VALUE is Glide's original-size marker, so unless both dimensions are
        // positive the image loads at full size; 200×0 loads full size, while 200×150 requests a
        // 200×150 target.
        int res_w = Integer.MIN_VALUE;
        int res_h = Integer.MIN_VALUE;
        if (width > 0 && height > 0) {
            res_w = width;
            res_h = height;
        }
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .into(new SimpleTarget<Bitmap>(res_w, res_h) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (listener != null) {
                            listener.onLoadComplete(resource);
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        if (listener != null) {
                            // Glide's error drawable is dropped; the listener gets only a bare
                            // RuntimeException with no message or cause.
                            listener.onLoadFailed(new RuntimeException());
                        }
                    }
                });
    }
}
