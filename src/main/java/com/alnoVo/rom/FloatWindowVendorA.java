package com.alnoVo.rom;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.alnoVo.router.PageRouter;

/**
 * Overlay permission and background guides on MIUI.
 */
public class FloatWindowVendorA {

    public static boolean isMiui() {
        return RomDetector.isRomForHelperThree();
    }

    public static boolean isSupported() {
        return isMiui();
    }

    public static boolean isVendorDevice() {
        return isMiui();
    }

    /** The security center's permission page of this app. */
    public static void openSettings(Context context) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.putExtra("extra_pkgname", context.getPackageName());
        RomDetector.startOrDetails(context, intent);
    }

    public static void openPermissionSetting(Context context) {
        openSettings(context);
    }

    /** The web guide at url. */
    public static void openSetting(Context context, String url) {
        PageRouter.to("web")
                .withParam("webview_title", "")
                .withParam("webview_url", url)
                .start(context);
    }

    public static void openHiddenModeGuide(Context context, String url) {
        openSetting(context, url);
    }

    /** Developer options, where "USB debugging (security settings)" lets scripts tap. */
    public static void openUsbClickSetting(Context context) {
        RomDetector.startOrDetails(context, new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS));
    }
}
