package com.alnoVo.model;

import com.alnoVo.game.GameInfo;
import com.alnoVo.selection.SelectableItem;

/**
 * Row of the quick-launch editor: an added game (type 1), a game that can be added (type 2) or a
 * hint line (type 3).
 */
public class GameItem extends SelectableItem {

    private GameInfo mGameInfo;
    private int mItemType;
    private String mTips;

    public GameItem(String tips) {
        mTips = tips;
        mItemType = 3;
    }

    public GameItem(GameInfo gameInfo, int itemType) {
        mGameInfo = gameInfo;
        mItemType = itemType;
    }

    public GameInfo getGameInfo() {
        return mGameInfo;
    }

    @Override
    public int getItemType() {
        return mItemType;
    }

    public String getTips() {
        return mTips;
    }

    public void setTitle(String title) {
        mTips = title;
    }
}
