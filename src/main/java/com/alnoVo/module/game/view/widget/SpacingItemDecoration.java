package com.alnoVo.module.game.view.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing of 4dp around each card of the quick-launch grid, so neighbouring cards sit 8dp apart.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int mHalfSpace;

    public SpacingItemDecoration(Context context) {
        mHalfSpace = (int) (4 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(mHalfSpace, mHalfSpace, mHalfSpace, mHalfSpace);
    }
}
