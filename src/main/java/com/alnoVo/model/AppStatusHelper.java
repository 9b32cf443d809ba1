package com.alnoVo.model;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.alnoVo.log.Logger;
import com.alnoVo.util.AppContext;

/**
 * Looks up what the system knows about an installed app.
 */
public class AppStatusHelper {

    /** The launcher icon of an installed package, or null when it is not installed. */
    public static Drawable getAppIcon(String pkg) {
        try {
            PackageManager pm = AppContext.getContext().getPackageManager();
            return pm.getApplicationIcon(pkg);
        } catch (Exception e) {
            Logger.error("AppStatusHelper", e);
            return null;
        }
    }

    public static Drawable getIcon(String pkg) {
        return getAppIcon(pkg);
    }
}
