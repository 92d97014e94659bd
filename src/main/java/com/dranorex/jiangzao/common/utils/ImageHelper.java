/*
 * Thin wrappers around Glide that load a URL into an ImageView, through the shared instance or the
 * static methods, optionally with a placeholder and error drawable.
 */
package com.dranorex.jiangzao.common.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 图片加载
 */
public class ImageHelper {

    /**
     * Created eagerly; it holds no state.
     */
    private static final ImageHelper instance = new ImageHelper();

    public static ImageHelper getInstance() {
        return instance;
    }

    public void image(Context context, String url, ImageView imageView) {
        ImageLoader(context, url, imageView);
    }

    public static void ImageLoader(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void ImageLoader(Context context, String url, ImageView imageView, int placeholder) {
        // The same resource serves as placeholder and error image, so a failed load keeps showing
        // it.
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    public static void ImageLoaderDefault(Context context, String url, ImageView imageView, int defaultRes) {
        // dontAnimate drops the fade-in, so the loaded image replaces the default drawable at
        // once.
        Glide.with(context).load(url).dontAnimate().placeholder(defaultRes).error(defaultRes).into(imageView);
    }
}
