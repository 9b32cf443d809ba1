package com.alnoVo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * The app's wrapper of Universal-Image-Loader, configured on first use with the application
 * context, memory and disk caching.
 */
public class ImageLoader {
    private static ImageLoader sInstance;

    private final com.nostra13.universalimageloader.core.ImageLoader mLoader;

    /** Result of loadImage: the image, or null when loading failed. */
    public interface ImageLoadCallback {
        void onImageLoaded(Drawable drawable, ImageView imageView, String url);
    }

    private ImageLoader(Context context) {
        mLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        if (!mLoader.isInited()) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(true).build();
            mLoader.init(new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                    .defaultDisplayImageOptions(options).build());
        }
    }

    public static synchronized ImageLoader getInstance() {
        if (sInstance == null) {
            sInstance = new ImageLoader(AppContext.getContext());
        }
        return sInstance;
    }

    public void displayImage(String url, ImageView imageView) {
        mLoader.displayImage(url, imageView);
    }

    /** Shows url in imageView, with defaultRes while loading and when loading fails. */
    public void displayImage(String url, ImageView imageView, int defaultRes) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .showImageOnLoading(defaultRes).showImageForEmptyUri(defaultRes).showImageOnFail(defaultRes).build();
        mLoader.displayImage(url, imageView, options);
    }

    public void loadWithDefault(String url, ImageView imageView, int defaultRes) {
        displayImage(url, imageView, defaultRes);
    }

    public void displayImage(Context context, String url, ImageView imageView, DisplayImageOptions options) {
        mLoader.displayImage(url, imageView, options);
    }

    public void displayImage(Context context, String url, ImageView imageView, DisplayImageOptions options,
                             ImageLoadingListener listener) {
        mLoader.displayImage(url, imageView, options, listener);
    }

    /** Loads url without showing it; callback decides what to do with the image (null on failure). */
    public void loadImage(final String url, final ImageView imageView, final ImageLoadCallback callback) {
        mLoader.loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                Drawable drawable = bitmap == null ? null : new BitmapDrawable(imageView.getResources(), bitmap);
                callback.onImageLoaded(drawable, imageView, url);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                callback.onImageLoaded(null, imageView, url);
            }
        });
    }

    public void load(String url, ImageView imageView, ImageLoadCallback callback) {
        loadImage(url, imageView, callback);
    }
}
