package com.alnoVo.util;

import android.app.ActivityManager;
import android.content.Context;

import com.alnoVo.log.ShellUtil;

import java.util.List;

/**
 * Finds the pid of a process by name: among the app's own processes, else in the output of ps.
 */
public class ProcessFinder {

    /** The pid of the process named processName, or -1. */
    public static int findProcessId(Context context, String processName) {
        if (processName == null || processName.length() == 0) {
            return -1;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (processName.equals(info.processName)) {
                    return info.pid;
                }
            }
        }
        return findProcessId(ShellUtil.exec("ps -A || ps", false), processName);
    }

    public static int getPid(Context context, String processName) {
        return findProcessId(context, processName);
    }

    /**
     * The pid of the line of ps output whose last column (NAME) is processName; the pid is the
     * second column. -1 when there is no such line.
     */
    public static int findProcessId(String psOutput, String processName) {
        if (psOutput == null || processName == null) {
            return -1;
        }
        for (String line : psOutput.split("\n")) {
            String[] cols = line.trim().split("\\s+");
            if (cols.length >= 2 && cols[cols.length - 1].equals(processName)) {
                try {
                    return Integer.parseInt(cols[1]);
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return -1;
    }
}
