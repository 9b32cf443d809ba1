package com.alnoVo.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;

import com.alnoVo.log.Logger;

import java.util.List;

/**
 * Process and app-settings helpers.
 */
public class FeatureSwitch {

    /** Opens the system's settings page of pkg (permissions, battery, overlay). */
    public static void openAppSettings(String pkg, Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + pkg));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            Logger.error("FeatureSwitch", "no settings page for " + pkg + ": " + e);
        }
    }

    /** Kills the app's process named processName (e.g. "pkg:float"), if it runs. */
    public static void killProcess(Context context, String processName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (processName.equals(info.processName) && info.pid != Process.myPid()) {
                Process.killProcess(info.pid);
            }
        }
    }
}
