package com.alnoVo.rom;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Tells which phone maker's system the device runs, for the overlay (float window) permission:
 * helper one EMUI, two Flyme, three MIUI, four ColorOS, five 360 OS. Also holds what the ROM
 * helpers share.
 */
public class RomDetector {
    /** AppOpsManager.OP_SYSTEM_ALERT_WINDOW */
    private static final int OP_SYSTEM_ALERT_WINDOW = 24;

    public static boolean isRomForHelperOne() {
        return !TextUtils.isEmpty(getProp("ro.build.version.emui")) || "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isRomForHelperTwo() {
        return (Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme"))
                || "meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isRomForHelperThree() {
        return !TextUtils.isEmpty(getProp("ro.miui.ui.version.name"));
    }

    public static boolean isRomForHelperFour() {
        return !TextUtils.isEmpty(getProp("ro.build.version.opporom")) || "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isRomForHelperFive() {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        return maker.contains("qiku") || maker.contains("360");
    }

    /** A system property, "" when unset or unreadable. */
    static String getProp(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            String value = (String) get.invoke(null, key);
            return value == null ? "" : value;
        } catch (Exception e) {
            return "";
        }
    }

    /** Whether the overlay app-op is allowed for this app (API 19 and up). */
    static boolean checkOp(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;
        }
        try {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Method checkOp = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class);
            int mode = (Integer) checkOp.invoke(manager, OP_SYSTEM_ALERT_WINDOW, Binder.getCallingUid(), context.getPackageName());
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return false;
        }
    }

    /** Starts intent; false when no activity takes it. */
    static boolean start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    /** Starts intent, or this app's details page when no activity takes it. */
    static void startOrDetails(Context context, Intent intent) {
        if (!start(context, intent)) {
            start(context, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + context.getPackageName())));
        }
    }

    static Intent component(String packageName, String className) {
        Intent intent = new Intent();
        intent.setClassName(packageName, className);
        return intent;
    }
}
