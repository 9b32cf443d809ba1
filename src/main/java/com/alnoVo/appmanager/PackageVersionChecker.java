package com.alnoVo.appmanager;

import android.content.Context;
import android.content.pm.PackageManager;

import com.alnoVo.util.VersionComparator;

/**
 * Whether a package is installed, and how its installed version compares with another.
 */
public class PackageVersionChecker {

    public static boolean isInstalled(Context context, String pkg) {
        return installedVersion(context, pkg) != null;
    }

    public static boolean isPackageInstalled(Context context, String pkg) {
        return isInstalled(context, pkg);
    }

    /** True when pkg is missing or its installed version is older than versionName. */
    public static boolean isVersionOlder(Context context, String pkg, String versionName) {
        String installed = installedVersion(context, pkg);
        return installed == null || VersionComparator.compare(installed, versionName) < 0;
    }

    /** True when pkg is installed in exactly versionName. */
    public static boolean isVersionEqual(Context context, String pkg, String versionName) {
        String installed = installedVersion(context, pkg);
        return installed != null && VersionComparator.compare(installed, versionName) == 0;
    }

    /** versionName of the installed pkg, or null when it is not installed. */
    static String installedVersion(Context context, String pkg) {
        if (pkg == null || pkg.length() == 0) {
            return null;
        }
        try {
            String name = context.getPackageManager().getPackageInfo(pkg, 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
