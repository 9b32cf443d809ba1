package com.alnoVo.script3;

import android.content.Context;
import android.content.pm.PackageManager;

import com.alnoVo.util.AppContext;

/**
 * State of the script engine inside a host game. The engine attaches to a game only inside the
 * virtual environment (VirtualAppManager), which this build does not have: the engine is never
 * attached here, and the host is the app itself.
 */
public class ScriptInitializer {

    public static boolean isAttached() {
        return false;
    }

    public static boolean isEngineReady() {
        return isAttached();
    }

    /**
     * True once an attached engine has been shut down in this process.
     */
    public static boolean isEngineStopped() {
        return false;
    }

    public static Context getHostContext() {
        return AppContext.getContext();
    }

    public static Context getContext() {
        return getHostContext();
    }

    public static PackageManager getPackageManager() {
        return getHostContext().getPackageManager();
    }
}
