/*
 * Checks and requests the permission to draw over other apps, picking a vendor helper from what
 * RomDetector reports and falling back to the platform settings screen. The check tries five
 * helpers in a fixed order only below API 23, then uses a generic check that calls
 * Settings.canDrawOverlays by reflection on API 23 and up and assumes granted below. The request
 * tries the same helpers plus FloatWindowVendorC, and on an IllegalAccessException retries through
 * the fallback path on API 23 and up, or rethrows on older versions.
 */
package com.alnoVo.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.alnoVo.rom.RomDetector;
import com.alnoVo.rom.RomPermissionHelperFive;
import com.alnoVo.rom.RomPermissionHelperFour;
import com.alnoVo.rom.RomPermissionHelperOne;
import com.alnoVo.rom.RomPermissionHelperThree;
import com.alnoVo.rom.RomPermissionHelperTwo;
import com.alnoVo.rom.FloatWindowVendorC;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 悬浮窗权限管理器
 */
public class OverlayPermissionManager {
    private static volatile OverlayPermissionManager instance;

    public static OverlayPermissionManager getInstance() {
        if (instance == null) {
            synchronized (OverlayPermissionManager.class) {
                if (instance == null) {
                    instance = new OverlayPermissionManager();
                }
            }
        }
        return instance;
    }

    /**
     * 判断悬浮窗权限
     */
    public boolean hasOverlayPermission(Context context) {
        // Below API 23 the first matching helper decides; with no match, or on API 23 and up, the
        // generic check decides, where only helper Two is still consulted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (RomDetector.isRomForHelperThree()) {
                return RomPermissionHelperThree.checkPermission(context);
            }

            if (RomDetector.isRomForHelperTwo()) {
                return RomPermissionHelperTwo.checkPermission(context);
            }

            if (RomDetector.isRomForHelperOne()) {
                return RomPermissionHelperOne.checkPermission(context);
            }

            if (RomDetector.isRomForHelperFive()) {
                return RomPermissionHelperFive.checkPermission(context);
            }

            if (RomDetector.isRomForHelperFour()) {
                return RomPermissionHelperFour.checkPermission(context);
            }
        }

        return hasOverlayPermissionLegacy(context);
    }

    /**
     * 通用权限检测
     */
    private boolean hasOverlayPermissionLegacy(Context context) {
        if (RomDetector.isRomForHelperTwo()) {
            return RomPermissionHelperTwo.checkPermission(context);
        }
        // Starts as true, so below API 23 with no matching helper, or when the reflective call
        // throws, permission is reported as granted.
        Boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // Found by reflection; invoke gets null as the receiver because canDrawOverlays is
                // static.
                Method m = Settings.class.getDeclaredMethod("canDrawOverlays", Context.class);
                result = (Boolean) m.invoke(null, context);
            } catch (Exception e) {
                Log.e("FloatWindowManager", Log.getStackTraceString(e));
            }
        }
        return result;
    }

    /**
     * 打开权限管理页
     */
    public void openOverlaySettings(Context context) throws IllegalAccessException {
        try {
            if (RomDetector.isRomForHelperThree()) {
                RomPermissionHelperThree.applyPermission(context);
            } else if (RomDetector.isRomForHelperTwo()) {
                RomPermissionHelperTwo.applyPermission(context);
            } else if (RomDetector.isRomForHelperOne()) {
                RomPermissionHelperOne.applyPermission(context);
            } else if (RomDetector.isRomForHelperFive()) {
                RomPermissionHelperFive.applyPermission(context);
            } else if (RomDetector.isRomForHelperFour()) {
                RomPermissionHelperFour.applyPermission(context);
            } else if (FloatWindowVendorC.isCurrentRom()) {
                FloatWindowVendorC.openPermissionPage(context);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                openOverlaySettingsFallback(context);
            } else {
                // Example: on API 21 with no matching ROM this throws, the catch below sees SDK
                // below 23 and rethrows the same message.
                throw new IllegalAccessException("not support rom");
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            // Example: on API 23 and up, if the settings page cannot be opened, the first fallback
            // throws, is caught here and the fallback runs once more; a second throw is not caught
            // again and leaves the method.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                openOverlaySettingsFallback(context);
            } else {
                throw new IllegalAccessException("not support rom");
            }
        }
    }

    /**
     * 意向弹窗不成功后的备选方案
     */
    private void openOverlaySettingsFallback(Context context) throws IllegalAccessException {
        // Helper Two takes priority even here; otherwise the standard page is opened, and below
        // API 23 nothing happens.
        if (RomDetector.isRomForHelperTwo()) {
            RomPermissionHelperTwo.applyPermission(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            openOverlayPermissionPage(context);
        }
    }

    /**
     * 打开权限控制页
     */
    public static void openOverlayPermissionPage(Context context) throws IllegalAccessException {
        try {
            // Any failure here, including no activity to handle the intent, is rethrown as
            // IllegalAccessException carrying the original message, which is what the catch in
            // openOverlaySettings handles.
            Field field = Settings.class.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");
            Intent intent = new Intent(field.get(null).toString());
            // NEW_TASK is needed because the context may not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The package URI points the settings screen at this app's own entry.
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            context.startActivity(intent);
        } catch (Exception e) {
            throw new IllegalAccessException(e.getMessage());
        }
    }
}
