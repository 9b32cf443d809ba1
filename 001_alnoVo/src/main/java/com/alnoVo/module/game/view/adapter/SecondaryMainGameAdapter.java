package com.alnoVo.module.game.view.adapter;

import android.content.Context;

import com.alnoVo.recycler.AppRecyclerView;

/**
 * Behaves exactly like MainGameAdapter and only gives the list a distinct type.
 */
public class SecondaryMainGameAdapter extends MainGameAdapter {

    public SecondaryMainGameAdapter(Context ctx, AppRecyclerView callback) {
        super(ctx, callback);
    }
}
