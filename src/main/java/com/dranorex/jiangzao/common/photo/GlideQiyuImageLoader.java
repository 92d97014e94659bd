/*
 * Implements the customer-service SDK's UnicornImageLoader with Glide. loadImage fetches a bitmap
 * asynchronously and hands it, or the failure, to the listener, and loadImageSync returns null.
 * Only the application context is kept.
 */
package com.dranorex.jiangzao.common.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

/**
 * 七鱼客服图片加载（Glide）
 */
public class GlideQiyuImageLoader implements UnicornImageLoader {
    private Context context;

    public GlideQiyuImageLoader(Context context) {
        // Keeping the application context means the loader holds no reference to the activity that
        // created it.
        this.context = context.getApplicationContext();
    }

    @Override
    public Bitmap loadImageSync(String uri, int width, int height) {
        return null;
    }

    @Override
    public void loadImage(String uri, int width, int height, final ImageLoaderListener listener) {
        // 宽高未知时按原图加载
        if (width <= 0 || height <= 0) {
            // Integer.MIN_VALUE is the value Glide's Target.SIZE_ORIGINAL uses; for example, width
            // 0 loads the bitmap at full size.
            width = height = Integer.MIN_VALUE;
        }
        // asBitmap yields the Bitmap type the listener expects, and both outcomes go straight to
        // the listener.
        Glide.with(context).load(uri).asBitmap().into(new SimpleTarget<Bitmap>(width, height) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                listener.onLoadComplete(resource);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                listener.onLoadFailed(e);
            }
        });
    }
}
