package com.alnoVo.startup;

import android.app.Activity;
import android.content.Context;

import com.alnoVo.Receiver.NetworkBroadcast;
import com.alnoVo.game.GameRepository;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.module.common.utils.XXDataReportParams;

/**
 * Start-up work of the splash and main screens.
 */
public class AppInitializer {
    /** Watches connectivity while the main screen lives (drops waiting downloads when offline). */
    private static NetworkBroadcast sNetworkBroadcast;

    /** Reports the app start (splash). */
    public static void reportAppStart(Context context) {
        DataReporter.getInstance().reportEvent(XXDataReportParams.XXDREID_App_Start);
    }

    /**
     * Registers the connectivity watcher of the main screen and reports the installed games, whose
     * answer fills the update list and starts the top bar's search hints (GameFilterEvent).
     */
    public static void initMainActivity(Activity activity) {
        releaseNetworkListener();
        sNetworkBroadcast = new NetworkBroadcast(activity);
        GameRepository.getInstance().syncFromServer(null);
    }

    /** Unregisters it (main screen destroyed). */
    public static void releaseNetworkListener() {
        if (sNetworkBroadcast != null) {
            sNetworkBroadcast.destory();
            sNetworkBroadcast = null;
        }
    }
}
