package com.alnoVo.contract;

import com.alnoVo.model.GameItem;

import java.util.List;

/**
 * The quick-launch editor: the screen shows the rows, the presenter adds and removes games.
 */
public interface AddGameContract {

    interface AddGameListener {
        void onDeleteItem(GameItem gameItem);

        void onAddItem(GameItem gameItem);

        void onAppCountChanged(int count);

        void postRefreshEvent();
    }

    interface AddGameView {
        void onDataChanged(List gameItems);
    }
}
