/*
 * Loads an image from a URL into a view through Glide, fading it in and caching it on disk. The
 * shorter overloads all funnel into the five-argument load, filling in a resource placeholder of 0
 * or -1 and a null Drawable or callback as needed. That method takes a Glide RequestManager from
 * the lifecycle owner tagged on the view, then builds a bitmap request. An ImageView target gets a
 * center-cropped image set directly, while any other view receives the bitmap as its background.
 * An optional BitmapCallback gets the loaded bitmap, or null when the load fails.
 */
package com.alnoVo.imageloader;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.ViewTarget;
import android.support.v4.app.FragmentActivity;
import com.alnoVo.image.BitmapCallback;
import com.alnoVo.image.ImageLoader;
import com.alnoVo.log.Logger;
import com.alnoVo.util.AppContext;
import com.yxxinglin.xzid499447.R;

public class GlideLoader implements ImageLoader {
    @Override
    public void load(View imageView, String imageUrl) {
        // With a resource id of 0 the "greater than 0" placeholder test fails, so this form shows
        // no placeholder or error image.
        load(imageView, imageUrl, 0);
    }

    @Override
    public void load(View imageView, String imageUrl, BitmapCallback bitmapCallback) {
        load(imageView, imageUrl, 0, bitmapCallback);
    }

    @Override
    public void load(View imageView, String imageUrl, int placeHolder) {
        load(imageView, imageUrl, placeHolder, null);
    }

    @Override
    public void load(View imageView, String imageUrl, Drawable placeHolder) {
        load(imageView, imageUrl, placeHolder, null);
    }


    /**
     * Passing -1 as the resource id keeps the resource placeholder off, so only the Drawable is
     * used, and only if it is non-null.
     */
    public void load(View target, String imageUrl, Drawable placeHolder, BitmapCallback callback) {
        load(target, imageUrl, placeHolder, -1, callback);
    }

    public void load(View target, String imageUrl, int placeholderResId, BitmapCallback callback) {
        load(target, imageUrl, null, placeholderResId, callback);
    }

