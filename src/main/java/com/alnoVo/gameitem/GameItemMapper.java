package com.alnoVo.gameitem;

import com.alnoVo.game.GameInfo;
import com.alnoVo.gamecard.GameCardItem;

/**
 * Turns the games of the repository into quick-launch tiles.
 */
public class GameItemMapper {

    public static final GameCardItem ADD_ITEM = GameCardItem.ADD_GAME;

    public GameCardItem map(GameInfo gameInfo) {
        return new GameCardItem(gameInfo);
    }
}
