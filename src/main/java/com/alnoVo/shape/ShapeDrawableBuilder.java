package com.alnoVo.shape;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Builds rounded, solid-coloured backgrounds (tag labels and the like).
 */
public class ShapeDrawableBuilder {
    private final Context mContext;
    private float mRadius;

    public ShapeDrawableBuilder(Context context) {
        mContext = context;
    }

    /**
     * Corner radius in pixels.
     */
    public ShapeDrawableBuilder setRadius(float radius) {
        mRadius = radius;
        return this;
    }

    public Drawable buildWithColor(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(mRadius);
        drawable.setColor(color);
        return drawable;
    }
}
