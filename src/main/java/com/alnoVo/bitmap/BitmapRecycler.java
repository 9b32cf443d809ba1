package com.alnoVo.bitmap;

import android.graphics.Bitmap;

/**
 * Frees bitmaps a screen no longer shows.
 */
public class BitmapRecycler {

    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
