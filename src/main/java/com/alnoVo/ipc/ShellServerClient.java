package com.alnoVo.ipc;

import com.alnoVo.log.Logger;
import com.alnoVo.script.ScriptService;
import com.alnoVo.util.AppContext;
import com.xxscript.engine.IScriptEngineRunner;
import com.xxscript.engine.ScriptEngineRunner_AllShell;

/**
 * Client of the shell-launched script server. When ScriptService is started from the shell, the
 * engine's shell environment is set up again and the interrupted script continues.
 */
public class ShellServerClient {

    private static final String TAG = "ShellServerClient";
    private static final int TIMEOUT_SECONDS = 10;

    private static ShellServerClient sInstance;

    private ShellServerClient() {
    }

    public static synchronized ShellServerClient getInstance() {
        if (sInstance == null) {
            sInstance = new ShellServerClient();
        }
        return sInstance;
    }

    public void restartFromShell() {
        IScriptEngineRunner runner = ScriptEngineRunner_AllShell.getNewInstance(AppContext.getApplication());
        if (!runner.ShellEnvInit(ScriptService.class, TIMEOUT_SECONDS)) {
            Logger.error(TAG, "shell environment not ready, script not restarted");
            return;
        }
        runner.restartServiceContinueRunScript(null, ScriptService.class, TIMEOUT_SECONDS);
    }
}
