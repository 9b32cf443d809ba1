package com.alnoVo.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A drawable of the given height (px) between the items of a vertical list.
 */
public class DividerBuilder extends RecyclerView.ItemDecoration {

    private Drawable mDrawable;
    private int mSize;

    public DividerBuilder setDrawable(Drawable drawable) {
        mDrawable = drawable;
        return this;
    }

    public DividerBuilder setSize(int size) {
        mSize = size;
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, 0, 0, position > RecyclerView.NO_POSITION && position < state.getItemCount() - 1 ? mSize : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDrawable == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
                continue;
            }
            mDrawable.setBounds(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + mSize);
            mDrawable.draw(c);
        }
    }
}
