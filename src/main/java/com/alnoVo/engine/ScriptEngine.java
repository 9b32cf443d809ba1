package com.alnoVo.engine;

import android.app.Application;
import android.content.Context;

import com.alnoVo.util.AppContext;
import com.xxscript.engine.ScriptEngineRunner_AllShell;

/**
 * The script engine's version text, asked of the engine runner.
 */
public class ScriptEngine {

    public static String getEngineVersion(Context context) {
        return ScriptEngineRunner_AllShell.getNewInstance((Application) context.getApplicationContext()).getEngineVersion();
    }

    public static String getVersionName(Context context) {
        return getEngineVersion(context);
    }

    public static String getVersion() {
        return getEngineVersion(AppContext.getContext());
    }
}
