package com.alnoVo.log;

import java.io.File;

/**
 * Root checks: whether an su binary is present, and whether su really grants root.
 */
public class RootUtil {
    private static final String[] SU_DIRS = {"/system/bin/", "/system/xbin/", "/sbin/", "/su/bin/",
            "/system/sbin/", "/vendor/bin/", "/data/local/xbin/", "/data/local/bin/"};

    /** The cached result of isRootEnable, null until asked. */
    private static Boolean sRootEnable;

    /** True when an su binary exists on the device. */
    public static boolean isRooted() {
        for (String dir : SU_DIRS) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    /** True when su can be run and gives uid 0; asked once, then cached until release(). */
    public static synchronized boolean isRootEnable() {
        if (sRootEnable == null) {
            sRootEnable = isRooted() && ShellUtil.exec("id", true).contains("uid=0");
        }
        return sRootEnable;
    }

    /** Forgets the cached root state (MainActivity.onDestroy). */
    public static synchronized void release() {
        sRootEnable = null;
    }
}
