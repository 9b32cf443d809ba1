/*
 * Handles the result of requestAndInstallScript on the install-and-run path, where
 * runScriptAfterLoginCheck creates it with the script the user picked and opens page 1610 before
 * the request. On success it first checks the game package, then picks a start route from script
 * type, runtime mode and device state. Every route that starts the script does it the same way: on
 * the thread pool it calls startScript with the id of the script given at construction. Every
 * refusal or failure path calls back(1610) on the current page, matching that openPage. Some paths
 * also show a dialog or toast that lets the user stop the game or the script processes.
 */
package com.alnoVo.script4;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.flamingo.script.model.senior.InjectDialogHandler;
import com.flamingo.script.model.senior.Utility;
import com.alnoVo.binder.GameBinderCallback;
import com.alnoVo.binder.GameBinderCheck;
import com.alnoVo.script3.ScriptInitializer;
import com.alnoVo.capture.ScreenCaptureManager;
import com.alnoVo.ipc.ScriptRuntimeManager;
import com.alnoVo.log.Logger;
import com.alnoVo.report.ClickReporter;
import com.alnoVo.router.PageRouter;
import com.alnoVo.script.ProcessInfo;
import com.alnoVo.service.FloatViewService;
import com.alnoVo.ui.ActivityStack;
import com.alnoVo.ui.DialogBuilder;
import com.alnoVo.util.AppContext;
import com.alnoVo.util.ProcessFinder;
import com.alnoVo.netinfo.ThreadPool;
import com.alnoVo.util.ToastUtils;
import com.alnoVo.virtual.VirtualAppManager;
import com.yxxinglin.xzid499447.R;

/**
 * Result handler for the install-and-run path: on success it starts the script, taking a route
 * that depends on script type and runtime mode.
 */
class InstallResultListener implements ScriptInstallCenter.ScriptInstallListener {

    final ScriptInstallCenter installCenter;
    /**
     * Set at construction; each startScript call uses this script's id and the type-one check
     * reads it, while the package and type-zero checks read the ProcessInfo handed to
     * onInstallSuccess.
     */
    final ProcessInfo script;

    InstallResultListener(ScriptInstallCenter installCenter, ProcessInfo script) {
        this.installCenter = installCenter;
        this.script = script;
    }

