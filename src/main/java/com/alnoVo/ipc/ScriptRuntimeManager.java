/*
 * Decides how scripts run and how a game gets launched for them. The runtime mode and device type
 * are saved in preferences by enum ordinal. Two things read them: the client getters, which choose
 * between Binder lookup and in-process objects, and the launch path. A game launch goes from
 * launchGame through handleGlobalLaunch and showLaunchDialog to startRuntime. In SHELL_SERVER
 * mode, startRuntime writes an encrypted package-name config, loads the script and starts the
 * float client. Otherwise it starts the game through VirtualAppManager. checkEnvironment asks
 * RootManager for the environment state, may show first-run guide dialogs, and calls the
 * ConfirmCallback once the user may continue.
 */
package com.alnoVo.ipc;

import android.app.Activity;
import android.os.Build;
import android.os.RemoteException;
import android.view.View;

import com.flamingo.script.model.senior.Utility;
import com.alnoVo.View.RootToolActivity;
import com.alnoVo.base.EmulatorDetector;
import com.alnoVo.game.GameInfo;
import com.alnoVo.ui.ActionTracker;
import com.alnoVo.ui.ActivityStack;
import com.alnoVo.ui.DialogBuilder;
import com.alnoVo.permission.OverlayPermissionManager;
import com.alnoVo.router.PageRouter;
import com.alnoVo.floatpermission.CheckFloatPermission;
import com.alnoVo.ipc2.IClientCallback;
import com.alnoVo.ipc2.IScriptClient;
import com.alnoVo.ipc2.ScriptServer;
import com.alnoVo.log.Logger;
import com.alnoVo.noroot.NorootActiveStateCenter;
import com.alnoVo.root.RootCommandRunner;
import com.alnoVo.root.RootManager;
import com.alnoVo.prefs.PrefsUtil;
import com.alnoVo.loader.ScriptLoader;
import com.alnoVo.launch.StartCallback;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.alnoVo.process.ProcessManager;
import com.alnoVo.crypto.ConfigEncryptor;
import com.alnoVo.script3.ScriptInitializer;
import com.alnoVo.seniorservice.SeniorVersionAop;
import com.alnoVo.util.AppContext;
import com.alnoVo.util.FeatureSwitch;
import com.alnoVo.util.FileUtil;
import com.alnoVo.netinfo.ThreadPool;
import com.alnoVo.virtual.VirtualAppManager;

import java.io.File;

public class ScriptRuntimeManager {
    /**
     * Stored by ordinal under SP_KEY_SCRIPT_RUNTIME_MODE, so reordering or inserting constants
     * changes the meaning of values already saved on devices.
     */
    public enum RuntimeMode {
        IN_GAME,
        HYBRID,
        SHELL_SERVER
    }

    /**
     * Also stored by ordinal, under SP_KEY_SCRIPT_RUNTIME_DEVICE_TYPE, so the order of constants
     * must stay fixed.
     */
    public enum DeviceType {
        MOBILE_PHONE,
        EMULATOR
    }


    /**
     * Reads the saved ordinal and indexes values() with it. With nothing saved it returns
     * MOBILE_PHONE (ordinal 0). A saved value outside 0..1 throws ArrayIndexOutOfBoundsException.
     */
    public static DeviceType getDeviceType() {
        return DeviceType.values()[PrefsUtil.get("SP_KEY_SCRIPT_RUNTIME_DEVICE_TYPE", DeviceType.MOBILE_PHONE.ordinal())];
    }

    /**
     * Saves only the ordinal and has no other effect. The runtime mode is set separately through
     * setRuntimeMode.
     */
    public static void setDeviceType(DeviceType deviceType) {
        PrefsUtil.put("SP_KEY_SCRIPT_RUNTIME_DEVICE_TYPE", deviceType.ordinal());
    }

    /**
     * 转发到实际的脚本客户端，启动脚本的调用放到线程池中执行
     */
    private static class ScriptServiceProxy extends IScriptClient.Stub {
        /**
         * May be null when getScriptClient's Binder lookup failed. Each call below then fails with
         * a NullPointerException. For the two start methods that exception is caught on the pool
         * thread; the other methods throw it straight to the caller.
         */
        private IScriptClient mBase;

