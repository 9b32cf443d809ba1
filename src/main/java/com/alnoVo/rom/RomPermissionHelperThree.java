package com.alnoVo.rom;

import android.content.Context;

/**
 * Overlay permission on MIUI (RomDetector.isRomForHelperThree()).
 */
public class RomPermissionHelperThree {

    public static boolean checkPermission(Context context) {
        return RomDetector.checkOp(context);
    }

    /** Opens the system page where the permission is granted. */
    public static void applyPermission(Context context) {
        FloatWindowVendorA.openSettings(context);
    }
}
