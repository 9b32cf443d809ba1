package com.alnoVo.process;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Finds the process that runs one of the app's services.
 */
public class ProcessHelper {

    /** The pid of the process running serviceClass, or -1 when it is not running. */
    @SuppressWarnings("deprecation")
    public static int findProcessId(Context context, Class<?> serviceClass) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = am == null ? null : am.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                if (info.service != null && serviceClass.getName().equals(info.service.getClassName()) && info.pid > 0) {
                    return info.pid;
                }
            }
        }
        return -1;
    }

    public static int getPid(Context context, Class<?> serviceClass) {
        return findProcessId(context, serviceClass);
    }
}
