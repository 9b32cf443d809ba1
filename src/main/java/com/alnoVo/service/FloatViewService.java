/*
 * A started, unbound service that hosts the float views for one chosen game and keeps itself in
 * the foreground. The first non-null start intent sets the game package, either from the intent or
 * saved preferences, inits DanMuKuConfig, posts an ongoing notification, raises process priority
 * by shell and opens page 120001 on the current ActivityStack entry. From onCreate a background
 * thread polls the "is_paying_script" preference every 1.5 s and opens or backs out of page 1616.
 * Notification clicks come back as "NOTIFICATION_ACTION" broadcasts that stop script processes,
 * and onDestroy removes the notification and kills its own process.
 */
package com.alnoVo.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.alnoVo.DanMuKu.Tool.DanMuKuConfig;
import com.alnoVo.View.MainActivity;
import com.alnoVo.appmanager.AppTool;
import com.alnoVo.config.ClientConstants;
import com.alnoVo.event.GlobalEvent;
import com.alnoVo.ui.ActivityStack;
import com.alnoVo.game.GameInfo;
import com.alnoVo.game.GameRepository;
import com.alnoVo.ipc.ScriptRuntimeManager;
import com.alnoVo.log.Logger;
import android.support.v4.app.NotificationCompat;
import com.alnoVo.oom.OomAdjust;
import com.alnoVo.prefs.PrefsUtil;
import com.alnoVo.process.ProcessHelper;
import com.alnoVo.report.ClickReporter;
import com.alnoVo.prefs.PrefStore;
import com.alnoVo.util.AppContext;
import com.alnoVo.util.ThreadUtil;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.yxxinglin.xzid499447.R;

import java.lang.reflect.Method;

public class FloatViewService extends Service{

    /**
     * One id serves notify, startForeground and the base of the two PendingIntent request codes
     * (id + 1 and id + 2).
     */
    private int notificationId = 174656;
    private NotificationClickReceiver clickReceiver;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Makes the start work run once per process, so repeated start calls do not register another
     * receiver or post the notification again.
     */
    private boolean serviceStarted = false;
    /**
     * Static and public, set by handleStartIntent or loadGameInfo; empty means no game has been
     * chosen yet.
     */
    public static String gamePackageName = "";
    public  static String gameAppName = "";
    /**
     * -1 equals no Configuration orientation value, so the first configuration change is always
     * forwarded.
     */
    private int screenOrientation = -1;
    /**
     * Starts false, so the first qualifying volume event hides the views and the next shows them.
     */
    private boolean viewsHidden = false;

