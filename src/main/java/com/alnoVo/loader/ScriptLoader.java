package com.alnoVo.loader;

import android.os.Handler;
import android.os.Looper;

import com.alnoVo.game.GameInfo;
import com.alnoVo.log.Logger;
import com.alnoVo.root.RootManager;

/**
 * Starts a game for SHELL_SERVER mode through the root shell, which then loads the script engine
 * into it. Without the shell the load fails.
 */
public class ScriptLoader {

    private static final String TAG = "ScriptLoader";

    public interface LoadCallback {
        void onLoaded(boolean success);
    }

    /**
     * Works on a background thread; the callback runs on the main thread.
     */
    public static void load(final GameInfo game, final LoadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                RootManager manager = RootManager.getInstance();
                if (manager.isConnected()) {
                    RootManager.ModeCallback.ModeResult result = manager.execute(
                            "monkey -p " + game.packageName + " -c android.intent.category.LAUNCHER 1", null);
                    Logger.debug(TAG, "start " + game.packageName + ": " + result);
                    success = result.getCode() == RootManager.CODE_SUCCESS;
                } else {
                    Logger.debug(TAG, "no shell to load " + game.packageName + " with");
                }
                final boolean loaded = success;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onLoaded(loaded);
                        }
                    }
                });
            }
        }).start();
    }
}
