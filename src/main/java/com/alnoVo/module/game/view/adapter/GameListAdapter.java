/*
 * Creates the holder for each row of a list built on BaseItemAdapter, choosing one of three
 * layouts and holder classes by view type.
 */
package com.alnoVo.module.game.view.adapter;

import android.view.ViewGroup;

import com.alnoVo.card.BaseCardHolder;
import com.alnoVo.adapter.BaseItemAdapter;
import com.alnoVo.module.game.view.holder.AddGameHolder;
import com.alnoVo.module.game.view.holder.GameItemViewHolder;
import com.alnoVo.module.game.view.holder.GameTipsViewHolder;
import com.yxxinglin.xzid499447.R;

public class GameListAdapter extends BaseItemAdapter {

    @Override
    protected BaseCardHolder createHolder(ViewGroup p, int viewType) {
        // Only view types 1, 2 and 3 are handled; any other value throws IllegalArgumentException,
        // so every type the list reports must be one of these.
        switch (viewType) {
            case 1:
                return new GameItemViewHolder(inflate(R.layout.item_added_game, p));
            case 2:
                return new AddGameHolder(inflate(R.layout.item_no_added_game, p));
            case 3:
                return new GameTipsViewHolder(inflate(R.layout.item_game_tips, p));
            default:
                throw new IllegalArgumentException("invail view type");
        }
    }

}
