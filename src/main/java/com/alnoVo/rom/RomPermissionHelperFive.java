package com.alnoVo.rom;

import android.content.Context;

/**
 * Overlay permission on 360 OS (RomDetector.isRomForHelperFive()).
 */
public class RomPermissionHelperFive {

    public static boolean checkPermission(Context context) {
        return RomDetector.checkOp(context);
    }

    /** Opens the system page where the permission is granted. */
    public static void applyPermission(Context context) {
        RomDetector.startOrDetails(context, RomDetector.component("com.android.settings", "com.android.settings.Settings$OverlaySettingsActivity"));
    }
}
