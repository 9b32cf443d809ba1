/*
 * Card holder that shows a game item's tips text: bind casts the card to GameItem, and bindTips
 * binds it in the base class before setting the tips view.
 */
package com.alnoVo.module.game.view.holder;

import android.view.View;

import com.alnoVo.card.BaseCardHolder;
import com.alnoVo.model.GameItem;
import com.alnoVo.selection.SelectableItem;
import com.yxxinglin.xzid499447.R;

public class GameTipsViewHolder extends BaseCardHolder {
    @Override
    public void bind(SelectableItem card) {
        bindTips((GameItem) card);
    }

    public GameTipsViewHolder(View itemView) {
        super(itemView);
    }

    public void bindTips(GameItem item) {
        // super.bind avoids re-entering the bind override above, which would call bindTips again
        // without end.
        super.bind(item);

        setText(R.id.tv_game_tips, item.getTips());
    }
}
