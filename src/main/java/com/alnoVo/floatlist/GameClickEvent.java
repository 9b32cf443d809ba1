package com.alnoVo.floatlist;

/**
 * A game chosen in the floating window's recommend list.
 */
public class GameClickEvent {

    public String packageName;
    public String gameName;
}
