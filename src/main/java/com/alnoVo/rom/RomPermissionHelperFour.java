package com.alnoVo.rom;

import android.content.Context;

/**
 * Overlay permission on ColorOS (RomDetector.isRomForHelperFour()).
 */
public class RomPermissionHelperFour {

    public static boolean checkPermission(Context context) {
        return RomDetector.checkOp(context);
    }

    /** Opens the system page where the permission is granted. */
    public static void applyPermission(Context context) {
        FloatWindowVendorD.openSettings(context);
    }
}
