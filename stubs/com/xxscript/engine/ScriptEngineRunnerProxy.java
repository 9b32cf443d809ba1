// Stand-in for ScriptEngineRunnerProxy of the outside script engine SDK (com.xxscript.engine),
// which no registry serves.
package com.xxscript.engine;

import android.content.Context;

public final class ScriptEngineRunnerProxy {

    private ScriptEngineRunnerProxy() {
    }

    /** Nothing is injected into this process, so there is nothing to check. */
    public static void checkInject() {
    }

    /** The stand-in engine writes no log of its own. */
    public static void setScriptEngineLogTool() {
    }

    /** The process's one engine (see ScriptEngineRunner_AllShell). */
    public static IScriptEngineRunner newInstance(Context context) {
        return ScriptEngineRunner_AllShell.getNewInstance(null);
    }
}
