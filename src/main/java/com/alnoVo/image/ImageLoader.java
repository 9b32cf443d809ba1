package com.alnoVo.image;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Loads an image from a URL into a view (an ImageView's image, or another view's background).
 * Implemented by imageloader.GlideLoader; ImageLoaders.get() returns the app's instance.
 */
public interface ImageLoader {
    void load(View target, String imageUrl);

    void load(View target, String imageUrl, BitmapCallback callback);

    void load(View target, String imageUrl, int placeholderResId);

    void load(View target, String imageUrl, Drawable placeholder);
}
