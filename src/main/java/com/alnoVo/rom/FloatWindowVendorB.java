package com.alnoVo.rom;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Overlay permission and background settings on Flyme.
 */
public class FloatWindowVendorB {

    public static boolean isFlyme() {
        return RomDetector.isRomForHelperTwo();
    }

    /** The major Flyme version from the build display name, 0 when unknown. */
    public static int getFlymeVersion() {
        Matcher matcher = Pattern.compile("(?i)flyme\\D*(\\d+)").matcher(Build.DISPLAY == null ? "" : Build.DISPLAY);
        return matcher.find() ? Integer.parseInt(matcher.group(1)) : 0;
    }

    public static boolean isSupported() {
        return isFlyme();
    }

    public static boolean isVendorDevice() {
        return isFlyme();
    }

    /** The security app's page of this app, where the float window is allowed. */
    public static void applyPermission(Context context) {
        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        intent.setClassName("com.meizu.safe", "com.meizu.safe.security.AppSecActivity");
        intent.putExtra("packageName", context.getPackageName());
        RomDetector.startOrDetails(context, intent);
    }

    public static void requestPermission(Context context) {
        applyPermission(context);
    }

    public static void openPermissionSetting(Context context) {
        applyPermission(context);
    }

    public static void openSettings(Context context) {
        applyPermission(context);
    }

    /** The same page also holds the background settings of the app. */
    public static void openBackgroundOptimizeSetting(Context context) {
        applyPermission(context);
    }
}
