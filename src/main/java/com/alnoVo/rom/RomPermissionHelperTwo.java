package com.alnoVo.rom;

import android.content.Context;

/**
 * Overlay permission on Flyme (RomDetector.isRomForHelperTwo()).
 */
public class RomPermissionHelperTwo {

    public static boolean checkPermission(Context context) {
        return RomDetector.checkOp(context);
    }

    /** Opens the system page where the permission is granted. */
    public static void applyPermission(Context context) {
        FloatWindowVendorB.applyPermission(context);
    }
}
