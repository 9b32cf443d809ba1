package com.alnoVo.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.alnoVo.image.BitmapCallback;
import com.alnoVo.image.ImageLoaders;

import java.io.File;
import java.io.IOException;

/**
 * Image loading for screens that want the bitmap: remote images through the app's loader, local
 * files decoded directly.
 */
public class ImageLoader {
    private static final ImageLoader sInstance = new ImageLoader();

    public static ImageLoader getInstance() {
        return sInstance;
    }

    /** Loads url into target; callback gets the bitmap, or null on failure. */
    public void loadImage(View target, String url, BitmapCallback callback) {
        ImageLoaders.get().load(target, url, callback);
    }

    /** Decodes an image file; throws when it is missing or not an image. */
    public Bitmap loadBitmap(File file) throws IOException {
        if (file == null || !file.isFile()) {
            throw new IOException("no image file " + file);
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            throw new IOException("cannot decode " + file);
        }
        return bitmap;
    }
}
