/*
 * Puts the hosting service in the foreground with a custom ongoing notification and handles its
 * two clicks. showForegroundNotification must run first: it registers this receiver for the
 * private action and builds broadcast PendingIntents tagged with click type 1 or 2. onReceive then
 * collapses the status bar and either opens the main page (type 1) or stops the script processes
 * (type 2).
 */
package com.alnoVo.script;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Process;
import android.widget.RemoteViews;

import com.alnoVo.ipc.ScriptRuntimeManager;
import com.alnoVo.log.Logger;
import android.support.v4.app.NotificationCompat;
import com.alnoVo.router.PageRouter;
import com.alnoVo.util.AppContext;
import com.yxxinglin.xzid499447.R;

import java.lang.reflect.Method;

public class NotificationReceiver extends BroadcastReceiver {
    /**
     * Adding the process uid keeps the id per app; the two click PendingIntents use this id plus 1
     * and plus 2 as request codes, so they stay distinct and do not replace each other.
     */
    public static int notificationId = Process.myUid() + 150000;
    private static NotificationReceiver receiver;
    // The float service's notification: a tap on it opens the app, its close button stops scripts.
    private static int notificationLayoutId = R.layout.xx_float_custom_notification;
    private static int firstButtonId = R.id.xx_float_custom_notification_root_view;
    private static int secondButtonId = R.id.xx_float_custom_notification_btn_close;
    private static int smallIconId = R.drawable.ic_stat_xx_logo;

    /**
     * Each call creates and registers a new receiver instance and keeps it in the static field,
     * then calls startForeground with the fixed notificationId.
     */
    public static void showForegroundNotification(Service context) {
        receiver = new NotificationReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("SPIRIT_NOTIFICATION_ACTION");
        context.registerReceiver(receiver, intentFilter);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        RemoteViews contentView = new RemoteViews(context.getPackageName(), notificationLayoutId);

        Intent intentClick1 = new Intent("SPIRIT_NOTIFICATION_ACTION");
        Intent intentClick2 = new Intent("SPIRIT_NOTIFICATION_ACTION");
        intentClick1.putExtra("INTENT_KEY_CLICK_NOTIFY_TYPE", 1);
        intentClick2.putExtra("INTENT_KEY_CLICK_NOTIFY_TYPE", 2);
        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with the same request code, so the
        // extras carried are always those set just above.
        PendingIntent pendingIntentClick1 = PendingIntent.getBroadcast(AppContext.getContext(), notificationId + 1, intentClick1, PendingIntent.FLAG_CANCEL_CURRENT);
        PendingIntent pendingIntentClick2 = PendingIntent.getBroadcast(AppContext.getContext(), notificationId + 2, intentClick2, PendingIntent.FLAG_CANCEL_CURRENT);

        contentView.setOnClickPendingIntent(firstButtonId, pendingIntentClick1);
        contentView.setOnClickPendingIntent(secondButtonId, pendingIntentClick2);

        builder.setContent(contentView);
        builder.setSmallIcon(smallIconId);
        builder.setAutoCancel(false);
        builder.setOngoing(true);
        // Priority 2 is the highest notification priority, which helps keep the entry near the top
        // of the shade; the call is only made on API 16 and later.
        if (Build.VERSION.SDK_INT >= 16) {
            builder.setPriority(2);
        }
        Notification notification = builder.build();
        context.startForeground(notificationId, notification);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra reads as 0, which matches neither case in the switch below, so such a
        // broadcast only logs and collapses the status bar.
        Logger.d("NotificationClick", "NotificationClickReceiver onReceiver:" + intent.getIntExtra("INTENT_KEY_CLICK_NOTIFY_TYPE", 0));
        collapseStatusBar(context);

        switch (intent.getIntExtra("INTENT_KEY_CLICK_NOTIFY_TYPE", 0)) {
            case 1:
                PageRouter.build("main").navigate(context);
                break;
            case 2:
                try {
                    ScriptRuntimeManager.stopScriptProcesses();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    /**
     * Looks up the hidden status bar service by its name and calls its collapse method through
     * reflection; any failure, including a missing service or method, is caught and only printed.
     */
    private void collapseStatusBar(Context context) {
        try {
            Object statusBarManager = context.getSystemService("statusbar");

            Method collapse;
            // API 16 and earlier expose collapse, later versions collapsePanels.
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
}
