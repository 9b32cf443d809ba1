package com.alnoVo.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The app's RecyclerView.
 */
public class GameRecyclerView extends RecyclerView {

    public GameRecyclerView(Context context) {
        super(context);
    }

    public GameRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addDivider(ItemDecoration divider) {
        addItemDecoration(divider);
    }
}
