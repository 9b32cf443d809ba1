package com.zenvania.apputils.delegate;

/**
 * Delegate held by ScriptEnvironment for the script side of the app.
 */
public interface AppInfoDelegate {
}
