package com.alnoVo.event;

import java.util.List;

/**
 * Posted when the server answered which of the local packages it knows: items are the packages it
 * filters on, games the games it matched.
 */
public class GameFilterEvent {

    public List items;
    public List games;

    public GameFilterEvent setFilters(List filters) {
        this.items = filters;
        return this;
    }

    public GameFilterEvent setGames(List games) {
        this.games = games;
        return this;
    }
}
