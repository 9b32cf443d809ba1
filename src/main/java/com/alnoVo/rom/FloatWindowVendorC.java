package com.alnoVo.rom;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.alnoVo.util.AppContext;

/**
 * Overlay permission and battery settings on vivo's system.
 */
public class FloatWindowVendorC {

    public static boolean isVivo() {
        return !TextUtils.isEmpty(RomDetector.getProp("ro.vivo.os.version")) || "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isCurrentRom() {
        return isVivo();
    }

    public static boolean isVendorDevice() {
        return isVivo();
    }

    public static boolean isSupported() {
        return isVivo();
    }

    /** The permission manager's page of this app. */
    public static void openPermissionPage(Context context) {
        Intent intent = RomDetector.component("com.vivo.permissionmanager",
                "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity");
        intent.putExtra("packagename", context.getPackageName());
        RomDetector.startOrDetails(context, intent);
    }

    public static void openPermissionSetting(Context context) {
        openPermissionPage(context);
    }

    public static void openSettings(Context context) {
        openPermissionPage(context);
    }

    /** The system kills background apps unless they are allowed high power use. */
    public static boolean needBatteryGuide() {
        return isVivo();
    }

    public static void openBatterySetting() {
        RomDetector.startOrDetails(AppContext.getContext(), RomDetector.component("com.iqoo.powersaving",
                "com.iqoo.powersaving.PowerSavingManagerActivity"));
    }
}
