/*
 * Subclass of MainGameAdapter with no added behaviour, passing its context and RecyclerView to the
 * parent.
 */
package com.alnoVo.module.game.view.adapter;

import android.content.Context;

import android.support.v7.widget.RecyclerView;

public class SecondaryMainGameAdapter extends MainGameAdapter {

    public SecondaryMainGameAdapter(Context ctx, RecyclerView callback) {
        super(ctx, callback);
    }
}