    @Override
    public void onCreate() {
        super.onCreate();
        PrefStore prefStore = new PrefStore(AppContext.getContext());
        // Reset on every create, so the poller runs the back(1616) branch until something sets the
        // flag to true.
        prefStore.putBoolean("is_paying_script" ,false);
        // 根据付费脚本标记循环切换 1616 指令
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop has no exit; it lasts until the process dies, which onDestroy brings
                // about with killProcess.
                while(true){
                    if(!new PrefStore(AppContext.getContext()).getBoolean("is_paying_script" ,false)) {
                        ActivityStack.getInstance().getCurrent().back(1616);
                    }else{
                        ActivityStack.getInstance().getCurrent().openPage(1616, new ScriptResults.OnOcrLoadingStateListener());
                    }
                    ThreadUtil.sleep(1500);
                }
            }
        }).start();
        // Needed for onGlobalEvent to receive events; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    /**
     * A volume key while a script runs (FloatClient.onVolumeChange): with the hide setting on, it
     * hides the float views, and the next key shows them again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGlobalEvent(GlobalEvent event) {
        // Both the event type and the preference must hold, the preference defaulting to
        // ClientConstants.DEFAULT_HIDE_VIEW_BY_VOLUME_KEY.
        if (event == GlobalEvent.VOLUME_CHANGE && PrefsUtil.getBoolean("IS_HIDE_VIEW_WHEN_RUNNING_AND_SHOW_BY_VOLUME_KEY_SWITCH_OPEN", ClientConstants.DEFAULT_HIDE_VIEW_BY_VOLUME_KEY)) {
            viewsHidden = !viewsHidden;
            if (viewsHidden) {
                ActivityStack.getInstance().getCurrent().hide();
            } else {
                ActivityStack.getInstance().getCurrent().show();
            }
        }
    }


    protected void cancelNotification(int pid) {
        Logger.log("FloatViewService", "cancelNotification " + pid);
        hideNotification(pid);
    }


    private RemoteViews notificationViews;

    /**
     * stopForeground(true) also removes the notification; the receiver is unregistered in a try
     * because it may be null or never registered if showNotification did not run.
     */
    protected void hideNotification(int pid) {
        stopForeground(true);
        try {
            unregisterReceiver(clickReceiver);
        } catch (Exception e) {
            // here incase register failed
        }
    }


    /**
     * Collapses the notification shade by reflection on the "statusbar" service: API 16 and below
     * use collapse, later levels collapsePanels. Any failure, such as a missing method or denied
     * permission, is printed rather than thrown.
     */
    public static void collapseStatusBar(Context context) {

        try {
            Object statusBarManager = context.getSystemService("statusbar");
            Method collapse = null;
            if (Build.VERSION.SDK_INT <= 16) {
                collapse = statusBarManager.getClass().getMethod("collapse");
            } else {
                collapse = statusBarManager.getClass().getMethod("collapsePanels");
            }
            collapse.invoke(statusBarManager);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }


    protected void startNotification(Context context, int pid, int iconId, String tickerText,
                                     String notificationText, Class clazz) {
        Logger.log("FloatViewService", "startNotification " + pid);
        showNotification(context, pid, iconId, tickerText, notificationText, clazz);
    }

    /**
     * Saved so that a later start without the package extra can restore the game through
     * loadGameInfo.
     */
    private void saveGameInfo(String pkg, String appName) {
        PrefsUtil.put("GAME_INFO_PKG", pkg, PrefsUtil.prefsName);
        PrefsUtil.put("GAME_INFO_APP_NAME", appName, PrefsUtil.prefsName);
    }


    private void loadGameInfo() {
        // Logs the value held before the reload below.
        Logger.log("FloatViewService", "getGameInfoFromSp mGamePkgName " + gamePackageName);
        gamePackageName = PrefsUtil.get("GAME_INFO_PKG", "", PrefsUtil.prefsName);
        gameAppName = PrefsUtil.get("GAME_INFO_APP_NAME", "", PrefsUtil.prefsName);
        Logger.log("FloatViewService", "mGamePkgName " + gamePackageName);
        Logger.log("FloatViewService", "mGameAppName " + gameAppName);
    }


    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // The system passes a null intent when it restarts a sticky service; this returns early
        // and asks not to be restarted again.
        if (intent == null) {
            return START_NOT_STICKY;
        }

        if (!serviceStarted) {
            serviceStarted = true;
            handleStartIntent(intent);
            // Falls back to the saved preferences only when the intent left the package empty.
            if (TextUtils.isEmpty(gamePackageName)) {
                loadGameInfo();
            }

            DanMuKuConfig.init(false, gamePackageName);
            startNotification(this, notificationId, R.drawable.ic_launcher,
                    getResources().getString(R.string.app_name), getResources().getString(R.string.danmuku_server_start), MainActivity.class);
            Logger.log("FloatViewService", "onStartCommand finish");
            int java_pid = ProcessHelper.findProcessId(this, FloatViewService.class);
            Logger.log("FloatViewService", "floatServicePid " + java_pid);
            // The shell priority change runs only for a positive pid.
            if (java_pid > 0) {
                AppTool.keepOomAdjByShell(this, java_pid, 60);
            }

            // Opened once per service lifetime, because of the serviceStarted guard.
            ActivityStack.getInstance().getCurrent().openPage(120001);
        }

        // The base Service returns a sticky mode, which is why a later restart can bring the null
        // intent handled above.
        return super.onStartCommand(intent, flags, startId);
    }

    private void handleStartIntent(Intent intent) {
        if (null != intent) {
            String gamePkgName = intent.getStringExtra("INTENT_KEY_APP_PACKAGE_NAME");
            // A missing or empty extra keeps whatever package the static field already held.
            if (null != gamePkgName && gamePkgName.length() != 0) {
                gamePackageName = gamePkgName;
                GameInfo info = GameRepository.getInstance().findByPackage(gamePackageName);
                // A package not found in GameRepository keeps the previous gameAppName, which may
                // belong to another game.
                if (null != info) {
                    gameAppName = info.appName;
                }
            }

            // Saves even when the package came from an earlier start rather than this intent.
            if (!TextUtils.isEmpty(gamePackageName)) {
                saveGameInfo(gamePackageName, gameAppName);
            }

        } else {
            Logger.log("FloatViewService", "intent is null");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Logger.log("FloatViewService", "onDestroy");
        EventBus.getDefault().unregister(this);
        try {
            // The static priority values are set just before the process is killed.
            OomAdjust.fgOomAdj = -10;
            OomAdjust.bgOomAdj = -10;

            cancelNotification(notificationId);
            Logger.log("FloatViewService", "DanMuKuService ondestroy killFloatViewProcess");


            // Killing its own process ends the polling thread and clears the static game fields
            // with it.
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only orientation changes reach ActivityStack; other configuration changes, such as
        // locale, are dropped here.
        if (newConfig.orientation != screenOrientation) {
            screenOrientation = newConfig.orientation;
            ActivityStack.getInstance().onConfigurationChanged(newConfig);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Null means the service cannot be bound, only started.
        return null;
    }



    public static class NotificationClickReceiver extends BroadcastReceiver {

        public NotificationClickReceiver() {
            super();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            collapseStatusBar(context);

            Logger.log("FloatViewService",
                    "NotificationClickReceiver onReceiver:" + intent.getIntExtra("INTENT_KEY_CLICK_NOTIFY_TYPE", 0));

            // Type 1 comes from the notification body, type 2 from its close button; a missing
            // extra reads as 0 and does nothing. Both cases stop script processes, and only type 1
            // also reports click 1.
            switch (intent.getIntExtra("INTENT_KEY_CLICK_NOTIFY_TYPE", 0)) {
                // 脚本控制窗口
                case 1: {
                    ClickReporter.report(1);
                    ScriptRuntimeManager.stopScriptProcesses();
                }
                break;
                // 关闭通知栏
                case 2:
                    Logger.log("FloatViewService", "kill from notification");
                    ScriptRuntimeManager.stopScriptProcesses();

                    break;

            }

        }
    }


    /**
     * 脚本运行通知栏
     */

    protected void showNotification(Context context, int pid, int iconId, String tickerText,
                                    String notificationText, Class clazz)
    {

        // A new receiver on each call; only the latest is kept in clickReceiver, which is the one
        // hideNotification unregisters.
        clickReceiver = new NotificationClickReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("NOTIFICATION_ACTION");
        registerReceiver(clickReceiver, filter);

        notificationBuilder = new NotificationCompat.Builder(this);
        notificationViews = new RemoteViews(getPackageName(), R.layout.xx_float_custom_notification);
        //脚本窗口控制
        Intent cancelIntent = new Intent("NOTIFICATION_ACTION");// 点击事件处理消息的Action
        cancelIntent.putExtra("INTENT_KEY_CLICK_NOTIFY_TYPE", 1);
        // The two intents differ only in extras, which PendingIntent matching ignores, so distinct
        // request codes keep them separate; FLAG_CANCEL_CURRENT replaces an earlier PendingIntent
        // with the same code.
        PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(AppContext.getApplication(),
                (notificationId + 1), cancelIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        //关闭通知
        Intent restartIntent = new Intent("NOTIFICATION_ACTION");// 点击事件处理消息的Action
        restartIntent.putExtra("INTENT_KEY_CLICK_NOTIFY_TYPE", 2);
        PendingIntent restartPendingIntent = PendingIntent.getBroadcast(AppContext.getApplication(),
                (notificationId + 2), restartIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        notificationViews.setOnClickPendingIntent(R.id.xx_float_custom_notification_root_view, cancelPendingIntent);
        notificationViews.setOnClickPendingIntent(R.id.xx_float_custom_notification_btn_close, restartPendingIntent);

        notificationBuilder.setContent(notificationViews);
        notificationBuilder.setSmallIcon(R.drawable.ic_stat_xx_logo);
        notificationBuilder.setAutoCancel(false);

        // Ongoing and not auto-cancelled, so the user cannot swipe it away; it stays until
        // stopForeground removes it.
        notificationBuilder.setOngoing(true);
        NotificationManager notificationManager = (NotificationManager) this
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, notificationBuilder.build());
        // Uses the same id as the notify call above, so one notification is shown and it becomes
        // the foreground notification.
        this.startForeground(notificationId, notificationBuilder.build());

    }
}
