// Stand-in for the manager of the outside virtual-app SDK, which this build does not have.
package com.alnoVo.virtual;

import android.os.Handler;
import android.os.Looper;

import com.alnoVo.game.GameInfo;
import com.alnoVo.launch.StartCallback;
import com.alnoVo.log.Logger;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Facade of the virtual-app environment that games run in for IN_GAME and HYBRID mode. That
 * environment is an outside SDK this build does not have: nothing is installed in it and starting
 * a game there fails. The installed packages that the environment holds are kept for the
 * quick-launch sync (none here).
 */
public class VirtualAppManager {

    private static final String TAG = "VirtualAppManager";

    /** Packages of the virtual environment among those last passed to updateApps. */
    public static Set<String> systemPackages = new HashSet<>();

    public static void updateApps(List<GameInfo> apps) {
        Set<String> packages = new HashSet<>();
        for (GameInfo app : apps) {
            if (isVirtualInstalled(app.packageName)) {
                packages.add(app.packageName);
            }
        }
        systemPackages = packages;
    }

    public static boolean isVirtualInstalled(String packageName) {
        return false;
    }

    public static void stopApp(String packageName) {
        Logger.debug(TAG, "no virtual environment, nothing to stop for " + packageName);
    }

    /**
     * Reports failure on the main thread: there is no virtual environment to start the game in.
     */
    public static void startAppAsync(GameInfo game, final StartCallback callback) {
        Logger.debug(TAG, "no virtual environment to start " + (game == null ? null : game.packageName));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }
}
