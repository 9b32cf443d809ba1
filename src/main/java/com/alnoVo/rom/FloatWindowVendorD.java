package com.alnoVo.rom;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Overlay permission on ColorOS.
 */
public class FloatWindowVendorD {

    public static boolean isOppo() {
        return RomDetector.isRomForHelperFour();
    }

    public static boolean isSupported() {
        return isOppo();
    }

    public static boolean hasPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return RomDetector.checkOp(context);
    }

    /** The security center's float window list. */
    public static void openPermissionSetting(Context context) {
        RomDetector.startOrDetails(context, RomDetector.component("com.coloros.safecenter",
                "com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity"));
    }

    public static void openSettings(Context context) {
        openPermissionSetting(context);
    }
}
