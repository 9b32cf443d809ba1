package com.alnoVo.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A rounded rectangle with a fill and a border, built by chained setters and used as a view's
 * background. The inner radius is the space kept between the border and the view's content.
 */
public class ShapeBuilder extends Drawable {

    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mStrokeWidth;
    private int mCornerRadius;
    private int mInnerRadius;

    public ShapeBuilder(Context context) {
        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setColor(0);
        mStrokePaint.setStyle(Paint.Style.STROKE);
    }

    public ShapeBuilder setStrokeColor(int color) {
        mStrokePaint.setColor(color);
        invalidateSelf();
        return this;
    }

    /** Border width in pixels. */
    public ShapeBuilder setStrokeWidth(int width) {
        mStrokeWidth = width;
        mStrokePaint.setStrokeWidth(width);
        invalidateSelf();
        return this;
    }

    public ShapeBuilder setSolidColor(int color) {
        mFillPaint.setColor(color);
        invalidateSelf();
        return this;
    }

    /** Corner radius in pixels. */
    public ShapeBuilder setCornerRadius(int radius) {
        mCornerRadius = radius;
        invalidateSelf();
        return this;
    }

    /** Space between the border and the content, in pixels. */
    public ShapeBuilder setInnerRadius(int radius) {
        mInnerRadius = radius;
        invalidateSelf();
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float half = mStrokeWidth / 2f;
        mRect.set(bounds.left + half, bounds.top + half, bounds.right - half, bounds.bottom - half);
        canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mFillPaint);
        if (mStrokeWidth > 0) {
            canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mStrokePaint);
        }
    }

    @Override
    public boolean getPadding(Rect padding) {
        int inset = mInnerRadius + mStrokeWidth;
        padding.set(inset, inset, inset, inset);
        return inset != 0;
    }

    @Override
    public void setAlpha(int alpha) {
        mFillPaint.setAlpha(alpha);
        mStrokePaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mFillPaint.setColorFilter(colorFilter);
        mStrokePaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
