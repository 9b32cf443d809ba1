/*
 * A RelativeLayout that tells a listener, each time its size changes, whether its height shrank;
 * measuring and layout are left to RelativeLayout.
 */
package com.alnoVo.Widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SizeChangeLayout extends RelativeLayout {

	SizeChangeListener sizeChangeListener;
	public SizeChangeLayout(Context context) {
		super(context);
	}

	public SizeChangeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("NewApi")
	public SizeChangeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (sizeChangeListener != null) {
			// Only height is compared. A smaller height reports shrink, while an equal or larger
			// one reports grow, including the first sizing from 0 and changes to width only.
			if (h < oldh) {//shrink
				sizeChangeListener.onSizeShrink();
			} else {
				sizeChangeListener.onSizeGrow();
			}
		}
	}

	public void setSizeChangeListener(SizeChangeListener sizeChangeListener) {
		this.sizeChangeListener = sizeChangeListener;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	public static interface SizeChangeListener {
		public void onSizeShrink();

		public void onSizeGrow();
	}
}
