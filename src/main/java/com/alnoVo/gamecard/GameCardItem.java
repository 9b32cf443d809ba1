package com.alnoVo.gamecard;

import com.alnoVo.game.GameInfo;
import com.alnoVo.selection.SelectableItem;

/**
 * Tile of the quick-launch grid (view type 101): a game, or one of the shared ADD_GAME and
 * SCRIPT_LIST tiles, which are told apart by identity.
 */
public class GameCardItem extends SelectableItem {

    public static final GameCardItem ADD_GAME = new GameCardItem(null);
    public static final GameCardItem SCRIPT_LIST = new GameCardItem(null);

    public GameInfo game;

    public GameCardItem(GameInfo game) {
        this.game = game;
    }

    public GameInfo getGameInfo() {
        return game;
    }

    @Override
    public int getItemType() {
        return 101;
    }
}