        public ScriptServiceProxy(IScriptClient mBase) {
            this.mBase = mBase;
        }

        /**
         * Returns at once. The real call runs on a ThreadPool thread, so the caller never sees
         * failures and cannot tell when the script actually starts.
         */
        @Override
        public void startScript(final int scriptId) {
            ThreadPool.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        mBase.startScript(scriptId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * Same asynchronous pattern as startScript. The local script string is passed through
         * unchanged.
         */
        @Override
        public void startLocalScript(final String localScript) {
            ThreadPool.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        mBase.startLocalScript(localScript);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * This and all later methods call the wrapped client synchronously on the caller's thread,
         * and RemoteException reaches the caller.
         */
        @Override
        public boolean isScriptRunning() throws RemoteException {
            return mBase.isScriptRunning();
        }

        @Override
        public void onVolumeChange(boolean volumeUp) throws RemoteException {
            mBase.onVolumeChange(volumeUp);
        }

        @Override
        public void stopProcess() throws RemoteException {
            mBase.stopProcess();
        }

        @Override
        public void stopScript() throws RemoteException {
            mBase.stopScript();
        }

        @Override
        public void stopAll() throws RemoteException {
            mBase.stopAll();
        }

        @Override
        public void restartFromShell() throws RemoteException {

            mBase.restartFromShell();
        }

        @Override
        public void onEnvironmentReady() throws RemoteException {
            mBase.onEnvironmentReady();
        }

        @Override
        public void onScriptError() throws RemoteException {
            mBase.onScriptError();
        }
    }

    /**
     * 非SHELL_SERVER模式通过IPC的Binder获取脚本客户端，SHELL_SERVER模式使用本地客户端，统一包装后返回
     *
     * @return 包装后的脚本客户端
     */
    public static IScriptClient getScriptClient() {
        // Stays null if the Binder lookup throws. The proxy is still returned, so callers always
        // get a non-null object that may fail on use.
        IScriptClient client = null;
        // Every mode except SHELL_SERVER gets the client as a Binder from the server provider,
        // using the script-client key. SHELL_SERVER uses the in-process singleton.
        if (getRuntimeMode() != RuntimeMode.SHELL_SERVER) {
            try {
                client = IScriptClient.Stub.asInterface(BinderContentProvider.getServerBinder().getService(BinderServerImpl.getScriptClientKey()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            client = LocalScriptClient.getInstance();
        }
        return new ScriptServiceProxy(client);
    }

    /**
     * Unlike getScriptClient, the result is not wrapped and may be null: the lookup can fail, and
     * the provider may have no float client yet. Callers must null-check.
     */
    public static IClientCallback getFloatClient() {
        IClientCallback client = null;
        if (getRuntimeMode() != RuntimeMode.SHELL_SERVER) {
            try {
                client = IClientCallback.FloatClientStub.asInterface(BinderContentProvider.getServerBinder().getService(BinderServerImpl.getFloatClientKey()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            client = ScriptContentProvider.getFloatClientBinder();
        }
        return client;
    }


    /**
     * The default depends on the platform level. It is IN_GAME on Lollipop (API 21) and later, and
     * HYBRID below that. A saved preference always overrides it. For example, a device on API 19
     * with nothing saved gets HYBRID.
     */
    public static RuntimeMode getRuntimeMode() {
        int defaultMode = RuntimeMode.IN_GAME.ordinal();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            defaultMode = RuntimeMode.HYBRID.ordinal();
        }
        return RuntimeMode.values()[PrefsUtil.get("SP_KEY_SCRIPT_RUNTIME_MODE", defaultMode)];
    }

    /**
     * Saves first, so getRuntimeMode returns the new mode right away. The ActivityStack scope is
     * switched only while the script engine is not stopped: GLOBAL for SHELL_SERVER, LOCAL for the
     * other two modes.
     */
    public static void setRuntimeMode(final RuntimeMode runtimeMode) {
        PrefsUtil.put("SP_KEY_SCRIPT_RUNTIME_MODE", runtimeMode.ordinal());
        if (!ScriptInitializer.isEngineStopped()) {
            //切换模式时同步切换ActivityStack的作用范围
            if (runtimeMode == RuntimeMode.SHELL_SERVER) {
                ActivityStack.getInstance().setMode(ActivityStack.Mode.GLOBAL);
            } else {
                ActivityStack.getInstance().setMode(ActivityStack.Mode.LOCAL);

            }
        }

    }



    /**
     * Static join point describing launchGame. It is built once by initAspectPoints in the static
     * initializer and reused for every launch.
     */
    private static JoinPoint.StaticPart launchGameJoinPoint = null;

    static {
        // Must run at class load, before any launchGame call, because makeJP reads
        // launchGameJoinPoint and would get null otherwise.
        initAspectPoints();
    }

    /**
     * Wraps the game argument in a join point and passes it to the SeniorVersionAop instance with
     * handleGlobalLaunch. This method never starts the game itself; whether it starts depends on
     * the permission checks there.
     */
    public static void launchGame(GameInfo game) {
        JoinPoint joinPoint = Factory.makeJP(launchGameJoinPoint, null, null, game);
        handleGlobalLaunch(game, joinPoint, SeniorVersionAop.getInstance(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Builds the static part of the join point from a method signature and a source position. The
     * resulting object only identifies the launch point for the aspect code.
     */
    private static void initAspectPoints() {
        Factory factory = new Factory("ScriptRuntimeManager.java", ScriptRuntimeManager.class);
        launchGameJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "launchGame", "com.flamingo.ipc.ScriptRuntimeManager", "com.flamingo.base.model.Game", "game", "", "void"), 125);
    }

    /**
     * First calls SeniorVersionAop.onLoginChange with the aspect, then branches on permission.
     * Without permission, it triggers the permission check if a live foreground activity exists
     * and it is not a RootToolActivity. In every other case it goes straight to showLaunchDialog.
     * With permission, the dialog is shown only while isPermissionRequested is false; otherwise
     * nothing happens in this method.
     */
    private static final void handleGlobalLaunch(GameInfo game, JoinPoint joinPoint, SeniorVersionAop aspect, ProceedingJoinPoint activationAspect) {
        Logger.info("SeniorVersionAop", "onGlobalLaunchGame");
        SeniorVersionAop.onLoginChange(aspect);
        if (!SeniorVersionAop.hasPermission()) {
            // getCurrentActivityRef is read three times; the null checks cover both the reference
            // and the activity it holds.
            if ((ActionTracker.getInstance().getCurrentActivityRef() != null
                    && ActionTracker.getInstance().getCurrentActivityRef().get() != null) &&
                    !(ActionTracker.getInstance().getCurrentActivityRef().get() instanceof RootToolActivity)) {
                SeniorVersionAop.triggerCheck();
            } else {
                showLaunchDialog(game, activationAspect);
            }
        } else if (!SeniorVersionAop.isPermissionRequested) {
            showLaunchDialog(game, activationAspect);
        }
    }


    /**
     * Called once the environment check lets the user continue. It is called on several paths: the
     * user dismissed the deploy prompt, overlay permission is present or declined, or no check
     * applies.
     */
    public interface ConfirmCallback {
        void onAccepted();
    }

    /**
     * Asks RootManager for the current mode asynchronously, then does the rest in the result
     * callback. It publishes the availability state, starts a background RootCommandRunner when
     * the environment is unavailable, and posts the dialog flow to ActionTracker. The callback may
     * be called later from a dialog button, or never, if the user picks the "go to settings"
     * option.
     */
    public static void checkEnvironment(final ConfirmCallback callback) {
        RootManager.getInstance().requestMode(new RootManager.ModeCallback() {
            @Override
            public void onModeResult(final RootManager.ModeCallback.ModeResult mode) {
                // Both values are captured once here, so the nested runnables and dialogs use this
                // snapshot even if the root state changes later.
                final boolean available = RootManager.getInstance().isAvailable();
                // isRoot is true only when getRootMode() returns exactly 2.
                final boolean isRoot = RootManager.getInstance().getRootMode() == 2;
                Logger.debug("ScriptRuntimeManager", "isAvailable = " + available + ",isRoot = " + isRoot);
                // Posted through ActionTracker rather than called inline, so listeners of
                // NorootActiveStateCenter are notified from ActionTracker's posted context rather
                // than RootManager's callback.
                ActionTracker.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        NorootActiveStateCenter.getInstance().notifyStateChanged(available, isRoot);
                    }
                });
                // When the environment is unavailable, the RootCommandRunner call runs on a new
                // plain thread so it cannot block the callback or the UI. Its result is not
                // awaited.
                if (!available) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            RootCommandRunner.run(5, false, 0, 10);
                        }
                    }).start();
                }
                ActionTracker.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // Final decision step, shared by the guide-dialog branches below and run
                        // directly when no guide is shown. In IN_GAME mode it accepts at once.
                        // Otherwise it first asks for deployment if the environment is
                        // unavailable. Then, in SHELL_SERVER mode only, it requires overlay
                        // permission before calling the callback.
                        final Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                if (getRuntimeMode() != RuntimeMode.IN_GAME) { // 游戏内模式不需要显示
                                    if (!available) {
                                        // 未部署成功，弹对话框
                                        new DialogBuilder.DialogConfig.Builder().setTitle("提示")
                                                .setMessage("脚本运行环境尚未部署成功，是否前往部署？")
                                                .setNegativeText("稍后提示")
                                                .setPositiveText("立即前往")
                                                .setNegativeListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // Even after the user postpones deployment,
                                                        // SHELL_SERVER still needs overlay permission.
                                                        // Declining the permission dialog still accepts;
                                                        // choosing to open the settings does not.
                                                        if (getRuntimeMode() == RuntimeMode.SHELL_SERVER) {
                                                            boolean hasOverlayPermission = OverlayPermissionManager.getInstance().hasOverlayPermission(AppContext.getContext());
                                                            if (!hasOverlayPermission) {
                                                                ActionTracker.getInstance().showDialog(10007, new DialogBuilder.DialogConfig.Builder()
                                                                        .setTitle("一定要开启悬浮窗才能使用脚本")
                                                                        .setMessage("尝试在系统设置或安全软件中，开启显示叉叉助手悬浮窗的权限。（针对叉叉进行开启哦）")
                                                                        .setPositiveText("前往开启")
                                                                        .setNegativeText("取消")
                                                                        .setNegativeListener(new View.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(View v) {
                                                                                callback.onAccepted();
                                                                            }
                                                                        })
                                                                        .setPositiveListener(new View.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(View v) {
                                                                                // Casts whatever activity ActionTracker holds to
                                                                                // Activity. This assumes the reference and its
                                                                                // activity are non-null when the button is pressed.
                                                                                CheckFloatPermission.openFloatPermission((Activity) ActionTracker.getInstance().getCurrentActivityRef().get());
                                                                            }
                                                                        }).build());
                                                            } else {
                                                                callback.onAccepted();
                                                            }

                                                        } else {
                                                            callback.onAccepted();
                                                        }
                                                    }
                                                })
                                                .setPositiveListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // Opens the mode settings page instead of accepting,
                                                        // so the ConfirmCallback is not called on this path.
                                                        PageRouter.route("script_mode_setting").start(AppContext.getApplication());
                                                    }
                                                }).show(ActionTracker.getInstance());
                                    } else {
                                        // 部署成功，继续检测悬浮窗权限
                                        if (getRuntimeMode() == RuntimeMode.SHELL_SERVER) {
                                            boolean hasOverlayPermission = OverlayPermissionManager.getInstance().hasOverlayPermission(AppContext.getContext());
                                            if (!hasOverlayPermission) {
                                                ActionTracker.getInstance().showDialog(10007, new DialogBuilder.DialogConfig.Builder()
                                                        .setTitle("一定要开启悬浮窗才能使用脚本")
                                                        .setMessage("尝试在系统设置或安全软件中，开启显示叉叉助手悬浮窗的权限。（针对叉叉进行开启哦）")
                                                        .setPositiveText("前往开启")
                                                        .setNegativeText("取消")
                                                        .setNegativeListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                callback.onAccepted();
                                                            }
                                                        })
                                                        .setPositiveListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                CheckFloatPermission.openFloatPermission((Activity) ActionTracker.getInstance().getCurrentActivityRef().get());
                                                            }
                                                        }).build());
                                            } else {
                                                callback.onAccepted();
                                            }
                                        } else {
                                            callback.onAccepted();
                                        }
                                    }
                                } else {
                                    callback.onAccepted();
                                }
                            }
                        };
                        Logger.debug("ScriptRuntimeManager", "isAvailable = " + available + ",isRoot = " + isRoot);

                        // One-time guide. The flag is cleared before any dialog is shown, so the
                        // guide never appears again, even if the user leaves the dialog without
                        // choosing.
                        if (PrefsUtil.get("SPKEY_NEED_SHOW_GUIDE_FOR_EMULATOR_DIALOG", true)) {
                            PrefsUtil.put("SPKEY_NEED_SHOW_GUIDE_FOR_EMULATOR_DIALOG", false);
                            // 1 弹出 模拟器提示
                            // 2 5.0 以下弹出 低版本兼容模式 提示；否则直接继续
                            final boolean showEmulator = EmulatorDetector.isEmulator();
                            setDeviceType(showEmulator ? DeviceType.EMULATOR : DeviceType.MOBILE_PHONE);
                            if (showEmulator) {
                                // On an emulator, confirming runs the shared runnable through the
                                // confirm callback. The positive button also switches to
                                // SHELL_SERVER.
                                new DialogBuilder.DialogConfig.Builder().setTitle("提示")
                                        .setMessage("正在模拟器上使用，将为您切换到极客模式，以获得更流畅稳定的体验。")
                                        .setNegativeText("不是模拟器").setPositiveText("确认切换").setConfirmCallback(new DialogBuilder.DialogConfig.Callback() {
                                    @Override
                                    public void onConfirm() {
                                        runnable.run();
                                    }
                                }).setNegativeListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //  不是模拟器
                                        setDeviceType(DeviceType.MOBILE_PHONE);
                                    }
                                }).setPositiveListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 是模拟器，那么切换到SHELL_SERVER模式
                                        setDeviceType(DeviceType.EMULATOR);
                                        // The new mode is saved first, so stopScriptProcesses and
                                        // later getScriptClient calls already use SHELL_SERVER
                                        // paths.
                                        setRuntimeMode(RuntimeMode.SHELL_SERVER);
                                        // Stops the running script and kills the float and script
                                        // processes, then stops everything ProcessManager tracks,
                                        // so nothing keeps running under the old mode.
                                        stopScriptProcesses();
                                        ProcessManager.getInstance().stopAll();
                                        try {
                                            // Tells the server that the mode changed, if its
                                            // Binder is reachable. Failures are only logged,
                                            // because the mode is already saved.
                                            ScriptServer client = BinderContentProvider.getServerBinder();
                                            if (client != null) {
                                                client.notifyScriptModeChange();
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).show(ActionTracker.getInstance());
                            } else {
                                // Below Lollipop, the default mode is HYBRID, so users who have
                                // not deployed and are not in IN_GAME get a one-time notice.
                                // Without deployment in HYBRID, "close" continues the flow and
                                // "view" opens the settings.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                    if (!available && PrefsUtil.get("SPKEY_NEED_SHOW_GUIDE_FOR_HYBRID_MODE_DIALOG", true) && getRuntimeMode() != RuntimeMode.IN_GAME) {
                                        new DialogBuilder.DialogConfig.Builder().setTitle("提示")
                                                .setMessage("您的系统版本低于5.0，已自动切换到低版本兼容模式，需重新部署运行环境。")
                                                .setNegativeText("关闭")
                                                .setNegativeListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        runnable.run();
                                                    }
                                                })
                                                .setPositiveText("前往查看")
                                                .setPositiveListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        PageRouter.route("script_mode_setting").start(AppContext.getApplication());
                                                    }
                                                }).show(ActionTracker.getInstance());
                                    } else {
                                        runnable.run();
                                    }
                                    // Cleared after either branch, so the low-version notice is
                                    // considered at most during the first guide pass, whether or
                                    // not it was shown.
                                    PrefsUtil.put("SPKEY_NEED_SHOW_GUIDE_FOR_HYBRID_MODE_DIALOG", false);
                                } else {
                                    runnable.run();
                                }
                            }
                        } else {
                            runnable.run();
                        }

                    }
                });
            }
        });
    }


    /**
     * Kills the app's float, script and xg_service_v2 subprocesses by name, then stops and
     * releases ProcessManager, and finally kills its own process. The self-kill must stay last,
     * because no code after it runs.
     */
    public static void killAllAndExit() {
        FeatureSwitch.killProcess(AppContext.getApplication(), AppContext.getApplication().getPackageName() + ":float");
        FeatureSwitch.killProcess(AppContext.getApplication(), AppContext.getApplication().getPackageName() + ":script");
        FeatureSwitch.killProcess(AppContext.getApplication(), AppContext.getApplication().getPackageName() + ":xg_service_v2");
        ProcessManager.getInstance().stopAll();
        ProcessManager.getInstance().release();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Stops the script gracefully before killing its processes. If the stop call fails (for
     * example, a null client in the proxy), the exception is only logged and the kills still
     * happen.
     */
    public static void stopScriptProcesses() {
        try {
            getScriptClient().stopScript();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the float and script subprocesses are killed here; the main process and
        // xg_service_v2 keep running.
        FeatureSwitch.killProcess(AppContext.getApplication(), AppContext.getApplication().getPackageName() + ":float");
        FeatureSwitch.killProcess(AppContext.getApplication(), AppContext.getApplication().getPackageName() + ":script");
    }

    /**
     * Package-private final step of a launch, reached only after the mode-specific checks in
     * showLaunchDialog. It first closes dialog 10005, then follows one of two paths depending on
     * the runtime mode.
     */
    static void startRuntime(final GameInfo game) {
        ActionTracker.getInstance().dismissDialog(10005);
        if (getRuntimeMode() == RuntimeMode.SHELL_SERVER) {
            // Any running script and its processes are cleared before a new config is written, so
            // the new game starts from a clean state.
            stopScriptProcesses();

            try {
                // 将游戏包名加密后写入 /data/local/tmp 的过滤配置
                File tempConfig = new File("/data/data/" + AppContext.getPackageName() + "/cache/cache_filter_config.txt");
                File tempConfigEncrypt = new File("/data/data/" + AppContext.getPackageName() + "/cache/cache_filter_config_encrypt.txt");
                File targetConfig = new File("/data/local/tmp/filter_config.txt");
                // Writes the game's package name as the plaintext temp file. The default charset
                // is used because getBytes takes no argument.
                FileUtil.writeBytes(game.packageName.getBytes(), tempConfig.getAbsolutePath());
                // Encrypts into a second cache file, then deletes the plaintext file. Only the
                // encrypted copy is passed on.
                ConfigEncryptor.encrypt(tempConfig.getAbsolutePath(), tempConfigEncrypt.getAbsolutePath());
                FileUtil.delete(tempConfig);

                // Copies the encrypted file to the fixed target path with a shell command. The
                // command output is only logged, and any exception in this block is logged without
                // stopping the script load below.
                Logger.debug("ScriptRuntimeManager", "cp result " + Utility.exec("cp " + tempConfigEncrypt.getAbsolutePath() + " " + targetConfig.getAbsolutePath()));
                // Makes the copied config readable and writable by all users, so processes under
                // other user IDs can open it.
                Logger.debug("ScriptRuntimeManager", "chmod result " + Utility.exec("chmod 777 " + targetConfig.getAbsolutePath()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Loads the script for the game. The callback closes dialog 10005 in either case, and
            // starts the float client only when loading succeeded.
            ScriptLoader.load(game, new ScriptLoader.LoadCallback() {
                @Override
                public void onLoaded(boolean success) {
                    ActionTracker.getInstance().dismissDialog(10005, true);
                    if (success) {
                        try {
                            IClientCallback client = null;
                            // The float client comes directly from the provider, not through
                            // getFloatClient. It may be null, in which case nothing is started.
                            client = ScriptContentProvider.getFloatClientBinder();
                            if (client != null) {
                                // The float client receives the game's package name, which is the
                                // same value written into the filter config above.
                                client.start(game.packageName);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            // In IN_GAME and HYBRID modes, the game is started in the virtual environment. Only
            // failure closes dialog 10005; on success the dialog is left open.
            VirtualAppManager.startAppAsync(game, new StartCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailure() {
                    ActionTracker.getInstance().dismissDialog(10005, true);
                }
            });
        }

    }

    /**
     * Chooses, by runtime mode, whether to go straight to startRuntime or show a dialog first. In
     * IN_GAME mode, a virtual-environment hint (dialog 10006) comes first while its flag is set.
     * HYBRID and SHELL_SERVER modes need an available root environment, or else offer deployment.
     * This method only reads SPKEY_NEED_SHOW_VIRTUAL_ENVIRONMENT_HINT_DIALOG and never clears it.
     */
    private static final void showLaunchDialog(final GameInfo game, JoinPoint joinPoint) {
        if (getRuntimeMode() == RuntimeMode.IN_GAME) {
            if (PrefsUtil.get("SPKEY_NEED_SHOW_VIRTUAL_ENVIRONMENT_HINT_DIALOG", true)) {
                ActionTracker.getInstance().showDialog(10006, new DialogBuilder.DialogConfig.Builder().setConfirmCallback(new DialogBuilder.DialogConfig.Callback() {
                    @Override
                    public void onConfirm() {
                        startRuntime(game);
                    }
                }).build());
            } else {
                startRuntime(game);
            }
        } else if (getRuntimeMode() == RuntimeMode.HYBRID) {
            if (RootManager.getInstance().isAvailable()) {
                if (PrefsUtil.get("SPKEY_NEED_SHOW_VIRTUAL_ENVIRONMENT_HINT_DIALOG", true)) {
                    ActionTracker.getInstance().showDialog(10006, new DialogBuilder.DialogConfig.Builder().setConfirmCallback(new DialogBuilder.DialogConfig.Callback() {
                        @Override
                        public void onConfirm() {
                            startRuntime(game);
                        }
                    }).build());
                } else {
                    startRuntime(game);
                }
            } else {
                // Opening the settings does not launch the game; the user has to start the launch
                // again after deploying.
                new DialogBuilder.DialogConfig.Builder().setTitle("提示")
                        .setMessage("脚本运行环境尚未部署成功，是否前往部署？")
                        .setNegativeText("稍后提示")
                        .setPositiveText("立即前往")
                        .setNegativeListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (PrefsUtil.get("SPKEY_NEED_SHOW_VIRTUAL_ENVIRONMENT_HINT_DIALOG", true)) {
                                    ActionTracker.getInstance().showDialog(10006, new DialogBuilder.DialogConfig.Builder().setConfirmCallback(new DialogBuilder.DialogConfig.Callback() {
                                        @Override
                                        public void onConfirm() {
                                            startRuntime(game);
                                        }
                                    }).build());
                                } else {
                                    startRuntime(game);
                                }
                            }
                        })
                        .setPositiveListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PageRouter.route("script_mode_setting").start(AppContext.getApplication());
                            }
                        }).show(ActionTracker.getInstance());
            }
        } else if (getRuntimeMode() == RuntimeMode.SHELL_SERVER) {
            // SHELL_SERVER skips the virtual-environment hint. When the environment is available
            // the game starts at once.
            if (RootManager.getInstance().isAvailable()) {
                startRuntime(game);
            } else {
                new DialogBuilder.DialogConfig.Builder().setTitle("提示")
                        .setMessage("脚本运行环境尚未部署成功，是否前往部署？")
                        .setNegativeText("稍后提示")
                        .setPositiveText("立即前往")
                        .setNegativeListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Postponing deployment in SHELL_SERVER still calls startRuntime,
                                // so the config write and script load are attempted without a
                                // confirmed environment.
                                startRuntime(game);
                            }
                        })
                        .setPositiveListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PageRouter.route("script_mode_setting").start(AppContext.getApplication());
                            }
                        }).show(ActionTracker.getInstance());
            }
        }
    }

}
