package com.alnoVo.rom;

import android.content.Context;

/**
 * Overlay permission on MIUI (RomDetector.isMiui()).
 */
public class MiuiPermissionHelper {

    public static boolean checkPermission(Context context) {
        return RomDetector.checkOp(context);
    }

    /** Opens the system page where the permission is granted. */
    public static void applyPermission(Context context) {
        MiuiFloatWindow.openSettings(context);
    }
}
