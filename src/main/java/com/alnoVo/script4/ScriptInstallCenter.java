package com.alnoVo.script4;

import android.content.Context;
import android.view.View;

import com.flamingo.script.model.senior.InjectDialogHandler;
import com.alnoVo.appmanager.AccountManager;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.alnoVo.seniorservice.SeniorVersionAop;
import com.alnoVo.service.EventManager;
import com.alnoVo.scriptengine.ScriptEngineLoader;
import org.greenrobot.eventbus.EventBus;
import com.alnoVo.ipc.BinderContentProvider;
import com.alnoVo.ipc.ScriptRuntimeManager;
import com.alnoVo.log.Logger;
import com.alnoVo.prefs.PrefsUtil;
import com.alnoVo.proto.GameProto;
import com.alnoVo.proto.ProtoScript;
import com.alnoVo.request.ProtoResult;
import com.alnoVo.request.ResponseListener;
import com.alnoVo.router.PageRouter;
import com.alnoVo.script.ProcessInfo;
import com.alnoVo.script.ScriptDao;
import com.alnoVo.script.ScriptRequest;
import com.alnoVo.ui.ActionTracker;
import com.alnoVo.ui.ActivityStack;
import com.alnoVo.ui.DialogBuilder;
import com.alnoVo.util.AppContext;
import com.alnoVo.util.FileUtil;
import com.alnoVo.util.NetworkUtils;
import com.alnoVo.util.ToastUtils;
import com.yxxinglin.xzid499447.R;

/**
 * Entry point for adding, running and deleting user scripts. Every install path fetches the latest
 * script info from the server, enables the script for the account and only then stores it locally.
 */
public class ScriptInstallCenter {

    private static ScriptInstallCenter instance;

    public interface ScriptInstallListener {

        void onInstallSuccess(ProcessInfo scriptInfo);

        void onInstallFailed(ProcessInfo scriptInfo);

        void onUninstallSuccess(ProcessInfo scriptInfo);

        void onUninstallFailed(ProcessInfo scriptInfo);
    }

    /**
     * Listener of install(...); a caller overrides only the steps it needs.
     */
    public abstract static class InstallListener {

        public void onStart(ProcessInfo scriptInfo) {
        }

        public void onProgress(ProcessInfo scriptInfo) {
        }

        public void onSuccess(ProcessInfo scriptInfo) {
        }

        public void onFailure(ProcessInfo scriptInfo) {
        }

        public void onCancel(ProcessInfo scriptInfo) {
        }
    }

    public void install(ProcessInfo userScript) {
        install(userScript, null);
    }

    /**
     * Adds a script through installScriptForApp (same permission and login checks). A success is
     * also posted as a ScriptOperation with action type 1, so views without a listener refresh.
     */
    public void install(ProcessInfo userScript, final InstallListener listener) {
        if (listener != null) {
            listener.onStart(userScript);
        }
        installScriptForApp(userScript, new ScriptInstallListener() {
            @Override
            public void onInstallSuccess(ProcessInfo scriptInfo) {
                EventBus.getDefault().post(new ScriptOperation().setScriptId(scriptInfo.getId()).setActionType(1));
                if (listener != null) {
                    listener.onSuccess(scriptInfo);
                }
            }

            @Override
            public void onInstallFailed(ProcessInfo scriptInfo) {
                if (listener != null) {
                    listener.onFailure(scriptInfo);
                }
            }

            @Override
            public void onUninstallSuccess(ProcessInfo scriptInfo) {
            }

            @Override
            public void onUninstallFailed(ProcessInfo scriptInfo) {
            }
        });
    }

    /**
     * Lazily created singleton. The method is synchronized so concurrent first calls can't create
     * two instances.
     */
    public synchronized static ScriptInstallCenter getInstance() {
        if (instance == null) {
            instance = new ScriptInstallCenter();
        }
        return instance;
    }

    private ScriptInstallCenter() {
    }

