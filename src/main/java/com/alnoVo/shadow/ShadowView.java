package com.alnoVo.shadow;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A soft coloured shadow drawn under a card: a blurred rounded rectangle inset from the bounds.
 */
public class ShadowView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public ShadowView(Context context) {
        this(context, null);
    }

    public ShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Blur masks need a software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setShadowColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float blur = Math.min(getWidth(), getHeight()) / 8f;
        if (blur <= 0) {
            return;
        }
        mPaint.setMaskFilter(new BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL));
        mRect.set(blur, blur, getWidth() - blur, getHeight() - blur);
        canvas.drawRoundRect(mRect, blur, blur, mPaint);
    }
}
