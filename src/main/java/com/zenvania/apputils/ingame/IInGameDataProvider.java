package com.zenvania.apputils.ingame;

/**
 * Provider of in-game data held by ScriptEnvironment for the script side of the app.
 */
public interface IInGameDataProvider {
}
