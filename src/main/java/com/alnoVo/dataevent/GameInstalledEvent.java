package com.alnoVo.dataevent;

/**
 * Posted after a game was installed or uninstalled and the game list reloaded.
 */
public class GameInstalledEvent {
}
