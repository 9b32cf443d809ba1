package com.alnoVo.image;

import com.alnoVo.imageloader.GlideLoader;

/**
 * Holds the app's image loader (Glide).
 */
public class ImageLoaders {
    private static ImageLoader sLoader;

    public static synchronized ImageLoader get() {
        if (sLoader == null) {
            sLoader = new GlideLoader();
        }
        return sLoader;
    }
}
