// Stand-in for ScriptEngineRunnerListener of the outside script engine SDK (com.xxscript.engine),
// which no registry serves. The app only passes these types on; it calls nothing on them.
package com.xxscript.engine;

public interface ScriptEngineRunnerListener {

    interface OnCallbackListener {
    }
}
