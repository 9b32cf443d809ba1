package com.alnoVo.appmanager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.alnoVo.View.XxApplication;
import com.alnoVo.log.Logger;
import com.alnoVo.log.ShellUtil;
import com.alnoVo.proto.Protocol;
import com.alnoVo.request2.DownloadTask;
import com.alnoVo.router.PageRouter;
import com.alnoVo.util.PathUtil;
import com.alnoVo.util.ToastUtils;
import com.yxxinglin.xzid499447.R;

import java.io.File;

/**
 * Launching and installing apps and games.
 */
public class AppTool {
    private static final String TAG = "AppTool";

    /** The game whose download button was pressed last to launch it. */
    public static Protocol.GameInfo currentEntry;

    public static void openMainActivity(Context context) {
        PageRouter.build("main").navigate(context);
    }

    /** Starts pkg through its launcher activity; false when it has none. */
    public static boolean launchApp(String pkg, Context context) {
        if (pkg == null || pkg.length() == 0) {
            return false;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent == null) {
            Logger.error(TAG, "no launcher for " + pkg);
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            Logger.error(TAG, "cannot launch " + pkg + ": " + e);
            return false;
        }
    }

    public static void openApp(String pkg, Context context) {
        launchApp(pkg, context);
    }

    /** Returns to the app the user came from (its task comes to the front). */
    public static void startAppWithPopup(String pkg, Context context) {
        launchApp(pkg, context);
    }

    /** A quick-launch tile: starts the game. */
    public static void startEntry(Context context, Protocol.GameInfo game) {
        launchApp(game.getPackageName(), context);
    }

    /**
     * Opens an installed package: launches it, or when that is not possible (or launch is false)
     * shows the system's details page of pkg.
     */
    public static void openPackageDetail(String pkg, Context context, String version, boolean launch) {
        Logger.debug(TAG, "open " + pkg + " " + version);
        if (launch && launchApp(pkg, context)) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + pkg));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            Logger.error(TAG, "no details page for " + pkg + ": " + e);
        }
    }

    /**
     * Installs the downloaded APK of game from the download folder; with tellMissing a toast says
     * when the file is not there.
     */
    public static void install(Context context, Protocol.GameInfo game, boolean tellMissing) {
        File apk = new File(XxApplication.downloadDir + DownloadTask.fetchUrlContent(game.getSoftData()) + ".apk");
        if (apk.isFile()) {
            AppUtil.installApk(context, apk);
        } else if (tellMissing) {
            ToastUtils.show(context, R.string.download_fail_no_file);
        }
    }

    /** Sets the oom_adj of process pid through the root shell helper in the data folder. */
    public static void keepOomAdjByShell(final Context context, final int pid, final int adj) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String cmd = PathUtil.getDataDir(context) + "/oom_adj_mdf " + pid + " " + adj;
                Logger.info(TAG, cmd + ": " + ShellUtil.exec(cmd, true));
            }
        }, "OomAdj").start();
    }

    /** versionName of the installed pkg, "" when it is not installed. */
    public static String getVersionName(Context context, String pkg) {
        String name = PackageVersionChecker.installedVersion(context, pkg);
        return name == null ? "" : name;
    }
}
