/*
 * Thin subclass of MainGameAdapter that adds nothing and passes the context and recycler view
 * straight to its constructor.
 */
package com.alnoVo.gameadapter;

import android.content.Context;

import android.support.v7.widget.RecyclerView;
import com.alnoVo.module.game.view.adapter.MainGameAdapter;

public class GameListAdapter extends MainGameAdapter
{
    public GameListAdapter(Context context, RecyclerView xxRecycleView)
    {
        super(context, xxRecycleView);
    }
}