    /**
     * requestAndInstallScript calls this after the enable request succeeds, passing a ProcessInfo
     * built from the first script entry the server returned, not the constructor's script.
     */
    @Override
    public void onInstallSuccess(ProcessInfo userScript) {
        Logger.info("ScriptInstallCenter", "onInstallSuccess");
        // The script must match the package of the running game (the attached host, else the game
        // the float service was started for); otherwise the user is told to relaunch the game and
        // nothing starts.
        if (userScript.matchesPackage(ScriptInitializer.isAttached() ? ScriptInitializer.getContext().getPackageName() : FloatViewService.gamePackageName)) {
            // Screen capture permission exists only from Lollipop on, so type-zero scripts running
            // in game mode first request it.
            if (userScript.isTypeZero() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                    ScriptRuntimeManager.getRuntimeMode() == ScriptRuntimeManager.RuntimeMode.IN_GAME) {
                // 零号脚本在游戏内运行前需先获取截屏权限
                ScreenCaptureManager.getInstance().request(new ScreenCaptureManager.ScreenCaptureCallback() {

                    @Override
                    public void onGranted() {
                        // startScript is a cross-process call, so it runs on the thread pool;
                        // failures are only logged.
                        ThreadPool.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                // The catch covers getScriptClient as well as startScript, so a
                                // missing client or failed call is logged and never escapes the
                                // pool thread.
                                try {
                                    Logger.info("ScriptInstallCenter", "get binder server to run script, id = " + script.getId());
                                    ScriptRuntimeManager.getScriptClient().startScript(script.getId());
                                } catch (Exception e) {
                                    Logger.error("ScriptInstallCenter", "get binder server ex = " + e.getMessage());
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    @Override
                    public void onDenied() {
                        // Closes page 1610 before the toast, so a denial leaves no page waiting
                        // for a start that will not come.
                        ActivityStack.getInstance().getCurrent().back(1610);
                        // Once capture is denied the script is never started; only a toast is
                        // shown.
                        ToastUtils.showToast("此设备缺少必要的截屏功能，将无法正常运行脚本");
                    }
                });
            } else if (script.isTypeOne()) {
                // In shell-server mode a type-one script needs both the injection and a matching
                // game binder before it may start; any other mode skips both checks.
                if (ScriptRuntimeManager.getRuntimeMode() == ScriptRuntimeManager.RuntimeMode.SHELL_SERVER) {
                    // Without injection the script can't run. The dialog offers to stop the game
                    // and reopen the senior plugin settings.
                    if (!InjectDialogHandler.isAlreadyInjected()) {
                        DialogBuilder.DialogConfig config = new DialogBuilder.DialogConfig();
                        // forceShow is set only on this dialog; the other dialogs in this class go
                        // through the builder without it.
                        config.forceShow = true;
                        config.title = "提示";
                        config.message = "高级脚本运行失败，重新检测高级脚本部署环境？";
                        config.negativeText = "放弃";
                        config.positiveText = "立即前往";
                        config.positiveListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    if (!TextUtils.isEmpty(FloatViewService.gamePackageName)) {
                                        // Force-stops the game through a shell command; skipped
                                        // when no game package is known. Any error is only
                                        // printed, and the settings page opens anyway.
                                        Utility.exec("am force-stop " + FloatViewService.gamePackageName);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The settings page opens with the application context whether or
                                // not the force-stop ran or failed.
                                PageRouter.page("senior_plugin_setting").open(AppContext.getApplication());
                            }
                        };
                        // back(1610) runs before the dialog is shown, the same order as every
                        // other refusal path in this class.
                        ActivityStack.getInstance().getCurrent().back(1610);
                        ActivityStack.getInstance().getDialogHost().show(100001, config);
                    } else {
                        // Finds the running game's pid and checks its binder under "xxp_control"
                        // before starting the script.
                        int gamePid = ProcessFinder.findProcessId(AppContext.getApplication(), FloatViewService.gamePackageName);
                        // Declared final so the callbacks below can call finish on it; the pid
                        // comes from a lookup by FloatViewService.gamePackageName, not from the
                        // package check above.
                        final GameBinderCheck binderCheck = new GameBinderCheck(gamePid, "xxp_control");
                        // Of these callbacks only onMatched starts the script; onError and
                        // onTimeout close page 1610 and nothing more, and onMismatch also offers
                        // to stop the game.
                        binderCheck.setCallback(new GameBinderCallback() {
                            @Override
                            public void onError(String msg) {
                                ActivityStack.getInstance().getCurrent().back(1610);
                            }

                            @Override
                            public void onMatched() {
                                ThreadPool.getInstance().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Logger.info("ScriptInstallCenter", "get binder server to run script, id = " + script.getId());
                                            ScriptRuntimeManager.getScriptClient().startScript(script.getId());
                                        } catch (Exception e) {
                                            Logger.error("ScriptInstallCenter", "get binder server ex = " + e.getMessage());
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                // The check is finished after the start is queued; error, timeout
                                // and retry leave it untouched.
                                binderCheck.finish();
                            }

                            @Override
                            public void onTimeout() {
                                ActivityStack.getInstance().getCurrent().back(1610);
                            }

                            // Empty: a retry neither closes page 1610 nor finishes the check.
                            @Override
                            public void onRetry() {

                            }

                            // On a mismatch the user may stop the game and the script processes so
                            // the game can be relaunched.
                            @Override
                            public void onMismatch() {
                                // As on the other refusal paths, page 1610 is closed before the
                                // mismatch dialog is built and shown.
                                ActivityStack.getInstance().getCurrent().back(1610);
                                DialogBuilder.DialogConfig.Builder builder = new DialogBuilder.DialogConfig.Builder();
                                builder.
                                        setTitle("提示").
                                        setMessage("游戏不匹配，请在叉叉助手重新启动游戏后，再运行高级脚本").
                                        setNegativeText("取消").
                                        setPositiveText("立即前往").
                                        setPositiveListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                try {
                                                    if (!TextUtils.isEmpty(FloatViewService.gamePackageName)) {
                                                        Utility.exec("am force-stop " + FloatViewService.gamePackageName);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                // The click is reported with code 1 before the
                                                // script processes are stopped, the same order the
                                                // package-mismatch dialog uses in shell-server mode.
                                                ClickReporter.report(1);
                                                ScriptRuntimeManager.stopScriptProcesses();
                                            }
                                        }).
                                        show(ActivityStack.getInstance().getDialogHost());
                            }
                        });
                    }
                } else {
                    // Outside shell-server mode, type-one scripts start directly, with no
                    // injection or binder check.
                    ThreadPool.getInstance().execute(new Runnable() {
                        // Same start call as the other routes, but it runs right away, with no
                        // capture request, injection or binder check first.
                        @Override
                        public void run() {
                            try {
                                Logger.info("ScriptInstallCenter", "get binder server to run script, id = " + script.getId());
                                ScriptRuntimeManager.getScriptClient().startScript(script.getId());
                            } catch (Exception e) {
                                Logger.error("ScriptInstallCenter", "get binder server ex = " + e.getMessage());
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } else {
                // Reached when neither route above applies: a type-zero script below Lollipop or
                // outside game mode, or a script that is not type one.
                ThreadPool.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Logger.info("ScriptInstallCenter", "get binder server to run script, id = " + script.getId());
                            // As on every route, the id comes from the constructor's script even
                            // though onInstallSuccess received a newer ProcessInfo.
                            ScriptRuntimeManager.getScriptClient().startScript(script.getId());
                        } catch (Exception e) {
                            Logger.error("ScriptInstallCenter", "get binder server ex = " + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                });
            }
        } else {
            //游戏不匹配
            ActivityStack.getInstance().getCurrent().back(1610);
            // The title and cancel text below are read from the current activity's resources
            // without a null check, so a current activity must exist when this branch runs.
            Logger.info("ScriptInstallCenter", "not package name contain");
            DialogBuilder.DialogConfig.Builder builder = new DialogBuilder.DialogConfig.Builder();
            // Not cancelable, so the user leaves the dialog only through one of its two buttons.
            builder.
                    setCancelable(false).
                    setTitle(AppContext.getCurrentActivity().getResources().getString(R.string.common_tips)).
                    setMessage("游戏不匹配，请在叉叉助手重新启动游戏后，再运行脚本").
                    setPositiveText("立即前往").
                    setNegativeText(AppContext.getCurrentActivity().getResources().getString(R.string.common_cancel)).
                    setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Outside shell-server mode only the game app is stopped; in
                            // shell-server mode the click is reported and the script processes are
                            // stopped.
                            if (ScriptRuntimeManager.getRuntimeMode() != ScriptRuntimeManager.RuntimeMode.SHELL_SERVER) {
                                // The package stopped comes from ScriptInitializer's context, not
                                // from FloatViewService.gamePackageName, which the package check
                                // uses when not attached.
                                VirtualAppManager.stopApp(ScriptInitializer.getContext().getPackageName());
                            } else {
                                ClickReporter.report(1);
                                ScriptRuntimeManager.stopScriptProcesses();
                            }
                        }
                    }).
                    show(ActivityStack.getInstance().getDialogHost());
        }
    }

    /**
     * requestAndInstallScript reports here for a missing context, script or info, no network, a
     * rejected or failed info request, an empty script list, and any enable failure other than
     * error code 1001.
     */
    @Override
    public void onInstallFailed(ProcessInfo userScript) {
        Logger.info("ScriptInstallCenter", "onInstallFailed");
        // Undoes the openPage(1610) that runScriptAfterLoginCheck made before the request.
        ActivityStack.getInstance().getCurrent().back(1610);
        // Every install failure shows the no-network toast, whatever the cause.
        ToastUtils.showToast(R.string.xx_no_net);
    }

    /**
     * Only logged: on this path nothing needs to change when a script is removed.
     */
    @Override
    public void onUninstallSuccess(ProcessInfo userScript) {
        Logger.info("ScriptInstallCenter", "onUninstallSuccess");
    }

    /**
     * On the install path requestAndInstallScript calls this for error code 1001 (expired login),
     * passing the original script; the login dialog is shown there, so this only closes page 1610.
     */
    @Override
    public void onUninstallFailed(ProcessInfo userScript) {
        ActivityStack.getInstance().getCurrent().back(1610);
    }
}
