package com.alnoVo.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import java.util.List;

/**
 * Static access to the Application, set by the Application (View.XxApplication) before anything
 * else runs, and to the activity in front.
 */
public class AppContext {
    private static Application sApplication;
    private static Activity sCurrentActivity;

    /** Called once by the Application, first thing in its onCreate. */
    public static void init(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static Context getContext() {
        return sApplication;
    }

    public static Application getInstance() {
        return sApplication;
    }

    public static Application get() {
        return sApplication;
    }

    public static Context getAppContext() {
        return sApplication;
    }

    /** The application context, used where callers want a context not tied to a screen. */
    public static Context getUiContext() {
        return sApplication;
    }

    /** The activity last resumed and not yet destroyed, or null. */
    public static Activity getCurrentActivity() {
        return sCurrentActivity;
    }

    /** Kept up to date by the Application's activity callbacks. */
    public static void setCurrentActivity(Activity activity) {
        sCurrentActivity = activity;
    }

    public static String getPackageName() {
        return sApplication.getPackageName();
    }

    /** The name of the app's folder on external storage. */
    public static String getAppDirName() {
        return getPackageName();
    }

    public static String getRootDirName() {
        return getAppDirName();
    }

    /** versionName of this app; "" when it cannot be read. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The name of the process this code runs in, e.g. "pkg" or "pkg:float". */
    public static String getProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }
}
