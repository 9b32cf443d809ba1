package com.alnoVo.rom;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Overlay permission on EMUI, and the system overlay page of API 24 and up.
 */
public class FloatWindowCompat {

    public static boolean isEmui() {
        return RomDetector.isRomForHelperOne();
    }

    public static boolean isSupported() {
        return isEmui();
    }

    /** The system manager's float window page. */
    public static void applyPermission(Context context) {
        RomDetector.startOrDetails(context, RomDetector.component("com.huawei.systemmanager",
                "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity"));
    }

    public static void requestPermission(Context context) {
        applyPermission(context);
    }

    /** The system manager's permission page. */
    public static void openPermissionSetting(Context context) {
        RomDetector.startOrDetails(context, RomDetector.component("com.huawei.systemmanager",
                "com.huawei.permissionmanager.ui.MainActivity"));
    }

    public static void openSettings(Context context) {
        openPermissionSetting(context);
    }

    /** Opens the system overlay page for this app; false when there is none. */
    public static boolean tryOpenAboveApi24(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        return RomDetector.start(context, new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName())));
    }
}
