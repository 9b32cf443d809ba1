package com.alnoVo.gameadapter;

import android.content.Context;

import com.alnoVo.widget.AppRecyclerView;
import com.alnoVo.module.game.view.adapter.MainGameAdapter;

/**
 * Adds nothing to MainGameAdapter; the constructor only forwards its arguments.
 */
public class GameListAdapter extends MainGameAdapter
{
    public GameListAdapter(Context context, AppRecyclerView xxRecycleView)
    {
        super(context, xxRecycleView);
    }
}