    /**
     * Install-and-run path. The senior permission check comes first, then the login check; after a
     * successful install, InstallResultListener starts the script.
     */
    public void installScriptForFloat(ProcessInfo userScript) {
        JoinPoint joinPoint = Factory.makeJP(installForFloatPoint, this, this, userScript);
        checkScriptInstallPermissionFloat(this, userScript, joinPoint, SeniorVersionAop.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Install-only path. Same checks as the float path, but the result goes through
     * InstallCallback, which forwards to scriptInstallListener without a null check, so the
     * listener must be non-null here.
     */
    public void installScriptForApp(ProcessInfo userScript, ScriptInstallListener scriptInstallListener) {
        JoinPoint joinPoint = Factory.makeJP(installForAppPoint, this, this, userScript, scriptInstallListener);
        checkScriptInstallPermission(this, userScript, scriptInstallListener, joinPoint, SeniorVersionAop.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * A null listener is allowed throughout. With a null context or script, or a script without
     * info, the call does no network work and reports onInstallFailed straight away.
     */
    public void requestAndInstallScript(final Context context, final ProcessInfo userScript, final ScriptInstallListener scriptInstallListener) {
        if (context != null && userScript != null) {
            GameProto.ScriptInfo scriptInfo = userScript.getInfo();
            if (scriptInfo == null) {
                if (scriptInstallListener != null) {
                    scriptInstallListener.onInstallFailed(userScript);
                }
            } else if (!NetworkUtils.isNetworkAvailable(context)) {
                ToastUtils.showToast(context.getResources().getString(R.string.xx_no_net));
                if (scriptInstallListener != null) {
                    scriptInstallListener.onInstallFailed(userScript);
                }
            } else if (!ScriptRequest.requestScriptInfo(scriptInfo.getScriptId(), new ResponseListener() {
                @Override
                public void onSuccess(ProtoResult response) {
                    Logger.info("ScriptInstallCenter", "ScriptRequest.requestScriptInfoById onSuccess");
                    ProtoScript.ScriptListResponse scriptListPackage = (ProtoScript.ScriptListResponse) response.data;
                    // Only code 0 with state 2 counts as a usable answer; anything else ends in
                    // onFailure like a network error.
                    if (scriptListPackage.getResult() == 0 && scriptListPackage.getStatus() == 2) {
                        ProtoScript.ScriptList scriptList = scriptListPackage.getScriptList();
                        if (scriptList != null && scriptList.getScriptCount() > 0) {
                            // Only the first entry of the list is used; any further entries are
                            // ignored.
                            GameProto.ScriptInfo newScriptInfo = scriptList.getScript(0);
                            final ProcessInfo newScript = new ProcessInfo(newScriptInfo);
                            // The cached copy is refreshed before enabling, so it holds the new
                            // info even if the enable request later fails.
                            ScriptDao.getInstance().update(newScript);
                            // Posted through DialogHost, so the enable request and all the
                            // listener callbacks that follow run where DialogHost runs them.
                            ActionTracker.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    // the script also has to be enabled for the account before it counts as installed
                                    if (!ScriptRequest.requestScriptEnable(newScript.getId(), true, new ResponseListener() {
                                        @Override
                                        public void onSuccess(ProtoResult result) {
                                            // A script seen for the first time is added and the
                                            // server process is told about it. Binder errors are
                                            // only printed, so the local add stands even if that
                                            // notification fails.
                                            if (!ScriptDao.getInstance().hasScript(newScript.getInfo().getScriptId())) {
                                                ScriptDao.getInstance().add(newScript);
                                                try {
                                                    BinderContentProvider.getServerBinder().notifyScriptAdd(newScript.getId());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                ScriptDao.getInstance().update(newScript);
                                            }
                                            if (scriptInstallListener != null) {
                                                scriptInstallListener.onInstallSuccess(newScript);
                                            }
                                        }

                                        @Override
                                        public void onFailure(ProtoResult result) {
                                            // Error code 1001 takes the expired-login path: login
                                            // state is cleared and a non-cancelable dialog offers
                                            // the login page instead of reporting onInstallFailed.
                                            if (result.getErrorCode() == 1001) {
                                                if (scriptInstallListener != null) {
                                                    scriptInstallListener.onUninstallFailed(userScript);
                                                }
                                                // 被踢下线
                                                AccountManager.clearLoginState();
                                                DialogBuilder.DialogConfig config = new DialogBuilder.DialogConfig();
                                                config.cancelable = false;
                                                config.title = context.getString(R.string.script_warning);
                                                config.message = context.getString(R.string.common_expire_msg);
                                                config.showCancelButton = false;
                                                config.negativeText = context.getString(R.string.common_cancel);
                                                config.positiveText = context.getString(R.string.xx_click_to_login);
                                                config.positiveListener = new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        PageRouter.page("login_single_instance").open(context);
                                                    }
                                                };
                                                ActivityStack.getInstance().getDialogHost().show(100001, config);
                                            } else if (scriptInstallListener != null) {
                                                scriptInstallListener.onInstallFailed(userScript);
                                            }
                                        }

                                        @Override
                                        public void onProgress(int process, int total) {
                                        }
                                    }) && scriptInstallListener != null) {
                                        scriptInstallListener.onInstallFailed(userScript);
                                    }
                                }
                            });
                        } else {
                            // An empty or missing script list is treated exactly like a rejected
                            // request.
                            onFailure(response);
                        }
                    } else {
                        onFailure(response);
                    }
                }

                @Override
                public void onFailure(ProtoResult response) {
                    // Failures are posted through DialogHost as well, so listeners see success and
                    // failure on the same path.
                    ActionTracker.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (scriptInstallListener != null) {
                                scriptInstallListener.onInstallFailed(userScript);
                            }
                        }
                    });
                }

                @Override
                public void onProgress(int process, int total) {
                }
            }) && scriptInstallListener != null) {
                scriptInstallListener.onInstallFailed(userScript);
            }
        } else if (scriptInstallListener != null) {
            scriptInstallListener.onInstallFailed(userScript);
        }
    }

    /**
     * A missing context, script or script info does nothing at all, and no listener is called.
     */
    public void confirmDeleteScript(Context context, final ProcessInfo userScript, final ScriptInstallListener scriptInstallListener) {
        if (context != null && userScript != null && userScript.getInfo() != null) {
            showDeleteConfirmDialog(context, userScript, scriptInstallListener);
        }
    }

    private void showDeleteConfirmDialog(final Context context, final ProcessInfo userScript, final ScriptInstallListener scriptInstallListener) {
        DialogBuilder.DialogConfig config = new DialogBuilder.DialogConfig();
        config.title = context.getString(R.string.common_tips);
        config.message = context.getString(R.string.dialog_delete_script_content);
        config.negativeText = context.getString(R.string.common_cancel);
        config.positiveText = context.getString(R.string.common_ok);
        config.positiveListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs only when the user confirms. removeScript always returns true, so uninstall
                // success is reported unconditionally.
                removeScript(userScript);
                if (scriptInstallListener != null) {
                    scriptInstallListener.onUninstallSuccess(userScript);
                }
                // Subscribers learn of the deletion through a ScriptOperation carrying the script
                // id and action type 5.
                EventBus.getDefault().post(new ScriptOperation().setScriptId(userScript.getId()).setActionType(5));
            }
        };
        ActionTracker.getInstance().show(100001, config);
    }

    /**
     * The order is: database row first, then the server process notification (errors only
     * printed), then the script file on disk.
     */
    public boolean removeScript(ProcessInfo scriptInfo) {
        ScriptDao.getInstance().deleteScript(scriptInfo);
        try {
            BinderContentProvider.getServerBinder().notifyScriptRemove(scriptInfo.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The file path comes from the info id, so the script's info must be non-null here;
        // confirmDeleteScript checks this before the dialog.
        FileUtil.deleteFile(ScriptEngineLoader.getScriptPath(scriptInfo.getInfo().getScriptId()));
        return true;
    }

    private static JoinPoint.StaticPart installForAppPoint = null;
    private static JoinPoint.StaticPart installForFloatPoint = null;
    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ScriptInstallCenter.java", ScriptInstallCenter.class);
        installForAppPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "installScriptForApp", "com.alnoVo.module.script.model.ScriptInstallCenter", "com.flamingo.script.model.UserScript:com.alnoVo.module.script.model.ScriptInstallCenter$ScriptInstallListener", "userScript:scriptInstallListener", "", "void"), 88);
        installForFloatPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "installScriptForFloat", "com.alnoVo.module.script.model.ScriptInstallCenter", "com.flamingo.script.model.UserScript", "userScript", "", "void"), 165);
    }

    // SeniorVersionAop advice: only proceeds when the senior version check passes
    private static final void checkScriptInstallPermissionFloat(ScriptInstallCenter instance, ProcessInfo userScript, JoinPoint joinPoint, SeniorVersionAop aspect, ProceedingJoinPoint joinPointActivation) {
        Logger.debug("SeniorVersionAop", "onGlobalScriptInstallActionTriggered");
        // Without permission this call only triggers the check and returns; nothing here resumes
        // the install once the check passes.
        if (!SeniorVersionAop.hasPermission()) {
            SeniorVersionAop.triggerCheck();
        } else {
            runScriptAfterLoginCheck(instance, userScript, joinPointActivation);
        }
    }

    // SeniorVersionAop advice: only proceeds when the senior version check passes
    private static final void checkScriptInstallPermission(ScriptInstallCenter instance, ProcessInfo userScript, ScriptInstallListener scriptInstallListener, JoinPoint joinPoint, SeniorVersionAop aspect, ProceedingJoinPoint joinPointActivation) {
        Logger.debug("SeniorVersionAop", "onGlobalScriptInstallActionTriggered");
        // Same gate as the float path: without permission the install is dropped after the check
        // is triggered.
        if (!SeniorVersionAop.hasPermission()) {
            SeniorVersionAop.triggerCheck();
        } else {
            installScriptAfterLoginCheck(instance, userScript, scriptInstallListener, joinPointActivation);
        }
    }

    private static final void installScriptAfterLoginCheck(ScriptInstallCenter instance, final ProcessInfo userScript, final ScriptInstallListener scriptInstallListener, JoinPoint joinPoint) {
        if (AccountManager.isLoggedIn()) {
            // Type-one scripts are refused on an emulator in shell-server mode; only a notice is
            // shown and nothing is requested.
            if (userScript.isTypeOne() && ScriptRuntimeManager.getRuntimeMode() == ScriptRuntimeManager.RuntimeMode.SHELL_SERVER && ScriptRuntimeManager.getDeviceType() == ScriptRuntimeManager.DeviceType.EMULATOR) {
                new DialogBuilder.DialogConfig.Builder()
                        .setTitle("提示")
                        .setMessage("暂不支持在模拟器上使用脚本")
                        .setPositiveText("确定")
                        .setCancelable(true)
                        .show(ActivityStack.getInstance().getDialogHost());
            } else {
                // Read before the request, because the request itself adds the script. This value
                // tells InstallCallback whether this was a first add.
                boolean hasInstalled = ScriptDao.getInstance().hasScript(userScript);
                // The current activity serves as the context; if there is none,
                // requestAndInstallScript reports onInstallFailed at once.
                getInstance().requestAndInstallScript(AppContext.getCurrentActivity(), userScript, new InstallCallback(instance, scriptInstallListener, hasInstalled, userScript));
            }
        } else {
            // When logged out, the user gets a non-cancelable prompt whose positive button opens
            // the login page; no install is attempted.
            new DialogBuilder.DialogConfig.Builder()
                    .setMessage("需要登录后才能添加脚本")
                    .setTitle("提示")
                    .setCancelable(false)
                    .setPositiveText("马上登录")
                    .setNegativeText("取消")
                    .setPositiveListener(new LoginRedirectClickListener(instance))
                    .show(ActionTracker.getInstance());
        }
    }


    /**
     * Same login and emulator checks as the install path, but a successful install goes on to
     * start the script.
     */
    private static final void runScriptAfterLoginCheck(ScriptInstallCenter instance, ProcessInfo userScript, JoinPoint joinPoint) {
        if (AccountManager.isLoggedIn()) {
            if (userScript.isTypeOne() && ScriptRuntimeManager.getRuntimeMode() == ScriptRuntimeManager.RuntimeMode.SHELL_SERVER && ScriptRuntimeManager.getDeviceType() == ScriptRuntimeManager.DeviceType.EMULATOR) {
                new DialogBuilder.DialogConfig.Builder()
                        .setTitle("提示")
                        .setMessage("暂不支持在模拟器上使用脚本")
                        .setPositiveText("确定")
                        .setCancelable(true)
                        .show(ActivityStack.getInstance().getDialogHost());
            } else {
                ActivityStack.getInstance().getCurrent().openPage(1610);
                EventManager.getInstance().post(1102);
                getInstance().requestAndInstallScript(AppContext.getCurrentActivity(), userScript, new InstallResultListener(instance, userScript));
            }
        } else {
            new DialogBuilder.DialogConfig.Builder()
                    .setMessage("需要登录后才能运行脚本")
                    .setTitle("提示")
                    .setCancelable(false)
                    .setPositiveText("马上登录")
                    .setNegativeText("取消")
                    .setPositiveListener(new LoginRedirectDialogListener(instance))
                    .show(ActivityStack.getInstance().getDialogHost());
        }
    }

    /**
     * First-time hint for type-one scripts when injection is not yet done. It is shown at most
     * once per install of the app data.
     */
    final void showSeniorScriptHint(ProcessInfo userScript) {
        if (userScript.isTypeOne() && !InjectDialogHandler.isAlreadyInjected()) {
            if (!PrefsUtil.getBoolean("SPKEY_HAS_SHOW_HINT_FOR_ADD_SENIOR_SCRIPT_FIRST_TIME", false)) {
                // The flag is written before the dialog shows, so dismissing it without choosing
                // still suppresses it for good.
                PrefsUtil.putBoolean("SPKEY_HAS_SHOW_HINT_FOR_ADD_SENIOR_SCRIPT_FIRST_TIME", true);
                new DialogBuilder.DialogConfig.Builder()
                        .setTitle("提示")
                        .setMessage("高级脚本运行前，请先部署高级脚本运行环境")
                        .setPositiveText("立即前往")
                        .setNegativeText("取消")
                        .setPositiveListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PageRouter.page("senior_plugin_setting").open(AppContext.getApplication());
                            }
                        })
                        .show(ActivityStack.getInstance().getDialogHost());
            }
        }
    }
}
