package com.alnoVo.image;

import android.graphics.Bitmap;

/**
 * Result of an image load: the bitmap, or null when loading failed.
 */
public interface BitmapCallback {
    void onLoaded(Bitmap bitmap);
}
