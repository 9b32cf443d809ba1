/*
 * Turns callbacks arriving over IPC from the script side into UI work in this process: backing out
 * of or hiding floating windows, showing toasts, and posting ScriptEvent or GlobalEvent objects on
 * the default EventBus. start records the target package and opens the floating-view service
 * route; getSeniorPluginTargetPid later reads that same field, so before start has run it has no
 * package to look up. The script run events go through the window manager's runOnUiThread, while
 * the volume and loading events are posted on whichever thread delivered the call.
 */
package com.alnoVo.ipc;

import android.util.Log;

import com.alnoVo.event.GlobalEvent;
import org.greenrobot.eventbus.EventBus;
import com.alnoVo.ui.ActivityStack;
import com.alnoVo.ipc2.IClientCallback;
import com.alnoVo.log.Logger;
import com.alnoVo.router.PageRouter;
import com.alnoVo.script.ScriptDao;
import com.alnoVo.script.ScriptEvent;
import com.alnoVo.util.AppContext;
import com.alnoVo.util.ProcessFinder;
import com.alnoVo.util.ToastUtils;

public class FloatClient extends IClientCallback.FloatClientStub {

    private static final String TAG = "FloatClientImpl";

    private static FloatClient sInstance;

    private String mTargetPackageName;

    protected FloatClient() {

    }

    public static FloatClient getInstance() {
        if (sInstance == null) {
            synchronized (FloatClient.class) {
                if (sInstance == null) {
                    sInstance = new FloatClient();
                }
            }
        }

        return sInstance;
    }

    @Override
    public void onScriptRunSuccess(int scriptId) {
        Logger.log(TAG, "onScriptRunSuccess");
        // Window 120001 is hidden before any event is sent. A local script (id 0) has no record in
        // ScriptDao and is announced like every script.
        ActivityStack.getInstance().getWindowManager().back(1610);
        ActivityStack.getInstance().getWindowManager().hideWindow(120001);
        // The || short-circuits, so getScript is reached only for nonzero ids; for those, the
        // stored script's own flag decides whether SCRIPT_RUN_SUCCESS is posted at all.
        if (scriptId == 0 || ScriptDao.getInstance().getScript(scriptId).shouldNotifyRunSuccess()) {
            ActivityStack.getInstance().getWindowManager().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new ScriptEvent().setType(ScriptEvent.ScriptEventType.SCRIPT_RUN_SUCCESS));
                }
            });
        }
    }

    @Override
    public void onScriptStop(int scriptId) {
        Logger.log(TAG, "onScriptStop " + scriptId);
        // Here the window is hidden only conditionally, but SCRIPT_RUN_END below is posted for
        // every stop, so subscribers learn that the run ended even when the window stays visible.
        if (scriptId == 0 || ScriptDao.getInstance().getScript(scriptId).shouldHideOnStop()) {
            ActivityStack.getInstance().getWindowManager().hideWindow(120001);
        }
        ActivityStack.getInstance().getWindowManager().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.log(TAG, "send event bus, SCRIPT_RUN_END ");
                EventBus.getDefault().post(new ScriptEvent().setType(ScriptEvent.ScriptEventType.SCRIPT_RUN_END));
            }
        });
    }

    @Override
    public void showToast(final String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void onVolumeChange(boolean val) {
        // val is not consulted; the event fires only while a script is running. If the runtime
        // query throws, isRunning stays false, so the change is dropped after the stack trace is
        // printed.
        boolean isRunning = false;
        try {
            isRunning = ScriptRuntimeManager.getScriptClient().isScriptRunning();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isRunning) {
            Log.i(TAG, "script is Running");
            EventBus.getDefault().post(GlobalEvent.VOLUME_CHANGE);
        }
    }

    @Override
    public void start(String packageName) {
        mTargetPackageName = packageName;

        PageRouter.build("float_view_service")
                .withString("INTENT_KEY_APP_PACKAGE_NAME", packageName)
                .navigate(AppContext.getContext());

    }

    @Override
    public void shrinkView() {
        ActivityStack.getInstance().getWindowManager().hideWindow(120001);
    }

    @Override
    public void onShowLoading() {
        EventBus.getDefault().post(new ScriptEvent().setType(ScriptEvent.ScriptEventType.SCRIPT_HANDLE_ROOT_LOADING));
    }

    @Override
    public int getSeniorPluginTargetPid() {
        // Only the SHELL_SERVER runtime mode looks up a real pid for the package stored by start;
        // every other mode returns 0 without any lookup.
        if (ScriptRuntimeManager.getRuntimeMode() == ScriptRuntimeManager.RuntimeMode.SHELL_SERVER) {
            return ProcessFinder.getPid(AppContext.getContext(), mTargetPackageName);
        } else {
            return 0;
        }
    }

    @Override
    public void onScriptError(String errorMessage) {
        Logger.log(TAG, "onScriptError " + errorMessage);
        // An error only calls back(1610) after logging; unlike a stop, window 120001 is left alone
        // and no ScriptEvent is posted.
        ActivityStack.getInstance().getWindowManager().back(1610);
    }

    @Override
    public void onScriptForbidden(int scriptId) {
        // Backs out the same way as an error, then shows a fixed toast; no script event is posted.
        ActivityStack.getInstance().getWindowManager().back(1610);
        ToastUtils.show("该脚本已下架");
    }
}
