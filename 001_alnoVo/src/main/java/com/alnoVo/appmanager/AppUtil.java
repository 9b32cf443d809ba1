package com.alnoVo.appmanager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alnoVo.log.Logger;
import com.alnoVo.log.RootUtil;
import com.alnoVo.log.ShellUtil;
import com.alnoVo.prefs.PrefsUtil;
import com.alnoVo.request2.DownloadTask;

import java.io.File;

/**
 * Installing APK files and checking installed packages.
 */
public class AppUtil {
    private static final String TAG = "AppUtil";
    private static final String APK_TYPE = "application/vnd.android.package-archive";

    /** Opens the system installer for apk. */
    public static boolean installApk(Context context, File apk) {
        if (apk == null || !apk.isFile()) {
            Logger.error(TAG, "no apk " + apk);
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), APK_TYPE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            Logger.error(TAG, "cannot open installer: " + e);
            return false;
        }
    }

    /**
     * Installs a finished download: silently through the root shell when the user turned on
     * "auto_install_download_finish" and the device is rooted, else (or when that fails) through
     * the system installer.
     */
    public static boolean installApk(Context context, File apk, DownloadTask task) {
        if (apk != null && apk.isFile() && PrefsUtil.getBoolean("auto_install_download_finish", false) && RootUtil.isRooted()) {
            String out = ShellUtil.exec("pm install -r \"" + apk.getAbsolutePath() + "\"", true);
            Logger.info(TAG, "silent install of " + (task == null ? apk : task.getFileName()) + ": " + out);
            if (out.contains("Success")) {
                return true;
            }
        }
        return installApk(context, apk);
    }

    public static boolean isInstalled(Context context, String pkg) {
        return PackageVersionChecker.isInstalled(context, pkg);
    }
}
