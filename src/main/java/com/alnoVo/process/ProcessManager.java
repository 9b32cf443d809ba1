package com.alnoVo.process;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.alnoVo.log.Logger;
import com.alnoVo.util.AppContext;

import java.util.List;

/**
 * Stops the app's other processes (float window, script runner, games run in the virtual
 * environment): every process of the app's user id except the calling one.
 */
public class ProcessManager {
    private static ProcessManager sInstance;

    private ActivityManager mActivityManager;

    public static synchronized ProcessManager getInstance() {
        if (sInstance == null) {
            sInstance = new ProcessManager();
        }
        return sInstance;
    }

    private ActivityManager activityManager() {
        if (mActivityManager == null) {
            mActivityManager = (ActivityManager) AppContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        }
        return mActivityManager;
    }

    public void stopAll() {
        ActivityManager am = activityManager();
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return;
        }
        int myPid = Process.myPid();
        int myUid = Process.myUid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid != myPid && info.uid == myUid) {
                Logger.info("ProcessManager", "stop " + info.processName + " (" + info.pid + ")");
                Process.killProcess(info.pid);
            }
        }
    }

    /** Drops what the manager holds; it is set up again on next use. */
    public void release() {
        mActivityManager = null;
    }
}
