package com.alnoVo.appmanager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alnoVo.log.Logger;
import com.alnoVo.log.RootUtil;
import com.alnoVo.log.ShellUtil;
import com.alnoVo.prefs.PrefsUtil;
import com.alnoVo.request2.DownloadTask;
import com.alnoVo.util.FileUtil;
import com.alnoVo.xpk.XpkHelper;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Installing APK and XPK files and checking installed packages.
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

    /**
     * Installs a downloaded XPK: a zip archive holding the APK, the game's data and its config
     * (config.json). The archive is unpacked into dir (which replaces the archive file of the same
     * name), then the APK is installed like a finished download. The result holds the config and
     * how far it got.
     */
    public static XpkHelper.XpkInstallResult installXpk(Context context, File xpk, String dir, DownloadTask task) {
        XpkHelper.XpkInstallResult result = new XpkHelper.XpkInstallResult();
        try {
            File archive = new File(xpk.getAbsolutePath() + ".unpack");
            if (!xpk.renameTo(archive)) {
                result.status = XpkHelper.XpkInstallStatus.INSTALL_XPK_UPZIP_RES_DATA_FAIL;
                return result;
            }
            File target = new File(dir);
            boolean unpacked = unzip(archive, target);
            archive.delete();
            if (!unpacked) {
                result.status = XpkHelper.XpkInstallStatus.INSTALL_XPK_UPZIP_RES_DATA_FAIL;
                return result;
            }
            File config = new File(target, "config.json");
            if (!config.isFile()) {
                result.status = XpkHelper.XpkInstallStatus.INSTALL_XPK_UPZIP_CONFIG_FAIL;
                return result;
            }
            try {
                result.data = new JSONObject(FileUtil.readFile(config.getAbsolutePath(), "utf-8").toString());
            } catch (Exception e) {
                result.status = XpkHelper.XpkInstallStatus.INSTALL_XPK_CONFIG_FAIL;
                return result;
            }
            File apk = null;
            File[] files = target.listFiles();
            for (int i = 0; files != null && i < files.length && apk == null; i++) {
                if (files[i].getName().endsWith(".apk")) {
                    apk = files[i];
                }
            }
            if (apk == null) {
                result.status = XpkHelper.XpkInstallStatus.INSTALL_XPK_UPZIP_APK_FAIL;
            } else {
                result.status = installApk(context, apk, task)
                        ? XpkHelper.XpkInstallStatus.INSTALL_XPK_INSTALL_APK_ING
                        : XpkHelper.XpkInstallStatus.INSTALL_XPK_INSTALL_APK_FAIL;
            }
        } catch (RuntimeException e) {
            Logger.error(TAG, "xpk install failed: " + e);
            result.status = XpkHelper.XpkInstallStatus.INSTALL_XPK_INSTALL_EX;
        }
        return result;
    }

    /** Unpacks archive into dir; false when it is not a zip or an entry points outside dir. */
    private static boolean unzip(File archive, File dir) {
        ZipFile zip = null;
        try {
            zip = new ZipFile(archive);
            String base = dir.getCanonicalPath() + File.separator;
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(dir, entry.getName());
                if (!out.getCanonicalPath().startsWith(base)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                InputStream in = zip.getInputStream(entry);
                OutputStream os = new FileOutputStream(out);
                try {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        os.write(buf, 0, n);
                    }
                } finally {
                    os.close();
                    in.close();
                }
            }
            return true;
        } catch (IOException e) {
            Logger.error(TAG, "cannot unpack " + archive + ": " + e);
            return false;
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static boolean isInstalled(Context context, String pkg) {
        return PackageVersionChecker.isInstalled(context, pkg);
    }
}
