/*
 * Turns a view type into a card holder for a list built on BaseItemAdapter, using a game row
 * layout for one type and a quick-launch title layout for the other.
 */
package com.alnoVo.module.game.view.adapter;

import android.view.ViewGroup;

import com.alnoVo.card.BaseCardHolder;
import com.alnoVo.adapter.BaseItemAdapter;
import com.alnoVo.module.game.view.holder.NewGameViewHolder;
import com.alnoVo.module.game.view.holder.ScriptModeHintViewHolder;
import com.yxxinglin.xzid499447.R;

public class QuickLaunchAdapter extends BaseItemAdapter {

    @Override
    protected BaseCardHolder createHolder(ViewGroup p, int viewType) {
        // Only view types 101 and 100 are supported. Any other type throws an
        // IllegalStateException without a message.
        switch (viewType) {
            // Whatever assigns view types to this adapter's items must use 101 or 100, since the
            // default branch below rejects every other value.
            case 101:
                return new NewGameViewHolder(inflate(R.layout.item_game, p));
            case 100:
                return new ScriptModeHintViewHolder(inflate(R.layout.item_title_for_quick_launch, p));
            default:
                throw new IllegalStateException();
        }
    }

}