    /**
     * Each placeholder form serves as both the loading and the error image; if a positive resource
     * id and a non-null Drawable are both given, the Drawable is set second and replaces the
     * resource one.
     */
    public void load(View target, String imageUrl, Drawable placeHolder, int placeHolderResId,
                     final BitmapCallback callback) {
        Logger.log("XXGlideLoader", "Glide加载图片：" + imageUrl);
        // The chosen RequestManager decides when Glide pauses or drops this request; see
        // lifecycleOf.
        RequestManager requestManager = lifecycleOf(target);
        if (target instanceof ImageView) {
            ImageView imageview = (ImageView) target;
            com.bumptech.glide.BitmapRequestBuilder requestBuilder = requestManager
                    .load(imageUrl)
                    .asBitmap()
                    .animate(android.R.anim.fade_in)
                    .centerCrop();
            if (placeHolderResId > 0) {
                requestBuilder.placeholder(placeHolderResId).error(placeHolderResId);
            }

            if (placeHolder != null) {
                requestBuilder.placeholder(placeHolder).error(placeHolder);
            }
            // The listener is attached even with no callback, and each handler checks for null
            // itself. Both handlers return false, which tells Glide the event was not consumed, so
            // Glide still puts the bitmap or the error placeholder into the view.
            requestBuilder.listener(new RequestListener() {
                @Override
                public boolean onException(Exception e, Object model, com.bumptech.glide.request.target.Target target, boolean isFirstResource) {
                    // The untyped Glide listener hands over the model as Object, so it is cast to
                    // String (the URL passed to load) and forwarded to the typed helper below.
                    return onLoadFailed(e, (String) model, target, isFirstResource);
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, com.bumptech.glide.request.target.Target target,
                                            boolean isFromMemoryCache, boolean isFirstResource) {
                    return onResourceReady((Bitmap) resource, (String) model, target,
                            isFromMemoryCache, isFirstResource);
                }

                public boolean onLoadFailed(Exception e, String model, com.bumptech.glide.request.target.Target target, boolean isFirstResource) {
                    if (callback != null) {
                        callback.onLoaded(null);
                    }
                    return false;
                }

                public boolean onResourceReady(Bitmap resource, String model, com.bumptech.glide.request.target.Target target,
                                               boolean isFromMemoryCache, boolean isFirstResource) {
                    if (callback != null) {
                        callback.onLoaded(resource);
                    }
                    return false;
                }
            });
            // DiskCacheStrategy.ALL stores both the downloaded source and the transformed result,
            // so a later load of the same URL can skip the network.
            requestBuilder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .into(imageview);
        } else {
            // There is no centerCrop here, because the bitmap becomes a background drawn to the
            // view's bounds.
            com.bumptech.glide.BitmapRequestBuilder requestBuilder = requestManager
                    .load(imageUrl)
                    .asBitmap()
                    .animate(android.R.anim.fade_in);
            if (placeHolderResId > 0) {
                requestBuilder.placeholder(placeHolderResId).error(placeHolderResId);
            }

            if (placeHolder != null) {
                requestBuilder.placeholder(placeHolder).error(placeHolder);
            }
            // Unlike the ImageView branch, this branch attaches the listener only when a callback
            // exists.
            if (callback != null) {
                requestBuilder.listener(new RequestListener() {
                    @Override
                    public boolean onException(Exception e, Object model, com.bumptech.glide.request.target.Target target, boolean isFirstResource) {
                        return onLoadFailed(e, (String) model, target, isFirstResource);
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, com.bumptech.glide.request.target.Target target,
                                               boolean isFromMemoryCache, boolean isFirstResource) {
                        return onResourceReady((Bitmap) resource, (String) model, target,
                                isFromMemoryCache, isFirstResource);
                    }

                    public boolean onLoadFailed(Exception e, String model, com.bumptech.glide.request.target.Target target, boolean isFirstResource) {
                        callback.onLoaded(null);
                        return false;
                    }

                    public boolean onResourceReady(Bitmap resource, String model, com.bumptech.glide.request.target.Target target,
                                                   boolean isFromMemoryCache, boolean isFirstResource) {
                        callback.onLoaded(resource);
                        return false;
                    }
                });
            }
            requestBuilder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .into(new ViewTarget(target) {
                        @Override
                        public void onResourceReady(Object resource, com.bumptech.glide.request.animation.GlideAnimation transition) {
                            // When a callback is supplied, the view's background is left untouched
                            // and the caller receives the bitmap only through the listener.
                            applyBitmap((Bitmap) resource, transition);
                        }

                        public void applyBitmap(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation transition) {
                            if (callback == null) {
                                view.setBackgroundDrawable(new BitmapDrawable(bitmap));
                            }

                        }
                    });
        }
    }


    /**
     * The owner comes from the tag R.id.xx_view_life_cycle_tag and may be an Activity, a Fragment
     * or one of two other accepted types. A missing tag or an unknown type falls back to
     * AppContext.get().
     */
    private RequestManager lifecycleOf(View imageView) {
        // Glide.with binds the request to the given Activity or Fragment, so it pauses and is
        // cleared with that owner's lifecycle; the application context ties it to the whole
        // process instead.
        Object obj = imageView.getTag(R.id.xx_view_life_cycle_tag);
        RequestManager requestManager;
        if (obj != null) {
            if (obj instanceof Activity) {
                requestManager = Glide.with((Activity) obj);
            } else if (obj instanceof Fragment) {
                requestManager = Glide.with((Fragment) obj);
            } else if (obj instanceof android.support.v4.app.Fragment) {
                requestManager = Glide.with((android.support.v4.app.Fragment) obj);
            } else if (obj instanceof FragmentActivity) {
                requestManager = Glide.with((FragmentActivity) obj);
            } else {
                requestManager = Glide.with(AppContext.get());
            }
        } else {
            requestManager = Glide.with(AppContext.get());
        }

        return requestManager;
    }
}
