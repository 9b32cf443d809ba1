/*
 * An image view that loads from a URL through the shared ImageLoaders instance and keeps the last
 * requested URL for getUrl.
 */
package com.alnoVo.pluginwidget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.alnoVo.image.ImageLoaders;
import com.alnoVo.imageview.BaseImageView;

public class UrlImageView extends BaseImageView {
    public UrlImageView(Context context) {
        super(context);
    }

    public UrlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UrlImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public String getUrl() {
        return url;
    }

    private String url;


    public void loadImage(String url, int placeholderId) {

        // The placeholder is drawn at once, before the loader runs. url is stored after the
        // request is issued, so getUrl reports the most recently requested address.
        setImageDrawable(getResources().getDrawable(placeholderId));
        ImageLoaders.get().load(this, url, placeholderId);
        this.url = url;
    }

    public void setImage(String url) {

        ImageLoaders.get().load(this, url);
        this.url = url;
    }

    public void loadImage(String url, Drawable placeholder) {

        ImageLoaders.get().load(this, url, placeholder);
        this.url = url;
    }
}
