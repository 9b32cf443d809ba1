package com.alnoVo.View;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alnoVo.Configs.MetaConfig;
import com.alnoVo.Configs.Params;
import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.Model.PayloadHolder;
import com.alnoVo.cache.DownloadTaskStore;
import com.alnoVo.download.DownloadCenter;
import com.alnoVo.download.DownloadController;
import com.alnoVo.log.Logger;
import com.alnoVo.proto.AppProtocol;
import com.alnoVo.protocol3.ClientInfo;
import com.alnoVo.request2.DownloadTask;
import com.alnoVo.update.UpdateManager;
import com.alnoVo.util.AppContext;

/**
 * The application: process-wide state in static fields, and the start-up work of every process.
 */
public class XxApplication extends Application {
    /** Server result for "not logged in": the login has expired. */
    public static final int MSG_NOT_LOGGED_IN = 1002;

    public static Context appContext;
    /** Main-thread handler; message 1002 (sent by the request classes) asks the user to log in again. */
    public static Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_NOT_LOGGED_IN) {
                DialogUtils.showReloginDialog();
            }
        }
    };
    /** The app's folder on external storage, ending with "/". */
    public static String appDir;
    /** appDir + "download/". */
    public static String downloadDir;
    public static String imei;
    public static int screenWidth;
    /** The activity in front: set on resume, cleared when it is destroyed. */
    public static Activity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        AppContext.init(this);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        appDir = Environment.getExternalStorageDirectory().toString() + "/" + AppContext.getAppDirName() + "/";
        downloadDir = appDir + "download/";
        registerActivityLifecycleCallbacks(new ActivityTracker());

        // Meta-data switches of this build; the splash may overwrite them from the cloud config.
        MetaConfig.loadMetaData();
        // Device identity and client header values sent with every request.
        ClientInfo.init(this);
        imei = ClientInfo.imei;
        com.alnoVo.request.ClientInfo.sessionInfo = AppProtocol.SessionInfo.getDefaultInstance();
        com.alnoVo.request.ClientInfo.channelId = String.valueOf(Params.CHANNEL_ID);
        com.alnoVo.request.ClientInfo.appVersion = ClientInfo.appVersion;
        com.alnoVo.request.ClientInfo.deviceId = ClientInfo.deviceId;
        UpdateManager.init();
        // Download progress reaches the buttons through the main looper.
        DownloadCenter.getInstance().init(this);
        if (getPackageName().equals(AppContext.getProcessName(this))) {
            // Tasks kept in the store are handed to the controller again, so that after a restart
            // they can be resumed, installed or deleted; each task reads its file's state.
            for (Object stored : new DownloadTaskStore(this).loadAllTasks()) {
                PayloadHolder holder = (PayloadHolder) stored;
                DownloadController.addDownload(holder.getKey(), new DownloadTask(this, holder.getPayload().getSoftData()));
            }
        }
        Logger.info("XxApplication", "started in " + AppContext.getProcessName(this));
    }

    /** Keeps currentActivity on the activity in front. */
    private static class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = activity;
            AppContext.setCurrentActivity(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (currentActivity == activity) {
                currentActivity = null;
            }
            if (AppContext.getCurrentActivity() == activity) {
                AppContext.setCurrentActivity(null);
            }
        }
    }
}
