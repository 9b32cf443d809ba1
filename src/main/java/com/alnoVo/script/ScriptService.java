/*
 * Hosts the script runtime as a start-only service. On creation it tells the script client the
 * environment is ready, shows a foreground notification and starts a background thread that uses
 * the root shell every 30 seconds to rewrite this process's oom_adj. A start command may ask it to
 * restart the shell server, and destroying the service kills the whole process. Lifecycle events
 * go both to the logger and, through writeLogFile, to a size-capped file at
 * ClientPaths.logFilePath.
 */
package com.alnoVo.script;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

import com.alnoVo.config.ClientPaths;
import com.alnoVo.ipc.ScriptRuntimeManager;
import com.alnoVo.ipc.ShellServerClient;
import com.alnoVo.scriptengine.ScriptEngineLoader;
import com.alnoVo.log.Logger;
import com.alnoVo.process.ProcessHelper;
import com.alnoVo.root.RootManager;
import com.alnoVo.ui.ActivityStack;
import com.alnoVo.util.PathUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Locale;

public class ScriptService extends Service {
    /**
     * Starts at -1 so that the first configuration change always counts as an orientation change.
     */
    private int lastOrientation = -1;

    public ScriptService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        /**
         * 通知客户端环境ready
         */
        try {
            // Any failure is printed and ignored so the rest of onCreate still runs.
            ScriptRuntimeManager.getScriptClient().onEnvironmentReady();
        } catch (Exception e) {
            e.printStackTrace();
        }
        logScriptMessage("ScriptService", "ScriptService onCreate");
        initServices();
        /**
         * 修改脚本服务所在进程的oom_adj值
         */
        int scriptServicePid = ProcessHelper.getPid(ScriptService.this, ScriptService.class);
        logScriptMessage("ScriptService", "scriptServicePid " + scriptServicePid);
        if (scriptServicePid > 0) {
            // 30 is the cycle, in seconds, between rewrites.
            adjustOomAdj(this, scriptServicePid, 30);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        logScriptMessage("ScriptService", "ScriptService onStartCommand");
        // With no intent there is nothing to act on, so the service stops itself.
        if (intent == null) {
            logScriptMessage("ScriptService", "intent == null");
            this.stopSelf();
        } else {
            /**
             * 根据情况判断是否需要在本地restart shell server
             */
            if (intent != null && intent.hasExtra("Key_Service_Start_From") && intent.getStringExtra("Key_Service_Start_From")
                    .equals("RunInShell")) {
                // Only an intent whose Key_Service_Start_From extra equals RunInShell restarts the
                // shell server; any error is logged and the command still returns normally.
                Logger.i("ScriptService", "restartFromShell");
                try {
                    ShellServerClient.getInstance().restartFromShell();
                } catch (Throwable e) {
                    e.printStackTrace();
                    Logger.e("ScriptService", e);
                }
            }
        }
        // START_NOT_STICKY: the system does not recreate the service after killing it unless a new
        // start is requested.
        return START_NOT_STICKY;
    }

    private void initServices() {
        NotificationReceiver.showForegroundNotification(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logScriptMessage("ScriptService", "ScriptService onDestroy");
        // Kills this service's own process after logging, which also ends the adjust thread and
        // anything else running there.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The script engine is refreshed only when the orientation differs from the last one seen,
        // while ActivityStack receives every change.
        if (newConfig.orientation != lastOrientation) {
            lastOrientation = newConfig.orientation;
            ScriptEngineLoader.getInstance(this).refresh();
        }
        // 把配置变化转发给ActivityStack
        ActivityStack.getInstance().onConfigurationChanged(newConfig);
    }

    /**
     * Starts a thread that never exits, so each call adds another endless loop; call it once per
     * process.
     */
    public static void adjustOomAdj(final Context ctx, final int pid, final int cycleTime) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        // Sleeps first, so the first rewrite happens one cycle after start; a
                        // cycleTime of 30 gives 30,000 ms.
                        Thread.sleep(cycleTime * 1000);
                        logScriptMessage("ScriptService", "use shell server to mdf oom_adj");
                        // Connects the root shell if needed and then checks again, so a failed
                        // connect just skips this cycle.
                        if (!RootManager.getInstance().isConnected()) {
                            logScriptMessage("ScriptService", "use shell server to mdf oom_adj, no connect, connect first");
                            RootManager.getInstance().connect();
                        }
                        if (RootManager.getInstance().isConnected()) {
                            // Makes the oom_adj file writable, runs the oom_adj_mdf helper from
                            // the app data dir with the pid and 0, then makes the file read-only
                            // again so the value stays as set. Each command's result is logged.
                            String cmdStr = String.format(Locale.ENGLISH, "chmod 777 /proc/%d/oom_adj", pid);
                            logScriptMessage("ScriptService", RootManager.getInstance().execute(cmdStr, null).toString());
                            cmdStr = PathUtil.getDataDir(ctx) + "/oom_adj_mdf " + pid + " 0";
                            logScriptMessage("ScriptService", "modify oom_adj,result = " + RootManager.getInstance().execute(cmdStr, null).toString());
                            cmdStr = String.format(Locale.ENGLISH, "chmod 444 /proc/%d/oom_adj", pid);
                            logScriptMessage("ScriptService", RootManager.getInstance().execute(cmdStr, null).toString());
                        }
                    } catch (Exception e) {
                        // An exception ends only the current cycle; the loop keeps going.
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Sends each message to the logger and also appends its formatted form to the log file.
     */
    private static void logScriptMessage(String tag, String message) {
        Logger.i(tag, message);
        String formatMsg = Logger.format(tag, message);
        writeLogFile(formatMsg);
    }

    @SuppressLint("SimpleDateFormat")
    public static void writeLogFile(String message) {
        PrintStream ps = null;
        try {
            File file = new File(ClientPaths.logFilePath);
            // Missing parent dirs are created first. A file over 5 MiB (5,242,880 bytes) is
            // deleted and started fresh, so the log never grows far past that size.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            } else if (file.length() > 5 * 1024 * 1024) { //5M
                file.delete();
                file.createNewFile();
            } else {
                file.createNewFile();
            }
            // Opens the file in append mode; the message is written as bytes in the platform
            // default charset, and no separator is added here.
            ps = new PrintStream(new BufferedOutputStream(new FileOutputStream(file, true)));
            ps.write(message.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (ps != null) {
                try {
                    // Closing flushes the buffered stream; an error on close is ignored.
                    ps.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
