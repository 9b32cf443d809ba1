package com.alnoVo.module.game.view.adapter;

import android.content.Context;

import com.alnoVo.recycler.AppRecyclerView;

/**
 * Behaves exactly like MainGameAdapter and only gives the list a distinct type.
 */
public class DefaultMainGameAdapter extends MainGameAdapter {

    public DefaultMainGameAdapter(Context ctx, AppRecyclerView callback) {
        super(ctx, callback);
    }
}
