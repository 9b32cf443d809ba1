package com.alnoVo.download;

import android.app.Activity;
import android.view.View;

import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.appmanager.AppTool;
import com.alnoVo.appmanager.AppUtil;
import com.alnoVo.report.ClickReporter;

/**
 * Leads the user to the partner game-centre app: installs it through its detail page in this
 * app, or opens it when it is there.
 */
public class GuideGPManager {

    public static final String GP_PACKAGE = "com.flamingo.gpgame";

    private static GuideGPManager sInstance;

    public static synchronized GuideGPManager getInstance() {
        if (sInstance == null) {
            sInstance = new GuideGPManager();
        }
        return sInstance;
    }

    /** The user chose to install: opens the app's detail page, which offers the download. */
    public void installByUser() {
        ClickReporter.openGameDetail(GP_PACKAGE, "GP_Guide");
    }

    /**
     * True when the app is installed; otherwise shows the install guide (closeListener hears its
     * close button) and returns false.
     */
    public boolean ensureGpInstalled(Activity activity, View.OnClickListener closeListener) {
        if (AppUtil.isInstalled(activity, GP_PACKAGE)) {
            return true;
        }
        DialogUtils.showGuopanInstallGuide(activity, closeListener);
        return false;
    }

    /** Opens the app, or shows the install guide when it is missing. */
    public void launchLlGame(Activity activity) {
        if (ensureGpInstalled(activity, null)) {
            AppTool.launchApp(GP_PACKAGE, activity);
        }
    }
}
