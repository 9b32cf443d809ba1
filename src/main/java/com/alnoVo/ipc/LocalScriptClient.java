package com.alnoVo.ipc;

import com.alnoVo.util.AppContext;
import com.xxscript.engine.IScriptEngineRunner;
import com.xxscript.engine.ScriptEngineRunner_AllShell;

/**
 * Script client of SHELL_SERVER mode: the engine is driven from the shell, so the client runs in
 * the calling process instead of behind a binder.
 */
public class LocalScriptClient extends BaseScriptClient {

    private static LocalScriptClient sInstance;

    private IScriptEngineRunner mScriptRunner;

    private LocalScriptClient() {
    }

    public static synchronized LocalScriptClient getInstance() {
        if (sInstance == null) {
            sInstance = new LocalScriptClient();
        }
        return sInstance;
    }

    @Override
    protected synchronized IScriptEngineRunner getScriptRunner() {
        if (mScriptRunner == null) {
            mScriptRunner = ScriptEngineRunner_AllShell.getNewInstance(AppContext.getApplication());
        }
        return mScriptRunner;
    }
}
