package com.alnoVo.ipc;

import android.os.IBinder;

import com.alnoVo.ipc2.ScriptServer;
import com.alnoVo.log.Logger;
import com.alnoVo.user.UserManager;

/**
 * The app's server binder. It hands out the script client and the float client by key, and passes
 * script and mode changes on to this process's provider.
 */
public class BinderServerImpl extends ScriptServer.Stub {

    private static final String TAG = "BinderServerImpl";
    private static final String KEY_SCRIPT_CLIENT = "script_client";
    private static final String KEY_FLOAT_CLIENT = "float_client";

    private static BinderServerImpl sInstance;

    public static synchronized BinderServerImpl getInstance() {
        if (sInstance == null) {
            sInstance = new BinderServerImpl();
        }
        return sInstance;
    }

    public static String getScriptClientKey() {
        return KEY_SCRIPT_CLIENT;
    }

    public static String getFloatClientKey() {
        return KEY_FLOAT_CLIENT;
    }

    @Override
    public IBinder getService(String key) {
        if (KEY_SCRIPT_CLIENT.equals(key)) {
            return ScriptClient.getInstance();
        }
        if (KEY_FLOAT_CLIENT.equals(key)) {
            return FloatClient.getInstance();
        }
        Logger.debug(TAG, "no service for key " + key);
        return null;
    }

    @Override
    public void notifyVolumeChange(boolean volumeUp) {
        FloatClient.getInstance().onVolumeChange(volumeUp);
    }

    @Override
    public void notifyScriptAdd(int id) {
        UserManager.getInstance().onScriptAdd(id);
    }

    @Override
    public void notifyScriptRemove(int id) {
        UserManager.getInstance().onScriptRemove(id);
    }

    @Override
    public void notifyScriptModeChange() {
        UserManager.getInstance().onScriptModeChange();
    }
}
