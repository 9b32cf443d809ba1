package com.alnoVo.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Base of the app's image views.
 */
public class BaseImageView extends ImageView {

    public BaseImageView(Context context) {
        super(context);
    }

    public BaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private boolean mOval;
    private final Path mClipPath = new Path();
    private final RectF mOvalRect = new RectF();

    /**
     * true clips the image to the oval inside the view's bounds (a circle for a square view).
     */
    public void setOval(boolean oval) {
        mOval = oval;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!mOval) {
            super.onDraw(canvas);
            return;
        }
        mOvalRect.set(0, 0, getWidth(), getHeight());
        mClipPath.reset();
        mClipPath.addOval(mOvalRect, Path.Direction.CW);
        int saved = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }
}
